/*
 * Walks the publish-demand form from MainActivity's publish button through to the server, then
 * back into the hall. The test seeds its own publisher and checks the title and detail-length
 * refusals. It adds one image by handing the picker's result straight to the activity, confirms
 * the city and date pickers at their defaults, and publishes. It then checks the saved order's
 * fields, that the stored upload bytes equal the picked file, and that the hall lists the new id.
 */
package com.milatro.youmeimu.demand;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.publish.publish_demand.DemandPublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.imageio.ImageIO;

import stubs.server.Db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** D3 publish a demand: form checks, picked image through Luban and OSS to the server, city (PD9), deadline (PD10); it then lists in D1. */
public class DemandPublishTest extends AppTest {
    private static final int PUBLISHER = 9301;

    /** Taps the view with this text in the tree (a picker's confirm button). */
    private static boolean tapText(View v, String text) {
        // Depth-first search of the view tree that clicks the first TextView whose text matches
        // exactly; it returns false when no view matches.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v.performClick();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (tapText(((ViewGroup) v).getChildAt(i), text)) return true;
        return false;
    }

    @Test
    public void publishedDemandIsOnServerWithUploadedImageAndListsInHall() throws Exception {
        synchronized (server.db()) {
            Db.User u = new Db.User();
            u.id = PUBLISHER;
            u.phone = "13900009301";
            u.nickName = "发布需求者";
            u.type = 1;
            server.db().users.add(u);
        }
        loginAs(PUBLISHER, "13900009301", "发布需求者", 1);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.llPublish).performClick();
        DemandPublishActivity a = (DemandPublishActivity) waitForNext();
        Button publish = a.findViewById(R.id.btnPublish);

        // With every field empty, the title is the field refused.
        publish.performClick();
        assertEquals("标题不允许为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etTitle, "品牌海报设计");
        // A detail shorter than 10 characters is refused.
        type(a, R.id.etDetail, "太短");
        tap(publish);
        assertEquals("详细说明至少10个字", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etDetail, "需要一张品牌宣传海报，尺寸A3");
        tap(a.findViewById(R.id.tvPmsj));

        RecyclerView pics = a.findViewById(R.id.rcvPublish);
        // Row 0 of the picture list is the add tile, and its click starts the picker for a result.
        pics.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), pick.intent.getComponent().getClassName());
        File png = new File(a.getCacheDir(), "picked.png");
        // A real 64×48 PNG, so the upload has genuine image bytes.
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", png);
        ImageItem item = new ImageItem();
        item.path = png.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // Delivering the picker's result adds one image beside the add tile, so the count becomes
        // 2.
        shadowOf(a).receiveResult(pick.intent, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, picked));
        assertEquals(2, pics.getAdapter().getItemCount());

        tap(a.findViewById(R.id.tvAddress));
        // Each picker dialog is confirmed without moving it, so it keeps its default. The date
        // default is today, formatted here the same way the field shows it.
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        assertEquals("北京市北京市", ((TextView) a.findViewById(R.id.tvAddress)).getText().toString());
        type(a, R.id.etYusuan, "800");
        tap(a.findViewById(R.id.tvTime));
        assertTrue(tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        assertEquals(today, ((TextView) a.findViewById(R.id.tvTime)).getText().toString());

        tap(publish);
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Db.Order o = null;
        synchronized (server.db()) {
            // Keeps the last order by this publisher, whose id only this test uses.
            for (Db.Order x : server.db().orders) if (x.userId == PUBLISHER) o = x;
        }
        assertEquals("品牌海报设计", o.title);
        assertEquals("北京市北京市", o.city);
        assertEquals(today, o.endTime);
        assertEquals(2, o.orderType);
        assertEquals(800, o.price);
        assertEquals(1, o.urls.size());
        String prefix = server.ossBase() + "/xuqiu/image/";
        assertTrue(o.urls.get(0).startsWith(prefix));
        // The URL part after the storage base and its slash is the stored file's key. Equal bytes
        // mean the file was stored exactly as picked.
        assertArrayEquals(Files.readAllBytes(png.toPath()), server.file(o.urls.get(0).substring(server.ossBase().length() + 1)).bytes);

        // Reopens the hall as user 2 to check that the new order is listed for others.
        DemandListActivity hall = DemandHallTest.openHall();
        int id = o.id;
        assertTrue(DemandHallTest.rows(hall).stream().anyMatch(b -> b.getId() == id));
    }
}
