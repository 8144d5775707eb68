/*
 * Starts HTTP tasks for callers and can serve a cached response first. request looks up stored
 * JSON under the url and the joined params and, when found, delivers it to the listener at once.
 * It then builds an HttpTask whose result goes to the same listener, and runs it on the shared
 * thread pool only if the listener agrees. The caller's data object is passed back unchanged with
 * both results.
 */
package com.solverex.seller.manager;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.solverex.seller.db.dao.JsonDataDao;
import com.solverex.seller.http.HTTPConstant;
import com.solverex.seller.task.HttpTask;
import com.solverex.seller.task.TaskExecuteListener;
import com.solverex.seller.task.TaskPostListener;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.AppLogger;
import com.google.gson.Gson;

public class TaskRequestManager implements HTTPConstant {
    private static TaskRequestManager instance;

    private TaskRequestManager() {
    }

    public static final synchronized TaskRequestManager getInstance() {
        if (instance == null) {
            instance = new TaskRequestManager();
        }
        return instance;
    }

    public void request(final int taskType, final String url, final Object data, final String getOrPost, final TaskExecuteListener listener, @SuppressWarnings("rawtypes") Class<? extends BaseBean> beanClass, boolean needloadData, String... params) {
        // Without a listener, no cached result is served and no request is made.
        if (listener == null) return;
        if (needloadData) {
            // The cache key part is the params joined by commas; for example, ("3", "page") gives
            // 3,page, and no params give an empty string.
            StringBuilder param = new StringBuilder();
            if (params != null) {
                int length = params.length;
                for (int i = 0; i < length; i++) {
                    param.append(params[i]);
                    if (i != (length - 1)) {
                        param.append(",");
                    }

                }
            }
            String json = JsonDataDao.getInstance().loadJson(url, param.toString());
            if (!TextUtils.isEmpty(json)) {
                try {
                    @SuppressWarnings("unchecked")
                    BaseBean bean = new Gson().fromJson(json, beanClass);
                    bean.setStatus(1);
                    bean.setUseCache(true);
                    listener.onTaskResult(taskType, data, bean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        TaskPostListener postListener = new TaskPostListener() {

            @Override
            public void onResult(BaseBean result) {
                try {
                    // The task type comes from the result's task key, not from taskType; listener
                    // exceptions are logged so they do not escape the callback.
                    listener.onTaskResult(result.getTaskKey(), data, result);
                } catch (Exception e) {
                    AppLogger.logException("TaskRequestManager", e);
                }
            }
        };

        HttpTask task = new HttpTask(taskType, url, getOrPost, postListener, beanClass, needloadData);
        // The listener sees the task before it runs and can veto it; false leaves the task
        // unexecuted.
        boolean createable = listener.onTaskIsCreateable(taskType, data, task);
        if (AppLogger.debugTraceEnabled && createable) {
            AppLogger.logPair(
                    "TaskRequestManager",
                    "requestAsync:{&url=" + url + "&isCreateable=" + createable + "&getOrPost=" + getOrPost + "&beanClass=" + beanClass.getSimpleName() + "&params=" + params
                            + "}");
        }

        if (createable) {
            // The thread pool executor lets this task run alongside others instead of waiting in
            // AsyncTask's serial queue.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        }
    }
}
