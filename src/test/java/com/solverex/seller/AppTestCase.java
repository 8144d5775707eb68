package com.solverex.seller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.solverex.seller.activity.login.LoginActivity;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.UiLogicActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.BackendServer;

/**
 * Runs the app under Robolectric against a fresh backend stand-in on the port the app's strings
 * name, and drives its screens as a person would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * The credentials login() types; tests compare the logged-in mobile with MOBILE.
     */
    public static final String MOBILE = "13800138000";
    public static final String PASSWORD = "123456";
    protected BackendServer server;

    @Before
    public void startServer() {
        // Statics outlive the application between tests; a new start has nobody logged in.
        AngApplication.loginAccount = null;
        server = BackendServer.start(18080);
    }

    @After
    public void stopServer() throws InterruptedException {
        // Requests still running belong to this test: they finish against its server, so none
        // reaches the next test's server with this test's login and logs that test out.
        ThreadPoolExecutor requests = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // The wait is capped at five seconds, checking every 10 ms; anything still running after
        // that meets a stopped server.
        long end = System.currentTimeMillis() + 5000;
        while (requests.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(10);
        }
        server.stop();
    }

    /**
     * The class comes from the manifest's launch intent, so tests follow whichever activity the
     * app starts on. getLaunchIntentForPackage returns null when there is none, and the next line
     * then throws.
     */
    static Class<? extends Activity> launcher() throws ClassNotFoundException {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        return Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
    }

    static <T extends Activity> T launch(Class<T> activity) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // and its first requests are under way.
        return Robolectric.buildActivity(activity).setup().get();
    }

    static <T extends Activity> T launch(Class<T> activity, Intent intent) {
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Lets background requests finish and their results reach the main thread until cond holds. */
    static void waitUntil(String what, BooleanSupplier cond) {
        // The condition is tested before any idling, so one that already holds returns at once.
        // Idling runs results posted to the main thread, and the sleep gives background requests
        // time to finish. Fails after 15 seconds.
        long end = System.currentTimeMillis() + 15000;
        while (!cond.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Starts the activity that the app started last, as the system would. */
    static Activity next(Class<? extends Activity> expected) {
        // getNextStartedActivity removes the intent it returns, so each started activity is taken
        // once and a later call sees only newer starts.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity();
        assertNotNull("no activity started, expected " + expected.getSimpleName(), intent);
        if (!intent.getComponent().getClassName().equals(expected.getName())) {
            fail("started " + intent.getComponent().getClassName() + ", expected " + expected.getName());
        }
        // Launching with the started intent passes its extras on, as the system would.
        return launch(expected, intent);
    }

    /** The text of the last toast shown (the app's toasts carry their text in their own view). */
    static String toast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        // Null when no toast has been shown yet. A toast whose view lacks R.id.message would throw
        // here.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.message)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The stand-in's in-memory store; tests change it only under its lock, as the server does. */
    Object backendStore() throws Exception {
        java.lang.reflect.Field field = server.getClass().getDeclaredField("store");
        field.setAccessible(true);
        return field.get(server);
    }

    /** Gives the stand-in's seller this role (0: no store yet, 1: store open) before the app asks. */
    void setRole(int role) throws Exception {
        Object store = backendStore();
        java.lang.reflect.Field roleField = store.getClass().getDeclaredField("role");
        roleField.setAccessible(true);
        synchronized (store) {
            roleField.setInt(store, role);
        }
    }

    /**
     * Gives the stand-in n more orders of a kind (T take-back, R retail, C consignment, F
     * distribution) in a state, so that their lists run to a second page.
     */
    void addOrders(String kind, int status, int daysAgo, String indentor, String mobile, int n) throws Exception {
        Object store = backendStore();
        java.lang.reflect.Method order = store.getClass().getDeclaredMethod("order", String.class, int.class, int.class,
                String.class, String.class, Class.forName("stubserver.Store$Address"), int[].class);
        order.setAccessible(true);
        synchronized (store) {
            for (int i = 0; i < n; i++) {
                order.invoke(store, kind, status, daysAgo, indentor, mobile, null, new int[] {1, 1});
            }
        }
    }

    /** The rows of a list, without its header and footer. */
    static int rows(ListView list) {
        // Zero before any adapter is set, so a wait can poll this before the first load arrives.
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Has the stand-in refuse the tab's next load: its list hides, and shows again with the load
     * after a trip to another tab.
     */
    void refusedLoadHidesOnlyUntilNext(Activity screen, String path, int tab, int other, ListView list) {
        server.refuseOnce(path);
        click(screen, tab);
        waitUntil("refused", () -> list.getVisibility() == View.GONE);
        click(screen, other);
        click(screen, tab);
        waitUntil("shown again", () -> list.getVisibility() == View.VISIBLE);
    }

    /** Closes the screen and lets its resend countdown's time pass: the gone screen is left alone. */
    static void countdownEnds(Activity screen, int resend) {
        // After destroy the views can still be read. The text is captured, three seconds of
        // main-looper time are run, and it must not have changed.
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(screen);
        String shown = text(screen, resend);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(shown, text(screen, resend));
    }

    /** Logs in through the launcher's login form and returns the main screen it opens. */
    static UiLogicActivity login() throws Exception {
        Activity login = launch(launcher());
        type(login, R.id.et_mobile, MOBILE);
        type(login, R.id.et_password, PASSWORD);
        click(login, R.id.btn_login);
        // The login screen finishing means the reply came back. The main screen it started is then
        // taken from the queue.
        waitUntil("login", login::isFinishing);
        return (UiLogicActivity) next(UiLogicActivity.class);
    }
}
