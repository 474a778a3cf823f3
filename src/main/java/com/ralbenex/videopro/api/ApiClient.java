/*
 * Static entry points for every backend call: each method picks the matching ApiService request
 * and hands the resulting Observable, together with the caller's ApiCallback, to subscribe. Some
 * methods choose between two endpoints based on their arguments. The service comes from
 * ApiProvider, which builds it on first use, so the first call of any method also sets up the HTTP
 * client. subscribe runs the request off the main thread and delivers onSuccess or onError on the
 * main thread, where ApiCallback shows toasts and may restart the app. No argument is checked
 * here; nulls and empty strings are passed to the request as given.
 */
package com.ralbenex.videopro.api;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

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
import com.ralbenex.videopro.util.NameValidator;

import okhttp3.RequestBody;

public class ApiClient {

    /**
     * An account that NameValidator accepts as an email address goes to the email endpoint with
     * only the address, and regionCode and smsType are then ignored. Anything else is treated as a
     * phone number and sent with its region code and SMS type.
     */
    public static void sendVerificationCode(String account, String regionCode, String smsType,
                                            ApiCallback<BaseModel> callback) {
        if (NameValidator.isEmail(account)) {
            subscribe(ApiProvider.getService().sendEmail(account), callback);
        } else {
            subscribe(ApiProvider.getService().sendSms(account, regionCode, smsType), callback);
        }
    }

    /**
     * Logs in with phone number, region code and a code instead of a password; the callback
     * receives a LoginModel.
     */
    public static void quickLogin(String phone, String regionCode, String code, ApiCallback<LoginModel> callback) {
        subscribe(ApiProvider.getService().quickLogin(phone, regionCode, code), callback);
    }

    public static void register(String mobile, String mobileCode, String password, String code, ApiCallback<RegisterModel> callback) {
        subscribe(ApiProvider.getService().register(mobile, mobileCode, password, code), callback);
    }

    public static void resetPwd(String mobile, String mobileCode, String code, String password, ApiCallback<RegisterModel> callback) {
        subscribe(ApiProvider.getService().resetPwd(mobile, mobileCode, code, password), callback);
    }

    public static void checkPhone(String phone, String regionCode, ApiCallback<BaseModel> callback) {
        subscribe(ApiProvider.getService().checkPhone(phone, regionCode), callback);
    }

    public static void checkVersion(String channel, ApiCallback<UpdateAppModel> callback) {
        subscribe(ApiProvider.getService().checkVersion(channel), callback);
    }

    public static void localLogin(String mobile, String mobileCode, String password, ApiCallback<LoginModel> callback) {
        subscribe(ApiProvider.getService().localLogin(mobile, mobileCode, password), callback);
    }

    /**
     * Sends a single caller-prepared encData field. The header interceptor still wraps every
     * non-empty form body, so this value travels nested inside a second encrypted payload.
     */
    public static void localLoginEncrypted(String encData, ApiCallback<LoginModel> callback) {
        subscribe(ApiProvider.getService().localLoginEncrypted(encData), callback);
    }

    public static void deregister(String token, ApiCallback<BaseModel> callback) {
        subscribe(ApiProvider.getService().deregister(token), callback);
    }

    /**
     * Same as thirdLogin, but also sends a mobile number and code along with the third-party
     * credentials.
     */
    public static void thirdLoginExt(String openid, String accessToken, String authName, String mobile, String code, ApiCallback<LoginModel> callback) {
        subscribe(ApiProvider.getService().thirdLoginExt(openid, accessToken, authName, mobile, code), callback);
    }

    public static void thirdLogin(String openid, String accessToken, String authName, ApiCallback<LoginModel> callback) {
        subscribe(ApiProvider.getService().thirdLogin(openid, accessToken, authName), callback);
    }

    /**
     * modify selects the modifyMobile endpoint, otherwise bindMobile is used. Both take the same
     * token, phone, region code and SMS code and answer with a BindPhoneModel.
     */
    public static void bindOrModifyMobile(String authToken, String phone, String regionCode, String smsCode, boolean modify, ApiCallback<BindPhoneModel> callback) {
        if (modify) {
            subscribe(ApiProvider.getService().modifyMobile(authToken, phone, regionCode, smsCode), callback);
        } else {
            subscribe(ApiProvider.getService().bindMobile(authToken, phone, regionCode, smsCode), callback);
        }
    }

    public static void bindThirdAuth(String token, String openid, String accessToken, String authName, ApiCallback<BindAuthModel> callback) {
        subscribe(ApiProvider.getService().bindThirdAuth(token, openid, accessToken, authName), callback);
    }

    public static void modifyPwd(String authToken, String phone, String oldPwd, String newPwd, ApiCallback<BindPhoneModel> callback) {
        subscribe(ApiProvider.getService().modifyPwd(authToken, phone, oldPwd, newPwd), callback);
    }

    public static void getAuthInfo(String authToken, ApiCallback<BindStatusModel> callback) {
        subscribe(ApiProvider.getService().getAuthInfo(authToken), callback);
    }

    public static void getUserInfo(String authToken, ApiCallback<UserInfoModel> callback) {
        subscribe(ApiProvider.getService().getUserInfo(authToken), callback);
    }

    public static void updateUsername(String token, String name, ApiCallback<ResetModel> callback) {
        subscribe(ApiProvider.getService().updateUsername(token, name), callback);
    }

    /**
     * Posts the caller's body as given. Only a non-empty FormBody gets re-packed into encData by
     * the interceptor; any other body type is sent unchanged with the common headers.
     */
    public static void updateProfile(String token, RequestBody body, ApiCallback<ResetModel> callback) {
        subscribe(ApiProvider.getService().updateProfile(token, body), callback);
    }

    /**
     * getVipPackages, getHwProducts and getMiProducts all answer with a VipListModel and differ
     * only in the endpoint they call.
     */
    public static void getVipPackages(String token, ApiCallback<VipListModel> callback) {
        subscribe(ApiProvider.getService().getVipPackages(token), callback);
    }

    public static void getHwProducts(String token, ApiCallback<VipListModel> callback) {
        subscribe(ApiProvider.getService().getHwProducts(token), callback);
    }

    public static void getMiProducts(String token, ApiCallback<VipListModel> callback) {
        subscribe(ApiProvider.getService().getMiProducts(token), callback);
    }

    public static void getVipStatus(String token, ApiCallback<VipStatusModel> callback) {
        subscribe(ApiProvider.getService().getVipStatus(token), callback);
    }

    /**
     * title is sent as the paySubject field, payType and pid under their own names.
     */
    public static void createOrder(String token, String title, String payType, String pid, ApiCallback<PayOrderModel> callback) {
        subscribe(ApiProvider.getService().createOrder(token, title, payType, pid), callback);
    }

    public static void createHwOrder(String token, String productId, ApiCallback<HwOrderModel> callback) {
        subscribe(ApiProvider.getService().createHwOrder(token, productId), callback);
    }

    public static void createMiSub(String token, String productId, ApiCallback<MiSubModel> callback) {
        subscribe(ApiProvider.getService().createMiSub(token, productId), callback);
    }

    public static void confirmHwOrder(String token, String purchaseToken, ApiCallback<BaseModel> callback) {
        subscribe(ApiProvider.getService().confirmHwOrder(token, purchaseToken), callback);
    }

    /**
     * extraInfo is sent as the accountFlag field.
     */
    public static void verifyHwOrder(String accessToken, String tradeNo, String subscriptionId, String purchaseToken, String extraInfo, ApiCallback<PayStatusModel> callback) {
        subscribe(ApiProvider.getService().verifyHwOrder(accessToken, tradeNo, subscriptionId, purchaseToken, extraInfo), callback);
    }

    public static void verifyHwSubscription(String accessToken, String tradeNo, String subscriptionId, String purchaseToken, ApiCallback<PayStatusModel> callback) {
        subscribe(ApiProvider.getService().verifyHwSubscription(accessToken, tradeNo, subscriptionId, purchaseToken, accessToken), callback);
    }

    public static void verifyMiSub(String token, String orderNo, ApiCallback<PayStatusModel> callback) {
        subscribe(ApiProvider.getService().verifyMiSub(token, orderNo), callback);
    }

    /**
     * Posts orderNo and tradeSign to the payment query endpoint and reports the outcome as a
     * PayStatusModel.
     */
    public static void queryPay(String token, String orderNo, String tradeSign, ApiCallback<PayStatusModel> callback) {
        subscribe(ApiProvider.getService().queryPay(token, orderNo, tradeSign), callback);
    }

    public static void getPayRecords(String token, ApiCallback<PayLogModel> callback) {
        subscribe(ApiProvider.getService().getPayRecords(token), callback);
    }

    /**
     * Same call shape as getPayRecords, but against the records2 endpoint.
     */
    public static void getPayRecords2(String token, ApiCallback<PayLogModel> callback) {
        subscribe(ApiProvider.getService().getPayRecords2(token), callback);
    }



    /**
     * The HTTP call is subscribed on a background scheduler, and observeOn moves onNext and
     * onError to the Android main thread, so callbacks may touch views. The returned Disposable is
     * not kept and ApiCallback ignores onSubscribe, so a started call cannot be cancelled from
     * here.
     */
    private static <T> void subscribe(Observable<T> observable, Observer<T> subscriber) {
        observable.subscribeOn(Schedulers.io()).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }
}
