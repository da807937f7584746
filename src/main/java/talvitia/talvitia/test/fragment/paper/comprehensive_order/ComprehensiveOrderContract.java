/*
 * MVP contract for the comprehensive-order screen: the presenter loads a question's analysis and
 * saves notes, and the view gets the raw analysis JSON to parse or a message to toast.
 */
package talvitia.talvitia.test.fragment.paper.comprehensive_order;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

public class ComprehensiveOrderContract {

    interface View extends BaseView {

        void showAnalysis(String json);

        void toast(String message);
    }

    interface Presenter extends BasePresenter<View> {

        void frist();

        void getAnalysis(int qstId);

        void addNote(int qstId, String note);
    }

}
