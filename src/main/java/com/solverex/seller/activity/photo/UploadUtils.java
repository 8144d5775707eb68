/*
 * Uploads files with form parameters through a shared HTTP client and reports each outcome to a
 * listener through a static Handler. uploadFiles blocks on the network, and UploadRunnable wraps
 * it so it can run on a worker thread; createAvatarUploadTask builds one preset for avatar images.
 * A token is appended to the parameters and the JSON reply is parsed into the requested BaseBean
 * subclass. The result travels as an UploadMessage to uiHandler, which calls uploadSuccessful,
 * uploadFailure or uploadFileNotExist. After a request is attempted, the local files are deleted.
 */
package com.solverex.seller.activity.photo;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.UpdateAvatarBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.StringUtil;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 图片上传的工具类
 */
public class UploadUtils {

    /**
     * 这个接口的实现者的业务逻辑需要在主线程执行
     */
    public static interface OnUploadListener {
        void uploadSuccessful(BaseBean bean, Object requestCode);
        void uploadFailure(BaseBean bean, Object requestCode);
        void uploadFileNotExist(String message, Object requestCode);
    }

    /**
     * 直接上传多个文件同步请求，结果通过 uiHandler 回调 listener，上传后删除本地文件
     */
    public synchronized static void uploadFiles(String uploadUrl, File[] files, Class<? extends BaseBean> cls, ArrayList<BasicNameValuePair> params, String extra, int requestCode, OnUploadListener listener) {
        // Because the method is static synchronized, concurrent calls upload one at a time. A null
        // listener returns before anything is sent or deleted.
        if( null == listener ) return;
        // Runs before the file check, so the caller's params list is rebuilt even when nothing is
        // uploaded.
        ArrayList<BasicNameValuePair> requestParams = appendToken(params, extra);
        String result = "";
        // Null or empty files are reported through uploadFileNotExist and return before the delete
        // loop.
        if( null == files || files.length <= 0 ){
            UploadMessage message = new UploadMessage();
            message.payload = "文件不存在";
            message.listener = listener;
            message.requestCode = requestCode;
            uiHandler.obtainMessage(MSG_FILE_NOT_EXIST, message).sendToTarget();
            return;
        }
        // Any exception here is reported through uploadFailure with the generic upload_failed
        // message. For example, an empty body makes Gson return null, bean.isStatusSuccess() then
        // throws, and the catch reports the failure.
        try {
            result = AngApplication.httpClient.upload(uploadUrl, files, requestParams).getBody().toString();
            BaseBean bean = new Gson().fromJson(result, cls);
            AppLogger.logWarning("--wee json = " + result);
            if( bean.isStatusSuccess() ){
                UploadMessage message = new UploadMessage();
                message.payload = bean;
                message.listener = listener;
                message.requestCode = requestCode;
                uiHandler.obtainMessage(MSG_SUCCESS, message).sendToTarget();
            }else{
                UploadMessage message = new UploadMessage();
                message.payload = bean;
                message.listener = listener;
                message.requestCode = requestCode;
                uiHandler.obtainMessage(MSG_FAILURE, message).sendToTarget();
            }
        } catch (Exception e) {
            e.printStackTrace();
            UploadMessage message = new UploadMessage();
            BaseBean bean = new BaseBean();
            bean.setMsg(StringUtil.getString(R.string.upload_failed));
            message.payload = bean;
            message.listener = listener;
            message.requestCode = requestCode;
            uiHandler.obtainMessage(MSG_FAILURE, message).sendToTarget();
        }
        // Reached after success, after a failure status and after an exception, so the files are
        // removed whatever the outcome.
        for (File file : files) {
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * Captures the arguments so that uploadFiles can be handed to a thread or an executor.
     */
    public static class UploadRunnable implements Runnable {
        private OnUploadListener listener;
        private String uploadUrl;
        private Class<? extends BaseBean> cls;
        private ArrayList<BasicNameValuePair> params;
        private File[] files;
        private String extra;
        private int requestCode;

        public UploadRunnable(String uploadUrl, File[] files, Class<? extends BaseBean> cls, ArrayList<BasicNameValuePair> params, String extra, int requestCode, OnUploadListener listener) {
            this.files = files;
            this.uploadUrl = uploadUrl;
            this.cls = cls;
            this.listener = listener;
            this.params = params;
            this.extra = extra;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            uploadFiles(uploadUrl, files, cls, params, extra, requestCode, listener);
        }
    }

    private final static int MSG_SUCCESS = 0x01;
    private final static int MSG_FAILURE = 0x02;
    private final static int MSG_FILE_NOT_EXIST = 0x03;

    /**
     * requestCode is held as an Object, which is why the listener methods receive an Object rather
     * than an int.
     */
    private static class UploadMessage {
        Object requestCode;
        Object payload;
        OnUploadListener listener;
    }

    /**
     * The no-argument Handler binds to the looper of the thread that first initializes this class,
     * so listener callbacks run on that thread; the listener interface expects it to be the main
     * thread.
     */
    private static Handler uiHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SUCCESS: {
                    UploadMessage message = (UploadMessage) msg.obj;
                    BaseBean bean = null;
                    // A payload that is not a BaseBean reaches the listener as null.
                    if(message.payload != null && (message.payload instanceof BaseBean)){
                        bean = (BaseBean)message.payload;
                    }
                    if(message.listener != null){
                        message.listener.uploadSuccessful(bean, message.requestCode);
                    }
                }
                    break;
                case MSG_FAILURE:
                    UploadMessage message = (UploadMessage) msg.obj;
                    BaseBean bean = null;
                    if(message.payload != null && (message.payload instanceof BaseBean)){
                        bean = (BaseBean)message.payload;
                    }
                    if(message.listener != null){
                        message.listener.uploadFailure(bean, message.requestCode);
                    }
                    break;
                case MSG_FILE_NOT_EXIST:
                    UploadMessage msgError = (UploadMessage) msg.obj;
                    String messageErrorString = null;
                    // A payload that is not a String reaches the listener as a null message.
                    if(msgError.payload != null && (msgError.payload instanceof String)){
                        messageErrorString = (String)msgError.payload;
                    }
                    if(msgError.listener != null){
                        msgError.listener.uploadFileNotExist(messageErrorString, msgError.requestCode);
                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * 请求上传头像文件
     */
    public static Runnable createAvatarUploadTask(File[] file, OnUploadListener listener, int requestCode) {
        // The avatar preset posts to User/UpdateAvatar with extension png and the ua value, passes
        // a null extra and parses the reply as UpdateAvatarBean.
        return new UploadRunnable("User/UpdateAvatar", file, UpdateAvatarBean.class, buildAvatarParams(), null, requestCode, listener);
    }

    private static ArrayList<BasicNameValuePair> buildAvatarParams() {
        ArrayList<BasicNameValuePair> avatarParams = new ArrayList<BasicNameValuePair>();
        BasicNameValuePair extensionValue = new BasicNameValuePair("extension", "png");
        BasicNameValuePair uaValue = new BasicNameValuePair("ua", AngApplication.ua);
        avatarParams.add(extensionValue);
        avatarParams.add(uaValue);
        return avatarParams;
    }

    /**
     * Copies the pairs into a flat name/value array, clears params, rebuilds the list from that
     * array and then adds token when the account has a non-empty one. The returned list is the
     * same object that was passed in.
     */
    private static ArrayList<BasicNameValuePair> appendToken(ArrayList<BasicNameValuePair> params, String extra) {
        String[] strings = new String[params.size()*2];
        for (int i = 0; i < params.size(); i++) {
            strings[i * 2] = params.get(i).getName();
            strings[i * 2 + 1 ] = params.get(i).getValue();
        }
        params.clear();
        for (int i = 0; i < strings.length; i++) {
            // Stops once a pair would run past the array. With two pairs the array has 4 slots: i
            // values 0 and 1 add both pairs, and i value 2 stops because 5 is greater than 4.
            if( i*2+1 > strings.length){
                break;
            }
            params.add(new BasicNameValuePair(strings[i * 2], strings[i * 2 + 1]));
        }
        if (!TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            params.add(new BasicNameValuePair("token", AccountManager.getInstance().getToken()));
        }
        return params;
    }

}
