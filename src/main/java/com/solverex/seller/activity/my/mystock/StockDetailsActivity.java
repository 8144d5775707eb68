/*
 * Shows stock details for one product. onCreate reads "dpId" from the launching intent and sends
 * request 1012 to "dealer/stock" with that value as the dpId parameter. On success, onTaskResult
 * attaches a header holding overview counts and the average price, refills itemsList in place,
 * attaches the adapter, and fills the header through initData. The shipment button opens
 * DeliveryActivity.
 */
package com.solverex.seller.activity.my.mystock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.main.delivery.DeliveryActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.StockDetailsBean;
import com.solverex.seller.task.bean.StockDetailsBean.Data.StockDetail;
import com.solverex.seller.task.bean.StockDetailsBean.Data.StockOverview;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

/**
 * 库存详情
 * 
 * 
 */
public class StockDetailsActivity extends BaseTaskActivity implements
		View.OnClickListener {
	private static final String TAG = StockDetailsActivity.class
			.getCanonicalName();
	private ListView mListView;
	/**
	 * Inflated once in initView and reused as the list header after each successful reply.
	 */
	private View mTopView;
	ArrayList<StockDetail> itemsList = new ArrayList<StockDetail>();
	private StockDetailsAdaper mAdapter;
	private Button mbt_toshipments;
	/**
	 * The four counts and the price live in the header layout, so they are looked up through
	 * mTopView, not through the activity's own views.
	 */
	private TextView mtv_count1, mtv_count2, mtv_count3, mtv_count4, mtv_price;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mystock_layout);
		initView();
		Bundle bundle = this.getIntent().getExtras();
		// Expects the launching intent to carry a "dpId" string extra, which StockActivity
		// supplies.
		getStockDetails(bundle.getString("dpId"));
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setCommonTitleText(R.string.stock_details_title);
		mTopView = getLayoutInflater().inflate(
				R.layout.activity_stock_top_layout, null);
		mtv_count1 = (TextView) mTopView.findViewById(R.id.tv_count_1);
		mtv_count2 = (TextView) mTopView.findViewById(R.id.tv_count_2);
		mtv_count3 = (TextView) mTopView.findViewById(R.id.tv_count_3);
		mtv_count4 = (TextView) mTopView.findViewById(R.id.tv_count_4);
		mtv_price = (TextView) mTopView.findViewById(R.id.tv_price);

		mbt_toshipments = (Button) findViewById(R.id.bt_toshipments);
		mbt_toshipments.setOnClickListener(this);

		mListView = (ListView) findViewById(R.id.lv_item);
		// Created here but attached to the ListView only after the first successful reply, once
		// the header has been added.
		mAdapter = new StockDetailsAdaper(mContext, itemsList);

	}

	/**
	 * 获取库存详情
	 */
	private void getStockDetails(String id) {
		// The code 1012 selects the reply branch in onTaskResult, and id is sent as the "dpId"
		// parameter.
		requestAsync(1012,
				"dealer/stock", "GET",
				StockDetailsBean.class, "dpId", id);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_toshipments:
			// Opens the delivery screen without passing this product's dpId.
			startActivity(new Intent(mContext, DeliveryActivity.class));

		default:
			break;
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onTaskResult(int replyCode, Object tag, BaseBean resultObj) {
		super.onTaskResult(replyCode, tag, resultObj);
		switch (replyCode) {
		case 1012:
			dismissProgressDialog();
			if (resultObj.isStatusSuccess()) {
				// Removing the header before adding it again leaves exactly one header after
				// repeated successful replies. On the first reply no header is present yet, so the
				// removal does nothing.
				mListView.removeHeaderView(mTopView);
				mListView.addHeaderView(mTopView);
				StockDetailsBean bean = (StockDetailsBean) resultObj;
				itemsList.clear();
				// Clearing first makes each reply replace the earlier detail rows instead of
				// adding to them.
				itemsList.addAll(bean.getData().getStockDetail());
				// The adapter is attached after the header is added, so the ListView shows the
				// header above the detail rows.
				mListView.setAdapter(mAdapter);
				mAdapter.notifyDataSetChanged();
				// Header fields are filled last, from the overview part of the same reply.
				initData(bean.getData().getStockOverview());
			} else {
				showToast(resultObj.getMsg());
			}
			break;
		default:
			break;
		}
	}

	// 概览信息
	private void initData(StockOverview data) {
		// 可用库存
		mtv_count1.setText(data.getAvailable());
		// 冻结库存
		mtv_count2.setText(data.getFreeze());
		// 系统扣减
		mtv_count3.setText(data.getSystem());
		// 线下
		mtv_count4.setText(data.getOffLine());
		// The average price is formatted through the order_price3 string resource.
		mtv_price.setText(StringUtils2.getFormattedString(R.string.order_price3,
				data.getAvgPrice()));

	}

}
