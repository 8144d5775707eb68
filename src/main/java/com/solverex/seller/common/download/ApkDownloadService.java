/*
 * Downloads an APK over HTTP on a pool of five threads, shows its progress in a notification keyed
 * by the caller's notificationId, and opens the system installer once the file is saved. onCreate
 * must run first, because it sets the static nm, myHandler and context that downNewFile and the
 * worker read. Starting or binding the service with the extras "url", "name" and "notificationId"
 * then calls downNewFile. The worker writes the file under /ang on external storage and posts
 * progress, finish and failure messages to DownloadHandler, which updates the notification. The
 * static download map shares each id's last percentage between worker and handler and also marks
 * which ids are in progress.
 */
package com.solverex.seller.common.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.solverex.seller.R;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.StreamUtils;
import com.solverex.seller.util.ToastUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 下载APK并在通知栏显示进度，完成后执行安装
 */
public class ApkDownloadService extends Service {

    /**
     * Static and shared by every download, so each new download and each handler message
     * overwrites this notification and the builder below.
     */
    private static Notification notification;

    private static NotificationManager nm;

    static Notification.Builder builder;

    /**
     * When true, the worker stops after the current chunk and deletes the file instead of sending
     * the finish message.
     */
    private static boolean cancelUpdate;

    /**
     * Set in onCreate to the service itself; downNewFile reads strings and shows toasts through
     * it, so onCreate has to run before any download starts.
     */
    public static Context context;

    /** 利用线程池直接执行任务 */
    private static ExecutorService executorService = Executors
            .newFixedThreadPool(5);
    /** notification的id 记录正在下载 */
    public static Map<Integer, Integer> download = new ConcurrentHashMap<Integer, Integer>();

    /**
     * These hold only the extras of the latest intent; downNewFile gets its values as arguments.
     */
    private String url;
    private String name;
    private int notificationId;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding starts a download just as onStart does; returning null gives clients no binder.
        url = intent.getStringExtra("url");
        name = intent.getStringExtra("name");
        // A missing notificationId defaults to 0, so two requests without it share one id and the
        // second is refused as already downloading.
        notificationId = intent.getIntExtra("notificationId", 0);
        downNewFile(url, notificationId, name);
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        // The system may pass a null intent when it restarts the service, in which case nothing is
        // started.
        if (intent != null) {
            url = intent.getStringExtra("url");
            name = intent.getStringExtra("name");
            notificationId = intent.getIntExtra("notificationId", 0);
            downNewFile(url, notificationId, name);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Service lifecycle callbacks run on the main thread, so the handler is bound to the main
        // looper and its toasts and notification updates run there.
        myHandler = new DownloadHandler(Looper.myLooper(), this);
        context = ApkDownloadService.this;

        AppLogger.logWarning("ApkDownloadService");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private static DownloadHandler myHandler;// 主线回调处理UI

    /**
     * 下载为通知的提示进度。
     * */
    @SuppressWarnings("deprecation")
    public static void downNewFile(String url, int notificationId, String name) {
        // An id already in the map means that download is running, so the request ends with a
        // toast and nothing is queued.
        if (download.containsKey(notificationId)) {
            ToastUtils.showMessage(context, "已经下载");
            return;
        }

        String ticker = context.getString(com.solverex.seller.R.string.app_name)
                + context.getString(com.solverex.seller.R.string.download);

        // 设置通知样式(点击后自动取消)
        builder = new Notification.Builder(context)
                .setLights(Color.BLUE, 1, 0).setAutoCancel(true)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setTicker(ticker).setContentText(ticker)
                .setWhen(System.currentTimeMillis());

        // Notification.Builder.build() exists only from API 16 (Jelly Bean); older releases use
        // the deprecated getNotification().
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification();
        } else {
            notification = builder.build();
        }

        // The 0 entry has to exist before the worker starts: its progress check subtracts
        // download.get(notificationId), and the handler's text reads the percentage from this map.
        download.put(notificationId, 0);
        nm.notify(notificationId, notification);
        downFile(url, notificationId, name);
    }

    /**
     * 在线程池中下载文件，并通过Handler通知进度和结果
     * */
    private static void downFile(final String url, final int notificationId,
            final String name) {
        // With a fixed pool of five threads, at most five downloads copy at once and later ones
        // wait in the queue.
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                HttpClient client = new DefaultHttpClient();
                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    HttpGet get = new HttpGet(url);
                    HttpResponse response = client.execute(get);
                    // HttpResponseException extends ClientProtocolException, so a non-200 status
                    // lands in the first catch and reports the network-failure text.
                    if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
                        throw new HttpResponseException(response.getStatusLine().getStatusCode(),
                                response.getStatusLine().getReasonPhrase());
                    }
                    HttpEntity entity = response.getEntity();
                    // When the server gives no length this is -1, so the percentage below comes
                    // out negative and no progress message is ever sent.
                    long totalSize = entity.getContentLength();// 获取文件大小

                    is = entity.getContent();
                    if (is != null) {
                        // mkdir creates only /ang itself, directly under the external storage
                        // root.
                        File rootFile = new File(
                                Environment.getExternalStorageDirectory(),
                                "/ang");
                        // 判断是否存在此目录，如果没有则创建
                        if (!rootFile.exists() && !rootFile.isDirectory())
                            rootFile.mkdir();
                        file = new File(
                                Environment.getExternalStorageDirectory(),
                                "/ang/" + name + ".apk");
                        // An earlier APK with the same name is replaced, never appended to.
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();
                        BufferedInputStream bis = new BufferedInputStream(is);
                        fos = new FileOutputStream(file);
                        BufferedOutputStream bos = new BufferedOutputStream(
                                fos);
                        // 保存文件
                        byte[] buf = new byte[1024];
                        long size = 0;
                        int length = 0;

                        while ((length = bis.read(buf)) != -1) {
                            // 读取文件输出到字节数组
                            if (cancelUpdate) {
                                break;
                            }
                            bos.write(buf, 0, length);
                            size += length;

                            // Example: with totalSize 2,000,000, after twenty 1024-byte chunks
                            // size is 20,480, the ratio is 0.01024 and progress is 1. The last
                            // stored value is 0, so the difference of 1 passes the check. Only
                            // whole-percent increases post a message, which keeps it to about a
                            // hundred per download.
                            int progress = (int) (((double) size / totalSize) * 100);
                            if (progress - download.get(notificationId) >= 1) {
                                download.put(notificationId, progress);

                                Message msg = myHandler.obtainMessage(
                                        DownloadHandler.MSG_DOWNLOAD_ING,
                                        progress);

                                Bundle data = new Bundle();
                                data.putString("name", name);
                                msg.setData(data);
                                // arg1 tells the handler which notification and map entry to
                                // update; the Bundle carries the name used in the notification
                                // text.
                                msg.arg1 = notificationId;
                                myHandler.sendMessage(msg);
                            }
                        }
                        // Streams are flushed and closed here on the normal path; the finally
                        // block closes fos and is again on every path.
                        bos.flush();
                        bos.close();
                        fos.flush();
                        fos.close();
                        is.close();
                        bis.close();
                    }
                    // Reached only when nothing was thrown. Unless cancelled, the File goes to the
                    // handler in msg.obj to be installed.
                    if (!cancelUpdate) {// 执行安装
                        Message msg = myHandler.obtainMessage(
                                DownloadHandler.MSG_DOWNLOAD_FINISH, file);
                        msg.arg1 = notificationId;

                        Bundle data = new Bundle();
                        data.putString("name", name);
                        msg.setData(data);

                        myHandler.sendMessage(msg);
                    } else {
                        file.delete();
                    }
                } catch (ClientProtocolException e) {
                    // In each catch, the partial file is deleted so a failed download leaves no
                    // truncated APK. The handler then gets a failure text and clears the id.
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    Message msg = myHandler.obtainMessage(
                            DownloadHandler.MSG_DOWNLOADFAIL_ing, name
                                    + "下载失败：网络异常！");
                    msg.arg1 = notificationId;
                    myHandler.sendMessage(msg);
                } catch (IOException e) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    Message msg = myHandler.obtainMessage(
                            DownloadHandler.MSG_DOWNLOADFAIL_ing, name
                                    + "下载失败：文件传输异常");
                    msg.arg1 = notificationId;
                    myHandler.sendMessage(msg);
                } catch (Exception e) {
                    if (file != null && file.exists()) {
                        file.delete();
                    }
                    Message msg = myHandler.obtainMessage(
                            DownloadHandler.MSG_DOWNLOADFAIL_ing, name + "下载失败,"
                                    + e.getMessage());
                    msg.arg1 = notificationId;
                    myHandler.sendMessage(msg);
                } finally {
                    // These run on every path, including when an exception skipped the explicit
                    // closes; shutting down the connection manager releases this client's
                    // connections.
                    StreamUtils.closeQuietly(fos);
                    StreamUtils.closeQuietly(is);
                    client.getConnectionManager().shutdown();
                }
            }
        });
    }

    /** 安装一个新的APK */
    private void install(File file, Context context) {
        // ACTION_VIEW with the package-archive MIME type on a file URI asks the system to open its
        // installer. FLAG_ACTIVITY_NEW_TASK is required because the context passed is the service,
        // not an activity.
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        context.startActivity(install);
    }

    // 放到UI线程，用于处理UI变化、接收消息。
    class DownloadHandler extends Handler {

        /**
         * The worker sends MSG_DOWNLOAD_ING with the percentage, MSG_DOWNLOAD_FINISH with the File
         * and MSG_DOWNLOADFAIL_ing with a message string in obj. In each case arg1 holds the
         * notification id.
         */
        private final static int MSG_DOWNLOADFAIL = 0;
        private final static int MSG_DOWNLOAD_FINISH = 2;
        private final static int MSG_DOWNLOAD_ING = 3;
        private final static int MSG_DOWNLOADFAIL_ing = 4;

        private Context appContext;

        public DownloadHandler(Looper looper, Context appContext) {
            super(looper);
            this.appContext = appContext;
        }

        @SuppressWarnings("deprecation")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }
            switch (msg.what) {
            // This case drops the id from the map but leaves the notification showing, unlike
            // MSG_DOWNLOADFAIL_ing.
            case MSG_DOWNLOADFAIL: {
                // 下载失败
                Toast.makeText(appContext, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();
                download.remove(msg.arg1);
            }
                break;

            case MSG_DOWNLOAD_FINISH:
                // 下载完成后清除该下载记录，执行安装
                String ticker = appContext
                        .getString(com.solverex.seller.R.string.app_name)
                        + appContext
                                .getString(com.solverex.seller.R.string.download);

                // 设置通知样式(点击后自动取消)
                builder = new Notification.Builder(appContext)
                        .setLights(Color.BLUE, 1, 0).setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(
                                appContext.getString(R.string.app_name))
                        .setTicker(ticker)
                        .setContentText(
                                msg.getData().getString("name") + "下载完成")
                        .setWhen(System.currentTimeMillis());

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    notification = builder.getNotification();
                } else {
                    notification = builder.build();
                }
                // The completion notification is posted and then cancelled under the same id.
                // Removing the map entry lets the same id be downloaded again before the installer
                // opens.
                nm.notify(msg.arg1, notification);
                download.remove(msg.arg1);
                nm.cancel(msg.arg1);
                // 安装文件
                install((File) msg.obj, appContext);
                break;

            case MSG_DOWNLOAD_ING:
                // 下载中的时候更新通知栏
                String ticker1 = appContext
                        .getString(com.solverex.seller.R.string.app_name)
                        + appContext
                                .getString(com.solverex.seller.R.string.download);

                // 构建通知样式
                builder = new Notification.Builder(appContext)
                        .setLights(Color.BLUE, 1, 0)
                        .setAutoCancel(true)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(
                                appContext.getString(R.string.app_name))

                        .setTicker(ticker1)
                        .setContentText(
                                msg.getData().getString("name")
                                        + "正在下载"
                                        + download.get(msg.arg1)
                                        + "%")

                        .setWhen(System.currentTimeMillis());

                if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    notification = builder.getNotification();
                } else {
                    notification = builder.build();
                }
                nm.notify(msg.arg1, notification);
                break;

            case MSG_DOWNLOADFAIL_ing: {
                // 下载失败，取消通知
                Toast.makeText(appContext, msg.obj.toString(),
                        Toast.LENGTH_SHORT).show();

                // Clearing both the entry and the notification lets a later request with this id
                // start afresh.
                download.remove(msg.arg1);
                nm.cancel(msg.arg1);
            }
                break;
            }
        }

    }
}
