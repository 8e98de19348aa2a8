/*
 * Two payment channel keys as string constants, with the same values as PaymentUtil's ALIPAY and
 * WECHAT.
 */
package com.milatro.youmeimu.utils;

public interface PayConstant {
    String WEIXIN="WEIXIN";
    String ALIPAY="ALIPAY";

}
