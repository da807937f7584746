// Stand-in for the BaiJiaYun player SDK's top bar contract: a custom top presenter implements TopView.
package com.baijiahulian.player.playerview;

import com.baijiahulian.player.BJPlayerView;

public interface IPlayerTopContact {
    interface TopView {
        // called by BJPlayerView.setTopPresenter
        void onBind(BJPlayerView player);

        void setTitle(String title);
    }
}
