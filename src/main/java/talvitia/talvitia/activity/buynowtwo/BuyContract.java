/*
 * Declares the purchase contract: the presenter creates orders, loads membership data and pays,
 * answering through one view callback each, and all failures go to onBuyError.
 */
package talvitia.talvitia.activity.buynowtwo;

import android.app.Activity;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

public class BuyContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * In BuyPresenter this must run before the other calls, because it creates the request
         * interface they use.
         */
        void Frist();

        //type COURSE 或 MEMBER，id 为课程或会员类型 id
        void createOrder(String type, int id, int bargainPublishId);

        void getMemberInfo();

        void pay(Activity activity, BuyEntity.OrderBean order);
    }

    interface View extends BaseView {
        void onOrder(BuyEntity.OrderBean order);

        void onMemberInfo(BuyEntity.MemberBean member);

        void onPayResult(boolean paid);

        void onBuyError(String message);
    }
}
