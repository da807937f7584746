/*
 * Handles the profile and avatar requests for the personal settings screen through a Retrofit
 * client that first() creates, so first() must run before any request method. personalModify sends
 * profile fields; on success it shows the server message, posts a MessageEvent, hides the keyboard
 * and finishes the view. Changing the avatar takes two requests: uploadHideImage sends the file,
 * and only when the reply's error is 0 does it pass the returned url to changeHideImg, which saves
 * it on the user and caches the new image. Each request keeps its Subscription in a field so that
 * detachView can cancel it.
 */
package talvitia.talvitia.activity.mepage.personalsetting;

import android.util.Log;

import talvitia.talvitia.MyAppliction;
import talvitia.talvitia.http.RetrofitManager;
import talvitia.talvitia.mvp.BasePresenterImpl;
import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.EventBus.MessageEvent;
import talvitia.talvitia.utils.SPCacheUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class HideImagePresenter extends BasePresenterImpl<HideImageContract.View> implements HideImageContract.Presenter {

    /**
     * Null until first() runs, so any request method called earlier throws NullPointerException.
     */
    private HideImageInterface hideImageInterface;
    /**
     * One handle per kind of request; a repeated call overwrites it, so detachView cancels only
     * the latest request of each kind.
     */
    private Subscription subscriptionPersonalModify;
    private Subscription subscriptionUploadHideImage;
    private Subscription subscriptionChangeHideImg;

    @Override
    public void first() {
        hideImageInterface = RetrofitManager.getInstace().create(HideImageInterface.class);
    }

    /**
     * 个人信息修改
     */
    @Override
    public void personalModify(Map<String, String> params) {
        // The base presenter's observe wraps the call before subscribing, and the handle is kept
        // for detachView.
        subscriptionPersonalModify = observe(hideImageInterface.personalModify(params)).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "修改个人信息联网失败==" + e);
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                try {
                    // Reading the body consumes it and may throw IOException; the bytes are
                    // decoded with the platform default charset.
                    String json = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(json);
                    // A missing "success" or "message" key throws JSONException, which is only
                    // printed, so the user sees no message in that case.
                    boolean success = jsonObject.getBoolean("success");
                    String message = jsonObject.getString("message");
                    if (success) {
                        mView.toast(message);
                        // Other screens subscribed to MessageEvent receive this and can refresh;
                        // changeHideImg posts the same event.
                        EventBus.getDefault().post(new MessageEvent("http://portal.example//webapp/user/updateImg?","Hide"));
                        mView.hideSoftInput();
                        mView.finish();
                    } else {
                        mView.toast(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 上传头像
     */
    @Override
    public void uploadHideImage(File file) {
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The server reads the file from the form field "imgFile", and the file name is sent with
        // it.
        MultipartBody.Part part = MultipartBody.Part.createFormData("imgFile", file.getName(), requestBody);
        // Token and time go in the query string; only the image goes in the multipart body.
        subscriptionUploadHideImage = observe(hideImageInterface.uploadHideImage(Constants.getToken(), Constants.getTime(), part)).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "onError: 上传头像" + e.toString());
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String json = null;
                try {
                    json = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(json);
                    String error = jsonObject.getString("error");
                    String message = jsonObject.getString("message");
                    // The error code arrives as a string and is parsed, so "0" leads to
                    // changeHideImg and any other number such as "1" shows the server message.
                    if (Integer.valueOf(error) == 0) {
                        String url = jsonObject.getString("url");
                        Log.i("TAG", "联网自己修改头像==" + url);
                        // The second request starts only after the upload succeeds, using the url
                        // the server gave back.
                        changeHideImg(url);
                    } else {
                        mView.toast(message);
                    }
                } catch (JSONException e) {
                    Log.e("TAG", "onResponse: " + e.getLocalizedMessage());
                    e.printStackTrace();
                    mView.toast("数据解析失败");
                } catch (IOException e) {
                    e.printStackTrace();
                    mView.toast("数据解析失败");
                }
            }
        });
    }

    /**
     * 修改头像
     */
    private void changeHideImg(String picImg) {
        // Everything is sent as query parameters: the session token and time, the user id from
        // Constants.ID, and the uploaded image url.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("token", Constants.getToken());
        stringHashMap.put("tokenTime", Constants.getTime());
        stringHashMap.put("userId", String.valueOf(Constants.ID));
        stringHashMap.put("picImg", picImg);
        subscriptionChangeHideImg = observe(hideImageInterface.changeHideImg(stringHashMap)).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("TAG", "onError: 修改头像失败");
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                String json = null;
                try {
                    json = new String(responseBody.bytes());
                    JSONObject jsonObject = new JSONObject(json);
                    boolean success = jsonObject.getBoolean("success");
                    // When success is false nothing is shown or cached.
                    if (success) {
                        // The cached value is the picImg echoed in the reply's entity, not the url
                        // passed in.
                        String picImg = jsonObject.getJSONObject("entity").getString("picImg");
                        // Stored under "user_icon" through the application context so other
                        // screens can read the new avatar.
                        SPCacheUtils.putString(MyAppliction.getApplication(), "user_icon", picImg);
                        EventBus.getDefault().post(new MessageEvent("http://portal.example//webapp/user/updateImg?","Hide"));
                    }
                } catch (JSONException e) {
                    Log.e("TAG", "自己修改头像联网失败：" + e.getLocalizedMessage());
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void detachView() {
        super.detachView();
        // The null checks cover requests that were never made, and the isUnsubscribed checks skip
        // ones already finished or cancelled.
        if (subscriptionPersonalModify != null && !subscriptionPersonalModify.isUnsubscribed()) {
            subscriptionPersonalModify.unsubscribe();
        }
        if (subscriptionUploadHideImage != null && !subscriptionUploadHideImage.isUnsubscribed()) {
            subscriptionUploadHideImage.unsubscribe();
        }
        if (subscriptionChangeHideImg != null && !subscriptionChangeHideImg.isUnsubscribed()) {
            subscriptionChangeHideImg.unsubscribe();
        }
    }

    /**
     * Paths are resolved against the base URL that RetrofitManager configures.
     */
    public interface HideImageInterface {
        @POST("/webapp/updateUser")
        Observable<ResponseBody> personalModify(@QueryMap Map<String, String> params);

        @Multipart
        @POST("/image/appupload")
        Observable<ResponseBody> uploadHideImage(@Query("token") String token, @Query("tokenTime") String time, @Part MultipartBody.Part file);

        @POST("/webapp/user/updateImg")
        Observable<ResponseBody> changeHideImg(@QueryMap HashMap<String, String> stringHashMap);
    }
}
