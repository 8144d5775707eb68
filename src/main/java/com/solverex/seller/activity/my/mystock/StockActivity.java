/*
 * Shows the dealer's stock list. onCreate builds the ListView and its adapter around itemsList,
 * then sends request 1011 to "dealer/stockList". onTaskResult refills itemsList in place and shows
 * or hides the empty-state layout. The adapter holds this same ArrayList, so the list must be
 * changed with clear and addAll, never replaced, and each change must be followed by
 * notifyDataSetChanged. Tapping a row opens StockDetailsActivity with that product's dpId.
 */
package com.solverex.seller.activity.my.mystock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.StockBean;
import com.solverex.seller.task.bean.StockBean.Data.Products;

import java.util.ArrayList;

/**
 * 库存
 * 
 */
public class StockActivity extends BaseTaskActivity implements View.OnClickListener {
	private static final String TAG = StockActivity.class.getCanonicalName();
	private ListView mListView;
	/**
	 * Shared with mAdapter. Reassigning it would leave the adapter showing the old list.
	 */
	ArrayList<Products> itemsList = new ArrayList<Products>();
	private StockAdaper mAdapter;
	private RelativeLayout mNodata;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_stock_layout);
		initView();
		getStockList();
	}

	/**
	 * 初始化控件
	 */
	private void initView() {
		setCommonTitleText(R.string.stock_titel);
		mNodata=(RelativeLayout)findViewById(R.id.rl_order_empty);
		mListView = (ListView) findViewById(R.id.lv_item);
		// initView runs before the request is sent, so mAdapter and mNodata are ready before any
		// reply is handled.
		mAdapter = new StockAdaper(mContext, itemsList);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Ignores positions past the last index; with three items, a position of 3 returns
				// here instead of throwing.
				if(position > itemsList.size()-1){
					return;
				}
				Intent intent = new Intent(mContext, StockDetailsActivity.class);
				// The key "dpId" is the one StockDetailsActivity reads from its extras.
				intent.putExtra("dpId", itemsList.get(position).getDpId());
				startActivity(intent);
			}

		});
	}

	/**
	 * 获取商品
	 */
	private void getStockList() {
		// The same code, 1011, selects the branch in onTaskResult that handles the reply.
		requestAsync(1011,
				"dealer/stockList", "GET",
				StockBean.class);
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
		default:
			break;
		}
	}

	@Override
	public void onTaskResult(int replyCode, Object tag, BaseBean resultObj) {
		super.onTaskResult(replyCode, tag, resultObj);
		switch (replyCode) {
		// The reply code must match the 1011 passed to requestAsync in getStockList.
		case 1011:
			// The progress dialog is dismissed on both success and failure.
			dismissProgressDialog();
			if (resultObj.isStatusSuccess()) {
				 StockBean bean = (StockBean) resultObj;
				// Clearing first makes each reply replace the old rows. When products is null, the
				// list stays empty.
				itemsList.clear();
				if (bean.getData().getProducts() != null) {
					itemsList.addAll(bean.getData().getProducts());
				}
				mAdapter.notifyDataSetChanged();
				// The list is still notified when the reply is empty, so stale rows disappear
				// before the empty view is shown.
				if(bean.getData().getProducts()==null||bean.getData().getProducts().size()==0){
					mNodata.setVisibility(View.VISIBLE);
				}else{
					mNodata.setVisibility(View.GONE);
				}
			}else{
				// On failure the current rows and the empty-state visibility are left unchanged.
				showToast(resultObj.getMsg());
			}
			break;
		default:
			break;
		}
	}

}
