// Stand-in for ShareSDK's entry point: one Platform object per platform name.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.Map;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        Platform p = platforms.get(name);
        if (p == null) {
            p = QQ.NAME.equals(name) ? new QQ() : Wechat.NAME.equals(name) ? new Wechat()
                    : SinaWeibo.NAME.equals(name) ? new SinaWeibo() : new Platform(name);
            platforms.put(name, p);
        }
        return p;
    }
}
