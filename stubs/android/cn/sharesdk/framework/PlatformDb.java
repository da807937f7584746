// Stand-in for ShareSDK's store of the signed-in third-party account (keys userID, nickname, icon,
// token, unionid).
package cn.sharesdk.framework;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class PlatformDb {
    private final Map<String, String> data = new HashMap<>();

    PlatformDb() {
    }

    /** f = userId, userName, userIcon, token[, unionid]; the unionid defaults to the user id. */
    PlatformDb(String[] f) {
        data.put("userID", f[0]);
        data.put("nickname", f[1]);
        data.put("icon", f[2]);
        data.put("token", f[3]);
        data.put("unionid", f.length > 4 ? f[4] : f[0]);
    }

    public String get(String key) { return data.get(key); }

    public String getUserId() { return data.get("userID"); }

    public String getUserName() { return data.get("nickname"); }

    public String getUserIcon() { return data.get("icon"); }

    public String getToken() { return data.get("token"); }

    boolean isValid() { return data.get("token") != null; }

    public String exportData() {
        return new JSONObject(data).toString();
    }
}
