/*
 * Pairs the coupon screen's presenter, whose Frist must run before netData, with the view that
 * receives the parsed reply through onResponse.
 */
package talvitia.talvitia.activity.mepage.mecoupons;

import talvitia.talvitia.entity.MeCouPonsEntity;
import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

public class MeCouponsContract {

    interface Presenter extends BasePresenter<View> {

        void Frist();

        void netData();
    }

    interface View extends BaseView {

        void onResponse(MeCouPonsEntity entities);
    }
}
