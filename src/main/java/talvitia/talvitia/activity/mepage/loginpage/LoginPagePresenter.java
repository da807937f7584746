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
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.SPCacheUtils;
import talvitia.talvitia.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Subscriber;

public class LoginPagePresenter extends BasePresenterImpl<LoginPageContract.View> implements LoginPageContract.Presenter {

    private AccountInterface accountInterface;

    @Override
    public void Frist() {
        accountInterface = RetrofitManager.getInstace().create(AccountInterface.class);
    }

    @Override
    public void login(final LoginPageActivity activity, String account, String password) {
        mView.showProgressDialog();
        observe(accountInterface.login(params("account", account, "password", password))).subscribe(new LoginSubscriber(activity));
    }

    @Override
    public void onCompleteUnionid(LoginPageActivity activity, String unionid, String nickName, String openId, String imgUrl, String type) {
        //QQ的token换unionid
        PlatformDb db = ShareSDK.getPlatform(QQ.NAME).getDb();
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
                        if (!entity.has("userProfileId")) {
                            super.onOk(o);
                            return;
                        }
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

    private class LoginSubscriber extends JsonSubscriber {
        private final Activity activity;

        LoginSubscriber(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onOk(JSONObject o) throws JSONException {
            saveUser(activity, o.getJSONObject("entity"));
            mView.exitProgressDialog();
            activity.finish();
        }

        @Override
        public void fail(String message) {
            if (mView != null) mView.errorMessage(message);
            super.fail(message);
        }
    }

    /**
     * 保存登录用户，连接socket，通知各页面
     */
    public static void saveUser(Context context, JSONObject user) throws JSONException {
        Constants.ID = user.getInt("id");
        SPCacheUtils.putInt(context, "user_id", Constants.ID);
        SPCacheUtils.putString(context, "user_name", user.optString("nickName"));
        SPCacheUtils.putString(context, "user_icon", user.optString("picImg"));
        SPCacheUtils.putString(context, "user_last_time", user.optString("userName"));
        SPCacheUtils.putString(context, "user_last_system_time", user.optString("lastSystemTime"));
        MyAppliction.connectSocket(Constants.ID);
        EventBus.getDefault().post(new MessageEvent("登录成功", "Login"));
    }

    public static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /**
     * 解析{"success","message","entity"}：成功交给onOk，失败提示后台的message
     */
    public abstract static class JsonSubscriber extends Subscriber<ResponseBody> {
        @Override
        public void onCompleted() {
        }

        @Override
        public void onError(Throwable e) {
            fail("网络连接失败");
        }

        @Override
        public void onNext(ResponseBody body) {
            try {
                JSONObject o = new JSONObject(body.string());
                if (o.getBoolean("success")) {
                    onOk(o);
                } else {
                    fail(o.getString("message"));
                }
            } catch (Exception e) {
                fail("数据解析失败");
            }
        }

        public void fail(String message) {
            Utils.setToast(message);
        }

        public abstract void onOk(JSONObject o) throws JSONException;
    }

    public interface AccountInterface {
        @POST("/webapp/login")
        Observable<ResponseBody> login(@QueryMap Map<String, String> map);

        @POST("/webapp/thirdLogin")
        Observable<ResponseBody> thirdLogin(@QueryMap Map<String, String> map);

        @POST("/webapp/bindOldAccount")
        Observable<ResponseBody> bindOldAccount(@QueryMap Map<String, String> map);

        @POST("/webapp/register")
        Observable<ResponseBody> register(@QueryMap Map<String, String> map);

        @POST("/webapp/sendCode")
        Observable<ResponseBody> sendCode(@QueryMap Map<String, String> map);

        @POST("/webapp/forgetPwd")
        Observable<ResponseBody> forgetPwd(@QueryMap Map<String, String> map);

        @GET("/webapp/switch")
        Observable<ResponseBody> getSwitch(@QueryMap Map<String, String> map);
    }
}
