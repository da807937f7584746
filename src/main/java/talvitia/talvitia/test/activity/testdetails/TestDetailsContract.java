/*
 * Pairs the view and presenter of the test details screen: the presenter loads a paper by id and
 * sends the baoming request by id, and the view shows each result between showing and closing a
 * progress dialog.
 */
package talvitia.talvitia.test.activity.testdetails;

import talvitia.talvitia.entity.BaoMingEntity;
import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;
import talvitia.talvitia.test.entity.TestDetailsEntity;

public class TestDetailsContract {
    interface View extends BaseView {
        void showData(TestDetailsEntity obj);
        void showBaoMingMessage(BaoMingEntity baoMingEntity);
        void showProgressDialog();
        void exitProgressDialog();
    }

    interface Presenter extends BasePresenter<View> {
        void frist();
        void getNetData(int id);
        void baoming(int id);
    }
}
