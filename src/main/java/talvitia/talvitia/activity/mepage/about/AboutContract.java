/*
 * Pairs the about presenter and view: the presenter fetches the profile and the view receives its
 * raw JSON text.
 */
package talvitia.talvitia.activity.mepage.about;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

public class AboutContract {

    interface Presenter extends BasePresenter<View> {

        void Frist();
        void getNetData();



    }

    interface View extends BaseView {

        void responseData(String data);


    }

}
