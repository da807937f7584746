/*
 * Binds PrivacyProtocolActivity's WebView and back TextView from the source view and routes taps
 * on the back view to target.onClick through a listener that drops repeated taps. unbind clears
 * the fields and the listener and throws if the bindings were already cleared.
 */
package talvitia.talvitia.activity.mepage.privacyprotocol;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;

public class PrivacyProtocolActivity_ViewBinding<T extends PrivacyProtocolActivity> implements Unbinder {
  protected T target;

  private View backView;

  @UiThread
  public PrivacyProtocolActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.wv_content = Utils.findRequiredViewAsType(source, R.id.wv_content, "field 'wv_content'", WebView.class);
    // One lookup serves both the field and the click listener; the description string is used in
    // the error if the view is missing.
    View backView = Utils.findRequiredView(source, R.id.tv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(backView, R.id.tv_back, "field 'ivBack'", TextView.class);
    this.backView = backView;
    backView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.wv_content = null;
    target.ivBack = null;

    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
