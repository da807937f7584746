// Stand-in for the BaiJiaYun SDK's network error type handed to OnPlayerViewListener.
package com.baijiahulian.common.networkv2;

public class HttpException extends Exception {
}
