/*
 * Sends the binding screen's account requests: reading a server switch, sending a verification
 * code, binding an existing account to a third-party profile, or registering a new one. Each call
 * needs First to have built the AccountApi. Each reply arrives through a JsonSubscriber whose onOk
 * gets the parsed JSON. Binding and registering both use login(), which stores the returned user
 * and closes the activity; RegisteredActivity reuses that helper.
 */
package talvitia.talvitia.activity.mepage.bundinglogin;

import android.app.Activity;
import android.widget.Button;

import talvitia.talvitia.activity.mepage.loginpage.LoginPagePresenter;
import talvitia.talvitia.api.AccountApi;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;

import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;

public class BundingLoginPresenter extends BasePresenterImpl<BundingLoginContract.View> implements BundingLoginContract.Presenter {

    private AccountApi accountInterface;

    @Override
    public void First() {
        accountInterface = RetrofitManager.getInstace().create(AccountApi.class);
    }

    @Override
    public void getNetInformation(String way) {
        observe(accountInterface.getSwitch(params("type", way))).subscribe(new JsonSubscriber() {
            @Override
            public void onOk(JSONObject o) {
                // The whole JSON goes to the view as a string for it to parse; the null check
                // skips the call once the view is gone.
                if (mView != null) mView.parseData(o.toString());
            }
        });
    }

    @Override
    public void sendValidation(Activity activity, String mobile, Button bundingCode) {
        observe(accountInterface.sendCode(params("mobile", mobile))).subscribe(new JsonSubscriber() {
            @Override
            public void onOk(JSONObject o) throws JSONException {
                // The view starts its countdown with the server's message.
                if (mView != null) mView.countDown(o.getString("message"));
            }
        });
    }

    @Override
    public void sendOldAccount(Activity activity, String oldAccount, String oldPwd, String userProfileId, String userName, String userIcon) {
        // Sends the old credentials with the third-party profile id; on success login() logs the
        // user in.
        observe(accountInterface.bindOldAccount(params("account", oldAccount, "password", oldPwd, "userProfileId", userProfileId)))
                .subscribe(login(activity));
    }

    @Override
    public void senNewAccount(Activity activity, String newAccount, String newEmail, String newMobile, String password, String verify, String userProfileId) {
        // Registration also carries the profile id, tying the new account to the third-party
        // login.
        observe(accountInterface.register(params("userName", newAccount, "email", newEmail, "mobile", newMobile,
                "password", password, "verify", verify, "userProfileId", userProfileId))).subscribe(login(activity));
    }

    /**
     * 绑定或注册成功后登录并关闭页面
     */
    public static JsonSubscriber login(final Activity activity) {
        return new JsonSubscriber() {
            @Override
            public void onOk(JSONObject o) throws JSONException {
                // The reply's entity object is the user record; if it is missing, getJSONObject
                // throws and the activity stays open.
                LoginPagePresenter.saveUser(activity, o.getJSONObject("entity"));
                // Closes only after the user is saved and the login event posted.
                activity.finish();
            }
        };
    }
}
