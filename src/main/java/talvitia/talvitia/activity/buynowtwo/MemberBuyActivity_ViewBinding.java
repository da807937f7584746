/*
 * Binds the member purchase screen's views into fields of the target activity and sends clicks on
 * the back icon and the buy button to its onViewClicked method. The constructor looks up each view
 * by id in source, casts it to the field's type and keeps the two clickable views in its own
 * fields. unbind then clears the target's fields, detaches both listeners and drops the target, so
 * it must run after the constructor and only once.
 */
package talvitia.talvitia.activity.buynowtwo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import talvitia.talvitia.R;
import talvitia.talvitia.view.CircleImageView;

public class MemberBuyActivity_ViewBinding<T extends MemberBuyActivity> implements Unbinder {
  /**
   * Held from construction until unbind; a null value here marks the binding as already cleared.
   */
  protected T target;

  /**
   * Kept so unbind can detach the listener, because the target's ivBack field is nulled before the
   * listeners are removed.
   */
  private View backClickView;
  private View buyClickView;

  @UiThread
  public MemberBuyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is not in source, and the quoted text names the field
    // and method in the error message; every lookup below behaves the same way.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    backClickView = view;
    // The debouncing listener ignores repeat clicks that arrive before it re-enables itself, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvActual = Utils.findRequiredViewAsType(source, R.id.tv_actual, "field 'tvActual'", TextView.class);
    target.tvCenter = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tvCenter'", TextView.class);
    target.ivPayAssociator = Utils.findRequiredViewAsType(source, R.id.iv_pay_associator, "field 'ivPayAssociator'", CircleImageView.class);
    target.tvPayAssociator = Utils.findRequiredViewAsType(source, R.id.tv_pay_associator, "field 'tvPayAssociator'", TextView.class);
    target.tvStatesVip = Utils.findRequiredViewAsType(source, R.id.tv_states_vip, "field 'tvStatesVip'", TextView.class);
    target.tvVipTime = Utils.findRequiredViewAsType(source, R.id.tv_vip_time, "field 'tvVipTime'", TextView.class);
    target.tvMonewyVip = Utils.findRequiredViewAsType(source, R.id.tv_monewy_vip, "field 'tvMonewyVip'", TextView.class);
    target.tvVipDate = Utils.findRequiredViewAsType(source, R.id.tv_vip_date, "field 'tvVipDate'", TextView.class);
    target.tvDateVip = Utils.findRequiredViewAsType(source, R.id.tv_date_vip, "field 'tvDateVip'", TextView.class);
    target.flPayType = Utils.findRequiredViewAsType(source, R.id.fl_pay_type, "field 'flPayType'", FrameLayout.class);
    // The buy button and the back icon share one onViewClicked, which receives the clicked view
    // and has to tell the two apart by it.
    view = Utils.findRequiredView(source, R.id.bt_buy, "field 'btBuy' and method 'onViewClicked'");
    target.btBuy = Utils.castView(view, R.id.bt_buy, "field 'btBuy'", Button.class);
    buyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the click views, which the first call
    // has already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.ivBack = null;
    target.tvActual = null;
    target.tvCenter = null;
    target.ivPayAssociator = null;
    target.tvPayAssociator = null;
    target.tvStatesVip = null;
    target.tvVipTime = null;
    target.tvMonewyVip = null;
    target.tvVipDate = null;
    target.tvDateVip = null;
    target.flPayType = null;
    target.btBuy = null;

    // Each anonymous listener captures target, so removing the listeners stops the views from
    // keeping the activity reachable once the binding is gone.
    backClickView.setOnClickListener(null);
    backClickView = null;
    buyClickView.setOnClickListener(null);
    buyClickView = null;

    this.target = null;
  }
}
