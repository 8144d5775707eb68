/*
 * Callbacks that decide whether a keyed task may be created and receive its BaseBean result with
 * the caller's tag.
 */
package com.solverex.seller.task;

import com.solverex.seller.task.bean.BaseBean;

public interface TaskExecuteListener {

	public boolean onTaskIsCreateable(int taskKey, Object callerTag, BeanTask task);

	public void onTaskResult(int taskKey, Object callerTag, BaseBean result);
}
