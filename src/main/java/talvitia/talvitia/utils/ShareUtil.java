/*
 * Fluent builder for a share. Each getShareInstance call makes a new instance, the setters fill
 * title, content, image and link, and Build shows a picker whose choice shares through ShareSDK.
 * The result is shown as a toast and also reported to the listener.
 */
package talvitia.talvitia.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

/** Collects what to share, lets the user pick a platform and shares through ShareSDK. */
public class ShareUtil {
    /**
     * NAMES and PLATFORMS are parallel arrays. The picker row the user taps, which, picks the
     * platform at the same index, so the two arrays must stay in the same order and length.
     */
    private static final String[] NAMES = {"微信", "QQ", "微博"};
    private static final String[] PLATFORMS = {Wechat.NAME, QQ.NAME, SinaWeibo.NAME};
    private final Context context;
    /**
     * Any field left unset is passed to ShareSDK as null.
     */
    private String title, content, logoUrl, url;

    public interface OnShareInterfaceListener {
        void onCancel(String message);

        void Succes(String message);

        void Error(String message);
    }

    private ShareUtil(Context context) {
        this.context = context;
    }

    public static ShareUtil getShareInstance(Context context) {
        return new ShareUtil(context);
    }

    public ShareUtil setTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareUtil setContent(String content) {
        this.content = content;
        return this;
    }

    public ShareUtil setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
        return this;
    }

    public ShareUtil setUrl(String url) {
        this.url = url;
        return this;
    }

    /**
     * Nothing is shared until the user picks a row. Dismissing the picker calls none of the
     * listener methods.
     */
    public void Build(final OnShareInterfaceListener listener) {
        new AlertDialog.Builder(context).setTitle("分享到").setItems(NAMES, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                share(PLATFORMS[which], listener);
            }
        }).show();
    }

    private void share(String platformName, final OnShareInterfaceListener listener) {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(title);
        // The same link is used both as the title link and as the page link.
        sp.setTitleUrl(url);
        sp.setText(content);
        sp.setImageUrl(logoUrl);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform(platformName);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                Utils.setToast(context, "分享成功");
                listener.Succes("分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                Utils.setToast(context, "分享失败");
                // The listener gets the Throwable's string form, or "null" if there is none.
                listener.Error(String.valueOf(t));
            }

            @Override
            public void onCancel(Platform platform, int action) {
                Utils.setToast(context, "取消分享");
                listener.onCancel("取消分享");
            }
        });
        platform.share(sp);
    }
}
