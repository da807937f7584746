// Stand-in for the BaiJiaYun player SDK's section bean (a part of a video, reported on completion).
package com.baijiahulian.player.bean;

public class SectionItem {
}
