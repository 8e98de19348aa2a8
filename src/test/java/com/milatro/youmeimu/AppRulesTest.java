/*
 * Checks app-wide setup and state under the replacement server. The test application must be
 * YmmApplication with the IM SDK configured, push initialized and Retrofit aimed at the server.
 * AccountManager must report login from the saved account and clear every stored key on logout.
 * RegTool's password rule is tried on one valid and four invalid inputs.
 */
package com.milatro.youmeimu;

import com.brasaza.retrofit.RetrofitUtil;
import com.milatro.youmeimu.utils.AccountManager;
import com.milatro.youmeimu.utils.RegTool;
import com.tencent.qcloud.tim.uikit.TUIKit;
import com.vondear.rxtool.RxSPTool;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** YmmApplication's start, the account state and the password rule. */
public class AppRulesTest extends AppTest {

    @Test
    public void applicationSetsUpImPushAndRetrofitAgainstTheSetting() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YmmApplication);
        assertNotNull(TUIKit.getConfigs().getSdkConfig());
        assertTrue(JPushInterface.isInitialized());
        // The base URL must equal the server URL that AppTest puts in the youmeimu.api.url
        // property.
        assertEquals(server.url(), RetrofitUtil.INSTANCE.getRetrofit().baseUrl().toString());
    }

    @Test
    public void savedIdMeansLoggedInAndLogoutBlanksEveryKey() {
        AccountManager account = AccountManager.INSTANCE;
        assertFalse(account.isLogin());
        loginAs(2, "13800000002", "李设计", 1);
        account.saveUserSig("sig");
        assertTrue(account.isLogin());
        // The Integer type 1 from loginAs reads back as the string "1".
        assertEquals("1", account.getType());
        account.logout();
        assertFalse(account.isLogin());
        // After logout each of these preference keys must read as an empty string.
        for (String key : new String[]{"id", "userInfo", "phone", "nickName", "userSig", "TYPE"}) {
            assertEquals(key, "", RxSPTool.getString(RuntimeEnvironment.getApplication(), key));
        }
    }

    @Test
    public void passwordNeedsSixToSixteenLettersAndDigitsWithOneOfEach() {
        assertTrue(RegTool.INSTANCE.checkPsw("abc123"));
        // Rejections in order: no digit, no letter, only 4 characters, and "!" outside letters and
        // digits.
        assertFalse(RegTool.INSTANCE.checkPsw("abcdef"));
        assertFalse(RegTool.INSTANCE.checkPsw("123456"));
        assertFalse(RegTool.INSTANCE.checkPsw("ab12"));
        assertFalse(RegTool.INSTANCE.checkPsw("abc123!"));
    }
}
