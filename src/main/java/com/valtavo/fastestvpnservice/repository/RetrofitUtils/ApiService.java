package com.valtavo.fastestvpnservice.repository.RetrofitUtils;

import com.valtavo.fastestvpnservice.model.IpInfo;
import com.valtavo.fastestvpnservice.model.serviceResponse.BasicResponse;
import com.valtavo.fastestvpnservice.model.serviceResponse.BillingResponse;
import com.valtavo.fastestvpnservice.model.serviceResponse.ServerResponse;
import com.valtavo.fastestvpnservice.model.serviceResponse.SmartServerResponse;
import com.valtavo.fastestvpnservice.model.serviceResponse.UserResponse;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

// The older (v1) API, used by the ui/ and tv/ui screens through NetworkUtils.
public interface ApiService {

    @FormUrlEncoded
    @POST("login")
    Call<UserResponse> login(@Field("email") String email,
                             @Field("password") String password);

    @FormUrlEncoded
    @POST("signup")
    Call<BasicResponse> signup(@Field("name") String name,
                               @Field("email") String email);

    @GET("ip")
    Call<IpInfo> getIp();

    @GET("notifications")
    Call<ResponseBody> getNotifications(@Header("X-PLATFORM") String device,
                                        @Header("Authorization") String authorization);

    @GET
    Call<SmartServerResponse> getSmartServer(@Url String url);

    @FormUrlEncoded
    @POST
    Call<BasicResponse> registerConnection(@Url String url,
                                           @Field("platform") String platform,
                                           @Field("sdk") String sdk,
                                           @Field("device_id") String deviceId,
                                           @Field("ip") String ip,
                                           @Field("type") String type,
                                           @Field("message") String message,
                                           @Field("version") String version,
                                           @Field("server_ip") String serverIp,
                                           @Field("protocol") String protocol);

    @FormUrlEncoded
    @POST("fcm")
    Call<BasicResponse> saveFCMToken(@Field("token") String token,
                                     @Field("device") String device);

    @GET
    Call<ServerResponse> getServerList(@Url String url,
                                       @Header("X-PLATFORM") String device,
                                       @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("favourites")
    Call<BasicResponse> setFavUnfav(@Header("X-PLATFORM") String device,
                                    @Header("Authorization") String authorization,
                                    @Field("server_id") String serverId);

    @GET("favourites")
    Call<ServerResponse> getFavouriteServerList(@Header("X-PLATFORM") String device,
                                                @Header("Authorization") String authorization);

    @POST("logout")
    Call<BasicResponse> logout(@Header("X-PLATFORM") String device,
                               @Header("Authorization") String authorization);

    @FormUrlEncoded
    @POST("create-order")
    Call<BillingResponse> createOrder(@Header("X-PLATFORM") String device,
                                      @Header("Authorization") String authorization,
                                      @Field("billing_cycle") String cycle,
                                      @Field("transaction_id") String transactionId,
                                      @Field("receipt_data") JSONObject receiptData);
}
