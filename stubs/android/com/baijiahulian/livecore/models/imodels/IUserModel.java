// Stand-in for the BaiJiaYun live core's user model.
package com.baijiahulian.livecore.models.imodels;

public interface IUserModel {
    String getUserId();
}
