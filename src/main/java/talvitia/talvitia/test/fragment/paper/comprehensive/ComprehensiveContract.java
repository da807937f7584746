/*
 * MVP contract for the comprehensive-question screen, whose view and presenter add nothing to
 * their bases.
 */
package talvitia.talvitia.test.fragment.paper.comprehensive;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

public class ComprehensiveContract {

    interface View extends BaseView {

    }

    interface Presenter extends BasePresenter<View> {

    }

}
