package com.milatro.youmeimu.publish;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.R;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the publish and certification tests share: typing, tapping, picking files, checking uploads. */
abstract class PublishScreens extends AppTest {
    /**
     * A fresh folder for each test, deleted after it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A small real PNG in the test's temp dir, as the gallery would hold it. */
    String png(String name) throws Exception {
        // newFile fails if the name already exists in this test's folder, so names must be unique
        // within a test.
        File f = tmp.newFile(name + ".png");
        // A real 40 x 30 PNG, so code that decodes or uploads it gets a valid image.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", f);
        return f.getPath();
    }

    /** Taps the grid's add tile and returns these files as ImagePicker would. */
    static void pickImages(Activity a, String... paths) {
        RecyclerView grid = a.findViewById(R.id.rcvPublish);
        // The grid's last child is the add tile.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        pickerReturns(a, paths);
    }

    /** The ImagePicker the screen started returns these files. */
    static void pickerReturns(Activity a, String... paths) {
        ArrayList<ImageItem> items = new ArrayList<>();
        for (String p : paths) {
            ImageItem item = new ImageItem();
            item.path = p;
            items.add(item);
        }
        // The items come back the way ImageGridActivity returns them.
        deliver(a, ImageGridActivity.class, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
    }

    /**
     * Takes the next activity started for a result, checks it is the expected picker, and answers
     * it with this result. It fails if nothing was started.
     */
    static void deliver(Activity a, Class<?> picker, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(picker.getName(), started.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(started.intent, resultCode, data);
    }

    /** Opens the popup behind this view, waits for its list from the server and taps the row showing text. */
    static void choose(Activity a, int id, String text) {
        tap(a, id);
        // The popup is the latest PopupWindow the app showed; its list is rvType.
        RecyclerView rows = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rvType);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The popup content is never laid out, so rows are measured here: width 480, height at
        // most 800. Only rows that fit within 800 px become children and can be matched.
        rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, rows.getMeasuredWidth(), rows.getMeasuredHeight());
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Clicks every row showing the text, not only the first.
            if (visibleTexts(rows.getChildAt(i)).contains(text)) rows.getChildAt(i).performClick();
        }
    }

    /** Each url is on the server's OSS endpoint and holds the uploaded bytes. */
    static void assertServed(List<String> urls) {
        assertTrue(!urls.isEmpty());
        for (String url : urls) {
            // The + 1 skips the slash; what remains is the file's key on the server.
            assertTrue(url, url.startsWith(server.ossBase() + "/"));
            assertNotNull(url, server.file(url.substring(server.ossBase().length() + 1)));
        }
    }
}
