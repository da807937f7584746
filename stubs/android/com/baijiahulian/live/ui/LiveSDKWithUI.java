// Stand-in for the BaiJiaYun live SDK with its own room screen: enterRoom asks the system for the
// SDK's room activity (action ACTION_ENTER_ROOM); a bad code or a missing room screen goes to onError.
package com.baijiahulian.live.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

public class LiveSDKWithUI {
    public static final String ACTION_ENTER_ROOM = "com.baijiahulian.live.ENTER_ROOM";

    public interface LiveSDKEnterRoomListener {
        void onError(String msg);
    }

    public static void enterRoom(Context context, String code, String name, String avatar, LiveSDKEnterRoomListener listener) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(name)) {
            listener.onError("参加码或昵称为空");
            return;
        }
        Intent intent = new Intent(ACTION_ENTER_ROOM)
                .putExtra("code", code).putExtra("name", name).putExtra("avatar", avatar);
        if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            listener.onError("直播间不可用");
        }
    }
}
