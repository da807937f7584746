// Stand-in for the BaiJiaYun player SDK's listener of BJPlayerView events.
package com.baijiahulian.player;

import com.baijiahulian.common.networkv2.HttpException;
import com.baijiahulian.player.bean.SectionItem;
import com.baijiahulian.player.bean.VideoItem;

public interface OnPlayerViewListener {
    void onVideoInfoInitialized(BJPlayerView playerView, HttpException e);

    void onError(BJPlayerView playerView, int errorCode);

    void onUpdatePosition(BJPlayerView playerView, int position);

    /**
     * The stub BJPlayerView never calls this, onSpeedUp, onVideoDefinition, onPlayCompleted,
     * onCaton or getVideoTokenWhenInvalid.
     */
    void onSeekComplete(BJPlayerView playerView, int seekPos);

    void onSpeedUp(BJPlayerView playerView, float speed);

    void onVideoDefinition(BJPlayerView playerView, int bitrate);

    void onPlayCompleted(BJPlayerView playerView, VideoItem videoItem, SectionItem currentPlaySectionItem);

    void onVideoPrepared(BJPlayerView playerView);

    void onPause(BJPlayerView playerView);

    void onPlay(BJPlayerView playerView);

    String getVideoTokenWhenInvalid();

    void onCaton(BJPlayerView playerView);
}
