/*
 * Declares the two halves of the exam tab's contract: the Presenter interface loads exam data and
 * shows a subject dialog for a given Context, and the View interface receives the replies, errors
 * and the chosen subject.
 */
package talvitia.talvitia.fragment.main.test;

import android.content.Context;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;
import talvitia.talvitia.test.entity.TestFragmnetEntity;

import java.util.List;

public class TestContract {

    interface Presenter extends BasePresenter<View> {
        void getNetTestInfo(String subjectid, Context context);
        void getNetTestListInfo(String subjectid, Context context);
        void TestDialog(Context context, List<TestFragmnetEntity.EntityBean.ExamSubjectListBean> examSubjectList);
        /**
         * Takes no arguments; TestFragment calls it first in initData, before any request.
         */
        void Frist();
    }

    interface View extends BaseView {
        void onError(String message);
        void testInfoResoponse(TestFragmnetEntity entity);
        void testListInfoResponse(TestFragmnetEntity entity);
        void testDialogCallBack(int subject);
    }
}
