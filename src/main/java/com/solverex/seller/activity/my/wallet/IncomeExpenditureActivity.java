/*
 * Shows a paged income and expense ledger that can be filtered by type. Each page comes from a GET
 * to wallets/IncomeAndExpense with pageSize, pageIndex and type. Results are appended to mHandles,
 * a list the adapter reads directly. A type picked from the popup, or a pull to refresh, clears
 * the list and starts over from page 1. Loading more advances the page. The mIsRefresh and
 * mIsLoadMore flags tell the result handler which list indicator to stop and whether to roll back
 * the page on failure.
 */
package com.solverex.seller.activity.my.wallet;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.app.AngApplication;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.IncomeExpenseBean;
import com.solverex.seller.widget.PopupButtonWindow;
import com.solverex.seller.widget.exlistview.XListView;

import java.util.ArrayList;

/**
 * 收支明细
 *
 */
public class IncomeExpenditureActivity extends BaseTaskActivity implements View.OnClickListener, XListView.IXListViewListener {
    
    /**
     * These act as view ids for the popup buttons, and onClick matches on them. onClick maps the
     * first five to type codes 0 to 4, and cancel only closes the popup.
     */
    private final static int select_all = 100;//全部
    private final static int select_withdraw_cash = 200;//提现
    private final static int select_wholesale = 300;//批发
    private final static int select_retail = 400;//零售
    private final static int select_substitute = 500;//代发
    private final static int select_cancel = 600;//取消
    /**
     * Sent as pageSize and also used as the full-page threshold that decides whether more pages
     * may exist.
     */
    private static final int mPageSize = 15;
    
    private IncomeExpenditureAdapter mAdapter;
    private XListView mListView;
    private TextView mEmptyTv;
    private PopupButtonWindow mListPopWindow;
    private ArrayList<IncomeExpenseBean.Handle> mHandles = new ArrayList<IncomeExpenseBean.Handle>();//收支明细数据列表
    /**
     * Pages start at 1; resetData returns here.
     */
    private int mPageIndex = 1;
    /**
     * Type code sent with each request; 0 is the one used for the "all" choice and is the starting
     * filter.
     */
    private int mCurrentType = 0;
    private boolean mIsRefresh = false; // 第一次加载或刷新
    private boolean mIsLoadMore = false;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_income_expenditure);
        
        initView();
        showProgressDialog();
        getDetail();
    }

    /**
     * 获取控件
     */
    private void initView() {
        setCommonTitleText(R.string.income_expenditure);
        setOperateImageView(R.drawable.common_more_dot, this);
        
        mEmptyTv = (TextView)findViewById(R.id.tv_empty);
        mListView = (XListView)findViewById(R.id.xlv_income_expenditure);
        // Load-more starts enabled; each successful result then turns it on or off.
        mListView.setPullLoadEnable(true);
        mListView.setXListViewListener(this);
        mAdapter = new IncomeExpenditureAdapter(mContext, mHandles);
        mListView.setAdapter(mAdapter);
        
        // Ids and labels pair up by index. Passing this as the listener sends popup clicks to
        // onClick.
        mListPopWindow = new PopupButtonWindow(AngApplication.getContext(), null, null, new int[]{select_all, select_withdraw_cash, select_wholesale,
        		select_retail, select_substitute, select_cancel}, new String[]{getString(R.string.all), getString(R.string.withdraw_cash), getString(R.string.wholesale),
        		getString(R.string.retail), getString(R.string.substitute), getString(R.string.cancel)}, this);
    }
    
    @Override
    public void onTaskResult(int taskId, Object cancelKey, BaseBean result) {
        super.onTaskResult(taskId, cancelKey, result);
        switch (taskId) {
            case 1136:
                dismissProgressDialog();
                if (result.isStatusSuccess()) {
                	IncomeExpenseBean incomeExpenseBean = (IncomeExpenseBean)result;
                    // Results are appended, so pages build up until resetData clears the list.
                    if(incomeExpenseBean.getData().getDetails() != null && incomeExpenseBean.getData().getDetails().size() > 0){
                    	mHandles.addAll(incomeExpenseBean.getData().getDetails());
                    }
                    // A full page leaves load-more on, e.g. 15 records enable it, while 9, zero or
                    // null disable it.
                    if(incomeExpenseBean.getData().getDetails() != null && incomeExpenseBean.getData().getDetails().size() >= mPageSize){
                        mListView.setPullLoadEnable(true);
                    } else {
                        mListView.setPullLoadEnable(false);
                    }
                    // The empty text replaces the list whenever no records have built up,
                    // including after a reset that returned nothing.
                    if (mHandles.size() > 0) {
                        mListView.setVisibility(View.VISIBLE);
                        mEmptyTv.setVisibility(View.GONE);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        mListView.setVisibility(View.GONE);
                        mEmptyTv.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast(result.getMsg());
                    // Undoes the increment from onLoadMore so the next attempt asks for the same
                    // page again; page 1 is never decremented.
                    if (mIsLoadMore && mPageIndex > 1) {
                        mPageIndex--;
                    }
                }
                // Stops only the indicator that started this request, then clears its flag.
                if (mIsRefresh) {
                    mIsRefresh = false;
                    mListView.stopRefresh();
                }
                if (mIsLoadMore) {
                    mIsLoadMore = false;
                    mListView.stopLoadMore();
                }
                break;
        }
    }

    @Override
    public void onRefresh(View view) {
        /* 刷新数据 */
        resetData();
        getDetail();
        // resetData clears both flags, so the refresh flag has to be set after it.
        mIsRefresh = true;
    }

    @Override
    public void onLoadMore(View view) {
        /* 加载更多数据 */
        mIsLoadMore = true;
        // The page index advances before the request; a failed load-more steps it back.
        mPageIndex++;
        getDetail();
    }
    
    /**
     * 重置数据
     */
    private void resetData() {
        // Clears the flags, the page index and the list, then notifies the adapter so old rows
        // vanish before the new request returns.
        mIsRefresh = false;
        mIsLoadMore = false;
        mPageIndex = 1;
        mHandles.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 获取收支明细数据
     */
    private void getDetail() {
    	// Shows the dialog for every request, including refresh, load-more and filter changes. The
    	// 1136 result handler dismisses it.
    	showProgressDialog();
        requestAsync(1136, "wallets/IncomeAndExpense", "GET", IncomeExpenseBean.class, 
        		"pageSize", "" + mPageSize, "pageIndex", "" + mPageIndex, "type", "" + mCurrentType);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case select_all:
                mListPopWindow.dismiss();
                // Changing the filter clears all loaded rows and reloads from page 1 with the new
                // type.
                mCurrentType = 0;
                resetData();
                getDetail();
                break;
            case select_withdraw_cash:
            	mListPopWindow.dismiss();
            	mCurrentType = 1;
            	resetData();
            	getDetail();
                break;
            case select_wholesale:
            	mListPopWindow.dismiss();
            	mCurrentType = 2;
            	resetData();
            	getDetail();
                break;
            case select_retail:
            	mListPopWindow.dismiss();
            	mCurrentType = 3;
            	resetData();
            	getDetail();
                break;
            case select_substitute:
            	mListPopWindow.dismiss();
            	mCurrentType = 4;
            	resetData();
            	getDetail();
                break;
            case select_cancel:
                mListPopWindow.dismiss();
                break;
            case R.id.common_title_operate_imageButton://更多选择
                // Opens the popup only when it isn't already showing, so repeated taps don't show
                // it twice.
                if(!mListPopWindow.isShowing()){
                    mListPopWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
                }
                break;
            default:
                break;
        }
    }

}
