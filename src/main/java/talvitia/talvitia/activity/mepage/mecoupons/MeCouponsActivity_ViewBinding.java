/*
 * Fills MeCouponsActivity's annotated view fields from the inflated layout and sends clicks on the
 * back arrow and the three tab headers to onViewClicked. Each lookup names its field, and for
 * clickable views also the method, in the text that ButterKnife reports when a required view is
 * missing or has the wrong type. The four clickable views are also kept in this object, so unbind
 * can remove their listeners after clearing every field on the target. unbind may run only once:
 * the target reference is cleared at the end, and a second call throws.
 */
package talvitia.talvitia.activity.mepage.mecoupons;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;

public class MeCouponsActivity_ViewBinding<T extends MeCouponsActivity> implements Unbinder {
  protected T target;

  /**
   * These four references exist only so unbind can detach the listeners that the constructor
   * installs.
   */
  private View ivBackClick;
  private View rlCouponsCanuseClick;
  private View rlCouponsRecordClick;
  private View rlCouponsUsingClick;

  @UiThread
  public MeCouponsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // Reused for each clickable view, because the raw view is needed both for the cast field and
    // for attaching the listener.
    View view;
    // A lookup followed by a separate cast is used only where a click listener is needed; plain
    // fields use findRequiredViewAsType instead.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackClick = view;
    // The debouncing listener suppresses rapid repeated clicks, so a double tap on a header does
    // not run selectTab twice in a row.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Lookup and type check happen in one call for views that only need a field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.textcanuse = Utils.findRequiredViewAsType(source, R.id.textcanuse, "field 'textcanuse'", TextView.class);
    target.canUseOne = Utils.findRequiredViewAsType(source, R.id.can_use_one, "field 'canUseOne'", TextView.class);
    target.canUseTwo = Utils.findRequiredViewAsType(source, R.id.can_use_two, "field 'canUseTwo'", TextView.class);
    target.canUseThree = Utils.findRequiredViewAsType(source, R.id.can_use_three, "field 'canUseThree'", TextView.class);
    target.viewCanUse = Utils.findRequiredView(source, R.id.view_can_use, "field 'viewCanUse'");
    view = Utils.findRequiredView(source, R.id.rl_coupons_canuse, "field 'rlCouponsCanuse' and method 'onViewClicked'");
    target.rlCouponsCanuse = Utils.castView(view, R.id.rl_coupons_canuse, "field 'rlCouponsCanuse'", RelativeLayout.class);
    rlCouponsCanuseClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textorecord = Utils.findRequiredViewAsType(source, R.id.textorecord, "field 'textorecord'", TextView.class);
    target.recordOne = Utils.findRequiredViewAsType(source, R.id.record_one, "field 'recordOne'", TextView.class);
    target.recordTwo = Utils.findRequiredViewAsType(source, R.id.record_two, "field 'recordTwo'", TextView.class);
    target.recordThree = Utils.findRequiredViewAsType(source, R.id.record_three, "field 'recordThree'", TextView.class);
    target.viewRecord = Utils.findRequiredView(source, R.id.view_record, "field 'viewRecord'");
    view = Utils.findRequiredView(source, R.id.rl_coupons_record, "field 'rlCouponsRecord' and method 'onViewClicked'");
    target.rlCouponsRecord = Utils.castView(view, R.id.rl_coupons_record, "field 'rlCouponsRecord'", RelativeLayout.class);
    rlCouponsRecordClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.textoverdue = Utils.findRequiredViewAsType(source, R.id.textoverdue, "field 'textoverdue'", TextView.class);
    target.overdueOne = Utils.findRequiredViewAsType(source, R.id.overdue_one, "field 'overdueOne'", TextView.class);
    target.overdueTwo = Utils.findRequiredViewAsType(source, R.id.overdue_two, "field 'overdueTwo'", TextView.class);
    target.overdueThree = Utils.findRequiredViewAsType(source, R.id.overdue_three, "field 'overdueThree'", TextView.class);
    target.viewOverdue = Utils.findRequiredView(source, R.id.view_overdue, "field 'viewOverdue'");
    view = Utils.findRequiredView(source, R.id.rl_coupons_using, "field 'rlCouponsUsing' and method 'onViewClicked'");
    target.rlCouponsUsing = Utils.castView(view, R.id.rl_coupons_using, "field 'rlCouponsUsing'", RelativeLayout.class);
    rlCouponsUsingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llCouponsAll = Utils.findRequiredViewAsType(source, R.id.ll_coupons_all, "field 'llCouponsAll'", LinearLayout.class);
    target.flCoupons = Utils.findRequiredViewAsType(source, R.id.fl_coupons, "field 'flCoupons'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran; the exception makes a double unbind visible instead
    // of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvTitle = null;
    target.textcanuse = null;
    target.canUseOne = null;
    target.canUseTwo = null;
    target.canUseThree = null;
    target.viewCanUse = null;
    target.rlCouponsCanuse = null;
    target.textorecord = null;
    target.recordOne = null;
    target.recordTwo = null;
    target.recordThree = null;
    target.viewRecord = null;
    target.rlCouponsRecord = null;
    target.textoverdue = null;
    target.overdueOne = null;
    target.overdueTwo = null;
    target.overdueThree = null;
    target.viewOverdue = null;
    target.rlCouponsUsing = null;
    target.llCouponsAll = null;
    target.flCoupons = null;

    // Removing the listeners drops their hold on the target, since each anonymous listener
    // captured it.
    ivBackClick.setOnClickListener(null);
    ivBackClick = null;
    rlCouponsCanuseClick.setOnClickListener(null);
    rlCouponsCanuseClick = null;
    rlCouponsRecordClick.setOnClickListener(null);
    rlCouponsRecordClick = null;
    rlCouponsUsingClick.setOnClickListener(null);
    rlCouponsUsingClick = null;

    // Clearing this last turns any later unbind call into the exception above.
    this.target = null;
  }
}
