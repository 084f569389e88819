/*
 * Declares the app's HTTP endpoints as a Retrofit service interface. Each method returns an
 * unexecuted Call<Any>, so nothing is sent until the caller runs execute or enqueue, and the
 * untyped body must be cast or converted by the caller. Relative paths resolve against the base
 * URL of the Retrofit instance that builds this interface, and form-encoded methods send their
 * fields as a URL-encoded POST body.
 */
package com.valtavo.fastestvpnservice.retrofit

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface Api {

    @FormUrlEncoded
    @POST("forgot-password")
    fun forgotPassword(  @Field("email") email: String): Call<Any>



    @FormUrlEncoded
    @POST("email-us")
    fun emailUs(  @Field("message") message: String): Call<Any>

    @FormUrlEncoded
    @POST("fcm")
    fun sendFcmToken(  @Field("device") device: String,
                     @Field("token") token: String): Call<Any>

    @FormUrlEncoded
    @POST("signup")
    fun signup(@Field("email") email: String,
                @Field("password") password: String,
               @Field("name") name: String): Call<Any>

    @FormUrlEncoded
    @POST("create-subscription")
    fun createSubscription(@Field("transaction_id") transaction_id: String,
                           @Field("receipt_data") receipt_data: String,
                           @Field("productId") productId: String): Call<Any>

    /**
     * Retrofit leaves a null field out of the form body, so any unset rating, server or protocol
     * is simply not sent.
     */
    @FormUrlEncoded
    @POST("feedback")
    fun feedback(@Field("rating") rating: Int?,
                 @Field("server_id") server_id: Int?,
                 @Field("server_ip") server_ip: String?,
                 @Field("protocol") protocol: String?): Call<Any>

    @GET("notifications")
    fun getNotifications(): Call<Any>


    @FormUrlEncoded
    @POST("authenticate")
    fun login(@Field("email") email: String,
              @Field("password") password: String): Call<Any>

    /**
     * All three values are sent as given, and this call does not check that the new and confirmed
     * passwords match.
     */
    @FormUrlEncoded
    @POST("update-password")
    fun changePassword(
        @Field("current_password") current_password: String,
        @Field("new_password") new_password: String,
        @Field("confirm_password") confirm_password: String): Call<Any>


    @GET("servers")
    fun serverDataApi(): Call<Any>


    @FormUrlEncoded
    @POST("servers/alert")
    fun serversAlert(
        @Field("dns") dns: String,
        @Field("protocol") protocol: String): Call<Any>

    @GET
    fun getIp(@retrofit2.http.Url url: String = WebServiceConstants.IP_LOOKUP_URL): Call<Any>


    @FormUrlEncoded
    @POST("validate")
    fun validatePassword( @Field("email") email: String,
                          @Field("password") password: String,
                          @Field("platform") platform: String,
                          @Field("version") version: String): Call<Any>


    /**
     * This is a POST with no fields, so it sends an empty body.
     */
    @POST("me/delete")
    fun deleteAccount(): Call<Any>


    @FormUrlEncoded
    @POST("favourites")
    fun setFavUnfav( @Field("server_id") serverId: String):  Call<Any>

    @POST("logout")
    fun logout(): Call<Any>

    @GET("products")
    fun getProducts(): Call<Any>




}
