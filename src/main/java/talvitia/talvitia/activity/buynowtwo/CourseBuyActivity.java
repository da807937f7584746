/*
 * Confirmation page for buying a course. It fills the summary from the "BuyBean" extra, and the
 * pay button asks the presenter to create the order. The server's order then replaces the shown
 * price and is paid at once. A paid result posts a "payzf" event and closes the page, while
 * failure messages appear in the state line and in a toast.
 */
package talvitia.talvitia.activity.buynowtwo;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;

import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.R;
import talvitia.talvitia.entity.BuyDataCourseAndClassEntity;
import talvitia.talvitia.mvp.MVPBaseActivity;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Shows the order handed over as "BuyBean", creates it on the server and pays it.
 */
public class CourseBuyActivity extends MVPBaseActivity<BuyContract.View, BuyPresenter> implements BuyContract.View {

    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.iv_course_logo)
    ImageView ivCourseLogo;
    @BindView(R.id.tv_course_name)
    TextView tvCourseName;
    @BindView(R.id.tv_teacher_name)
    TextView tvTeacherName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_pay_state)
    TextView tvPayState;
    private BuyDataCourseAndClassEntity.FirstBuyBean buyBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_buy;
    }

    @Override
    protected void initData() {
        // Creates the presenter's request interface; this must happen before any createOrder call.
        mPresenter.Frist();
        BuyDataCourseAndClassEntity entity = (BuyDataCourseAndClassEntity) getIntent().getSerializableExtra("BuyBean");
        buyBean = entity.getFirstBuyBean();
        tvCenter.setText("确认订单");
        tvCourseName.setText(buyBean.getCourseName());
        tvTeacherName.setText("讲师：" + buyBean.getTeacherName());
        //砍价购买时减去已砍金额
        tvPrice.setText(String.valueOf(buyBean.getCurrentPrice() - buyBean.getBargainSumMoney()));
        Glide.with(this).load(RetrofitManager.getBaseUrl() + buyBean.getLogo()).into(ivCourseLogo);
    }

    @OnClick({R.id.iv_back, R.id.bt_pay})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.iv_back) {
            finish();
        } else {
            tvPayState.setText("正在提交订单");
            // Sends the pay type, course id and bargain id from the extra. The reply comes back
            // through onOrder or onBuyError.
            mPresenter.createOrder(buyBean.getTypePay(), buyBean.getCourseId(), buyBean.getBargain());
        }
    }

    @Override
    public void onOrder(BuyEntity.OrderBean order) {
        // The server's amount overrides the locally computed price before payment starts.
        tvPrice.setText(String.valueOf(order.getAmount()));
        mPresenter.pay(this, order);
    }

    @Override
    public void onMemberInfo(BuyEntity.MemberBean member) {
    }

    @Override
    public void onPayResult(boolean paid) {
        if (paid) {
            EventBus.getDefault().post(new MessageEvent("支付成功", "payzf"));
            finish();
        } else {
            tvPayState.setText("未支付");
            Utils.setToast("支付未完成");
        }
    }

    @Override
    public void onBuyError(String message) {
        tvPayState.setText(message);
        Utils.setToast(message);
    }
}
