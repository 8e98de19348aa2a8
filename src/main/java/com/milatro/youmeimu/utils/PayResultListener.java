/*
 * Callbacks a payment flow uses to report success, failure with a message, or cancellation.
 */
package com.milatro.youmeimu.utils;

public interface PayResultListener {
    void onPaySuccess();
    void onPayFail(String errMsg);
    void onPayCancel();
}
