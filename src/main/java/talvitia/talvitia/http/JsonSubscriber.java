/*
 * Base subscriber for raw bodies shaped as a JSON object with a success flag: onOk gets the object
 * on success, and fail gets the server message otherwise. Network errors and parse errors also
 * reach fail, with fixed text, and fail shows it as a toast.
 */
package talvitia.talvitia.http;

import talvitia.talvitia.utils.Constants;
import talvitia.talvitia.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 解析{"success","message","entity"}：成功交给onOk，失败提示后台的message
 */
public abstract class JsonSubscriber extends Subscriber<ResponseBody> {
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
            // A JSONException thrown by onOk also lands in the catch below.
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

    public static Map<String, String> params(String... keyValues) {
        Map<String, String> map = new HashMap<>();
        map.put("token", Constants.getToken());
        map.put("tokenTime", Constants.getTime());
        // Reads key/value pairs; an odd trailing key and any null value are dropped, and the token
        // fields are always present.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            if (keyValues[i + 1] != null) map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
