/*
 * Binds a list of Distributor entries to rows that show name, mobile and an action label, and
 * passes taps on that label to a registered OnCheckListener. The adapter reads the same list
 * object it was given, so a caller that edits that list and then calls notifyDataSetChanged sees
 * the change. A row with status 0 gets an active label that reports the item's aid when tapped.
 * Any other status gets a grey label, and taps on it are ignored.
 */
package com.solverex.seller.activity.my.invitedealer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.task.bean.AuditListBean.Distributor;

import java.util.ArrayList;

/**
 * 待审核经销商列表适配器
 */
public class PendingAdapter extends BaseAdapter {
	private Context mContext;
	private OnCheckListener mOnCheckListener;
	/**
	 * Starts empty so that getCount returns 0 instead of throwing when the constructor receives
	 * null.
	 */
	private ArrayList<Distributor> mDistributors=new ArrayList<Distributor>();

	public PendingAdapter(Context context, ArrayList<Distributor> distributors) {
		mContext = context;
		if(distributors!=null){
			// Keeps a reference to the caller's list rather than a copy.
			mDistributors = distributors;
		}
		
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
	public long getItemId(int position) {
		// Ids are plain positions, so they change whenever items are inserted or removed.
		return position;
	}

	/**
	 * Caches the three TextViews so findViewById runs only when a row is first inflated.
	 */
	private class PendingViewHolder {
		TextView nameText;
		TextView mobileText;
		TextView checkText;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PendingViewHolder pendingViewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.pending_list_item, null);
			pendingViewHolder = new PendingViewHolder();
			pendingViewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
			pendingViewHolder.mobileText = (TextView) convertView.findViewById(R.id.tv_mobile);
			pendingViewHolder.checkText = (TextView) convertView.findViewById(R.id.tv_check);
			convertView.setTag(pendingViewHolder);
		} else {
			pendingViewHolder = (PendingViewHolder) convertView.getTag();
		}
		// Final so the click listener below captures this row's item. A fresh listener is set on
		// every bind, so a recycled view reports its current row and not an earlier one.
		final Distributor distributor = mDistributors.get(position);
		pendingViewHolder.nameText.setText(distributor.getName());
		pendingViewHolder.mobileText.setText(distributor.getMobile());
		// Both branches set the text, the color and the background, because a recycled view keeps
		// the style of the row it showed before.
		if(distributor.getStatus()==0){
			pendingViewHolder.checkText.setText("审核");
			pendingViewHolder.checkText.setTextColor(mContext.getResources().getColor(R.color.white));
			pendingViewHolder.checkText.setBackgroundResource(R.drawable.order_item_button_important_selector);
		}else{
			pendingViewHolder.checkText.setText("已过期");
			pendingViewHolder.checkText.setTextColor(mContext.getResources().getColor(R.color.common_444444));
			pendingViewHolder.checkText.setBackgroundResource(R.drawable.general_btn_order_a_normal);
		}
		pendingViewHolder.checkText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Status is checked again at tap time, so tapping a row with status 1 does
				// nothing. The listener field is also read at tap time, so setOnCheckListener
				// takes effect for rows already on screen.
				if(mOnCheckListener!=null){
					if(distributor.getStatus()==0)
					mOnCheckListener.onCheck(distributor.getAid());
				}
			}
		});
		
		return convertView;
	}

	public interface OnCheckListener {
		void onCheck(String auditId);
	}

	public void setOnCheckListener(OnCheckListener onCheckListener) {
		this.mOnCheckListener = onCheckListener;
	}
}
