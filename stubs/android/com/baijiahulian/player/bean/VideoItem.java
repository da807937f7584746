// Stand-in for the BaiJiaYun player SDK's video bean (the video reported on completion).
package com.baijiahulian.player.bean;

public class VideoItem {
}
