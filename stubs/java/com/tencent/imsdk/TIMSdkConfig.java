// Stand-in for the Tencent IM SDK's TIMSdkConfig (com.tencent.imsdk): holds the app id only.
package com.tencent.imsdk;

public class TIMSdkConfig {
    private final int sdkAppId;

    public TIMSdkConfig(int sdkAppId) {
        this.sdkAppId = sdkAppId;
    }
}
