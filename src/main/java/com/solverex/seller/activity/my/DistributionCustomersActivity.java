/*
 * Shows the user's distributors in a list. onCreate finds the list view, shows a progress dialog
 * and starts a GET on "distribute/index" under task id 1068. When that task returns, onTaskResult
 * dismisses the dialog and then either fills a new adapter from the returned distributors or
 * toasts the server message. The adapter copies the entries into its own list and shows an avatar,
 * name, level and mobile number for each one.
 */
package com.solverex.seller.activity.my;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.DistributeIndexBean;
import com.solverex.seller.util.ImageLoaderHelper;

import java.util.ArrayList;

public class DistributionCustomersActivity extends BaseTaskActivity {
	private ListView mCustomersLv;
	private CustomersAdapter mCustomersAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_distribution_customers);
		initView();
		showProgressDialog();
		// The task id 1068 must match the check in onTaskResult, or the result is never shown.
		requestAsync(1068,
				"distribute/index", "GET", DistributeIndexBean.class);
	}

	private void initView() {
		setCommonTitleText(R.string.distribution_customers);
		mCustomersLv = (ListView) findViewById(R.id.lv_distribution_customers);
	}

	@Override
	public void onTaskResult(int taskId,Object input, BaseBean result) {
		super.onTaskResult(taskId, input, result);
		// Only task 1068 is handled here; results for any other id are left to the superclass.
		if (taskId == 1068) {
			dismissProgressDialog();
			if (result.isStatusSuccess()) {
				DistributeIndexBean indexBean = (DistributeIndexBean) result;
				// Each successful result builds a fresh adapter rather than updating the old one.
				mCustomersAdapter = new CustomersAdapter(mContext,indexBean.getData().getDistributors());
				mCustomersLv.setAdapter(mCustomersAdapter);
			} else {
				showToast(result.getMsg());
			}
		}
	}

	private class CustomersAdapter extends BaseAdapter{
		private Context context;
		/**
		 * Starts as an empty list, so getCount returns 0 when the constructor returns early.
		 */
		private ArrayList<DistributeIndexBean.Distributor> mDistributors = new ArrayList<>();

		private CustomersAdapter(Context context,ArrayList<DistributeIndexBean.Distributor> distributors) {
			// On null or empty input the constructor returns before context is set; with a count
			// of 0 the list never calls getView, so that field is never read.
			if (distributors == null || distributors.size() < 1) {
				return;
			}
			this.context = context;
			// Copies the entries into this adapter's own list, so later changes to the caller's
			// list do not change the rows shown.
			mDistributors.clear();
			mDistributors.addAll(distributors);
		}

		@Override
		public int getCount() {
			return mDistributors.size();
		}

		@Override
		public Object getItem(int position) {
			return mDistributors.get(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder ;
			if (convertView == null){
				// A row is inflated only when no recycled view is given, and its holder is stored
				// as the tag for reuse.
				convertView = LayoutInflater.from(context).inflate(R.layout.distribution_customers_item,null);
				holder = new ViewHolder();
				holder.avatarImage = (ImageView) convertView.findViewById(R.id.iv_avatar);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.levelText = (TextView) convertView.findViewById(R.id.tv_level);
				holder.mobileText = (TextView) convertView.findViewById(R.id.tv_mobile);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			DistributeIndexBean.Distributor distributor = mDistributors.get(position);
			// 显示头像
			ImageLoaderHelper.displayRoundedImageWithPlaceholder(distributor.getAvatar(),
							holder.avatarImage, R.drawable.general_acqu_head,90);
			holder.nameText.setText(distributor.getName());
			holder.levelText.setText(distributor.getLevel());
			holder.mobileText.setText(distributor.getMobile());
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the item id.
			return position;
		}

		private class ViewHolder{
			ImageView avatarImage;
			TextView nameText;
			TextView levelText;
			TextView mobileText;
		}
	}
}
