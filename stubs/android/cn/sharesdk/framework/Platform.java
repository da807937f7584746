// Stand-in for ShareSDK's platform (QQ, Wechat, SinaWeibo): authorize/showUser/share answer on the
// main thread through PlatformActionListener with the account of the system property
// "sharesdk.account" ("userId,userName,userIcon,token[,unionid]"); with none set they answer onCancel.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    private static final int ACTION_AUTHORIZING = 1;
    private static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db = new PlatformDb();

    protected Platform(String name) {
        this.name = name;
    }

    public String getName() { return name; }

    public PlatformDb getDb() { return db; }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public boolean isAuthValid() { return db.isValid(); }

    /**
     * The removeCookie flag is ignored here.
     */
    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb();
    }

    /**
     * The flag is ignored in this stub; in ShareSDK, true turns off client SSO so authorization
     * goes through a web page.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING, null);
    }

    /**
     * The account argument is ignored: every reply carries the configured account's fields, not
     * those of the user asked for.
     */
    public void showUser(String account) {
        answer(ACTION_USER_INFOR, null);
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE, params.data);
    }

    private void answer(final int action, final HashMap<String, Object> shared) {
        final String account = System.getProperty("sharesdk.account");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                if (account == null || account.isEmpty()) {
                    listener.onCancel(Platform.this, action);
                    return;
                }
                String[] f = account.split(",", -1);
                if (f.length < 4) {
                    listener.onError(Platform.this, action, new IllegalArgumentException("sharesdk.account: " + account));
                    return;
                }
                db = new PlatformDb(f);
                HashMap<String, Object> res = shared != null ? new HashMap<>(shared) : new HashMap<String, Object>();
                if (shared == null) {
                    res.put("id", db.getUserId());
                    res.put("nickname", db.getUserName());
                    res.put("figureurl", db.getUserIcon());
                }
                listener.onComplete(Platform.this, action, res);
            }
        });
    }

    /** What to share; the map goes back in onComplete of share(). */
    public static class ShareParams {
        final HashMap<String, Object> data = new HashMap<>();

        public void setTitle(String v) { data.put("title", v); }

        public void setTitleUrl(String v) { data.put("titleUrl", v); }

        public void setText(String v) { data.put("text", v); }

        public void setImageUrl(String v) { data.put("imageUrl", v); }

        public void setUrl(String v) { data.put("url", v); }
    }
}
