/*
 * Butter Knife binding that fills the fragment's FrameLayout and WebView fields from the inflated
 * view and clears them on unbind.
 */
package talvitia.talvitia.test.fragment.paper.comprehensive;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import talvitia.talvitia.R;

public class ComprehensiveFragment_ViewBinding<T extends ComprehensiveFragment> implements Unbinder {
  protected T target;

  @UiThread
  public ComprehensiveFragment_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type.
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    target.wv_qst_content = Utils.findRequiredViewAsType(source, R.id.wv_qst_content, "field 'wv_qst_content'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // After one unbind target is null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.fl_container = null;
    target.wv_qst_content = null;

    this.target = null;
  }
}
