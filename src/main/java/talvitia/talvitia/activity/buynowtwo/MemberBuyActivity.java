/*
 * Membership page. It shows the user's cached name and avatar, loads the membership state through
 * the presenter, and fills the status, dates, price and button text from it. The buy button stays
 * disabled until that data arrives; it then creates a MEMBER order for the shown type and pays it
 * as soon as the order returns. A paid result posts a "payzf" event and closes the page.
 */
package talvitia.talvitia.activity.buynowtwo;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.R;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.Utils;
import talvitia.talvitia.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

/**
 * The user's membership: state, dates and the price to buy or renew it.
 */
public class MemberBuyActivity extends MVPBaseActivity<BuyContract.View, BuyPresenter> implements BuyContract.View {

    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_actual)
    TextView tvActual;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.iv_pay_associator)
    CircleImageView ivPayAssociator;
    @BindView(R.id.tv_pay_associator)
    TextView tvPayAssociator;
    @BindView(R.id.tv_states_vip)
    TextView tvStatesVip;
    @BindView(R.id.tv_vip_time)
    TextView tvVipTime;
    @BindView(R.id.tv_monewy_vip)
    TextView tvMonewyVip;
    @BindView(R.id.tv_vip_date)
    TextView tvVipDate;
    @BindView(R.id.tv_date_vip)
    TextView tvDateVip;
    @BindView(R.id.fl_pay_type)
    FrameLayout flPayType;
    @BindView(R.id.bt_buy)
    Button btBuy;
    private BuyEntity.MemberBean memberBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_buy;
    }

    @Override
    protected void initData() {
        // Must run before getMemberInfo, which uses the interface it creates.
        mPresenter.Frist();
        tvCenter.setText("会员购买");
        tvPayAssociator.setText(SPCacheUtils.getString(this, "user_name"));
        Glide.with(this).load(RetrofitManager.getBaseUrl() + SPCacheUtils.getString(this, "user_icon")).into(ivPayAssociator);
        // The click handler reads memberBean, which is null until onMemberInfo runs, so buying is
        // blocked until then.
        btBuy.setEnabled(false);
        mPresenter.getMemberInfo();
    }

    @Override
    public void onMemberInfo(BuyEntity.MemberBean member) {
        memberBean = member;
        // A member sees the type name, a begin-to-end range and a renew label. Anyone else sees an
        // open label and an empty range.
        if (member.isMember()) {
            tvStatesVip.setText(member.getTypeName());
            tvVipTime.setText(member.getBeginTime() + " 至 " + member.getEndTime());
            btBuy.setText("立即续费");
        } else {
            tvStatesVip.setText("未开通会员");
            tvVipTime.setText("");
            btBuy.setText("立即开通");
        }
        // The price is concatenated as a double, so 98.0 shows as "¥98.0".
        tvMonewyVip.setText("¥" + member.getPrice());
        tvVipDate.setText(member.getDays() + "天");
        tvDateVip.setText(member.getTypeName());
        tvActual.setText("实付：¥" + member.getPrice());
        btBuy.setEnabled(true);
    }

    @OnClick({R.id.iv_back, R.id.bt_buy})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_buy:
                // Passes 0 as bargainPublishId; the type id comes from the loaded membership data.
                mPresenter.createOrder("MEMBER", memberBean.getMemberTypeId(), 0);
                break;
        }
    }

    @Override
    public void onOrder(BuyEntity.OrderBean order) {
        mPresenter.pay(this, order);
    }

    @Override
    public void onPayResult(boolean paid) {
        if (paid) {
            EventBus.getDefault().post(new MessageEvent("支付成功", "payzf"));
            finish();
        } else {
            Utils.setToast("支付未完成");
        }
    }

    @Override
    public void onBuyError(String message) {
        // Errors only show a toast. The button stays enabled, so the user can try again.
        Utils.setToast(message);
    }
}
