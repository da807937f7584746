// Stand-in for the BaiJiaYun player SDK's default center (gesture/loading) presenter (holds its view).
package com.baijiahulian.player.playerview;

import android.view.View;

public class BJCenterViewPresenter {
    protected final View view;

    public BJCenterViewPresenter(View view) {
        this.view = view;
    }
}
