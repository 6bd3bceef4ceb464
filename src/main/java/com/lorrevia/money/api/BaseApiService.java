/*
 * Declares the app's backend calls as a Retrofit interface. Each method maps to one path under the
 * base URL and sends its arguments as named fields, mostly in form-encoded POST bodies. Every call
 * returns a Call<ResponseBody>, so nothing is sent until the caller executes or enqueues it. The
 * raw body is handed back for the caller to parse instead of being converted by Gson. Most calls
 * identify the user with user_id and user_token, while signup and login send mobile_no, password
 * and imei_no instead.
 */
package com.lorrevia.money.api;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface BaseApiService {

    //Normal Signup
    @FormUrlEncoded
    @POST("signup/")
    Call<ResponseBody> signupRequest(@Field("mobile_no") String mobile,
                                     @Field("username") String username,
                                     @Field("password") String password,
                                     @Field("referral_code") String referralcode,
                                     @Field("imei_no") String imei,
                                     @Field("version_code") String version);

    //Login Request...
    @FormUrlEncoded
    @POST("login/")
    Call<ResponseBody> loginRequest(@Field("mobile_no") String mobile_no,
                                    @Field("password") String password,
                                    @Field("imei_no") String imei);

    //Menu Request
    @FormUrlEncoded
    @POST("menu/")
    Call<ResponseBody> menuRequest(@Field("user_id") String id,
                                   @Field("version_code") String version);

    //Share Api
    @FormUrlEncoded
    @POST("shareApp/")
    Call<ResponseBody> shareRequest(@Field("user_id") String user_id,
                                    @Field("user_token") String authToken);

    //Save Domestic
    @FormUrlEncoded
    @POST("saveDomesticRequest/")
    Call<ResponseBody> saveDomesticRequest(@Field("user_id") String user_id,
                                           @Field("name") String name,
                                           @Field("point") String point,
                                           @Field("amount") String amount,
                                           @Field("user_token") String authToken);

    //Get Domestic History
    @FormUrlEncoded
    @POST("getDomesticHistory/")
    Call<ResponseBody> balanceHistory(@Field("user_id") String user_id,
                                      @Field("user_token") String authToken);

    //Get Charges
    @FormUrlEncoded
    @POST("getCharges/")
    Call<ResponseBody> balanceRequest(@Field("user_id") String user_id,
                                      @Field("user_token") String authToken);

    //Save Domestic
    @FormUrlEncoded
    @POST("saveDomesticRequest/")
    Call<ResponseBody> balanceTransferRequest(@Field("user_id") String user_id,
                                              @Field("name") String name,
                                              @Field("account_id") String account_id,
                                              @Field("amount") String amount,
                                              @Field("currency") String currency,
                                              @Field("point") String point,
                                              @Field("charge_amount") String charge_amount,
                                              @Field("charge") String charge,
                                              @Field("charge_type") String charge_type,
                                              @Field("user_token") String authToken);

    //Get Network Info
    @FormUrlEncoded
    @POST("getnetworkinfo/")
    Call<ResponseBody> getNetworkInfo(@Field("user_id") String user_id,
                                      @Field("user_token") String authToken);

    //Get Wallet Info
    @FormUrlEncoded
    @POST("getwalletinfo/")
    Call<ResponseBody> getWalletInfo(@Field("user_id") String user_id,
                                     @Field("user_token") String authToken);

    //Save Click Data
    @FormUrlEncoded
    @POST("saveClickData/")
    Call<ResponseBody> saveClickData(@Field("user_id") String user_id,
                                     @Field("click_status") String click_status,
                                     @Field("wifi_status") String wifi_status,
                                     @Field("user_token") String authToken);

    //Save Impression Data
    @FormUrlEncoded
    @POST("saveImpressionData/")
    Call<ResponseBody> saveImpressionData(@Field("user_id") String user_id,
                                          @Field("impression_status") String impression_status,
                                          @Field("wifi_status") String wifi_status,
                                          @Field("user_token") String authToken);

    //Save Impression Data
    @FormUrlEncoded
    @POST("saveImpressionData/")
    Call<ResponseBody> saveImpressionData(@Field("user_id") String user_id,
                                          @Field("impression_status") String impression_status,
                                          @Field("wifi_status") String wifi_status,
                                          @Field("name") String name,
                                          @Field("earn_amount") String earn_amount,
                                          @Field("user_token") String authToken);

    //Save Video Task Data
    @FormUrlEncoded
    @POST("saveVideoTaskdata/")
    Call<ResponseBody> saveVideoTaskdata(@Field("user_id") String user_id,
                                         @Field("video_status") String video_status,
                                         @Field("wifi_status") String wifi_status,
                                         @Field("user_token") String authToken);

    //Get FAQ Details
    @FormUrlEncoded
    @POST("getFaq/")
    Call<ResponseBody> getFAQDetails(@Field("user_id") String token);

    //Save Install Data
    @FormUrlEncoded
    @POST("saveInstallData/")
    Call<ResponseBody> saveInstallData(@Field("user_id") String user_id,
                                       @Field("install_status") String video_status,
                                       @Field("wifi_status") String wifi_status,
                                       @Field("package_name") String pacakge_name,
                                       @Field("user_token") String authToken);

    //Get Task
    @FormUrlEncoded
    @POST("getTask/")
    Call<ResponseBody> getTask(@Field("user_id") String user_id,
                               @Field("user_token") String authToken);

    //Get Click Configs
    @FormUrlEncoded
    @POST("getClickConfigs/")
    Call<ResponseBody> getClickConfigs(@Field("user_id") String user_id,
                                       @Field("user_token") String authToken);

    //Save Daily Card Data...
    @FormUrlEncoded
    @POST("saveDailyScratchCard/")
    Call<ResponseBody> saveDailyScratchCard(@Field("user_id") String user_id,
                                            @Field("amount") String amount,
                                            @Field("user_token") String authToken);

    //Get Scratch Card List...
    @FormUrlEncoded
    @POST("getScratchCardList")
    Call<ResponseBody> getScratchCardList(@Field("user_id") String user_id,
                                          @Field("user_token") String authToken);

    //Get Gift Voucher List...
    @GET("getGiftVoucherList")
    Call<ResponseBody> getGiftVoucherList();

    //Get Spin Point List...
    @GET("getSpinPointList")
    Call<ResponseBody> getSpinPointList();
}
