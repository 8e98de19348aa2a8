// Stand-in for TUIKit's entry class (com.tencent.qcloud.tim.uikit.TUIKit): init stores the configs.
package com.tencent.qcloud.tim.uikit;

import android.content.Context;

import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;

public class TUIKit {
    private static TUIKitConfigs configs = new TUIKitConfigs();

    public static TUIKitConfigs getConfigs() {
        return configs;
    }

    public static void init(Context context, int sdkAppId, TUIKitConfigs configs) {
        // Ignores context and sdkAppId, unlike TUIKit, whose init sets up the IM SDK with that app
        // id.
        TUIKit.configs = configs;
    }
}
