/*
 * Routes every cloud request through one Retrofit service that is built lazily and shared. Each
 * public static method asks api() for the service and picks an endpoint of the private ApiService
 * interface. It then passes the resulting Observable and the caller's subscriber to toSubscribe.
 * The service and the base address it was built for are shared static state, and api() checks them
 * against Constans.BASE_URL on every call. The car-control wrappers all use one endpoint and
 * differ only in the path segment they fill in.
 */
package com.beltenor.base.app;

import com.beltenor.base.base.BaseBean;

import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;

/**
 * Every call of the cloud. Each one runs on the io
 * thread and hands its answer to the subscriber on the main thread.
 */
public class ApiRequest {
    /**
     * One OkHttpClient is shared by every service that api() builds, so its connection pool and
     * dispatcher survive a rebuild after the base address changes.
     */
    private static final OkHttpClient client = new OkHttpClient();
    /**
     * Holds the address the current service was built with, and is null until the first call.
     * api() compares it with Constans.BASE_URL to tell whether the cached service is stale.
     */
    private static String baseUrl;
    /**
     * Cached Retrofit proxy; it is null until api() first runs and is replaced whenever BASE_URL
     * differs from baseUrl.
     */
    private static ApiService service;

    /**
     * Endpoint paths have no leading slash, so Retrofit appends them to the path of the base
     * address instead of replacing it, and Retrofit requires that address to end with "/". Every
     * answer is parsed into a raw BaseBean, so Gson gives data back in its generic form: maps for
     * objects and doubles for numbers.
     */
    private interface ApiService {
        @POST("oauth/pre-token")
        Observable<BaseBean> getPreOauthToken(@QueryMap Map<String, Object> params);

        /**
         * Unlike the pre-token call this is a GET, but both carry their params in the query string
         * only.
         */
        @GET("oauth/token")
        Observable<BaseBean> getOauthToken(@QueryMap Map<String, Object> params);

        @GET("api/user/info")
        Observable<BaseBean> getUserInfo(@QueryMap Map<String, Object> params);

        @GET("api/car/my-cars")
        Observable<BaseBean> getMyCars(@QueryMap Map<String, Object> params);

        /**
         * Gateway calls take a header map that is copied onto the request entry by entry, so any
         * authorization value, such as one from ControlCarSign, must already be in it.
         */
        @GET("openc-apigw/bdc/api/v1/car/get-carInfo-use-carId")
        Observable<BaseBean> getCarDataWithCarid(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("openc-apigw/shtu/api/v2/open/car/get-car-condition-map")
        Observable<BaseBean> getCarConditionWithCarid(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

        /**
         * Retrofit URL-encodes the value that fills {cmd}. The body is sent exactly as the caller
         * built it, including its media type.
         */
        @POST("openc-apigw/vrtm-agent/api/v2/open/car-control/{cmd}")
        Observable<BaseBean> carControl(@Path("cmd") String cmd, @HeaderMap Map<String, Object> headers, @Body RequestBody body);

        @GET("openc-apigw/vrtm-agent/api/v2/open/car-control/get-control-result")
        Observable<BaseBean> getControlResult(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("openc-apigw/fc/api/v2/open/information/getReceiverInformations")
        Observable<BaseBean> getReceiverInformations(@HeaderMap Map<String, Object> headers, @FieldMap Map<String, Object> params);

        @POST("openc-apigw/fc/api/v2/open/information/updateReadStatusByTime")
        Observable<BaseBean> updateReadStatusByTime(@HeaderMap Map<String, Object> headers, @Body RequestBody body);

        /**
         * A POST that carries its params in the query string and sends an empty body.
         */
        @POST("openc-apigw/fc/api/v2/open/information/updateInformationStatus")
        Observable<BaseBean> updateInformationStatus(@HeaderMap Map<String, Object> headers, @QueryMap Map<String, Object> params);

        /**
         * Legacy calls take no header map; their nonce, timestamp and sign travel among the
         * params, as WithoutPinUtil shows.
         */
        @GET("legacy/address/home")
        Observable<BaseBean> getHomeAddress(@QueryMap Map<String, Object> params);

        @GET("legacy/address/company")
        Observable<BaseBean> getCompanyAddress(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("legacy/car-control/send")
        Observable<BaseBean> sendCarControl(@FieldMap Map<String, Object> params);

        @GET("legacy/car-control/result")
        Observable<BaseBean> getCarControlResult(@QueryMap Map<String, Object> params);

        @FormUrlEncoded
        @POST("legacy/token/refresh")
        Observable<BaseBean> refreshToken(@FieldMap Map<String, Object> params);
    }

    /**
     * Synchronized so that concurrent callers build at most one service per address and never see
     * baseUrl and service out of step.
     */
    private static synchronized ApiService api() {
        // Built again when Constans.BASE_URL has been pointed elsewhere.
        if (service == null || !Constans.BASE_URL.equals(baseUrl)) {
            // baseUrl records the address this service is bound to, which is the key for the
            // staleness test above.
            baseUrl = Constans.BASE_URL;
            // The RxJava2 adapter makes each endpoint return a cold Observable, so no request
            // leaves until toSubscribe subscribes. The Gson converter parses the JSON answer into
            // BaseBean.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return service;
    }

    /**
     * Through Retrofit's adapter, a 2xx answer arrives as one onNext followed by onComplete. A
     * non-2xx status or a parse failure arrives as onError. The subscriber is a
     * DisposableObserver, so its owner can dispose it to drop a late answer.
     */
    private static void toSubscribe(Observable<BaseBean> observable, MySCommonResponseSubscriber<BaseBean> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    // Sign-in
    public static void getPreOauthToken(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        // Sign-in and account calls take only a query map, and nothing is added to it here, so
        // callers must put every parameter in it, including any sign.
        toSubscribe(api().getPreOauthToken(params), subscriber);
    }

    public static void getOauthToken(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().getOauthToken(params), subscriber);
    }

    // Account API
    public static void getUserInfo(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().getUserInfo(params), subscriber);
    }

    public static void getMyCars(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().getMyCars(params), subscriber);
    }

    // Gateway
    public static void getCarDataWithCarid(Map<String, Object> headers, Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        // Headers and params pass through unchanged; this class adds nothing to a gateway request.
        toSubscribe(api().getCarDataWithCarid(headers, params), subscriber);
    }

    public static void getCarConditionWithCarid(Map<String, Object> headers, Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().getCarConditionWithCarid(headers, params), subscriber);
    }

    public static void upCarCondition(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        // The literal fills {cmd}, so this request goes to .../car-control/upCarCondition. The
        // wrappers below differ from it only in this literal.
        toSubscribe(api().carControl("upCarCondition", headers, body), subscriber);
    }

    public static void lockDoor(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("lockDoor", headers, body), subscriber);
    }

    public static void unLockDoor(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("unLockDoor", headers, body), subscriber);
    }

    public static void openAir(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("openAir", headers, body), subscriber);
    }

    public static void closeAir(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("closeAir", headers, body), subscriber);
    }

    public static void openEngine(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("openEngine", headers, body), subscriber);
    }

    public static void closeEngine(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("closeEngine", headers, body), subscriber);
    }

    public static void closeWindow(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("closeWindow", headers, body), subscriber);
    }

    public static void windowSlit(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("windowSlit", headers, body), subscriber);
    }

    public static void closeDormer(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("closeDormer", headers, body), subscriber);
    }

    public static void openDormer(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("openDormer", headers, body), subscriber);
    }

    public static void remoteSearchCar(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("remoteSearchCar", headers, body), subscriber);
    }

    public static void flashLight(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("flashLight", headers, body), subscriber);
    }

    public static void whistle(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().carControl("whistle", headers, body), subscriber);
    }

    /**
     * Gateway counterpart of getCarControlResult: the same kind of query, but it carries the
     * caller's headers to the gateway path.
     */
    public static void getControlResult(Map<String, Object> headers, Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().getControlResult(headers, params), subscriber);
    }

    public static void getReceiverInformations(Map<String, Object> headers, Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().getReceiverInformations(headers, params), subscriber);
    }

    /**
     * The body is sent as given and its media type comes from the RequestBody; Gson is not
     * involved on the way out.
     */
    public static void updateReadStatusByTime(Map<String, Object> headers, RequestBody body, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().updateReadStatusByTime(headers, body), subscriber);
    }

    /**
     * A POST whose params are sent in the query string, with an empty body.
     */
    public static void updateInformationStatus(Map<String, Object> headers, Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().updateInformationStatus(headers, params), subscriber);
    }

    // Legacy API
    public static void getHomeAddress(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().getHomeAddress(params), subscriber);
    }

    public static void getCompanyAddress(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().getCompanyAddress(params), subscriber);
    }

    /**
     * WithoutPinUtil sends its signed params here as form fields, and the answer's data carries
     * the task id it then polls.
     */
    public static void sendCarControl(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        toSubscribe(api().sendCarControl(params), subscriber);
    }

    public static void getCarControlResult(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        // The answer's data holds status and msg, which WithoutPinUtil reads on each polling
        // round.
        toSubscribe(api().getCarControlResult(params), subscriber);
    }

    public static void refreshToken(Map<String, Object> params, MySCommonResponseSubscriber<BaseBean> subscriber) {
        // TokenUtil.refreshToken is the caller; the answer's data carries the new values in
        // encrypted form.
        toSubscribe(api().refreshToken(params), subscriber);
    }
}
