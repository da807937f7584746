/*
 * Asks the server for a video's play address on an io thread and delivers it on the main thread.
 * The request carries the token, tokenTime and vid as query parameters. The app-wide instance
 * keeps no state, so each call is an independent request whose result goes only to the listener
 * passed in with it.
 */
package talvitia.talvitia.utils;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import talvitia.talvitia.http.RetrofitManager;

/** Turns a 96koo video id into its play address, asked from the server, and hands it to the listener. */
public class NSKUtils {
    private static final NSKUtils INSTANCE = new NSKUtils();

    public interface NskStandardResultUrlListener {
        void nskStandardResultUrl(String nskStandardResultUrl);
    }

    public interface NskHDResultUrlListener {
        void nskHDResultUrl(String nskHDResultUrl);
    }

    private interface NskInterface {
        @POST("/webapp/video/96kooUrl")
        Observable<Object> getPlayUrl(@QueryMap HashMap<String, String> map);
    }

    public static NSKUtils getInstance() {
        return INSTANCE;
    }

    public void setNskStandardResultUrlListener(final NskStandardResultUrlListener listener, String vid) {
        HashMap<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        map.put("vid", vid);
        // The token is put before tokenTime on purpose, since getToken sets the time that getTime
        // then returns. Swapping those two lines would send a stale or mismatched time.
        RetrofitManager.getInstace().create(NskInterface.class).getPlayUrl(map)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Object>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a network failure the error is only logged, and the listener is never
                        // called.
                        Log.e("TAG", "96k播放地址获取失败==" + e);
                    }

                    @Override
                    public void onNext(Object o) {
                        try {
                            JSONObject object = new JSONObject(new Gson().toJson(o));
                            // On success the listener gets entity.url. Otherwise the user sees the
                            // server's message as a toast, and the listener is not called.
                            if (object.getBoolean("success")) {
                                listener.nskStandardResultUrl(object.getJSONObject("entity").getString("url"));
                            } else {
                                Utils.setToast(object.optString("message"));
                            }
                        } catch (JSONException e) {
                            // A missing entity or url counts as a JSON error and is handled like a
                            // network failure.
                            onError(e);
                        }
                    }
                });
    }
}
