/*
 * Checks three building blocks that screens share, each driven through its public entry point
 * under Robolectric. transformFilter must pass a code "1" answer and turn any other code into an
 * error carrying the server's message plus a toast. RxPresenter's restartableFirst must hold its
 * result until a view is attached and then deliver only the first item once. ClickUtils' listener
 * must drop a second tap made inside its window.
 */
package com.brasaza;

import android.view.View;

import com.brasaza.nucleus.presenter.RxPresenter;
import com.brasaza.response.BaseRes;
import com.brasaza.util.ClickUtils;
import com.milatro.youmeimu.AppTest;
import com.milatro.youmeimu.utils.KotlinExtendKt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules every screen rests on: the answer filter, presenter delivery, no-fast-click. */
public class BaseLayerTest extends AppTest {

    @Test
    public void filterPassesCodeOneAndEndsOtherCodesWithTheServersMessage() {
        List<Object> got = new ArrayList<>();
        // Both streams report into one list; waitFor idles the main looper until both have
        // arrived, whichever thread delivers them.
        KotlinExtendKt.transformFilter(Observable.just(new BaseRes<>("1", "ok", "data")), RuntimeEnvironment.getApplication())
                .subscribe(res -> got.add(res.getData()), got::add);
        KotlinExtendKt.transformFilter(Observable.just(new BaseRes<>("0", "手机号已注册", "x")), RuntimeEnvironment.getApplication())
                .subscribe(got::add, e -> got.add(e.getMessage()));
        waitFor(() -> got.size() == 2);
        assertTrue(got.contains("data"));
        assertTrue(got.contains("手机号已注册"));
        assertEquals("手机号已注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void presenterDeliversTheFirstResultOnlyToAnAttachedView() {
        RxPresenter<List<String>> presenter = new RxPresenter<>();
        presenter.create(null);
        // The factory emits two items, but restartableFirst is expected to keep only "first".
        presenter.restartableFirst(1, () -> Observable.just("first", "second"), (view, item) -> view.add(item));
        List<String> view = new ArrayList<>();
        presenter.start(1);
        // Started with no view taken, so nothing can be delivered yet.
        assertTrue(view.isEmpty());
        presenter.takeView(view);
        // Dropping and taking the view again must not deliver a second time: the list holds
        // exactly one "first".
        presenter.dropView();
        presenter.takeView(view);
        assertEquals(List.of("first"), view);
    }

    @Test
    public void aSecondClickInsideTheWindowIsDropped() {
        View button = new View(RuntimeEnvironment.getApplication());
        int[] clicks = {0};
        ClickUtils.setNoFastClickListener(button, v -> clicks[0]++);
        button.performClick();
        // Immediate second tap falls inside the window and is ignored.
        button.performClick();
        assertEquals(1, clicks[0]);
        // Moving the main looper clock one second on takes the next tap past the 500 ms window.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        button.performClick();
        assertEquals(2, clicks[0]);
    }
}
