/*
 * Concrete host that opens TabMyFragment as the stack bottom and FooterBarFragment in the bar,
 * starts a fragment or selects a footer tab named in a new Intent, and handles the back key. The
 * visible fragment's onBackPress gets the first chance; tab pages need two presses within one
 * second to move the task to the background, other pages pop the stack.
 */
package com.solverex.seller.framework;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.TabMyFragment;
import com.solverex.seller.util.AppLogger;

import org.simple.eventbus.EventBus;

/*
* UiLogicActivity 涉及业务 如首页、my页面、市场页面、健康圈页等
* */
public class UiLogicActivity extends UiFrameworkActivity {
	/**
	 * Time of the last back press on a tab page, for the double-press rule.
	 */
	private long mExitTime;

	private int mChartIndex;

	public int getChartIndex() {
		return mChartIndex;
	}

	public void setChartIndex(int checkedId) {
		this.mChartIndex = checkedId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null) {
			setIntent(intent);
			String className = intent.getStringExtra("FRAGMENT_CLASS_NAME_KEY");
			if (!TextUtils.isEmpty(className)) {
				Bundle args = intent.getExtras();
				Class<?> klass;
				try {
					// The class is loaded without initializing it, and only AngBaseFragment
					// subclasses are started; other names are ignored and unknown ones logged.
					klass = Class.forName(className, false, getClassLoader());
					if (AngBaseFragment.class.isAssignableFrom(klass)) {
						startFragment(klass, args);
					}
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}
			}
			// select_main_tab carries a footer tab id; -1 means it is absent.
			if (intent.getIntExtra("select_main_tab", -1) != -1) {
				selectTab(intent.getIntExtra("select_main_tab", -1));
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void initMainFragment() {
			startFragment(TabMyFragment.class, null);
			EventBus.getDefault().post("WELCOME_FINISH");
	}

	@Override
	protected void initBottomBarFragment() {
		startFragmentToBottomBar(FooterBarFragment.class, getIntent().getExtras());
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AngBaseFragment baseFragment = (AngBaseFragment) getCurrentVisibleFragment();
			AppLogger.logWarning("--dds baseFragment =" + baseFragment);

			// onBackPress returning false means the fragment handled the key.
			if (baseFragment != null && !baseFragment.onBackPress()) {
				return true;
			}

			if (baseFragment != null && baseFragment.isHasFootMenuFragment()) {
				// Example: a press at 0 ms shows the toast, one at 800 ms moves the task back, one
				// at 1500 ms would show the toast again.
				if (System.currentTimeMillis() - mExitTime > 1000) {
					showToast(R.string.double_back_logout);
					mExitTime = System.currentTimeMillis();
					return true;
				} else {
					moveTaskToBack(true);
					return true;
				}
			} else {
				// Above the bottom the page is popped; at the bottom the task goes to the
				// background instead of finishing.
				if (getStackIndex() > 0) {
					if (baseFragment != null && !TextUtils.isEmpty(baseFragment.getName())) {
						this.backFragment(baseFragment.getName());
					}
					return true;
				} else if (getStackIndex() == 0) {
					moveTaskToBack(true);
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void finish() {
		// Removes the stacked fragments before finishing.
		popAllFragment();
		super.finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void selectTab(int index) {
		if (getFooterBarFragment() == null) {
			return;
		}
		// Ids other than the four tabs are ignored.
		switch (index) {
			case R.id.tab_main: {
				getFooterBarFragment().checkFragment(R.id.tab_main);
			}
			break;
			case R.id.tab_market: {
				getFooterBarFragment().checkFragment(R.id.tab_market);
			}
			break;
			case R.id.tab_my: {
				getFooterBarFragment().checkFragment(R.id.tab_my);
			}
			break;
			case R.id.tab_healthy_circle: {
				getFooterBarFragment().checkFragment(R.id.tab_healthy_circle);
			}
			break;
			default:
				break;
		}
	}

}
