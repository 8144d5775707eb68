/*
 * Exercises push-notification routing, the update download service and the order screen's cached
 * replies, all against the local backend on port 18080 held in `server`. Pushes are broadcast to
 * the app, and the started activities are read back from the application's shadow.
 * ApkDownloadService is started through a ServiceController, and its notifications, toasts and
 * installer intent are checked. Two tests stop `server` and start a new one on the same port
 * before they end, so that the tests after them find it running. After each action the main looper
 * is idled or stepped, so posted work has run before the assertions.
 */
package com.solverex.seller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;

import com.solverex.seller.activity.login.LoginActivity;
import com.solverex.seller.activity.main.purchase.MakeOrerActivity;
import com.solverex.seller.common.download.ApkDownloadService;
import com.solverex.seller.framework.UiLogicActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/** Jobs 20-22: a push opens its screen, the update download, the response cache. */
public class PushDownloadCacheTest extends AppTestCase {
    /**
     * Robolectric's application; its shadow queues every started activity, where
     * getNextStartedActivity takes one off the queue and peekNextStartedActivity leaves it there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushOpensTheMainTabOrLogin() throws Exception {
        // Before login, a type-0 push leads to the login screen rather than the main one.
        push("{\"type\":0}");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        UiLogicActivity main = login();
        // The make-order view is absent until a type-0 push switches the main screen to it.
        assertNull(main.findViewById(R.id.ll_make_order));
        // A notification without a payload, received or opened, opens nothing.
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, null);
        assertNull(shadowOf(app).getNextStartedActivity());
        // An unknown type starts nothing.
        push("{\"type\":-999}");
        assertNull(shadowOf(app).getNextStartedActivity());
        push("{\"type\":0}");
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(UiLogicActivity.class.getName(), open.getComponent().getClassName());
        // The main screen runs as a single task, so the system hands the intent to the one running.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager()
                .getActivityInfo(new ComponentName(app, UiLogicActivity.class), 0).launchMode);
        // Robolectric records the start but does not hand a singleTask intent to the running
        // instance, so the test passes it to onNewIntent itself.
        ShadowInstrumentation.getInstrumentation().callActivityOnNewIntent(main, open);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.findViewById(R.id.ll_make_order).isShown());
    }

    @Test
    public void updateDownloadShowsProgressAndOpensTheInstaller() throws Exception {
        // Only created here; each startCommand below is a separate start request with its own
        // start id.
        ServiceController<ApkDownloadService> service = Robolectric.buildService(ApkDownloadService.class, download(21)).create();
        // The stand-in serves nothing while its store is held, so the download is still running
        // when a second start, refused, lets the main thread's messages through.
        Object store = backendStore();
        synchronized (store) {
            // The first start begins the download; the second arrives while it is still running
            // and is refused with the toast checked below.
            service.startCommand(0, 1);
            service.startCommand(0, 2);
        }
        assertEquals("已经下载", toast());

        List<String> shown = new ArrayList<>();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Fifteen-second deadline; the loop ends as soon as the installer start is queued.
        long end = System.currentTimeMillis() + 15000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            // Notification texts are collected on every pass, because each progress update
            // replaces the one before it.
            for (Notification n : shadowOf(nm).getAllNotifications()) {
                shown.add(n.extras.getString(Notification.EXTRA_TEXT));
            }
            // The download runs off the main thread, so an idle looper waits briefly; otherwise a
            // single task runs, which lets every progress notification be seen before the next one
            // replaces it.
            if (looper.isIdle()) {
                Thread.sleep(10);
            } else {
                looper.runOneTask();
            }
        }
        // The collected texts are the failure message, so a missing 100% shows which percentages
        // did appear.
        assertTrue(shown.toString(), shown.contains("seller正在下载100%"));
        // The progress notification is removed once the download is done.
        assertTrue(shadowOf(nm).getAllNotifications().isEmpty());

        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The download is saved as ang/seller.apk under external storage, named after the "name"
        // extra.
        File apk = new File(Environment.getExternalStorageDirectory(), "ang/seller.apk");
        assertEquals(apk.getPath(), install.getData().getPath());
        // The saved file must hold exactly the bytes the same URL serves now.
        try (InputStream served = new URL(url()).openStream()) {
            assertArrayEquals(served.readAllBytes(), Files.readAllBytes(apk.toPath()));
        }
    }

    @Test
    public void failedDownloadCanBeStartedAgain() throws Exception {
        // With the backend stopped, the download fails with the transfer-error toast.
        server.stop();
        ServiceController<ApkDownloadService> service = Robolectric.buildService(ApkDownloadService.class, download(22)).create();
        service.startCommand(0, 1);
        waitUntil("failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("seller下载失败：文件传输异常", ShadowToast.getTextOfLatestToast());

        // A new server on the same port is stored in the field, and the second start must then
        // download and open the installer, so a failure does not block later starts.
        server = stubserver.BackendServer.start(18080);
        service.startCommand(0, 2);
        waitUntil("installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void missingFileFailsWithoutOpeningTheInstaller() throws Exception {
        // Same request as download(23), but the URL now points at a path the server does not have;
        // this failure shows a different toast from the stopped-server case.
        Intent missing = download(23).putExtra("url", "http://127.0.0.1:" + server.port() + "/no/such/update.apk");
        Robolectric.buildService(ApkDownloadService.class, missing).create().startCommand(0, 1);
        waitUntil("failure", () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("seller下载失败：网络异常！", ShadowToast.getTextOfLatestToast());
        // A failed download opens no installer.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void cachedReplyShowsFirstThenTheNetworkOne() throws Exception {
        UiLogicActivity main = login();
        click(main, R.id.make_order);
        Activity first = next(MakeOrerActivity.class);
        waitUntil("products", () -> count(first, R.id.lv_item) > 0);
        // First visit: 4 rows in the first list and 2 in the second.
        assertEquals(4, count(first, R.id.lv_item));
        assertEquals(2, count(first, R.id.lv_item_2));
        // Adds the first product not yet in the store, which changes the next reply.
        click(first, R.id.rb_order_2);
        ListView notInStore = first.findViewById(R.id.lv_item_2);
        notInStore.getAdapter().getView(0, null, notInStore).findViewById(R.id.cb_isCheck).performClick();
        click(first, R.id.bt_bottom);
        // The screen finishes once the add has been sent.
        waitUntil("added", first::isFinishing);

        ActivityController<MakeOrerActivity> again = reopen(main);
        // Created but not yet started, the screen already shows the cached reply, the same 4 and 2
        // rows as before.
        assertEquals(4, count(again.get(), R.id.lv_item));
        assertEquals(2, count(again.get(), R.id.lv_item_2));
        again.start().resume().visible();
        // After resume the network reply arrives: the added product moves across, so 4 + 1 = 5
        // rows and 2 - 1 = 1.
        waitUntil("network reply", () -> count(again.get(), R.id.lv_item) == 5);
        assertEquals(1, count(again.get(), R.id.lv_item_2));

        // Offline, the newest cached reply stays on screen under the network error.
        server.stop();
        ActivityController<MakeOrerActivity> offline = reopen(main);
        offline.start().resume().visible();
        waitUntil("error", () -> app.getString(R.string.http_request_exception).equals(toast()));
        // The 5 rows are the newest cached reply, not the first one.
        assertEquals(5, count(offline.get(), R.id.lv_item));
        // Restarted so the tests after this one find the backend running.
        server = stubserver.BackendServer.start(18080);
    }

    private void push(String extra) {
        // Without an action, a push is an opened notification.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, extra);
    }

    private void push(String action, String extra) {
        // The alert text is fixed, and the payload extra is added only when given, so null is the
        // case of a notification with no payload.
        Intent intent = new Intent(action);
        intent.addCategory(app.getPackageName());
        intent.putExtra(JPushInterface.EXTRA_ALERT, "新订单");
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        app.sendBroadcast(intent);
        // The broadcast reaches its receiver through the main looper, so the looper is idled
        // before the caller checks for started activities.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String url() {
        // The update URL is a file on the local backend; its bytes become the downloaded file.
        return "http://127.0.0.1:" + server.port() + "/img/update.png";
    }

    private Intent download(int id) {
        // The URL, name and notification id are passed to the service as extras; each test uses
        // its own id.
        return new Intent(app, ApkDownloadService.class).putExtra("url", url()).putExtra("name", "seller")
                .putExtra("notificationId", id);
    }

    /** Taps the main screen's entry again and creates the screen it starts, without letting replies in. */
    private ActivityController<MakeOrerActivity> reopen(Activity main) {
        click(main, R.id.make_order);
        // Takes the start request off the queue, so later checks of started activities do not see
        // it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MakeOrerActivity.class.getName(), intent.getComponent().getClassName());
        // Only create runs here, so the caller decides when start and resume let the network reply
        // in.
        return Robolectric.buildActivity(MakeOrerActivity.class, intent).create();
    }

    private static int count(Activity activity, int list) {
        // The view must be a ListView with an adapter set.
        return ((ListView) activity.findViewById(list)).getAdapter().getCount();
    }
}
