package com.ralbenex.videopro.api;

import c.a.b0;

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

import h.b0.a_2;
import h.b0.i_2;
import h.b0.k;
import h.b0.o;
import h.b0.t;

import okhttp3.RequestBody;

public interface ApiService {
    @h.b0.f_2("/passport/sendSms")
    b0<BaseModel> sendSms(@t("mobile") String mobile, @t("mobileCode") String mobileCode,@t("smsType") String smsType);

    @h.b0.e_2
    @o("/passport/register")
    b0<RegisterModel> register(@h.b0.c_2("mobile") String mobile, @h.b0.c_2("mobileCode") String mobileCode, @h.b0.c_2("password") String password, @h.b0.c_2("code") String code);

    @h.b0.e_2
    @o("/passport/thirdLogin")
    b0<LoginModel> thirdLogin(@h.b0.c_2("openid") String openid, @h.b0.c_2("accessToken") String accessToken, @h.b0.c_2("authName") String authName);

    @h.b0.e_2
    @o("/passport/quickLogin")
    b0<LoginModel> quickLogin(@h.b0.c_2("mobile") String mobile, @h.b0.c_2("mobileCode") String mobileCode, @h.b0.c_2("code") String code);

    @h.b0.e_2
    @o("/passport/thirdLoginExt")
    b0<LoginModel> thirdLoginExt(@h.b0.c_2("openid") String openid, @h.b0.c_2("accessToken") String accessToken, @h.b0.c_2("authName") String authName, @h.b0.c_2("mobile") String mobile, @h.b0.c_2("code") String code);

    @h.b0.e_2
    @o("/passport/localLogin")
    b0<LoginModel> localLogin(@h.b0.c_2("mobile") String mobile, @h.b0.c_2("mobileCode") String mobileCode, @h.b0.c_2("password") String password);

    @h.b0.e_2
    @o("/passport/localLogin")
    b0<LoginModel> localLoginEncrypted(@h.b0.c_2("encData") String encData);

    @o("/passport/deregister")
    b0<BaseModel> deregister(@i_2("Auth") String auth);


    @h.b0.e_2
    @o("/passport/bindThirdAuth")
    b0<BindAuthModel> bindThirdAuth(@i_2("Auth") String auth, @h.b0.c_2("openid") String openid, @h.b0.c_2("accessToken") String accessToken, @h.b0.c_2("authName") String authName);

    @h.b0.e_2
    @o("/passport/bindMobile")
    b0<BindPhoneModel> bindMobile(@i_2("Auth") String auth, @h.b0.c_2("mobile") String mobile, @h.b0.c_2("mobileCode") String mobileCode, @h.b0.c_2("code") String code);

    @h.b0.e_2
    @o("/passport/modifyMobile")
    b0<BindPhoneModel> modifyMobile(@i_2("Auth") String auth, @h.b0.c_2("mobile") String mobile, @h.b0.c_2("mobileCode") String mobileCode, @h.b0.c_2("code") String code);

    @h.b0.e_2
    @o("/passport/modifyPwd")
    b0<BindPhoneModel> modifyPwd(@i_2("Auth") String auth, @h.b0.c_2("mobile") String mobile, @h.b0.c_2("oldPwd") String oldPwd, @h.b0.c_2("newPwd") String newPwd);

    @h.b0.f_2("/passport/authInfo")
    b0<BindStatusModel> getAuthInfo(@i_2("Auth") String auth);

    @h.b0.e_2
    @o("/user/profile")
    b0<ResetModel> updateUsername(@i_2("Auth") String auth, @h.b0.c_2("username") String username);

    @o("/user/profile")
    b0<ResetModel> updateProfile(@i_2("Auth") String auth, @a_2 RequestBody body);

    @h.b0.e_2
    @o("/vip/order")
    b0<PayOrderModel> createOrder(@i_2("Auth") String auth, @h.b0.c_2("paySubject") String paySubject, @h.b0.c_2("payType") String payType, @h.b0.c_2("pid") String pid);

    @h.b0.e_2
    @o("/vip/payQuery")
    b0<PayStatusModel> queryPay(@i_2("Auth") String auth, @h.b0.c_2("orderNo") String orderNo, @h.b0.c_2("tradeSign") String tradeSign);

    @h.b0.e_2
    @o("/vip/hwOrderVerify")
    b0<PayStatusModel> verifyHwOrder(@i_2("Auth") String auth, @h.b0.c_2("outTradeNo") String outTradeNo, @h.b0.c_2("subscriptionId") String subs_product, @h.b0.c_2("purchaseToken") String token, @h.b0.c_2("accountFlag") String flag);

    @h.b0.e_2
    @o("/vip/miSubVerify")
    b0<PayStatusModel> verifyMiSub(@i_2("Auth") String auth, @h.b0.c_2("orderNo") String orderNo);

    @h.b0.e_2
    @o("/vip/hwSubsVerify")
    b0<PayStatusModel> verifyHwSubscription(@i_2("Auth") String auth, @h.b0.c_2("outTradeNo") String outTradeNo, @h.b0.c_2("subscriptionId") String subs_product, @h.b0.c_2("purchaseToken") String token, @h.b0.c_2("accountFlag") String flag);

    @h.b0.e_2
    @o("/vip/hwOrderConfirm")
    b0<BaseModel> confirmHwOrder(@i_2("Auth") String auth, @h.b0.c_2("purchaseToken") String token);

    @h.b0.f_2("/vip/records2")
    b0<PayLogModel> getPayRecords2(@i_2("Auth") String auth);

    @h.b0.f_2("/vip/records")
    b0<PayLogModel> getPayRecords(@i_2("Auth") String auth);

    @h.b0.e_2
    @o("/vip/hwOrder")
    b0<HwOrderModel> createHwOrder(@i_2("Auth") String auth, @h.b0.c_2("productId") String productId);

    @h.b0.e_2
    @o("/vip/miSub")
    b0<MiSubModel> createMiSub(@i_2("Auth") String auth, @h.b0.c_2("productId") String productId);

    @h.b0.e_2
    @o("/passport/resetPwd")
    b0<RegisterModel> resetPwd(@h.b0.c_2("mobile") String mobile, @h.b0.c_2("mobileCode") String mobileCode, @h.b0.c_2("code") String code, @h.b0.c_2("password") String password);

    @h.b0.e_2
    @o("/passport/checkPhone")
    b0<BaseModel> checkPhone(@h.b0.c_2("mobile") String mobile, @h.b0.c_2("mobileCode") String mobileCode);

    @h.b0.f_2("/vip/packages")
    b0<VipListModel> getVipPackages(@i_2("Auth") String auth);

    @h.b0.f_2("/vip/hwProducts")
    b0<VipListModel> getHwProducts(@i_2("Auth") String auth);

    @h.b0.f_2("/vip/miProducts")
    b0<VipListModel> getMiProducts(@i_2("Auth") String auth);

    @h.b0.f_2("/user/vipStatus")
    b0<VipStatusModel> getVipStatus(@i_2("Auth") String authToken);

    @h.b0.f_2("/user/profile")
    b0<UserInfoModel> getUserInfo(@i_2("Auth") String authToken);

    @h.b0.f_2("/system/checkVersion")
    b0<UpdateAppModel> checkVersion(@t("channel") String channel);


    @h.b0.f_2("/passport/sendEmail")
    b0<BaseModel> sendEmail(@t("email") String email);

    @k("Accept: application/json")
    @o("/users/fundInfo")
    b0<BaseModel> getFundInfo(@i_2("token") String authToken);
}
