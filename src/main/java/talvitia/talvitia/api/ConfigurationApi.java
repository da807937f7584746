/*
 * Retrofit declaration of two GET endpoints returned as raw ResponseBody Observables;
 * getSocketAddrs sends roomkey as a query parameter.
 */
package talvitia.talvitia.api;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface ConfigurationApi {

    @GET("/webapp/websiteProfile/getMemfix")
    Observable<ResponseBody> getMemfix();

    @GET("/webapp/websiteProfile/getSocketAddrs")
    Observable<ResponseBody> getSocketAddrs(@Query("roomkey") String roomkey);
}
