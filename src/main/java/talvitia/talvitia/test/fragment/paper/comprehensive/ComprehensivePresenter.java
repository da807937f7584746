/*
 * Presenter for the comprehensive-question screen; it adds nothing to the base implementation.
 */
package talvitia.talvitia.test.fragment.paper.comprehensive;

import talvitia.talvitia.mvp.BasePresenterImpl;

public class ComprehensivePresenter extends BasePresenterImpl<ComprehensiveContract.View> implements ComprehensiveContract.Presenter {

}
