/*
 * Retrofit declarations of the account calls. Each call sends its map entries as URL query
 * parameters, POST included, and returns the raw response body as an RxJava Observable.
 */
package talvitia.talvitia.api;

import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 登录、注册、验证码、找回密码和开关设置
 */
public interface AccountApi {

    /**
     * Retrofit sends nothing until the returned Observable is subscribed, and each subscription
     * makes its own request.
     */
    @POST("/webapp/login")
    Observable<ResponseBody> login(@QueryMap Map<String, String> map);

    @POST("/webapp/thirdLogin")
    Observable<ResponseBody> thirdLogin(@QueryMap Map<String, String> map);

    @POST("/webapp/bindOldAccount")
    Observable<ResponseBody> bindOldAccount(@QueryMap Map<String, String> map);

    @POST("/webapp/register")
    Observable<ResponseBody> register(@QueryMap Map<String, String> map);

    @POST("/webapp/sendCode")
    Observable<ResponseBody> sendCode(@QueryMap Map<String, String> map);

    @POST("/webapp/forgetPwd")
    Observable<ResponseBody> forgetPwd(@QueryMap Map<String, String> map);

    /**
     * This is the only GET here; the others are POSTs that carry no body of their own.
     */
    @GET("/webapp/switch")
    Observable<ResponseBody> getSwitch(@QueryMap Map<String, String> map);
}
