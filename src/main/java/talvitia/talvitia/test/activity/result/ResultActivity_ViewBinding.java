/*
 * Binds ResultActivity to its layout: the constructor looks up the refresh layout and the list by
 * id and writes them into the activity's fields. It also attaches debounced click listeners to the
 * back button and both filter buttons, and all three forward to onViewClicked. unbind undoes this
 * and can succeed only once.
 */
package talvitia.talvitia.test.activity.result;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ajguan.library.EasyRefreshLayout;

import talvitia.talvitia.R;

public class ResultActivity_ViewBinding<T extends ResultActivity> implements Unbinder {
  protected T target;

  /**
   * The three clicked views are kept so that unbind can clear their listeners.
   */
  private View view2131296899;

  private View view2131297662;

  private View view2131297663;

  @UiThread
  public ResultActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The required lookups throw with a message naming the field or method when the id is not
    // found in source.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", EasyRefreshLayout.class);
    target.rvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rvContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    view2131296899 = view;
    // Debounced so that a quick double tap calls onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_all, "method 'onViewClicked'");
    view2131297662 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_check_error, "method 'onViewClicked'");
    view2131297663 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the fields and listeners drops the references from the views back to the activity.
    target.refreshLayout=null;
    target.rvContent=null;

    view2131296899.setOnClickListener(null);
    view2131296899=null;
    view2131297662.setOnClickListener(null);
    view2131297662=null;
    view2131297663.setOnClickListener(null);
    view2131297663=null;

    this.target = null;
  }
}
