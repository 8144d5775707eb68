/*
 * Base for AsyncTask jobs that produce a BaseBean and hand it to a TaskPostListener. Each task
 * carries an integer key, and as an Observer it cancels itself when a broadcast value equals that
 * key while it runs. On completion, deliverResult stamps the key onto the result, removes the task
 * from AngApplication.taskObserver and calls the listener.
 */
package com.solverex.seller.task;

import android.os.AsyncTask;

import com.solverex.seller.app.AngApplication;
import com.solverex.seller.task.bean.BaseBean;

import java.util.Observable;
import java.util.Observer;

/**
 * 任务，用Observable来连接的，如果任务taskKey与广播的taskKey一致，那么停掉该任务。
 *
 */
public abstract class BeanTask extends AsyncTask implements Observer {
    /**
     * Boxed so that update can compare it with equals against the broadcast Integer.
     */
    protected Integer taskKey = -1;
    protected TaskPostListener listener = null;

    /**
     * @see android.os.AsyncTask#onPostExecute(java.lang.Object) :
     * 在父线程中运行，一般用来更新界面
     */
    @Override
    protected void onPostExecute(Object result) {
        deliverResult((BaseBean) result);
    }

    /**
     * 初始化操作
     *
     * @param _key
     * @param _listener
     */
    public BeanTask(int _key, TaskPostListener _listener) {
        listener = _listener;
        taskKey = _key;
    }

    /**
     * 异步获取结果后，回调到此方法
     *
     * @param result
     */
    protected void deliverResult(BaseBean result) {
        super.onPostExecute(result);
        // A null result still reaches the listener, just without a key.
        if (result != null)
            result.setTaskKey(taskKey);

        AngApplication.taskObserver.deleteObserver(this);
        listener.onResult(result);
    }

    /**
     * Observer传递过来的信号，如果是等待cancel的taskKey，那么任务终止操作
     */
    @Override
    public void update(Observable observable, Object data) {
        // Only a RUNNING task is cancelled; a pending or finished task with the same key ignores
        // the signal.
        if (taskKey.equals(data) && getStatus() == AsyncTask.Status.RUNNING) {
            cancel(true);
        }
    }
}
