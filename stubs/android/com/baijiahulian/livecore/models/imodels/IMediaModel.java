// Stand-in for the BaiJiaYun live core's media model (one user's audio/video stream).
package com.baijiahulian.livecore.models.imodels;

public interface IMediaModel {
    IUserModel getUser();
}
