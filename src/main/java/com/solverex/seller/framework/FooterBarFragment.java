/*
 * Drives a bottom bar of four tabs and swaps the main content fragment when a tab is chosen. Once
 * the activity is created, it binds the tab views and highlights one tab. It then applies an
 * optional mainTagId argument and the footer index kept by the host UiLogicActivity. Each
 * selection, tapped or made through performClick, goes via onClick to checkFragment. That method
 * starts a fragment only when the tab changes, repaints the icons and writes the chosen id back to
 * the host.
 */
package com.solverex.seller.framework;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.healthy.TabSocialFragment;
import com.solverex.seller.activity.main.TabMainFragment;
import com.solverex.seller.activity.main.TabPraiseFragment;
import com.solverex.seller.activity.my.TabMyFragment;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/***********************************************************************************************************
 * @descript 底部fragment切换控件<br>
 * 
 ***********************************************************************************************************
 */
public class FooterBarFragment extends AngBaseFragment implements View.OnClickListener {

	/*****
	 * 底部按钮
	 */
	// 首页
	private View footerMainView;
	/**
	 * Each tab has a clickable container, an icon and a label. setCurrentIndex switches the icon
	 * between normal and pressed drawables and the label between two colors.
	 */
	private ImageView footerMainImageView;
	private TextView footerMainTextView;
	// 商城
	private View footerMarketView;
	private ImageView footerMarketImageView;
	private TextView footerMarketTextView;
	// 健康圈
	private View footerHealthyCircleView;
	private ImageView footerHealthyCircleImageView;
	private TextView footerHealthyCircleTextView;

	// 我的
	private View footerMyView;
	private ImageView footerMyImageView;
	private TextView footerMyTextView;
	/**
	 * 当前展示的界面索引
	 */
	private int currentIndex = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with the unregister call in onDestroy, so the bus holds this fragment only from
		// onCreate to onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Opts out of the common title bar while the view is being created, ahead of
		// onViewCreated.
		this.setUnNeedCommonTitleBar();
		return inflater.inflate(R.layout.viewpage_foot_main, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.initView();
		this.setFragmentClickable(false);
		// getInt falls back to 0, so 0 means no tab was asked for. Any other value is treated as a
		// tab view id and selected through checkFragment.
		if (null != getArguments() && getArguments().getInt("mainTagId", 0) != 0) {
			checkFragment(getArguments().getInt("mainTagId", 0));
		}
		// The cast requires the host to be a UiLogicActivity. Any id not listed here, tab_main
		// included, leaves the selection made above unchanged.
		switch (((UiLogicActivity) getActivity()).getFooterIndex()) {
			case R.id.tab_healthy_circle:
				showHealthy();
				break;
			case R.id.tab_market:
				showMarket();
				break;
			case R.id.tab_my:
				showMy();
				break;
		}

	}

	/**
	 * 初始化底部按钮
	 */
	@SuppressWarnings("deprecation")
	private void initView() {
		// 首页
		footerMainView = findViewById(R.id.tab_main);
		// 商城
		footerMarketView = findViewById(R.id.tab_market);
		// 健康圈
		footerHealthyCircleView = findViewById(R.id.tab_healthy_circle);
		// 我的
		footerMyView = findViewById(R.id.tab_my);

		// 首页
		footerMainImageView = (ImageView) findViewById(R.id.ang_main_ic);
		// 商城
		footerMarketImageView = (ImageView) findViewById(R.id.ang_marke_ic);
		// 健康圈
		footerHealthyCircleImageView = (ImageView) findViewById(R.id.ang_healthycircle_ic);
		// 我的
		footerMyImageView = (ImageView) findViewById(R.id.ang_my_ic);

		// 首页
		footerMainTextView = (TextView) findViewById(R.id.ang_main_text);
		// 商城
		footerMarketTextView = (TextView) findViewById(R.id.ang_market_text);
		// 健康圈
		footerHealthyCircleTextView = (TextView) findViewById(R.id.ang_healthycircle_text);
		// 我的
		footerMyTextView = (TextView) findViewById(R.id.ang_my_text);


		// 首页
		footerMainView.setOnClickListener(this);
		// 商城
		footerMarketView.setOnClickListener(this);
		// 健康圈
		footerHealthyCircleView.setOnClickListener(this);
		// 我的
		footerMyView.setOnClickListener(this);

		// Marks tab_my as current. A later checkFragment(R.id.tab_my) then finds currentIndex
		// equal and starts no fragment, while each of the other three tabs still starts its own.
		this.setCurrentIndex(R.id.tab_my);

	}


	/**
	 * 打开商城
	 */
	public void showMarket() {
		// performClick runs onClick and so checkFragment, the same path as a user tap.
		footerMarketView.performClick();

	}

	/**
	 * 打开我的
	 */
	public void showMy() {
		footerMyView.performClick();

	}

	/**
	 * 打开健康圈
	 */
	public void showHealthy() {
		footerHealthyCircleView.performClick();

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

			default:
				break;
		}
		// Each click reaches this call with the tapped view's id, since the switch above has only
		// a default branch.
		checkFragment(view.getId());
	}

	/**
	 * Example: with currentIndex at tab_main, checkFragment(R.id.tab_market) starts
	 * TabPraiseFragment and sets currentIndex to tab_market. It then paints that tab as pressed
	 * and saves it to the host. An unknown id starts nothing and keeps currentIndex, but the
	 * repaint and the save still run.
	 */
	public void checkFragment(int evenSource) {
		// 切换数据
		switch (evenSource) {
			case R.id.tab_healthy_circle: {
				if (currentIndex != R.id.tab_healthy_circle) {
					startMenuFragment(TabSocialFragment.class, null);
					currentIndex = R.id.tab_healthy_circle;
				}
			}
			break;
			case R.id.tab_main: {
				if (currentIndex != R.id.tab_main) {
					currentIndex = R.id.tab_main;
					startMenuFragment(TabMainFragment.class, null);
				}
			}
			break;
			case R.id.tab_market: {
				if (currentIndex != R.id.tab_market) {
					this.startMenuFragment(TabPraiseFragment.class, null);
					currentIndex = R.id.tab_market;
				}
			}
			break;
			case R.id.tab_my: {
				if (currentIndex != R.id.tab_my) {
					this.startMenuFragment(TabMyFragment.class, null);
					currentIndex = R.id.tab_my;
				}
			}
			break;

		}
		this.setCurrentIndex(currentIndex);

		// getActivity() is null once the fragment is detached, and then the selection is not
		// saved.
		if (getActivity() != null) {
			((UiLogicActivity) this.getActivity()).setFooterIndex(currentIndex);
		}
	}

	/**
	 * 切换到具体索引序号的tab
	 * 
	 * @param newIndex：底部按钮的id
	 */
	public void setCurrentIndex(int newIndex) {
		// All four tabs are first reset to normal so that only one stays highlighted. An id that
		// matches no case, such as the initial 0, leaves every tab normal.
		currentIndex = newIndex;

		// 先将底部图标全部设为未选中
		// 首页
		footerMainImageView.setImageResource(R.drawable.tab_btn_home_normal);
		footerMainTextView.setTextColor(this.getColor(R.color.common_b69cbc));
		// 商城
		footerMarketImageView.setImageResource(R.drawable.comm_tab_btn_market_normal);
		footerMarketTextView.setTextColor(this.getColor(R.color.common_b69cbc));
		// 健康圈
		footerHealthyCircleImageView.setImageResource(R.drawable.comm_tab_btn_healthy_normal);
		footerHealthyCircleTextView.setTextColor(this.getColor(R.color.common_b69cbc));
		// 我的
		footerMyImageView.setImageResource(R.drawable.tab_btn_btdist_normal);
		footerMyTextView.setTextColor(this.getColor(R.color.common_b69cbc));

		// 对应的选中哪个底部切换按钮
		switch (newIndex) {
			case R.id.tab_healthy_circle:// 健康圈
				footerHealthyCircleImageView.setImageResource(R.drawable.comm_tab_btn_healthy_pressed);
				footerHealthyCircleTextView.setTextColor(this.getColor(R.color.common_main));
				break;
			case R.id.tab_main:// 首页
				footerMainImageView.setImageResource(R.drawable.tab_btn_home_pressed);
				footerMainTextView.setTextColor(this.getColor(R.color.common_main));
				break;
			case R.id.tab_market:// 商城
				footerMarketImageView.setImageResource(R.drawable.comm_tab_btn_market_pressed);
				footerMarketTextView.setTextColor(this.getColor(R.color.common_main));
				break;
			case R.id.tab_my:// 我的
				footerMyImageView.setImageResource(R.drawable.tab_btn_btdist_pressed);
				footerMyTextView.setTextColor(this.getColor(R.color.common_main));

				break;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);

	}

	@Subscriber
	public void onEventReceive(String msg) {
	}
}
