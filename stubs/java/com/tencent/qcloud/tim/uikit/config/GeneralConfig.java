// Stand-in for TUIKit's GeneralConfig (com.tencent.qcloud.tim.uikit.config): empty, the app sets nothing on it.
package com.tencent.qcloud.tim.uikit.config;

public class GeneralConfig {
}
