/*
 * Declares the backend endpoints as Retrofit methods that return RxJava Observables of the
 * response models. Authenticated calls take the session token as an Auth header. The form fields
 * and query parameters declared here are later packed by the ApiProvider interceptor into one
 * encrypted encData value, so their names reach the server only inside that payload. Passport
 * paths cover sign-up, login and account binding; vip paths cover products, orders and payment
 * checks; user paths cover the profile and VIP status.
 */
package com.ralbenex.videopro.api;

import io.reactivex.Observable;

import com.ralbenex.videopro.model.BaseModel;
import com.ralbenex.videopro.model.BindAuthModel;
import com.ralbenex.videopro.model.BindPhoneModel;
import com.ralbenex.videopro.model.BindStatusModel;
import com.ralbenex.videopro.model.HwOrderModel;
import com.ralbenex.videopro.model.LoginModel;
import com.ralbenex.videopro.model.MiSubModel;
import com.ralbenex.videopro.model.PayLogModel;
import com.ralbenex.videopro.model.PayOrderModel;
import com.ralbenex.videopro.model.PayStatusModel;
import com.ralbenex.videopro.model.RegisterModel;
import com.ralbenex.videopro.model.ResetModel;
import com.ralbenex.videopro.model.UpdateAppModel;
import com.ralbenex.videopro.model.UserInfoModel;
import com.ralbenex.videopro.model.VipListModel;
import com.ralbenex.videopro.model.VipStatusModel;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

public interface ApiService {
    /**
     * The query parameters become the encrypted encData query once the interceptor runs; Retrofit
     * leaves a null argument out of the URL.
     */
    @GET("/passport/sendSms")
    Observable<BaseModel> sendSms(@Query("mobile") String mobile, @Query("mobileCode") String mobileCode,@Query("smsType") String smsType);

    @FormUrlEncoded
    @POST("/passport/register")
    Observable<RegisterModel> register(@Field("mobile") String mobile, @Field("mobileCode") String mobileCode, @Field("password") String password, @Field("code") String code);

    @FormUrlEncoded
    @POST("/passport/thirdLogin")
    Observable<LoginModel> thirdLogin(@Field("openid") String openid, @Field("accessToken") String accessToken, @Field("authName") String authName);

    @FormUrlEncoded
    @POST("/passport/quickLogin")
    Observable<LoginModel> quickLogin(@Field("mobile") String mobile, @Field("mobileCode") String mobileCode, @Field("code") String code);

    @FormUrlEncoded
    @POST("/passport/thirdLoginExt")
    Observable<LoginModel> thirdLoginExt(@Field("openid") String openid, @Field("accessToken") String accessToken, @Field("authName") String authName, @Field("mobile") String mobile, @Field("code") String code);

    @FormUrlEncoded
    @POST("/passport/localLogin")
    Observable<LoginModel> localLogin(@Field("mobile") String mobile, @Field("mobileCode") String mobileCode, @Field("password") String password);

    /**
     * Same path as localLogin. The caller supplies encData, which the interceptor nests inside its
     * own encData payload.
     */
    @FormUrlEncoded
    @POST("/passport/localLogin")
    Observable<LoginModel> localLoginEncrypted(@Field("encData") String encData);

    /**
     * Has no fields, so Retrofit sends an empty non-form body and the interceptor only adds
     * headers.
     */
    @POST("/passport/deregister")
    Observable<BaseModel> deregister(@Header("Auth") String auth);


    @FormUrlEncoded
    @POST("/passport/bindThirdAuth")
    Observable<BindAuthModel> bindThirdAuth(@Header("Auth") String auth, @Field("openid") String openid, @Field("accessToken") String accessToken, @Field("authName") String authName);

    @FormUrlEncoded
    @POST("/passport/bindMobile")
    Observable<BindPhoneModel> bindMobile(@Header("Auth") String auth, @Field("mobile") String mobile, @Field("mobileCode") String mobileCode, @Field("code") String code);

    @FormUrlEncoded
    @POST("/passport/modifyMobile")
    Observable<BindPhoneModel> modifyMobile(@Header("Auth") String auth, @Field("mobile") String mobile, @Field("mobileCode") String mobileCode, @Field("code") String code);

    @FormUrlEncoded
    @POST("/passport/modifyPwd")
    Observable<BindPhoneModel> modifyPwd(@Header("Auth") String auth, @Field("mobile") String mobile, @Field("oldPwd") String oldPwd, @Field("newPwd") String newPwd);

    @GET("/passport/authInfo")
    Observable<BindStatusModel> getAuthInfo(@Header("Auth") String auth);

    @FormUrlEncoded
    @POST("/user/profile")
    Observable<ResetModel> updateUsername(@Header("Auth") String auth, @Field("username") String username);

    /**
     * Shares its path with updateUsername. That call sends a form field that gets encrypted, while
     * this one sends the caller's RequestBody as built.
     */
    @POST("/user/profile")
    Observable<ResetModel> updateProfile(@Header("Auth") String auth, @Body RequestBody body);

    @FormUrlEncoded
    @POST("/vip/order")
    Observable<PayOrderModel> createOrder(@Header("Auth") String auth, @Field("paySubject") String paySubject, @Field("payType") String payType, @Field("pid") String pid);

    @FormUrlEncoded
    @POST("/vip/payQuery")
    Observable<PayStatusModel> queryPay(@Header("Auth") String auth, @Field("orderNo") String orderNo, @Field("tradeSign") String tradeSign);

    /**
     * The Java parameter names differ from the wire names: subs_product is sent as subscriptionId,
     * token as purchaseToken and flag as accountFlag.
     */
    @FormUrlEncoded
    @POST("/vip/hwOrderVerify")
    Observable<PayStatusModel> verifyHwOrder(@Header("Auth") String auth, @Field("outTradeNo") String outTradeNo, @Field("subscriptionId") String subs_product, @Field("purchaseToken") String token, @Field("accountFlag") String flag);

    @FormUrlEncoded
    @POST("/vip/miSubVerify")
    Observable<PayStatusModel> verifyMiSub(@Header("Auth") String auth, @Field("orderNo") String orderNo);

    /**
     * Same fields and wire names as verifyHwOrder, posted to the subscription check path.
     */
    @FormUrlEncoded
    @POST("/vip/hwSubsVerify")
    Observable<PayStatusModel> verifyHwSubscription(@Header("Auth") String auth, @Field("outTradeNo") String outTradeNo, @Field("subscriptionId") String subs_product, @Field("purchaseToken") String token, @Field("accountFlag") String flag);

    @FormUrlEncoded
    @POST("/vip/hwOrderConfirm")
    Observable<BaseModel> confirmHwOrder(@Header("Auth") String auth, @Field("purchaseToken") String token);

    /**
     * records2 and records share the same model and the same Auth-only signature; neither has a
     * query, so their URLs reach the server unchanged.
     */
    @GET("/vip/records2")
    Observable<PayLogModel> getPayRecords2(@Header("Auth") String auth);

    @GET("/vip/records")
    Observable<PayLogModel> getPayRecords(@Header("Auth") String auth);

    @FormUrlEncoded
    @POST("/vip/hwOrder")
    Observable<HwOrderModel> createHwOrder(@Header("Auth") String auth, @Field("productId") String productId);

    @FormUrlEncoded
    @POST("/vip/miSub")
    Observable<MiSubModel> createMiSub(@Header("Auth") String auth, @Field("productId") String productId);

    @FormUrlEncoded
    @POST("/passport/resetPwd")
    Observable<RegisterModel> resetPwd(@Field("mobile") String mobile, @Field("mobileCode") String mobileCode, @Field("code") String code, @Field("password") String password);

    @FormUrlEncoded
    @POST("/passport/checkPhone")
    Observable<BaseModel> checkPhone(@Field("mobile") String mobile, @Field("mobileCode") String mobileCode);

    /**
     * The product lists for the generic, hw and mi channels all parse into VipListModel.
     */
    @GET("/vip/packages")
    Observable<VipListModel> getVipPackages(@Header("Auth") String auth);

    @GET("/vip/hwProducts")
    Observable<VipListModel> getHwProducts(@Header("Auth") String auth);

    @GET("/vip/miProducts")
    Observable<VipListModel> getMiProducts(@Header("Auth") String auth);

    @GET("/user/vipStatus")
    Observable<VipStatusModel> getVipStatus(@Header("Auth") String authToken);

    @GET("/user/profile")
    Observable<UserInfoModel> getUserInfo(@Header("Auth") String authToken);

    /**
     * Needs no Auth header; the channel query is encrypted like any other query parameter.
     */
    @GET("/system/checkVersion")
    Observable<UpdateAppModel> checkVersion(@Query("channel") String channel);


    /**
     * The email address travels as a query parameter, so it too is packed into encData.
     */
    @GET("/passport/sendEmail")
    Observable<BaseModel> sendEmail(@Query("email") String email);

    /**
     * Unlike the other calls, this one passes its token in a header named token and adds an Accept
     * header. With no form body, the interceptor leaves the body alone and adds only the common
     * headers.
     */
    @Headers("Accept: application/json")
    @POST("/users/fundInfo")
    Observable<BaseModel> getFundInfo(@Header("token") String authToken);
}
