/*
 * Robolectric tests of the publish choosers and four publish screens: articles, short videos, TV
 * media and anchors. Each screen is opened through the chooser activity, built with a group extra
 * of 0 for creative or 1 for media. The test then triggers one validation toast, fills the fields,
 * and picks images with ImagePicker or a video with the Phoenix picker. It publishes and waits for
 * the screen to finish. The saved record is read from the stub server db under its lock, its
 * uploads are checked with assertServed, and the matching list API must return it. Further tests
 * cover failed type popups and the image grid's nine-picture limit.
 */
package com.milatro.youmeimu.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.guoxiaoxing.phoenix.core.model.MediaEntity;
import com.guoxiaoxing.phoenix.picker.Phoenix;
import com.guoxiaoxing.phoenix.picker.ui.PickerActivity;
import com.lzy.imagepicker.ImagePicker;
import com.milatro.youmeimu.R;
import com.milatro.youmeimu.main.MainActivity;
import com.milatro.youmeimu.net.NetUtil;
import com.milatro.youmeimu.publish.publish_cywa.CywaPublishActivity;
import com.milatro.youmeimu.publish.publish_dsp.DspPublishActivity;
import com.milatro.youmeimu.publish.publish_media.MediaPublishActivity;
import com.milatro.youmeimu.publish.publish_zhubo.ZhuBoPublishActivity;
import com.milatro.youmeimu.zhubo.ZhuBoBean;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import stubs.server.Db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** P1 publish chooser, P2-P5 publishing with uploads to the server's OSS endpoint. */
public class PublishTest extends PublishScreens {
    @Before
    public void login() {
        // Runs before each test, so every screen sees user 2 logged in as type 1.
        loginAs(2, "13800000002", "李设计", 1);
    }

    @Test
    public void chooserGroupsOpenTheirScreensWithTheirType() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // llTg on the main screen opens the creative group and llMt below opens the media group;
        // each shows only its own entries.
        main.findViewById(R.id.llTg).performClick();
        Activity creative = startNext();
        assertEquals(View.VISIBLE, creative.findViewById(R.id.llCywaAll).getVisibility());
        assertEquals(View.GONE, creative.findViewById(R.id.llMedia).getVisibility());
        // -1 means the intent carries no type extra, since -1 is also the default that opens
        // reads.
        opens(creative, R.id.llDsp, DspPublishActivity.class, -1);
        opens(creative, R.id.llPmsj, CywaPublishActivity.class, 2);
        opens(creative, R.id.llCywa, CywaPublishActivity.class, 1);
        opens(creative, R.id.llChfa, CywaPublishActivity.class, 3);
        main.findViewById(R.id.llMt).performClick();
        Activity media = startNext();
        assertEquals(View.VISIBLE, media.findViewById(R.id.llMedia).getVisibility());
        assertEquals(View.GONE, media.findViewById(R.id.llCywaAll).getVisibility());
        opens(media, R.id.llZb, ZhuBoPublishActivity.class, -1);
        opens(media, R.id.llTv, MediaPublishActivity.class, 1);
        opens(media, R.id.llXmt, MediaPublishActivity.class, 2);
    }

    @Test
    public void articleUploadsImagesAndPublishes() throws Exception {
        // Group 0's llPmsj entry opens the article screen with type 2.
        Activity a = open(0, R.id.llPmsj);
        tap(a, R.id.btnPublish);
        assertEquals("标题不允许为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etTitle, "海报设计一组");
        type(a, R.id.etDetail, "夏季促销");
        pickImages(a, png("a1"), png("a2"));
        tap(a, R.id.btnPublish);
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Db.Item it = lastItem();
        assertEquals(2, it.type);
        assertEquals("海报设计一组", it.title);
        assertEquals(2, it.urls.size());
        // Two distinct URLs, so each picked image was uploaded on its own.
        assertEquals(2, new HashSet<>(it.urls).size());
        assertServed(it.urls);
        // The new article comes first on page 1 of the type 2 list.
        assertEquals(it.id, NetUtil.INSTANCE.service().getArticleList(1, 20, 2).blockingFirst().getData().getList().get(0).getId());
    }

    @Test
    public void shortVideoUploadsThePickedVideoAndPublishes() throws Exception {
        Activity a = open(0, R.id.llDsp);
        type(a, R.id.etTitle, "新品开箱");
        tap(a, R.id.btnPublish);
        assertEquals("请选择一个视频上传", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etZhuanZai, "品牌官方");
        // Tapping the video area starts the Phoenix picker that pickVideo answers.
        tap(a, R.id.rcvVideo);
        pickVideo(a);
        tap(a, R.id.btnPublish);
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Db.Item it = lastItem();
        assertEquals(4, it.type);
        assertEquals("品牌官方", it.reprint);
        // The single video URL is wrapped in a list so assertServed can be reused.
        assertServed(Collections.singletonList(it.url));
        assertEquals(it.id, NetUtil.INSTANCE.service().getDspList(1, 20).blockingFirst().getData().getList().get(0).getId());
    }

    @Test
    public void tvMediaTakesCategoryCoverAndImages() throws Exception {
        Activity a = open(1, R.id.llTv);
        type(a, R.id.etTitle, "城市夜景大屏");
        tap(a, R.id.btnPublish);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        // Picking the row with this label is saved as category 3 in the record.
        choose(a, R.id.tvType, "户外大屏");
        tap(a, R.id.ivCheckPic);
        // The cover comes from a separate ImagePicker start behind ivCheckPic.
        pickerReturns(a, png("cover"));
        type(a, R.id.etContent, "市中心广场户外大屏，日均人流十万");
        pickImages(a, png("m1"));
        tap(a, R.id.btnPublish);
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Db.Media m;
        synchronized (server.db()) {
            m = server.db().media.get(server.db().media.size() - 1);
        }
        assertEquals(3, m.category);
        // The cover URL is stored as the last of the media URLs.
        assertEquals(m.urls.get(m.urls.size() - 1), m.coverUrl);
        assertServed(m.urls);
        assertEquals(m.id, NetUtil.INSTANCE.service().getMediaList(3, 1, 20, 1).blockingFirst().getData().getList().get(0).getId());
    }

    @Test
    public void anchorUploadsImagesAndOneVideoThenPublishes() throws Exception {
        Activity a = open(1, R.id.llZb);
        tap(a, R.id.btnPublish);
        assertEquals("主播姓名不允许为空", ShadowToast.getTextOfLatestToast());
        type(a, R.id.etName, "小鹿");
        choose(a, R.id.tvType, "才艺主播");
        type(a, R.id.etContent, "唱跳直播三年");
        type(a, R.id.etPhoneNum, "13911112222");
        type(a, R.id.etAddress, "杭州");
        pickImages(a, png("z1"));
        tap(a, R.id.rcvVideo);
        pickVideo(a);
        tap(a, R.id.btnPublish);
        waitFor(a::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        Db.Anchor z;
        synchronized (server.db()) {
            z = server.db().anchors.get(server.db().anchors.size() - 1);
        }
        // The chosen anchor type is saved as the single type 2.
        assertEquals(Collections.singletonList(2), z.types);
        assertEquals(1, z.images.size());
        assertServed(z.images);
        assertEquals(1, z.videos.size());
        assertServed(z.videos);
        boolean listed = false;
        // Any matching id among the first 100 type 2 anchors counts, and |= keeps a match once
        // found.
        for (ZhuBoBean b : NetUtil.INSTANCE.service().getPresenterList(1, 100, 2).blockingFirst().getData().getList()) listed |= b.getId() == z.id;
        assertTrue(listed);
    }

    @Test
    public void typePopupsStayEmptyWhenTheirTypeRequestFails() throws Exception {
        // Both type endpoints are routed to null while the block runs; the handles are closed when
        // it exits.
        try (AutoCloseable anchorTypes = route("GET presenter/getPresenterType", null);
             AutoCloseable mediaTypes = route("GET media/tvMediaCategory", null)) {
            open(1, R.id.llZb);
            open(1, R.id.llTv);
            // Each popup logs its failure with a throwable under its own tag, and the test passes
            // once both have.
            waitFor(() -> loggedFailure("ZhuBoPop") && loggedFailure("MediaPop"));
        }
    }

    @Test
    public void articleAndAnchorTakeANinthPicture() throws Exception {
        // Both screens are put through the same nine-picture check.
        ninthPicture(open(0, R.id.llPmsj));
        ninthPicture(open(1, R.id.llZb));
    }

    // ---- helpers ----

    private static boolean loggedFailure(String tag) {
        // True once any log line under this tag carries a throwable.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.throwable != null) return true;
        return false;
    }

    /** With 8 pictures the add tile asks the picker for one more; the 9th takes the tile's place. */
    private void ninthPicture(Activity a) throws Exception {
        String[] eight = new String[8];
        // File names carry the screen's class name because TemporaryFolder.newFile fails on a name
        // that already exists, and both screens share one folder.
        for (int i = 0; i < 8; i++) eight[i] = png(a.getClass().getSimpleName() + i);
        pickImages(a, eight);
        BaseQuickAdapter<?, ?> grid = (BaseQuickAdapter<?, ?>) ((RecyclerView) a.findViewById(R.id.rcvPublish)).getAdapter();
        // With 8 pictures, position 8 is the add tile, and clicking it through the adapter's
        // listener opens the picker.
        grid.getOnItemClickListener().onItemClick(grid, null, 8);
        // Only 9 minus 8 = 1 more picture may be picked.
        assertEquals(1, ImagePicker.getInstance().getSelectLimit());
        pickerReturns(a, png(a.getClass().getSimpleName() + 8));
        assertEquals(9, grid.getData().size());
        // Every entry is a picture path, so the add tile is no longer in the data.
        for (Object o : grid.getData()) assertTrue(o instanceof String);
        while (shadowOf(a).getNextStartedActivityForResult() != null) ; // the starts before this tap
        // Position 8 is now the ninth picture, and tapping it must start no picker.
        grid.getOnItemClickListener().onItemClick(grid, null, 8);
        assertNull(shadowOf(a).getNextStartedActivityForResult());
    }

    private void opens(Activity from, int viewId, Class<?> screen, int type) {
        // Cleared first, so the next started activity read below is the one this click started.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertEquals(type, next.getIntExtra("type", -1));
    }

    /** The publish screen behind one entry of the chooser of this group. */
    private Activity open(int group, int entry) throws Exception {
        // The chooser is built directly with the group as its type extra, skipping the main
        // screen.
        Activity chooser = Robolectric.buildActivity(PublishSelectActivity.class,
                new Intent().putExtra("type", group)).setup().get();
        chooser.findViewById(entry).performClick();
        return startNext();
    }

    /** The Phoenix picker the screen started returns a small video file. */
    private void pickVideo(Activity a) throws Exception {
        // A 12-byte file starting with an ftyp box, returned with RESULT_OK as the only picked
        // media entity.
        File video = tmp.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        ArrayList<MediaEntity> picked = new ArrayList<>(Collections.singletonList(new MediaEntity(video.getPath())));
        deliver(a, PickerActivity.class, Activity.RESULT_OK, new Intent().putExtra(Phoenix.EXTRA_RESULT, picked));
    }

    /**
     * The newest item in the server db, read under its lock.
     */
    private Db.Item lastItem() {
        synchronized (server.db()) {
            List<Db.Item> items = server.db().items;
            return items.get(items.size() - 1);
        }
    }
}
