// Stand-in for the BaiJiaYun player SDK's video bean: the path or id the player was given.
package com.baijiahulian.player.bean;

public class VideoItem {
    public String url;
    public long videoId;
}
