/*
 * Shows the dealers returned by the list request and lets the user open one dealer's settings or a
 * help page. onCreate builds the views and fires request 1118. onTaskResult receives the reply,
 * stores the help URL and refills mDistributes, which is the same list instance DealerAdapter
 * reads, and then calls notifyDataSetChanged. Tapping a row starts DealerSettingActivity with that
 * dealer's id under the "DID" extra. Tapping the introduce text opens HtmlActivity with the stored
 * help URL.
 */
package com.solverex.seller.activity.my.invitedealer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.HtmlActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.DealerListBean;
import com.solverex.seller.util.StringUtils;

import java.util.ArrayList;

/**
 * 经销商列表页
 */
public class DealerListActivity extends BaseTaskActivity implements View.OnClickListener {
    private TextView mIntroduceTv;
    private ListView mDealerLv;
    private TextView mEmptyTv;

    private DealerAdapter mDealerAdapter;
    /**
     * Shared with mDealerAdapter, which keeps this same reference. It must be changed in place
     * with clear and addAll rather than replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<DealerListBean.Distribute> mDistributes = new ArrayList<DealerListBean.Distribute>();
    /**
     * Filled from the list response. The introduce tap opens the help page only after a response
     * has stored a non-empty URL here.
     */
    private String mHelpUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_list);

        initView();
        // The dialog is closed in onTaskResult, which dismisses it for any returned task before
        // checking the id.
        showProgressDialog();
        requestAsync(1118, "distribute/allList", "GET", DealerListBean.class);
    }

    /**
     * 初始化View
     */
    private void initView() {
        setCommonTitleText("经销商设置");

        mDealerLv = (ListView) findViewById(R.id.lv_dealer);
        mEmptyTv = (TextView) findViewById(R.id.tv_empty);
        mIntroduceTv = (TextView) findViewById(R.id.tv_introduce);

        mIntroduceTv.setOnClickListener(this);

        mDealerAdapter = new DealerAdapter(this, mDistributes);
        mDealerLv.setAdapter(mDealerAdapter);
        mDealerLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the current list size are ignored, so a click never
                // indexes past mDistributes.
                if (position < mDistributes.size()) {
                    Intent intent = new Intent(DealerListActivity.this, DealerSettingActivity.class);
                    intent.putExtra("DID", mDistributes.get(position).getdId());
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_introduce:
                if (!StringUtils.isEmpty(mHelpUrl)) {
                    Intent introduceIntent = new Intent(mContext, HtmlActivity.class);
                    introduceIntent.putExtra("WEBVIEW_URL", mHelpUrl);
                    startActivity(introduceIntent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(int id, Object callerTag, BaseBean result) {
        super.onTaskResult(id, callerTag, result);
        // Dismissed before the id switch, so the spinner closes whether the request succeeded or
        // failed.
        dismissProgressDialog();
        switch (id) {
            case 1118:
                if (result.isStatusSuccess()) {
                    DealerListBean dealerListBean = (DealerListBean) result;

                    mHelpUrl = dealerListBean.getData().getHelpUrl();

                    // Only a non-null distributor list replaces the rows. A null list leaves the
                    // previous contents of mDistributes as they were.
                    if (dealerListBean.getData().getDistributors() != null) {
                        mDistributes.clear();
                        mDistributes.addAll(dealerListBean.getData().getDistributors());

                        mDealerAdapter.notifyDataSetChanged();

                        mEmptyTv.setVisibility(View.GONE);
                        mDealerLv.setVisibility(View.VISIBLE);
                    }

                    // Runs after the block above and overrides it. An empty list is first copied
                    // in and the list view shown, then this check hides the list and shows the
                    // empty text. A null list also shows the empty text.
                    if (dealerListBean.getData().getDistributors() == null || dealerListBean.getData().getDistributors().size() == 0) {
                        mEmptyTv.setVisibility(View.VISIBLE);
                        mDealerLv.setVisibility(View.GONE);
                    }

                } else {
                    // On a failed status the server message is shown, and the current list and
                    // views stay unchanged.
                    showToast(result.getMsg());
                }
                break;
        }
    }


    /**
     * Adapter over the dealer list. When given a non-null list, it reads the caller's list
     * directly instead of its own empty one, so changes the activity makes appear after
     * notifyDataSetChanged.
     */
    public class DealerAdapter extends BaseAdapter {
        private ArrayList<DealerListBean.Distribute> mDistributes = new ArrayList<DealerListBean.Distribute>();
        private Context mContext;


        public DealerAdapter(Context context, ArrayList<DealerListBean.Distribute> distributes) {
            mContext = context;
            if (distributes != null) {
                mDistributes = distributes;
            }
        }

        @Override
        public int getCount() {
            return mDistributes.size();
        }

        @Override
        public Object getItem(int position) {
            return mDistributes.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id. The click handler uses the position, not
            // this id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DealerItemHolder dealerItemHolder;
            // View-holder reuse. A row is inflated and its two text views cached in the tag only
            // when no recycled view is supplied. Otherwise the cached holder is read back, which
            // avoids findViewById on every bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.dealer_list_item, null);
                dealerItemHolder = new DealerItemHolder();
                dealerItemHolder.nameTv = (TextView) convertView.findViewById(R.id.tv_name);
                dealerItemHolder.mobileTv = (TextView) convertView.findViewById(R.id.tv_mobile);

                convertView.setTag(dealerItemHolder);
            } else {
                dealerItemHolder = (DealerItemHolder) convertView.getTag();
            }

            DealerListBean.Distribute distribute = mDistributes.get(position);
            dealerItemHolder.nameTv.setText(distribute.getName());
            dealerItemHolder.mobileTv.setText(distribute.getMobile());

            return convertView;
        }


        private class DealerItemHolder {
            TextView nameTv;
            TextView mobileTv;
        }

    }


}
