// Stand-in for the BaiJiaYun player SDK entry point: nothing here needs setting up, so init does nothing.
package com.baijiahulian;

import android.content.Context;

public class BJVideoPlayerSDK {
    private static final BJVideoPlayerSDK INSTANCE = new BJVideoPlayerSDK();
    public static BJVideoPlayerSDK getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
    }
}
