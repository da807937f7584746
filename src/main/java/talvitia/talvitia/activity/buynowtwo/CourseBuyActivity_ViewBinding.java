/*
 * Binds CourseBuyActivity's annotated fields to the views of its layout and routes clicks on the
 * back and pay views to onViewClicked. unbind reverses all of this and may run only once.
 */
package talvitia.talvitia.activity.buynowtwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;

public class CourseBuyActivity_ViewBinding<T extends CourseBuyActivity> implements Unbinder {
  protected T target;

  private View backClickView;
  private View payClickView;

  @UiThread
  public CourseBuyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error message
    // names the field.
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.ivCourseLogo = Utils.findRequiredViewAsType(source, R.id.iv_course_logo, "field 'ivCourseLogo'", ImageView.class);
    target.tvCourseName = Utils.findRequiredViewAsType(source, R.id.tv_course_name, "field 'tvCourseName'", TextView.class);
    target.tvTeacherName = Utils.findRequiredViewAsType(source, R.id.tv_teacher_name, "field 'tvTeacherName'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvPayState = Utils.findRequiredViewAsType(source, R.id.tv_pay_state, "field 'tvPayState'", TextView.class);
    // One debouncing listener serves both views and drops a click that arrives right after
    // another. onViewClicked tells the two views apart by id.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    };
    backClickView = Utils.findRequiredView(source, R.id.iv_back, "method 'onViewClicked'");
    backClickView.setOnClickListener(listener);
    payClickView = Utils.findRequiredView(source, R.id.bt_pay, "method 'onViewClicked'");
    payClickView.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvCenter = null;
    target.ivCourseLogo = null;
    target.tvCourseName = null;
    target.tvTeacherName = null;
    target.tvPrice = null;
    target.tvPayState = null;

    // Removing the listeners means the views no longer reference the activity through them.
    backClickView.setOnClickListener(null);
    backClickView = null;
    payClickView.setOnClickListener(null);
    payClickView = null;

    this.target = null;
  }
}
