package com.solverex.seller.task.bean;

import java.io.Serializable;

/**
 * Common part of every reply, e.g. {"status":1,"msg":"...","data":{...}}; subclasses add data.
 * Status 1 is success; the framework also uses -1..-4 (-3 request failed, -4 not logged in).
 */
public class BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * If never set, status stays 0, which isStatusSuccess treats as failure.
     */
    private int status;
    private String msg;
    /**
     * Set by the task that delivered this bean, not by the server.
     */
    private int taskKey;
    /**
     * True when the bean was read from the local JSON cache.
     */
    private boolean useCache;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Only 1 succeeds, so 0 and the framework's negative codes all count as failure.
     */
    public boolean isStatusSuccess() {
        return status == 1;
    }

    public int getTaskKey() {
        return taskKey;
    }

    public void setTaskKey(int taskKey) {
        this.taskKey = taskKey;
    }

    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }
}
