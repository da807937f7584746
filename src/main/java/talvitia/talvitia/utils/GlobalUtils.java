/*
 * Asks the server for the website profile of type "online" on an io thread and handles the reply
 * on the main thread. It pulls entity.onlineUrl out of the reply and opens it with ACTION_VIEW.
 * When the request fails, the reply is unsuccessful or malformed, or the address is empty, the
 * user gets the same "unavailable" toast.
 */
package talvitia.talvitia.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONObject;

import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import talvitia.talvitia.http.RetrofitManager;

public class GlobalUtils {
    private interface AdvisoryInterface {
        @POST("/webapp/websiteProfile/info")
        Observable<Object> getProfile(@Query("token") String token, @Query("tokenTime") String tokenTime, @Query("type") String type);
    }

    /** Opens the online consultation page that the website profile "online" names (onlineUrl, absolute or on the server). */
    public static void startAdvisory(final Activity activity) {
        // Java evaluates arguments left to right, so getToken stores a fresh time before getTime
        // reads it. The token and tokenTime therefore always come from the same millisecond.
        RetrofitManager.getInstace().create(AdvisoryInterface.class)
                .getProfile(Constants.getToken(), Constants.getTime(), "online")
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAG", "咨询地址获取失败==" + e);
                        Utils.setToast(activity, "咨询暂不可用");
                    }

                    @Override
                    public void onNext(Object o) {
                        try {
                            // The reply arrives as a generic Gson object. Turning it back into
                            // JSON text lets org.json read fields by name.
                            JSONObject object = new JSONObject(new Gson().toJson(o));
                            // If success is false, the address is set to empty so the toast branch
                            // runs. A missing success or entity field throws instead and ends up
                            // in onError.
                            String url = object.getBoolean("success") ? object.getJSONObject("entity").optString("onlineUrl") : "";
                            if (TextUtils.isEmpty(url)) {
                                Utils.setToast(activity, "咨询暂不可用");
                            } else {
                                // A relative address is put after the server base URL: a reply of
                                // "/page" becomes the base URL followed by "/page". Addresses that
                                // already start with http are used as they are.
                                if (!url.startsWith("http")) url = RetrofitManager.getBaseUrl() + url;
                                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                            }
                        } catch (Exception e) {
                            // Parse failures and a missing app to open the address are reported
                            // through the same path as network errors.
                            onError(e);
                        }
                    }
                });
    }
}
