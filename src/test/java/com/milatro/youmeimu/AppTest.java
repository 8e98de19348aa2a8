package com.milatro.youmeimu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.milatro.youmeimu.login.entity.LoginInfoBean;
import com.milatro.youmeimu.utils.AccountManager;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubs.server.Db;
import stubs.server.ReplacementServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app under Robolectric against the replacement server (one per class loader). */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static ReplacementServer server;

    @BeforeClass
    public static void startServer() {
        // Started once and kept, since the field is static; later classes on the same loader reuse
        // it.
        if (server == null) {
            server = ReplacementServer.start();
            // Set before the app reads them: the API URL and the HTTP proxy both point at this
            // server.
            System.setProperty("youmeimu.api.url", server.url());
            // With the proxy, requests to any other HTTP host also reach the server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.port()));
        }
    }

    /** Errors that no subscriber handled, as RxJava reports them: on a device each one ends the app. */
    private static final List<Throwable> unhandled = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void recordUnhandledErrors() {
        // Cleared first because the list is static and outlives each test.
        unhandled.clear();
        RxJavaPlugins.setErrorHandler(unhandled::add);
    }

    @After
    public void noUnhandledErrors() {
        // Fails the test for any error no subscriber handled during it.
        assertEquals(Collections.emptyList(), unhandled);
    }

    /**
     * Robolectric never destroys the screens a test builds, and they stay registered on the one
     * EventBus, where they would take later tests' events: unregister them.
     */
    @After
    public void unregisterLeftoverScreens() throws Exception {
        // EventBus offers no list of its subscribers, so the private map is read; its keys are
        // copied first because unregister removes from it.
        Field field = EventBus.class.getDeclaredField("typesBySubscriber");
        field.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) field.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Starts behind login, as a finished SMS login leaves the app: the server's session cookie as
     * ReceivedCookiesInterceptor stores it, and the account as LoginPresenter saves it.
     */
    public static void loginAs(int userId, String phone, String nickName, Integer type) {
        Context app = RuntimeEnvironment.getApplication();
        // commit, not apply, so the cookie is written before the test's first request.
        app.getSharedPreferences("Cookie", Context.MODE_PRIVATE).edit()
                .putStringSet("cookie", Collections.singleton(server.loginCookie(userId))).commit();
        AccountManager.INSTANCE.saveLoginInfo(new LoginInfoBean("", String.valueOf(userId), nickName, phone, "", type));
    }

    /**
     * Swaps the server's handler of one route ("GET order/orderList") until the returned handle is
     * closed; a null handler takes the route away, so the app gets an HTTP error as from a failing server.
     */
    @SuppressWarnings("unchecked")
    public static AutoCloseable route(String route, ReplacementServer.Handler handler) throws Exception {
        Field field = ReplacementServer.class.getDeclaredField("routes");
        field.setAccessible(true);
        Map<String, ReplacementServer.Handler> routes = (Map<String, ReplacementServer.Handler>) field.get(server);
        // remove and put both return the handler that was there, so a route that did not exist is
        // caught.
        ReplacementServer.Handler old = handler == null ? routes.remove(route) : routes.put(route, handler);
        if (old == null) throw new AssertionError("no route " + route);
        // Closing puts the old handler back, also when a null handler had removed the route.
        return () -> routes.put(route, old);
    }

    /** Adds a user only this test uses to the server. */
    public static Db.User addUser(String phone, String name) {
        Db db = server.db();
        Db.User u = new Db.User();
        // Synchronized on db, so picking the next id and adding the user are one step.
        synchronized (db) {
            // One past the largest id present, e.g. ids 1, 2 and 5 give 6; an empty list leaves
            // the id as constructed.
            for (Db.User o : db.users) u.id = Math.max(u.id, o.id + 1);
            u.phone = phone;
            u.nickName = name;
            db.users.add(u);
        }
        return u;
    }

    /** Types into the screen's text field. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** A user's tap, past ClickUtils' 500 ms guard against repeated taps. */
    public static void tap(View view) {
        // 600 ms of idle time clears the 500 ms guard from any earlier tap; idling afterwards runs
        // what the click posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap on the screen's view with this id. */
    public static void tap(Activity activity, int id) {
        tap(activity.findViewById(id));
    }

    /** Idles the main looper until the condition holds (io-thread work posts back to it), 20 s at most. */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, because the work runs on real threads while the looper only
        // idles.
        long end = System.currentTimeMillis() + 20_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                // The short sleep gives io threads time to post before the next idle.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Runs a tap that reloads the list and waits for that one reply, so no two replies race. */
    public static void reload(BaseQuickAdapter<?, ?> adapter, Runnable tap) {
        List<?> before = adapter.getData();
        tap.run();
        // Compares by identity: waits until the adapter holds a different list object than before
        // the tap.
        waitFor(() -> adapter.getData() != before);
    }

    /** Starts, as Android would, the activity that the app asked for last; null when none. */
    @SuppressWarnings("unchecked")
    public static Activity startNext() throws ClassNotFoundException {
        // getNextStartedActivity consumes the intent, so each started activity is returned once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) return null;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup takes the activity through create, start and resume and makes it visible, as a
        // shown screen would be.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Waits until the app starts another activity, then starts it. */
    public static Activity waitForNext() throws ClassNotFoundException {
        Activity[] next = new Activity[1];
        waitFor(() -> {
            try {
                // Each check idles and starts any waiting activity, stopping at the first one.
                return (next[0] = startNext()) != null;
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        });
        return next[0];
    }

    /** The texts a user sees in the view tree, in order. */
    public static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // Children of a hidden view are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
