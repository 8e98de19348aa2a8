/*
 * Tests the settings screen reached from the Mine tab's settings icon. pickAvatar plays the image
 * picker's result back into SettingActivity, which uploads the photo and then saves the avatar URL
 * to the user profile. The name and intro save is checked after that upload, so it must keep the
 * avatar URL. One test makes changeUserInfo fail so the upload's progress dialog must still close.
 * Logout must end the server session, the IM session and the stored account, then open login in a
 * cleared task.
 */
package com.milatro.youmeimu.mine;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.mine.setting.SettingActivity;
import com.milatro.youmeimu.net.NetUtil;
import com.milatro.youmeimu.utils.AccountManager;
import com.tencent.imsdk.TIMManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import stubs.server.Db;
import stubs.server.ImSig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** MI11 settings from the Mine tab: avatar through the picker and OSS, name and intro, logout. */
public class SettingsTest extends MineBase {

    private SettingActivity openSettings(Db.User u) throws Exception {
        // Reaches settings through the Mine tab's ivSetting icon, as a user would.
        tap(mine(openMineTab(u.nickName)).findViewById(R.id.ivSetting));
        return (SettingActivity) startNext();
    }

    @Test
    public void avatarIsUploadedAndSavedThenNameAndIntroAreSaved() throws Exception {
        Db.User u = me("13900001601", "周设置", 1, 0);
        u.introduce = "旧简介";
        SettingActivity setting = openSettings(u);
        assertTrue(visibleTexts(setting.getWindow().getDecorView()).containsAll(java.util.Arrays.asList("周设置", "旧简介", "13900001601")));

        pickAvatar(setting);
        // After the upload, the server record's headUrl must start with the OSS base plus
        // /Avatar/image/. The progress dialog must also be closed before the test goes on.
        String base = server.ossBase() + "/Avatar/image/";
        waitFor(() -> u.headUrl.startsWith(base) && !ShadowDialog.getLatestDialog().isShowing());
        String avatar = u.headUrl;
        // The stored file is keyed by the path after the base and its slash: base +
        // "/Avatar/image/a.png" is looked up as "Avatar/image/a.png".
        assertNotNull(server.file(avatar.substring(server.ossBase().length() + 1)));

        ((EditText) setting.findViewById(R.id.etName)).setText("");
        tap(setting.findViewById(R.id.btnChange));
        waitForToast("昵称不能为空");
        assertFalse(setting.isFinishing());
        ((EditText) setting.findViewById(R.id.etName)).setText("周新名");
        ((EditText) setting.findViewById(R.id.etJianJie)).setText("新简介");
        tap(setting.findViewById(R.id.btnChange));
        waitFor(setting::isFinishing);
        assertEquals("周新名", u.nickName);
        assertEquals("新简介", u.introduce);
        // The name and intro save must keep the avatar URL set by the upload.
        assertEquals(avatar, u.headUrl);
    }

    /** Taps the avatar and returns a freshly drawn photo from the picker. */
    private static void pickAvatar(SettingActivity setting) throws Exception {
        // The avatar tap must start ImageGridActivity for a result. The test then answers that
        // request itself.
        tap(setting.findViewById(R.id.ivAvatar));
        Intent picker = shadowOf(setting).getNextStartedActivityForResult().intent;
        assertEquals("com.lzy.imagepicker.ui.ImageGridActivity", picker.getComponent().getClassName());
        // Writes a real 64x64 PNG into the cache dir so the path handed back points at an existing
        // file to upload.
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar-pick.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageItem item = new ImageItem();
        item.path = photo.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // Answers with ImagePicker's items result code and a one-item list, as the picker would.
        shadowOf(setting).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
    }

    @Test
    public void failedProfileUpdateAfterAvatarUploadClosesTheProgressDialog() throws Exception {
        Db.User u = me("13900001603", "周头像", null, 0);
        SettingActivity setting = openSettings(u);
        // While this route is replaced, the profile update after the upload fails. The dialog must
        // still be shown first and then dismissed.
        try (AutoCloseable down = route("PUT user/changeUserInfo", null)) {
            pickAvatar(setting);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        }
        // The failed update leaves the server record's headUrl as it was when the user was seeded.
        assertEquals("", u.headUrl);
    }

    @Test
    public void logoutEndsServerAndImSessionsAndOpensLogin() throws Exception {
        Db.User u = me("13900001602", "周退出", 1, 0);
        String id = String.valueOf(u.id);
        // Logs into the IM SDK with a signature from ImSig, so that logout has an IM session to
        // end.
        TIMManager.getInstance().login(id, ImSig.sign(id), null);
        SettingActivity setting = openSettings(u);
        tap(setting.findViewById(R.id.btnLogout));
        Intent login = waitForNext().getIntent();
        assertEquals("com.milatro.youmeimu.login.LoginActivity", login.getComponent().getClassName());
        // CLEAR_TASK means login replaces the back stack rather than sitting on top of settings.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertNull(TIMManager.getInstance().getLoginUser());
        assertEquals("", AccountManager.INSTANCE.getId());
        // The test expects a server call made after logout to return code -1.
        assertEquals("-1", NetUtil.INSTANCE.service().getPrice().blockingFirst().getCode());
    }
}
