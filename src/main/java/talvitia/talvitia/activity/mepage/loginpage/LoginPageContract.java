/*
 * Declares the contract between the login screen and its presenter: the view only opens or closes
 * the progress dialog and takes error messages, while the presenter gets the activity for password
 * login, QQ completion and Frist.
 */
package talvitia.talvitia.activity.mepage.loginpage;

import talvitia.talvitia.mvp.BasePresenter;
import talvitia.talvitia.mvp.BaseView;

public class LoginPageContract {
    interface View extends BaseView {
        void errorMessage(String message);

        void showProgressDialog();

        void exitProgressDialog();
    }

    interface Presenter extends BasePresenter<View> {
        void login(LoginPageActivity loginPageActivity, String account, String password);

        void onCompleteUnionid(LoginPageActivity loginPageActivity, String unionid, String nickName, String openId, String imgUrl, String type);

        void Frist();
    }
}
