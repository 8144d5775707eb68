package com.solverex.seller.framework;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.solverex.seller.R;
import com.solverex.seller.activity.login.LoginActivity;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.manager.AccountManager;
import com.solverex.seller.manager.TaskRequestManager;
import com.solverex.seller.task.TaskExecuteListener;
import com.solverex.seller.task.BeanTask;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.util.AppLogger;

public abstract class BaseTaskActivity extends BaseCommonTitleActivity implements TaskExecuteListener {

	private final static String TAG = "BaseTaskActivity";

	/**
	 * @Fields taskQueue 一个管理当前activity中执行的异步任务对象的集合
	 */
	protected SparseArray<BeanTask> taskQueue = new SparseArray<BeanTask>();

	/**
	 * @description 判断异步任务是否可以创建的回调方法，用于过滤重复提交的同一任务<br>
	 * 
	 * @param taskKey 任务的key
	 * @param source 任务的数据源
	 * @param beanTask 要创建的任务
	 * @return true-可以创建，false-不可创建
	 */
	@Override
	public boolean onTaskIsCreateable(int taskKey, Object source, BeanTask beanTask) {
		BeanTask wait = this.taskQueue.get(taskKey);
		// Only requests without a source object are deduplicated: a second tap with the same key
		// while the earlier task is still pending is rejected. Requests carrying a source always
		// start a new task and replace the stored one.
		if (source == null && wait != null && wait.getStatus() != AsyncTask.Status.FINISHED) {
			// 多次点击了同一控件是不需要执行的
			AppLogger.logDebugPair(TAG, "Repeat the task presented in this activity taskKey=" + taskKey);
			return false;
		}
		// The task is registered globally so onDestroy can cancel it by key through taskObserver.
		AngApplication.taskObserver.addObserver(beanTask);
		taskQueue.put(taskKey, beanTask);
		return true;
	}

	/**
	 * @description 异步任务返回的回调方法
	 */
	@Override
	public void onTaskResult(int taskKey, Object source, BaseBean baseBean) {
		// Removing the key first lets the same request be issued again from inside the result
		// handling.
		this.taskQueue.remove(taskKey);
		switch (baseBean.getStatus()) {
		// Status 11 is accepted with no generic handling; subclasses deal with it in their own
		// override.
		case 11: {

		}
			break;
		case -3:
		case -1: {
			this.showToast(baseBean.getMsg());
		}
			break;
		case -2: {
			this.showToast(baseBean.getMsg());
		}
			break;
		// An expired login sends the user to LoginActivity, clearing activities above it, closes
		// this screen and then clears the account state.
		case -4: {// 用户未登陆
			this.showToast(R.string.login_info_invalid);
			Intent intent = new Intent(BaseTaskActivity.this, LoginActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
			AccountManager.getInstance().logout();
		}
			break;
		}
	}

	@Override
	protected void onDestroy() {
		try {
			// Every still-registered task is cancelled so no result is delivered to a destroyed
			// activity; errors here are ignored so super.onDestroy always runs.
			if (this.taskQueue != null && this.taskQueue.size() > 0) {
				int size = this.taskQueue.size();
				for (int index = 0; index < size; index++) {
					AngApplication.taskObserver.cancelTask(this.taskQueue.keyAt(index));
				}
				this.taskQueue.clear();
			}
		} catch (Exception e) {
			// 销毁时的异常不做处理
		}
		super.onDestroy();
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param httpMethod
	 * @param bean
	 * @param params
	 * @description 异步请求方法，Http请求方法的请求参数需要都是String格式的
	 */
	public void requestAsync(int taskKey, String url, String httpMethod, Class<? extends BaseBean> bean, String... params) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, null, httpMethod, this, bean, false, params);
	}

	/**
	 * 
	 * @param taskKey
	 * @param url
	 * @param httpMethod http方法
	 * @param object
	 * @param bean url对应的相应JavaBean
	 * @param isUseCache 数据是否使用缓存
	 * @param params  http请求参数
	 */
	public void requestAsync(int taskKey, String url, String httpMethod, Object object, Class<? extends BaseBean> bean, boolean isUseCache, String... params) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, object, httpMethod, this, bean, isUseCache, params);
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param bean
	 * @param params
	 * @description post 提交请求
	 */
	public void requestAsync(int taskKey, String url, Class<? extends BaseBean> bean, String... params) {
		this.requestAsync(taskKey, url, "POST", bean, params);
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param bean
	 * @description post 提交请求，无请求参数
	 */
	public void requestAsync(int taskKey, String url, Class<? extends BaseBean> bean) {
		this.requestAsync(taskKey, url, "POST", bean);
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param object
	 * @param bean
	 * @param params
	 * @description post 提交请求
	 */
	public void requestAsync(int taskKey, String url, Object object, Class<? extends BaseBean> bean, String... params) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, object, "POST", this, bean, false, params);
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param object
	 * @param httpMethod
	 * @param bean
	 * @param params
	 */
	public void requestAsync(int taskKey, String url, Object object, String httpMethod, Class<? extends BaseBean> bean,
			String... params) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, object, httpMethod, this, bean, false, params);
	}
}
