/*
 * Defines how the third-party account-linking screen and its presenter talk. The view asks for the
 * registration switches, for a verification code and for one of two submissions, and it is
 * answered with data text through parseData and with a message through countDown.
 */
package talvitia.talvitia.activity.mepage.bundinglogin;

import android.app.Activity;
import android.widget.Button;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

public class BundingLoginContract {

    interface Presenter extends BasePresenter<View> {

        /**
         * First must come before any request method; initData calls it before getNetInformation.
         */
        void First();

        /**
         * 请求后端各开关信息，如 registerController（注册）
         */
        void getNetInformation(String way);

        /**
         * 获取验证码
         */
        void sendValidation(Activity activity,String mobile, Button bundingCode);


        /**
         * 提交老账号信息
         */
        void sendOldAccount(Activity activity,String oldAccount, String oldPwd, String userProfileId, String userName,String userIcon);

        /**
         * 提交新账户信息
         */
        void senNewAccount(Activity activity, String newAccount, String newEmail, String newMobile,
                           String password, String verify, String userProfileId);


    }

    interface View extends BaseView {

        void parseData(String data);
        void countDown(String message);

    }

}
