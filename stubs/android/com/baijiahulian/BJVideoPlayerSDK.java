// Stand-in for the BaiJiaYun player SDK entry point: init only remembers the application context.
package com.baijiahulian;

import android.content.Context;

public class BJVideoPlayerSDK {
    private static final BJVideoPlayerSDK INSTANCE = new BJVideoPlayerSDK();
    Context context;

    public static BJVideoPlayerSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
