/*
 * Single callback through which BeanTask.deliverResult hands over a finished result, which may be
 * null.
 */
package com.solverex.seller.task;

import com.solverex.seller.task.bean.BaseBean;

public interface TaskPostListener {

	public void onResult(BaseBean result);
}
