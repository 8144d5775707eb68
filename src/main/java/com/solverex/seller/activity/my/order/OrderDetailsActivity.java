/*
 * Shows one order's details. onCreate reads an order number from the launching intent and sends a
 * GET request under task code 1024, and onTaskResult fills the product list between an inflated
 * header (status, countdown, address, order number) and footer (totals, up to four time frames,
 * indentor). initTop and initBottom run again on every successful reload. For status 0 a
 * CountDownTimer shows the time left and, when it ends, requests the details again after three
 * seconds, so the screen refreshes itself. That timer is shared state: it is cancelled before a
 * new one is built and again in onDestroy.
 */
package com.solverex.seller.activity.my.order;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.OrderDetailBean;
import com.solverex.seller.task.bean.OrderDetailBean.Data;
import com.solverex.seller.task.bean.OrderDetailBean.Data.Products;
import com.solverex.seller.util.StringUtils2;

import java.util.ArrayList;

public class OrderDetailsActivity extends BaseTaskActivity implements View.OnClickListener {
	private ListView mListView;
	/**
	 * Never assigned or read in this class.
	 */
	public static int paytype;
	/**
	 * Starts as the intent extra key; onCreate overwrites it with the order number that
	 * getOderDetails sends.
	 */
	public static String orderNo = "orderNo";
	public static String frompaytype="frompaytype";
	OrderDetailsAdapter mAdapter;
	/**
	 * The same list instance is handed to mAdapter, so onTaskResult refills it in place rather
	 * than replacing it.
	 */
	ArrayList<Products> mList = new ArrayList<Products>();
	private View mFooterView;
	private View mTopView;
	private TextView mtv_state;// 头布局文字
	private View mrl_my_order_top2;
	private ImageView miv_top_state;
	private TextView mtv_my_order_shippingname, mtv_my_order_addressid,mtv_phone;
	private TextView mtv_bill_info, mtv_total, mtv_total_price;
	TextView mtv_time_frame1, mtv_time_frame2, mtv_time_frame3, mtv_time_frame4, mtv_indentor;
	TextView mtv_time;
	CountDownTimer mCountDownTimer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_order_details_layout);
		initView();
		// The progress dialog is shown only when a non-empty number is found; onTaskResult
		// dismisses it for every result.
		if (!TextUtils.isEmpty(getIntent().getExtras().getString(orderNo, ""))) {
			orderNo = getIntent().getExtras().getString(orderNo, "");
			getOderDetails();
			showProgressDialog();
		}
	}

	private void getOderDetails() {
		// Code 1024 is the case onTaskResult handles for this response; the array holds the query
		// parameter as a name and value pair.
		requestAsync(1024, "dealer/orderDetail", "GET", OrderDetailBean.class, new String[] { "orderNo", orderNo });
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops further ticks, and the reload in onFinish, from running against a destroyed
		// screen.
		if (mCountDownTimer != null) {
			mCountDownTimer.cancel();
		}
	}

	private void initView() {
		setCommonTitleText(R.string.pay_my_order_details);
		mListView = (ListView) findViewById(R.id.list_order);
		mAdapter = new OrderDetailsAdapter(mContext, mList);
		// Header and footer are inflated once and kept; they are attached to the ListView only
		// after products arrive.
		mTopView = getLayoutInflater().inflate(R.layout.my_order_details_top_layout, null);
		mFooterView = getLayoutInflater().inflate(R.layout.my_order_details_bottom_layout, null);

		mtv_state = (TextView) mTopView.findViewById(R.id.tv_state);
		mrl_my_order_top2 = mTopView.findViewById(R.id.rl_my_order_top2);
		miv_top_state = (ImageView) mTopView.findViewById(R.id.iv_top_state);
		
		mtv_time = (TextView) mTopView.findViewById(R.id.tv_time);
		mtv_my_order_shippingname = (TextView) mTopView.findViewById(R.id.tv_my_order_shippingname);
		mtv_phone=(TextView) mTopView.findViewById(R.id.tv_phone);
		mtv_my_order_addressid = (TextView) mTopView.findViewById(R.id.tv_my_order_addressid);
		mtv_bill_info = (TextView) mTopView.findViewById(R.id.tv_bill_info);

		mtv_total = (TextView) mFooterView.findViewById(R.id.tv_cont_num);
		mtv_total_price = (TextView) mFooterView.findViewById(R.id.tv_count_price);
		mtv_time_frame1 = (TextView) mFooterView.findViewById(R.id.textView19);
		mtv_time_frame2 = (TextView) mFooterView.findViewById(R.id.textView20);
		mtv_time_frame3 = (TextView) mFooterView.findViewById(R.id.textView21);
		mtv_time_frame4 = (TextView) mFooterView.findViewById(R.id.textView22);
		mtv_indentor = (TextView) mFooterView.findViewById(R.id.textView23);
	}

	private void initTop(Data data) {
		mtv_bill_info.setText(StringUtils2.getFormattedString(R.string.order_details_1, data.getOrderNo()));
		// Hidden by default; only status 0 and status 2 make the time line visible.
		mtv_time.setVisibility(View.GONE);
		switch (data.getStatus()) {
		case 0:
			mtv_state.setText(getString(R.string.order_details_state_1));
			miv_top_state.setBackgroundResource(R.drawable.shipping_icon_c);

			mtv_time.setVisibility(View.VISIBLE);
			// CountDownTimer takes milliseconds, so this value is used as a millisecond count.
			long countDown = data.getCountDown();
			// initTop runs on every reload, so any running timer is cancelled before a new one
			// replaces it.
			if (mCountDownTimer != null) {
				mCountDownTimer.cancel();
			}
			if (countDown > 0) {
				// Ticks once a second until countDown milliseconds have passed.
				mCountDownTimer = new CountDownTimer(countDown, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
						// The three parts from formatDuration are joined with the same separator
						// string, so ["a","b","c"] becomes a, separator, b, separator, c.
						String[] times = StringUtils2.formatDuration(millisUntilFinished);
						String time = times[0] + getString(R.string.order_details_time) + times[1] + getString(R.string.order_details_time) + times[2];
						String formattedString = StringUtils2.getFormattedString(R.string.buy_last_time, time);
						mtv_time.setText(formattedString);
					}

					@Override
					public void onFinish() {

						// Waits three seconds, then requests the order again; the new response
						// re-runs initTop, which may show a different status.
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {

								getOderDetails();
							}
						},3000);
					}
				};
				mCountDownTimer.start();

			} else {
				// A zero or negative countdown starts no timer and shows a fixed zero time
				// instead.
				String formattedString = StringUtils2.getFormattedString(R.string.buy_last_time, "00: 00: 00");
				mtv_time.setText(formattedString);
			}

			break;
		case 1:
			mtv_state.setText(getString(R.string.order_details_state_2));
			miv_top_state.setBackgroundResource(R.drawable.shipping_icon_d);
			break;
		// Uses the same text and icon as status 1 but also shows an extra message line.
		case 2:
			mtv_state.setText(getString(R.string.order_details_state_2));
			miv_top_state.setBackgroundResource(R.drawable.shipping_icon_d);
			mtv_time.setVisibility(View.VISIBLE);
			mtv_time.setText(getString(R.string.order_details_state_5));
			
			break;
		case 3:
			mtv_state.setText(getString(R.string.order_details_state_3));
			miv_top_state.setBackgroundResource(R.drawable.shipping_icon_f);
			break;
		case 4:
			mtv_state.setText(getString(R.string.order_details_state_4));
			miv_top_state.setBackgroundResource(R.drawable.shipping_icon_e);
			break;
		// An unknown status leaves the state text and icon as they were.
		default:
			break;
		}

		if (data.getAddress() != null) {
			mtv_my_order_shippingname.setText(StringUtils2.getFormattedString(R.string.sure_order_name, data.getAddress().getName()));
			mtv_my_order_addressid.setText(StringUtils2.getFormattedString(R.string.sure_order_address, data.getAddress().getDetail()));
			mtv_phone.setText(data.getAddress().getMobile());
		} else {
			// Without an address the whole address block is hidden.
			mrl_my_order_top2.setVisibility(View.GONE);
		}
	}

	private void initBottom(Data data) {
		mtv_total.setText(StringUtils2.getFormattedString(R.string.sure_order_count_2, data.getProductCount()));
		mtv_total_price.setText(StringUtils2.getFormattedString(R.string.sure_order_price_3, data.getPrice()));
		// Each of the four lines shows item i when the list has more than i items and is hidden
		// otherwise; with two items, lines one and two show and three and four are hidden.
		if (data.getTimeFrame().size() > 0) {
			mtv_time_frame1.setText(data.getTimeFrame().get(0));
		} else {
			mtv_time_frame1.setVisibility(View.GONE);
		}
		if (data.getTimeFrame().size() > 1) {
			mtv_time_frame2.setText(data.getTimeFrame().get(1));
		} else {
			mtv_time_frame2.setVisibility(View.GONE);
		}
		if (data.getTimeFrame().size() > 2) {
			mtv_time_frame3.setText(data.getTimeFrame().get(2));
		} else {
			mtv_time_frame3.setVisibility(View.GONE);
		}
		if (data.getTimeFrame().size() > 3) {
			mtv_time_frame4.setText(data.getTimeFrame().get(3));
		} else {
			mtv_time_frame4.setVisibility(View.GONE);
		}
		// Name and mobile are joined into one line, and that line is hidden when the name is
		// empty.
		if (!TextUtils.isEmpty(data.getIndentor())) {
			mtv_indentor.setText(StringUtils2.getFormattedString(R.string.order_details_7, data.getIndentor()) + StringUtils2.getFormattedString(R.string.order_details_8, data.getIndentorMobile()));
		} else {
			mtv_indentor.setVisibility(View.GONE);
		}
	}

	@Override
	public void onTaskResult(int taskCode, Object param, BaseBean bean) {
		super.onTaskResult(taskCode, param, bean);
		// Dismissed before the task code is checked, so every response, successful or not, closes
		// the dialog.
		dismissProgressDialog();
		switch (taskCode) {
		case 1009:// 提醒发货
			if (bean.isStatusSuccess()) {
				showToast(getString(R.string.my_order_remind_shipments_content));
			} else {
				showToast(bean.getMsg());
			}
			break;
		case 1024:
			if (bean.isStatusSuccess()) {

				OrderDetailBean oderDetailBean = (OrderDetailBean) bean;
				// 订单明细
				mList.clear();
				// Refills the list the adapter already holds, so setData only needs to trigger a
				// redraw.
				mList.addAll(oderDetailBean.getData().getProducts());
				mAdapter.setData(mList);
				if (mList.size() > 0) {
					// Removing before adding keeps repeated reloads from stacking duplicate
					// headers and footers; both are attached before setAdapter, which older
					// ListView versions require.
					mListView.removeHeaderView(mTopView);
					mListView.addHeaderView(mTopView);
					mListView.removeFooterView(mFooterView);
					mListView.addFooterView(mFooterView);
					mListView.setAdapter(mAdapter);
					mFooterView.setVisibility(View.VISIBLE);
					mTopView.setVisibility(View.VISIBLE);
				} else {

					// With no products the header is not attached, yet initTop and initBottom
					// below still fill its views.
					mFooterView.setVisibility(View.GONE);

				}

				initTop(oderDetailBean.getData());
				initBottom(oderDetailBean.getData());

			}

			break;

		default:
			break;
		}

		
	}



}
