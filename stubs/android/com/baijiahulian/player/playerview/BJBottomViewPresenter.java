// Stand-in for the BaiJiaYun player SDK's default bottom bar presenter (holds its view).
package com.baijiahulian.player.playerview;

import android.view.View;

public class BJBottomViewPresenter {
    protected final View view;

    public BJBottomViewPresenter(View view) {
        this.view = view;
    }
}
