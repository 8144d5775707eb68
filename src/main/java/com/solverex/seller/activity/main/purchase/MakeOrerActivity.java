/*
 * Shows two lists of dealer products, the response's store products in the first tab and its
 * no-store products in the second, each in its own ListView driven by a MakeOrderAdaper of type 1
 * or 2. On create it requests the products as task 1014, and onTaskResult refills both lists,
 * keeps each tab's tip text and refreshes the bottom button through initData. Selections live in
 * each product's added flag, and getDpIds and getDpIds2 join the selected ids with "@item@". The
 * bottom button either opens PurchaseActivity with the first tab's ids or posts the second tab's
 * ids to dealer/add2Store as task 1112, closing the screen on success. mCurrentType, set by the
 * radio group, decides which tab initData and the button act on.
 */
package com.solverex.seller.activity.main.purchase;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.DealerOrderProductsBean;
import com.solverex.seller.task.bean.UpdateBean;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.util.ToastUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

import java.util.ArrayList;

public class MakeOrerActivity extends BaseTaskActivity implements View.OnClickListener {

    private static final String TAG = MakeOrerActivity.class.getCanonicalName();

    private ListView mListView;

    private ListView mListView2;

    private String mtips;

    private String mtips2;

    private RadioGroup mRadioGroup;

    private Button mbt_bottom;

    private TextView mtv_tips;

    private TextView mtv_empty_tips;

    /**
     * Starts at 1, so until the radio group changes, initData and the bottom button work on the
     * first list.
     */
    private int mCurrentType = 1;

    private CommonTextDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_makeorder_layout);
        initView();
        // Must follow initView, because onTaskResult uses the adapters and button that initView
        // creates.
        getOrderProducts();
    }

    private void initView(){
        setCommonTitleText(R.string.make_order_title);
        mListView = (ListView) findViewById(R.id.lv_item);
        mListView2 = (ListView) findViewById(R.id.lv_item_2);
        mbt_bottom = (Button) findViewById(R.id.bt_bottom);
        mtv_tips = (TextView)findViewById(R.id.tv_tips);
        mtv_empty_tips = (TextView)findViewById(R.id.tv_empty_tips);
        mRadioGroup = (RadioGroup)findViewById(R.id.rg_order);
        mbt_bottom.setOnClickListener(this);
        // The adapters wrap the same list objects that onTaskResult clears and refills; replacing
        // those objects would leave the adapters showing the old lists.
        mAdapter = new MakeOrderAdaper(mContext,itemsList,1);
        mAdapter2 = new MakeOrderAdaper(mContext,itemsList2,2);
        mListView.setAdapter(mAdapter);
        mListView2.setAdapter(mAdapter2);
        findViewById(R.id.titlebar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_order_1:
                        mCurrentType = 1;
                        mListView.setVisibility(View.VISIBLE);
                        mListView2.setVisibility(View.GONE);
                        // The first tab passes the real selection count, which appears in the
                        // button label; the second tab passes only 1 or 0, since its label has no
                        // count.
                        initData(getDpIdsCount());
                        break;
                    case R.id.rb_order_2:
                        mCurrentType = 2;
                        mListView.setVisibility(View.GONE);
                        mListView2.setVisibility(View.VISIBLE);
                        if(!TextUtils.isEmpty(getDpIds2()))
                        {
                            initData(1);
                        }
                        else
                        {
                            initData(0);
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        mAdapter.setOnItemCheckListener(new MakeOrderAdaper.onItemCheckListener() {
            @Override
            public void onItemCheck(String id,int status) {
                // The id and status are not used; the count is recomputed over all items, which
                // already reflect the flipped flag.
                initData(getDpIdsCount());
            }

            @Override
            public void onItemToDetail(String dpId       , boolean isAdded) {
            }
        });

        mAdapter2.setOnItemCheckListener(new MakeOrderAdaper.onItemCheckListener() {
            @Override
            public void onItemCheck(String dpId     ,int isCheck) {
                if(!TextUtils.isEmpty(getDpIds2()))
                {
                    initData(1);
                }
                else
                {
                    initData(0);
                }
            }

            @Override
            public void onItemToDetail(String dpId       , boolean isAdded) {
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 15 reloads the product lists; the request code is not checked.
        if(resultCode==15) {
            getOrderProducts();
        }
    }

    private void getOrderProducts(){
// 从网络获取数据
        showProgressDialog();
        // Task id 1014 selects the matching case in onTaskResult, which casts the result to
        // DealerOrderProductsBean.
        requestAsync(1014, "Dealer/ProMgrList", null, "GET",
                DealerOrderProductsBean.class, true, new String[]{});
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
            case R.id.bt_bottom:
                // The button acts on whichever tab is showing, as recorded in mCurrentType.
                if (mCurrentType == 1) {
                    if(!TextUtils.isEmpty(getDpIds())) {
                        Intent intent = new Intent(mContext, PurchaseActivity.class);
                        // Carries the joined id string, for example "A@item@C" when products A and
                        // C are picked.
                        intent.putExtra("dpId", getDpIds());
                        startActivity(intent);
                    }
                    else
                    {
                        ToastUtils.showMessage(mContext,"请选择商品");
                    }
                } else {
                    if(!TextUtils.isEmpty(getDpIds2()))
                    {
                        showProgressDialog();
                        // Task id 1112 is handled in onTaskResult, which closes the screen when
                        // the call succeeds.
                        requestAsync(1112, "dealer/add2Store", UpdateBean.class, "dpId", getDpIds2());
                    }
                    else
                    {
                        ToastUtils.showMessage(mContext,"请选择商品");
                    }
                }
                break;
        }
    }

    /**
     * Joins the first list's selected ids, adding the separator only once the string is non-empty;
     * with A, B and C listed and A and C picked it returns "A@item@C", and with none picked it
     * returns "".
     */
    public String getDpIds(){
        String dpIds = "";
        for(DealerOrderProductsBean.Data.Products products:itemsList){
            if(products.isAdded()) {
                if(!StringUtils2.isEmpty(dpIds)){
                    dpIds += "@item@";
                }
                dpIds += products.getDpId();
            }
        }
        return dpIds;
    }

    /**
     * Counts the first list's selected products; this number feeds the button label and its
     * enabled state.
     */
    public int getDpIdsCount(){
        int count =0;
        for(DealerOrderProductsBean.Data.Products products:itemsList){
            if(products.isAdded()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Same joining as getDpIds, but over the second list.
     */
    public String getDpIds2(){
        String dpIds = "";
        for(DealerOrderProductsBean.Data.Products products:itemsList2){
            if(products.isAdded()) {
                if(!StringUtils2.isEmpty(dpIds)){
                    dpIds += "@item@";
                }
                dpIds += products.getDpId();
            }
        }
        return dpIds;
    }

    /**
     * Enables the bottom button only for a positive count, so 0 disables it, then sets the tip
     * text, the label and the empty hint for the tab in mCurrentType.
     */
    private  void  initData(int count){
        if(count>0){
            mbt_bottom.setEnabled(true);
        }else{
            mbt_bottom.setEnabled(false);
        }
        if(mCurrentType == 1) {
            mtv_tips.setText(mtips);
            // The first tab's label is formatted with the count, for example 2 after picking two
            // products.
            mbt_bottom.setText(StringUtils2.getFormattedString(R.string.make_order_count, count));
            if(itemsList.size() == 0)
            {
                mtv_empty_tips.setVisibility(View.VISIBLE);
            }else
            {
                mtv_empty_tips.setVisibility(View.GONE);
            }
        }else {
            mtv_tips.setText(mtips2);
            // The second tab's label is fixed text and ignores the count.
            mbt_bottom.setText(R.string.order_bottom_text);
            if(itemsList2.size() == 0)
            {
                mtv_empty_tips.setVisibility(View.VISIBLE);
            }else
            {
                mtv_empty_tips.setVisibility(View.GONE);
            }
        }
    }

    private MakeOrderAdaper mAdapter;

    private MakeOrderAdaper mAdapter2;

    /**
     * Package-private and shared with mAdapter; the second list below is shared with mAdapter2.
     */
    ArrayList<DealerOrderProductsBean.Data.Products> itemsList = new ArrayList<DealerOrderProductsBean.Data.Products>();

    ArrayList<DealerOrderProductsBean.Data.Products> itemsList2 = new ArrayList<DealerOrderProductsBean.Data.Products>();

    @Override
    public void onTaskResult(int taskId, Object attachment, BaseBean responseData) {
        super.onTaskResult(taskId, attachment, responseData);
        // Both network tasks report here; their ids match the requestAsync calls.
        switch (taskId) {
            case 1112:
                dismissProgressDialog();

                // On success it shows a toast and closes the screen; on failure it shows the
                // server's message and keeps the selection.
                if (responseData.isStatusSuccess()) {
                    showToast("成功加入店铺!");
                    finish();
                } else {
                    showToast(responseData.getMsg());
                }

                break;

            case 1014:
                dismissProgressDialog();
                DealerOrderProductsBean response = null;
                if (responseData.isStatusSuccess()) {
                    response = (DealerOrderProductsBean) responseData;
                    // Clear and addAll keep the same list objects the adapters hold, so the
                    // notifyDataSetChanged calls below are enough to redraw.
                    itemsList.clear();
                    itemsList.addAll(response.getData().getStorePro().getProducts());
                    itemsList2.clear();
                    itemsList2.addAll(response.getData().getNoStorePro().getProducts());
                    mAdapter.notifyDataSetChanged();
                    mAdapter2.notifyDataSetChanged();
                    // The tips are kept in fields because initData shows whichever one belongs to
                    // the current tab, including on later tab switches.
                    mtips = response.getData().getStorePro().getTips();
                    mtips2 = response.getData().getNoStorePro().getTips();
                    // Uses the showing tab's picks, as switching tabs does.
                    initData(mCurrentType == 1 ? getDpIdsCount() : (TextUtils.isEmpty(getDpIds2()) ? 0 : 1));
                } else {
                    // On failure the lists, tips and button keep their previous state.
                    showToast(responseData.getMsg());
                }
                break;
        }
    }

}
