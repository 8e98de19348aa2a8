/*
 * Starts Alipay and WeChat payments and reports the outcome through PayResultListener. aliPay runs
 * the Alipay SDK's blocking payV2 call on an RxJava io thread, then maps the returned resultStatus
 * to a listener call on the main thread. wxPay copies a WxPayBean's fields into a WeChat PayReq
 * and sends it. It gets no result back from that call, and only stores the given listener in the
 * static wxPayListener field.
 */
package com.milatro.youmeimu.utils;

import android.app.Activity;
import android.content.Context;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class PaymentUtil {
    /**
     * Must be an Activity when aliPay is called, because PayTask is built from it by a cast.
     */
    private Context mContext;
    /**
     * Receives aliPay outcomes; when null, every outcome is dropped, since each call below checks
     * it first.
     */
    private PayResultListener listener;
    private static final int ALI_PAY = 0x001;
    public static final String ALIPAY = "ALIPAY";
    public static final String WECHAT = "WEIXIN";
    public static final String UPMP = "UPMP";
    private static final String WX_APPID = "YOUR_WX_APP_ID";

    public PaymentUtil(Context context, PayResultListener listener) {
        this.mContext = context;
        this.listener = listener;
    }

    /**
     * 调起支付宝支付
     */
    public void aliPay(final String orderInfo) {

        // payV2 blocks until the Alipay flow returns, so the work is subscribed on Schedulers.io()
        // and its result observed on the main thread, where the listener callbacks run. Anything
        // thrown in here, such as a ClassCastException when mContext is not an Activity, goes to
        // the throwable consumer.
        Observable.create((ObservableOnSubscribe<Map<String, String>>) emitter -> {
            PayTask alipay = new PayTask((Activity) mContext);
            emitter.onNext(alipay.payV2(orderInfo, true));
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                result -> {
                    // 判断resultStatus 为9000则代表支付成功
                    try {
                        // If the map has no resultStatus key this is null, the switch throws
                        // NullPointerException, and the catch below swallows it, so no listener
                        // method runs.
                        String resultStatus = result.get("resultStatus");
                        switch (resultStatus) {
                            case "9000":
                                if (listener != null)
                                    listener.onPaySuccess();
                                break;
                            // 8000 goes to onPayFail, not onPaySuccess, with a message that the
                            // result is still being confirmed.
                            case "8000":
                                if (listener != null)
                                    listener.onPayFail("支付结果确认中");
                                break;
                            default:
                                //other(处理失败的原因)
                                String errMsg = "未知支付错误";
                                // Picks the message by code; 6001 (user cancelled) still goes to
                                // onPayFail rather than onPayCancel, and any code not listed keeps
                                // the generic message.
                                switch (resultStatus) {
                                    case "4000":
                                        errMsg = "订单支付失败";
                                        break;
                                    case "6001":
                                        errMsg = "用户中途取消";
                                        break;
                                    case "6002":
                                        errMsg = "网络连接出错";
                                        break;
                                    case "6004":
                                        errMsg = "支付结果未知（有可能已经支付成功），请查询商户订单列表中订单的支付状态";
                                        break;
                                    case "5000":
                                        errMsg = "重复请求";
                                        break;
                                }
                                if (listener != null)
                                    listener.onPayFail(errMsg);
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                },
                throwable -> {
                    if (listener != null)
                        listener.onPayFail("网络异常");
                }
        );
    }

    public static PayResultListener wxPayListener;

    //微信支付
    public void wxPay(Context context, WxPayBean wxPayBean, PayResultListener wxPayListener) {
        // Static, so each call replaces the listener from the previous call and it outlives this
        // PaymentUtil; the constructor's listener is not used here.
        PaymentUtil.wxPayListener = wxPayListener;
        IWXAPI api = WXAPIFactory.createWXAPI(context, WX_APPID, true);
        api.registerApp(WX_APPID);
        final PayReq request = new PayReq();
        request.appId = wxPayBean.getAppid();
        request.partnerId = wxPayBean.getPartnerid();
        request.prepayId = wxPayBean.getPrepayid();
        request.packageValue = "Sign=WXPay";
        request.nonceStr = wxPayBean.getNoncestr();
        request.timeStamp = wxPayBean.getTimestamp();
        request.sign = wxPayBean.getSign();
        api.sendReq(request);
    }

}
