/*
 * Logs users in with account and password or through a third-party platform, then saves the
 * logged-in user. Both paths use LoginSubscriber, which on success stores the user, hides the
 * progress dialog and closes the login activity. The third-party path opens the binding screen
 * instead when the server returns a userProfileId. saveUser is static and the binding flow uses it
 * too, so it alone sets the user id in Constants and preferences, connects the socket and posts
 * the login event. Frist must run before any request.
 */
package talvitia.talvitia.activity.mepage.loginpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;

import talvitia.talvitia.MyAppliction;
import talvitia.talvitia.activity.mepage.bundinglogin.BundingLoginActivity;
import talvitia.talvitia.api.AccountApi;
import talvitia.talvitia.http.JsonSubscriber;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.SPCacheUtils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import static talvitia.talvitia.http.JsonSubscriber.params;

public class LoginPagePresenter extends BasePresenterImpl<LoginPageContract.View> implements LoginPageContract.Presenter {

    private AccountApi accountInterface;

    @Override
    public void Frist() {
        accountInterface = RetrofitManager.getInstace().create(AccountApi.class);
    }

    @Override
    public void login(final LoginPageActivity activity, String account, String password) {
        // Shown before the request; LoginSubscriber hides it on success.
        mView.showProgressDialog();
        observe(accountInterface.login(params("account", account, "password", password))).subscribe(new LoginSubscriber(activity));
    }

    @Override
    public void onCompleteUnionid(LoginPageActivity activity, String unionid, String nickName, String openId, String imgUrl, String type) {
        //QQ的token换unionid
        PlatformDb db = ShareSDK.getPlatform(QQ.NAME).getDb();
        // If the given unionid equals the QQ token stored by ShareSDK, the unionid kept in that
        // platform's db is sent instead; otherwise openId is sent.
        getNetSubmit(activity, nickName, TextUtils.equals(db.getToken(), unionid) ? db.get("unionid") : openId, imgUrl, type);
    }

    /**
     * 第三方登录：已绑定的直接登录，未绑定的去绑定页面
     */
    public void getNetSubmit(final LoginPageActivity activity, final String nickname, String unionid, final String imgUrl, final String type) {
        observe(accountInterface.thirdLogin(params("unionid", unionid, "type", type, "nickname", nickname, "imgUrl", imgUrl)))
                .subscribe(new LoginSubscriber(activity) {
                    @Override
                    public void onOk(JSONObject o) throws JSONException {
                        JSONObject entity = o.getJSONObject("entity");
                        // No userProfileId means the third-party account is already linked, so it
                        // finishes like a normal login.
                        if (!entity.has("userProfileId")) {
                            super.onOk(o);
                            return;
                        }
                        // With a userProfileId, the profile id, platform type, avatar and nickname
                        // are handed to the binding screen and this activity closes.
                        mView.exitProgressDialog();
                        Intent intent = new Intent(activity, BundingLoginActivity.class);
                        intent.putExtra("userProfileId", entity.getString("userProfileId"));
                        intent.putExtra("name", type);
                        intent.putExtra("userIcon", imgUrl);
                        intent.putExtra("userName", nickname);
                        activity.startActivity(intent);
                        activity.finish();
                    }
                });
    }

    /**
     * Success and failure handling shared by both login paths; it keeps the activity so it can
     * close it.
     */
    private class LoginSubscriber extends JsonSubscriber {
        private final Activity activity;

        LoginSubscriber(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onOk(JSONObject o) throws JSONException {
            // saveUser runs before the dialog closes and the activity finishes; a JSONException
            // from a missing entity stops it before either happens.
            saveUser(activity, o.getJSONObject("entity"));
            mView.exitProgressDialog();
            activity.finish();
        }

        @Override
        public void fail(String message) {
            // The view may be gone when the reply arrives, hence the null check; super.fail runs
            // either way.
            if (mView != null) mView.errorMessage(message);
            super.fail(message);
        }
    }

    /**
     * 保存登录用户，连接socket，通知各页面
     */
    public static void saveUser(Context context, JSONObject user) throws JSONException {
        // Constants.ID is the user id other requests read, such as the message and download lists.
        // getInt throws if id is absent; the fields below use optString and get an empty string
        // instead.
        Constants.ID = user.getInt("id");
        SPCacheUtils.putInt(context, "user_id", Constants.ID);
        SPCacheUtils.putString(context, "user_name", user.optString("nickName"));
        SPCacheUtils.putString(context, "user_icon", user.optString("picImg"));
        // The key user_last_time holds the server's userName field.
        SPCacheUtils.putString(context, "user_last_time", user.optString("userName"));
        SPCacheUtils.putString(context, "user_last_system_time", user.optString("lastSystemTime"));
        // The socket connects and the login event posts only after the id is stored.
        MyAppliction.connectSocket(Constants.ID);
        EventBus.getDefault().post(new MessageEvent("登录成功", "Login"));
    }
}
