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

public abstract class BaseTaskFragment extends AngBaseFragment implements TaskExecuteListener {

	private final static String TAG = "BaseTaskFragment";

	/**
	 * @Fields taskQueue 一个管理当前fragment中执行的异步任务对象的集合
	 */
	private SparseArray<BeanTask> taskQueue = new SparseArray<BeanTask>();

	/**
	 * @description 判断异步任务是否可以创建的回调方法，一般用于判断是否重复点击的监听事件<br>
	 * 
	 * @param taskKey 任务的key
	 * @param source 任务的数据源
	 * @param beanTask 要创建的任务
	 * @return true-可以创建，false-不可创建
	 */
	@Override
	public boolean onTaskIsCreateable(int taskKey, Object source, BeanTask beanTask) {
		// Duplicates are rejected only for source-less requests whose earlier task with the same
		// key has not reached FINISHED.
		if (source == null) {
			BeanTask wait = this.taskQueue.get(taskKey);
			if (wait != null && AsyncTask.Status.FINISHED != wait.getStatus()) {
				// 多次点击了同一控件是不需要执行的
				AppLogger.logDebugPair(TAG, "Repeat the task presented in this fragment taskKey=" + taskKey);
				return false;
			}
		}
		// A null task is allowed through but not tracked, so it cannot be cancelled in onDetach.
		if (beanTask != null) {
			AngApplication.taskObserver.addObserver(beanTask);
			this.taskQueue.put(taskKey, beanTask);
		}
		return true;
	}

	/**
	 * @description fragment在销毁的环节<br>
	 */
	@Override
	public void onDetach() {
		// Pending tasks are cancelled on detach rather than destroy, since after detach there is
		// no activity to show results in.
		if (this.taskQueue != null && this.taskQueue.size() > 0) {
			int size = this.taskQueue.size();
			for (int index = 0; index < size; index++) {
				AngApplication.taskObserver.cancelTask(this.taskQueue.keyAt(index));
			}
			this.taskQueue.clear();
		}
		super.onDetach();
	}

	/**
	 * @param taskKey
	 * @param httpMethod
	 * @param bean
	 * @param params
	 * @description 异步请求方法，Http请求方法的请求参数需要都是String格式的
	 *              
	 */
	public void requestAsync(int taskKey, String url, String httpMethod, Class<? extends BaseBean> bean,
			String... params) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, null, httpMethod, this, bean, false, params);
	}

	/**
	 * @description 异步请求方法，不带请求参数
	 * @param httpMethod 请求方式
	 * @param bean JavaBean继承Basebean，必传
	 */
	public void requestAsync(int taskKey, String url, String httpMethod, Class<? extends BaseBean> bean) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, null, httpMethod, this, bean, false);
	}


	/**
	 * 
	 * @param taskKey
	 * @param url
	 * @param object 可以是Bean或者是String类型的键值对
	 * @param httpMethod 请求方式
	 * @param bean url返回结果对应的JavaBean
	 * @param isUseCache 数据是否使用缓存
	 * @param params
	 */
	public void requestAsync(int taskKey, String url, Object object, String httpMethod, Class<? extends BaseBean> bean,
			boolean isUseCache, String... params) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, object, httpMethod, this, bean, isUseCache, params);

	}

	/**
	 * @param taskKey
	 * @param url
	 * @param bean
	 * @description post 提交请求
	 */
	public void requestAsync(int taskKey, String url, Class<? extends BaseBean> bean, String... params) {
		this.requestAsync(taskKey, url, "POST", bean, params);
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param bean
	 * @description post 提交请求
	 */
	public void requestAsync(int taskKey, String url, Class<? extends BaseBean> bean) {
		this.requestAsync(taskKey, url, "POST", bean);
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param object
	 * @param isUseCache 数据是否使用缓存
	 * @param bean
	 * @param params
	 * @description post 提交请求
	 */
	public void requestAsync(int taskKey, String url, Object object, boolean isUseCache, Class<? extends BaseBean> bean,
			String... params) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, object, "POST", this, bean, isUseCache, params);
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param httpMethod
	 * @param bean
	 * @param isUseCache 数据是否使用缓存
	 * @description 不带请求参数的请求
	 */
	public void requestAsync(int taskKey, String url, String httpMethod, Class<? extends BaseBean> bean, boolean isUseCache) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, null, httpMethod, this, bean, isUseCache);
	}

	/**
	 * @param taskKey
	 * @param url
	 * @param object
	 * @param httpMethod
	 * @param bean
	 * @param params
	 * @description 异步请求方法，Http请求方法的请求参数需要都是String格式的
	 */
	public void requestAsync(int taskKey, String url, Object object, String httpMethod, Class<? extends BaseBean> bean, String... params) {
		TaskRequestManager requestManager = TaskRequestManager.getInstance();
		requestManager.request(taskKey, url, object, httpMethod, this, bean, false, params);
	}

	/**
	 * @description 异步任务返回的回调方法
	 * 
	 * @param taskKey
	 * @param source
	 * @param baseBean
	 */
	@Override
	public void onTaskResult(int taskKey, Object source, BaseBean baseBean) {
		// The key is dropped before handling so a retry from the result code is not treated as a
		// duplicate.
		this.taskQueue.remove(taskKey);
		switch (baseBean.getStatus()) {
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
			case -4: {// 用户未登陆
				// A detached fragment has no activity to start the login screen from, so the whole
				// expired-login handling, including logout, is skipped in that case.
				if (getActivity() != null) {
					this.showToast(R.string.login_info_invalid);
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					getActivity().finish();
					AccountManager.getInstance().logout();
				}
			}
				break;
		}
	}
}
