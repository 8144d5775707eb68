/*
 * In the main process only, sets this app up as the default crash handler, loads channel and
 * version config, parses the bundled area data, checks the network, creates the shared task
 * notifier and HTTP client, rebuilds a saved login from preferences, and starts push, image
 * loading and MobSDK. Most of its state is static and read elsewhere through static getters, so
 * those values are filled only after onCreate has run init in the main process. It also keeps a
 * static stack of open activities. It holds the province, city and region tables that AreaLoader
 * fills and AreaHelper reads.
 */
package com.solverex.seller.app;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.solverex.seller.R;
import com.solverex.seller.common.AppStorage;
import com.solverex.seller.exception.DataDicNotFoundException;
import com.solverex.seller.http.HttpClientHelper;
import com.solverex.seller.http.NetworkDetector;
import com.solverex.seller.http.NetworkTypeUtil;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.manager.AreaLoader;
import com.solverex.seller.task.bean.AccountLoginBean;
import com.solverex.seller.task.bean.Cities;
import com.solverex.seller.task.bean.Provinces;
import com.solverex.seller.task.bean.Regions;
import com.solverex.seller.task.TaskNotifier;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.CrashReporter;
import com.solverex.seller.util.DeviceUtils;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;
import com.mob.MobSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

@SuppressLint("UseSparseArrays")
public class AngApplication extends MultiDexApplication implements Thread.UncaughtExceptionHandler {
    /** 版本发布开关 */
    public static boolean IS_DEBUG = true;
    @SuppressLint("StaticFieldLeak")
    private static AngApplication mContext;
    public static long time;
    private String tag = "AnginitTime";
    /**
     * Built lazily by getTaskObserver. It is a separate instance from taskObserver, which init
     * creates.
     */
    private static TaskNotifier mTaskObserver;
    /**
     * The handler that was in place before init installed this one; uncaughtException passes
     * crashes on to it after reporting them.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;
    /**
     * Activities in the order they were added; the last element is the newest, and
     * removeFromActivityList_Last pops it.
     */
    private static LinkedList<Activity> mActivityList = new LinkedList<>();
    /**
     * Non-null means logged in, for AccountManager.isLoggedIn. It is set at login or rebuilt in
     * init from a saved token, and cleared on logout.
     */
    public static AccountLoginBean.Data loginAccount;

    private static final String TAG = "AngApplication";
    public static final String platform = "1"; // 平台
    public static String mChannelId; // 安格包上标注的唯一渠道id
    public static String mSubChannelId;
    public static String uMChannelId; // umengChannelId
    public static String ua; // header 的UA值
    public static String versionName, deviceId;
    public static int versionCode;
    public static HttpClientHelper httpClient;
    /**
     * A snapshot taken once in init; nothing in this class refreshes it.
     */
    public static boolean isNetworkAvaliable;
    public static boolean isConnect;
    public static int networkType;

    public static TaskNotifier taskObserver;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        time = System.currentTimeMillis();
        // Only a process whose name equals the package name runs init. Any other process, or a
        // failed name lookup that returns an empty string, skips all setup and leaves the static
        // fields unset.
        if (isMainProcessType()) {
            // Run at once rather than posted to the main looper: an activity created before the
            // next looper pass (as under Robolectric) may request in onCreate, which needs
            // taskObserver and httpClient.
            init();

        }
    }


    private void init() {
        // The previous default handler is captured before it is replaced, so crashes can still
        // reach it after they are reported.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Must run before anything that reads ua, the channel fields or the version fields; it
        // also builds ua, which needs mContext and the display metrics.
        initConfig();
        // Parses the area data synchronously from assets. A failure is only printed, which leaves
        // the tables empty and the dictionaries null.
        initArea();
        isNetworkAvaliable = NetworkDetector.isNetworkAvailable();

        networkType = NetworkTypeUtil.getNetworkType(this);
        // Both are created before the login is restored below, so AccountManager.logout and other
        // callers from here on find them set.
        taskObserver = new TaskNotifier();
        httpClient = new HttpClientHelper();
        // No login is in memory yet, so this reads the saved token from preferences; it is empty
        // when none was saved.
        String token = AccountManager.getInstance().getToken();
        String userId = AccountManager.getInstance().getPreviousLoginAccount();
        AppLogger.logPair(TAG, "AngApplication onCreate hasToken = " + !TextUtils.isEmpty(token) + " userId = " + userId);

        // A saved token is enough to rebuild the in-memory login. The token and the last user id
        // are set here, then restoreAccount attaches the mobile stored under that user id, which
        // the log line reads.
        if (!TextUtils.isEmpty(token)) {
            loginAccount = new AccountLoginBean.Data();
            loginAccount.setToken(token);
            loginAccount.setUserId(userId);
            AccountManager.getInstance().restoreAccount();
            AppLogger.logWarning("restore Account info rank =  mobile = " + loginAccount.getAccount().getMobile());
        }
        // 极光推送注册
        initJPush();
        AppStorage.ensureDirs();
        ImageLoaderHelper.getInstance().initImageLoader(getApplicationContext());
        MobSDK.init(this);
    }


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Finds the entry for this pid among the running app processes and returns null when none
     * matches.
     */
    public static String getCurProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        return null;
    }

    private boolean isMainProcessType() {
        String curProcessName = getCurrentProcessName();

        return getPackageName().equals(curProcessName);
    }

    /**
     * 获取当前进程名称
     *
     * @return 当前进程名称
     */
    private String getCurrentProcessName() {
        // 获取当前进程ID
        int pid = android.os.Process.myPid();

        List<ActivityManager.RunningAppProcessInfo> runningProcesses = ((ActivityManager) (this
                .getSystemService(Context.ACTIVITY_SERVICE)))
                .getRunningAppProcesses();
        // A missing process list, or no entry for this pid, yields an empty string rather than
        // null, so the equals check in isMainProcessType simply returns false.
        if (runningProcesses == null || runningProcesses.size() <= 0) {
            return "";
        }
        // 获取当前进程
        for (ActivityManager.RunningAppProcessInfo app : runningProcesses) {
            if (app.pid == pid) {
                return app.processName;
            }
        }

        return "";
    }

    /**
     * 初始化极光推送
     */
    private void initJPush() {
        JPushInterface.setDebugMode(false);
        JPushInterface.init(this);
    }

    @SuppressWarnings("deprecation")
    public static DisplayMetrics screenDisplayMetrics() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    @SuppressWarnings("deprecation")
    public static Display screenDisplay() {
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay();
    }

    public static float screenDensity() {
        DisplayMetrics dm = screenDisplayMetrics();
        return dm.density;
    }

    public static AngApplication getContext() {
        return mContext;
    }

    public static TaskNotifier getTaskObserver() {
        if (mTaskObserver == null) {
            mTaskObserver = new TaskNotifier();
        }
        return mTaskObserver;
    }

    public static void addToActivityList(Activity activity) {
        mActivityList.add(activity);
    }

    /**
     * Returns null on an empty list instead of letting LinkedList.removeLast throw
     * NoSuchElementException.
     */
    public static Activity removeFromActivityList_Last() {
        if (getActivityList_size() <= 0) {
            return null;
        }
        return mActivityList.removeLast();
    }

    public static int getActivityList_size() {
        return mActivityList.size();
    }

    /**
     * Returns the live list, so a caller's changes alter the stack itself.
     */
    public static LinkedList<Activity> getActivityList() {
        return mActivityList;
    }

    /**
     * Stays null until AreaLoader.parseArea runs. It maps each non-area key of the area JSON to
     * that key's id-to-name dictionary.
     */
    private static HashMap<String, TreeMap<Integer, String>> mCommonDics;
    private static Provinces mProvinces = new Provinces();
    /**
     * AreaLoader adds one Cities per province, in province order, and one Regions per city that
     * has districts.
     */
    private static ArrayList<Cities> mCitiesArray = new ArrayList<Cities>();
    private static ArrayList<Regions> mRegionsArray = new ArrayList<Regions>();
    /**
     * Child-to-parent code maps: city code to province code, and region code to city code.
     */
    private static HashMap<Integer, Integer> mCityRelatedProvince = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> mRegionRelatedCity = new HashMap<Integer, Integer>();

    public static HashMap<String, TreeMap<Integer, String>> getCommonDics() {
        return mCommonDics;
    }

    public static void setCommonDics(HashMap<String, TreeMap<Integer, String>> commonDics) {
        AngApplication.mCommonDics = commonDics;
    }

    public static Provinces getProvinces() {
        return mProvinces;
    }

    public static ArrayList<Cities> getCitiesArray() {
        return mCitiesArray;
    }

    public static ArrayList<Regions> getRegionsArray() {
        return mRegionsArray;
    }

    public static HashMap<Integer, Integer> getCityRelatedProvince() {
        return mCityRelatedProvince;
    }

    public static HashMap<Integer, Integer> getRegionRelatedCity() {
        return mRegionRelatedCity;
    }

    private void initConfig() {
        mChannelId = DeviceUtils.getChannelPrefix();
        mSubChannelId = DeviceUtils.getChannelSuffix();
        deviceId = DeviceUtils.getDeviceId();
        // Empty values fall back to 10000 for the channel and 1 for the sub-channel, so these UA
        // segments are not blank.
        if (TextUtils.isEmpty(mChannelId)) {
            mChannelId = "10000";
        }
        if (TextUtils.isEmpty(mSubChannelId)) {
            mSubChannelId = "1";
        }

        // On NameNotFoundException the version fields keep their previous values (null and 0 on a
        // first run), and the UA is still built.
        try {
            versionName = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            versionCode = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode;

        } catch (PackageManager.NameNotFoundException e) {

        }
        // Built last because it reads the channel, sub-channel and version set above.
        ua = getuainfo();

    }

    private String getuainfo() {
        // Dash-joined fields in a fixed order, ending in height*width. For example, version 2.1,
        // the default channels and a 1920x1080 portrait screen give
        // ang-2.1-1-…-10000-1-…-1920*1080.
        String uainfo = "ang-" + versionName + "-" + platform + "-" + Build.VERSION.RELEASE + "-"
                + StringUtils2.urlEncode(Build.MODEL) + "-" + DeviceUtils.getMacAddress() + "-" + mChannelId + "-"
                + mSubChannelId + "-" + DeviceUtils.getDeviceId() + "-" + mContext.getPackageName() + "-"
                + screenDisplayMetrics().heightPixels + "*" + screenDisplayMetrics().widthPixels;

        AppLogger.logPair("uainfo", ">>>>>>>>" + uainfo);
        printServiceUrl();
        return uainfo;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Reports the crash first, then hands it to the previous handler; with no previous handler
        // or a null throwable, nothing more happens here.
        CrashReporter.report(ex, getApplicationContext());
        if (mDefaultHandler != null && ex != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void initArea() {
        try {
            // The parse step runs only when the asset was read and parsed as JSON.
            AreaLoader.parseArea(AreaLoader.loadAreaJson());
        } catch (DataDicNotFoundException e) {
            // 字典未成功加载
            e.printStackTrace();
        }
    }

    private void printServiceUrl() {
        String environment = mContext.getResources().getString(R.string.publish_environment);
        // Only the formal and personal environments log an address; any other value logs nothing.
        if ("formal".equals(environment)) {
            Log.i("Request", mContext.getResources().getString(R.string.server_address_formal));
        } else if ("personal".equals(environment)) {
            Log.i("Request", mContext.getResources().getString(R.string.server_address_personal));
        }
    }

    /**
     * 判断App是否处于后台
     */
    public static boolean isApplicationBackground() {
        ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // Looks only at the top task. An empty list gives false; otherwise the app counts as in
        // the background when the top activity belongs to another package.
        List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
        return !tasks.isEmpty() && !tasks.get(0).topActivity.getPackageName().equals(mContext.getPackageName());
    }
}
