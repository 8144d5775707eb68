/*
 * Adapts BeanTask to HTTP. The constructor stores the request settings and reuses the task type as
 * the BeanTask key. doInBackground hands its string parameters to
 * com.solverex.seller.http.HttpTask, whose BaseBean becomes the result delivered to the listener.
 */
package com.solverex.seller.task;

import com.solverex.seller.http.HTTPConstant;
import com.solverex.seller.task.bean.BaseBean;

/**
 * HTTP协议的任务执行器
 *
 */
public class HttpTask extends BeanTask implements HTTPConstant {
    private int taskType = -1;
    private String url;
    private String method;
    private boolean cacheResult;
    private Class<? extends BaseBean> beanClass;

    public HttpTask(int _taskType, String _url, String _method,
                    TaskPostListener _listener, Class<? extends BaseBean> _beanClass,
                    boolean _cacheResult) {
        super(_taskType, _listener);

        taskType = _taskType;
        url = _url;
        method = _method;
        beanClass = _beanClass;
        cacheResult = _cacheResult;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return executeRequest((String[]) params);
    }

    /**
     * Runs on the background thread; params pass through unchanged as the request parameters.
     */
    protected BaseBean executeRequest(String...params) {
        return new com.solverex.seller.http.HttpTask(taskType, url, method, beanClass,
                cacheResult, params).execute();
    }
}
