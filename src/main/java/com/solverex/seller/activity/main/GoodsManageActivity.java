/*
 * Manages a store's products in two lists, on sale and off sale, switched by a radio group with an
 * underline indicator. Request 1080 fetches both lists into the arrays shared with the two
 * adapters. Tapping an item's state button makes its adapter call onStateChange, which sends
 * request 1082 with the product's dpId and its current tab state; removing an item from sale needs
 * a confirmation dialog first. A successful 1082 triggers a fresh 1080 fetch and posts
 * "DEALER_PRO_MGR_HANDLE" on the EventBus.
 */
package com.solverex.seller.activity.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.ProMgrListBean;
import com.solverex.seller.widget.UnderlinePageIndicator;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

/**
 * 商品管理
 */
public class GoodsManageActivity extends BaseTaskActivity implements GoodsManageAdapter.OnStateChangeListener {

    private RadioGroup mShelvesRg;

    private UnderlinePageIndicator mUnderlinePageIndicator;

    private ListView mOnShelvesLv, mOffShelvesLv;

    /**
     * The adapters hold these same lists, so onTaskResult refills them in place and then notifies,
     * without creating new adapters.
     */
    private ArrayList<ProMgrListBean.Sale> mOnSales = new ArrayList<ProMgrListBean.Sale>(),
            mOffSales = new ArrayList<ProMgrListBean.Sale>();

    private GoodsManageAdapter mOnAdapter, mOffAdapter;

    /* 处理上下架对话框 */
    private CommonTextDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_manage);
        initView();
        /* 请求商品上下货列表 */
        showProgressDialog();
        requestAsync(1080, "store/proMgrList", "GET", ProMgrListBean.class);
    }

    private void initView() {
        setCommonTitleText(R.string.goods_manage);
        mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // Page 0 is the on-sale list and page 1 the off-sale list, matching the two radio buttons.
        mUnderlinePageIndicator.setPageCount(2);
        mShelvesRg = (RadioGroup) findViewById(R.id.rg_shelves);
        mOnShelvesLv = (ListView) findViewById(R.id.lv_on_shelves);
        mOffShelvesLv = (ListView) findViewById(R.id.lv_off_shelves);
        mOnAdapter = new GoodsManageAdapter(mContext, mOnSales, GoodsManageAdapter.STATE_ON_SALE);
        mOffAdapter = new GoodsManageAdapter(mContext, mOffSales, GoodsManageAdapter.STATE_OFF_SALE);
        mOnAdapter.setOnStateChangeListener(this);
        mOffAdapter.setOnStateChangeListener(this);
        mOnShelvesLv.setAdapter(mOnAdapter);
        mOffShelvesLv.setAdapter(mOffAdapter);
        // Switching tabs only toggles visibility; both lists keep their data.
        mShelvesRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                case R.id.rb_on_shelves:
                    mUnderlinePageIndicator.setCurrentItem(0);
                    mOnShelvesLv.setVisibility(View.VISIBLE);
                    mOffShelvesLv.setVisibility(View.GONE);
                    break;
                case R.id.rb_off_shelves:
                    mUnderlinePageIndicator.setCurrentItem(1);
                    mOnShelvesLv.setVisibility(View.GONE);
                    mOffShelvesLv.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
                }
            }
        });
    }

    @Override
    public void onTaskResult(int requestCode, Object response, BaseBean result) {
        super.onTaskResult(requestCode, response, result);
        switch (requestCode) {
        case 1080:
            dismissProgressDialog();
            if (result.isStatusSuccess()) {
                ProMgrListBean proMgrBean = (ProMgrListBean) result;
                // A null list from the server leaves that tab's old contents in place, while an
                // empty list clears it.
                if (proMgrBean.getData().getOnSale() != null) {
                    mOnSales.clear();
                    mOnSales.addAll(proMgrBean.getData().getOnSale());
                    mOnAdapter.notifyDataSetChanged();
                }
                if (proMgrBean.getData().getOffSale() != null) {
                    mOffSales.clear();
                    mOffSales.addAll(proMgrBean.getData().getOffSale());
                    mOffAdapter.notifyDataSetChanged();
                }
            } else {
                showToast(result.getMsg());
            }
            break;
        case 1082:
            dismissProgressDialog();
            if (result.isStatusSuccess()) {
                // Rather than moving the item locally, both lists are fetched again so each tab
                // shows the server's state.
                showProgressDialog();
                requestAsync(1080, "store/proMgrList", "GET", ProMgrListBean.class);
                // Other EventBus subscribers learn of the change through this string event.
                EventBus.getDefault().post("DEALER_PRO_MGR_HANDLE");
            } else {
                showToast(result.getMsg());
            }
            break;
        default:
            break;
        }
    }

    /**
     * state is the tab the item is in, not the target state, and is sent unchanged as "type".
     * Example: tapping dpId 42 in the on-sale tab sends dpId=42, type=0 after the user confirms.
     */
    @Override
    public void onStateChange(final int state, final int dpId) {
        switch (state) {
        case GoodsManageAdapter.STATE_ON_SALE:
            // The dialog asks to confirm taking the product off the shelves; it is kept in mDialog
            // so the confirm handler can dismiss it after sending the request.
            mDialog = CommonDialogUtils.showCommonDialogText(this, "", ("确认将该商品下架"),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showProgressDialog();
                            requestAsync(1082, "store/productMgrHandle", "POST",
                                    BaseBean.class, "dpId", dpId + "", "type", state + "");
                            mDialog.dismiss();
                        }
                    });
            break;
        // Putting an item back on sale needs no confirmation and is sent at once.
        case GoodsManageAdapter.STATE_OFF_SALE:
            showProgressDialog();
            requestAsync(1082, "store/productMgrHandle", "POST", BaseBean.class,
                    "dpId", dpId + "", "type", state + "");
            break;
        default:
            break;
        }
    }
}
