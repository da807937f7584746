/*
 * Declares the calls between the personal settings screen and its presenter. The presenter side
 * saves profile fields and uploads an avatar file; the view side offers toasts, hiding the
 * keyboard and closing.
 */
package talvitia.talvitia.activity.mepage.personalsetting;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

import java.io.File;
import java.util.Map;

public class HideImageContract {

    interface Presenter extends BasePresenter<View> {
        /**
         * Must be called before the requests below.
         */
        void first();

        void personalModify(Map<String, String> params);

        void uploadHideImage(File file);
    }

    interface View extends BaseView {
        void toast(String message);

        void hideSoftInput();

        /**
         * Same signature as Activity.finish, so an activity meets it without extra code.
         */
        void finish();
    }
}
