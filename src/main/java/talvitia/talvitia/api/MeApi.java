/*
 * Retrofit declarations for the "me" page calls. Every one is a POST whose map entries go into the
 * URL query, and whose raw body arrives through an RxJava Observable.
 */
package talvitia.talvitia.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 我的页面：用户信息、优惠券、消息和网站配置文字
 */
public interface MeApi {

    @POST("/webapp/user/info")
    Observable<ResponseBody> userInfo(@QueryMap Map<String, String> map);

    @POST("/webapp/myCouPon")
    Observable<ResponseBody> couponList(@QueryMap Map<String, String> map);

    @POST("/webapp/message/list")
    Observable<ResponseBody> messageList(@QueryMap Map<String, String> map);

    @POST("/webapp/websiteProfile/info")
    Observable<ResponseBody> profile(@QueryMap Map<String, String> map);

    /**
     * The reply stays a raw body, so callers parse the count themselves.
     */
    @POST("/webapp/message/unreadCount")
    Observable<ResponseBody> unreadCount(@QueryMap Map<String, String> map);
}
