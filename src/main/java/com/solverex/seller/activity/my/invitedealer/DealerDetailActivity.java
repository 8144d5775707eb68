/*
 * Edits one dealer's settings for one product: the settlement method and the supply-price
 * template. onCreate reads DID and DPID from the intent and, when both are present, loads the
 * current settings with request 1126. onTaskResult fills the screen and records the loaded
 * template id as both the old and the current one. The user changes settlement through a wheel
 * dialog and the template through TemplateManageActivity, whose result arrives in
 * onActivityResult. The save action posts both template ids with request 1128, and a radio group
 * switches between the quantity price list and the single no-stock price.
 */
package com.solverex.seller.activity.my.invitedealer;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.pricetemplate.TemplateManageActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.DealerDetailBean;
import com.solverex.seller.task.bean.TemplateListBean;
import com.solverex.seller.util.DensityUtil;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.widget.NestedListView;
import com.solverex.seller.widget.UnderlinePageIndicator;
import com.solverex.seller.widget.dialog.SingleSelectWheelDialog;

import java.util.ArrayList;

/**
 * 经销商详情
 */
public class DealerDetailActivity extends BaseTaskActivity implements View.OnClickListener {

    private ImageView mProductIv;
    private TextView mProductTv;
    private LinearLayout mWayLl;
    private LinearLayout mTemplateLl;
    private TextView mWayTv;
    private TextView mTemplateTv;
    private RadioGroup mPriceRg;
    private UnderlinePageIndicator mUnderlinePageIndicator;
    private NestedListView mLevelNlv;

    private LinearLayout mTradePriceLl;
    private TextView mTradePriceTv;
    private LinearLayout mTemplateLevelLl;
    private DealerDetailAdapter mDealerDetailAdapter;

    private Dialog mSettlementDlg;
    private String[] mSettlements;

    /**
     * Dealer id from the intent; needed, together with mDpId, both to load and to save.
     */
    private String mDId;
    private String mDpId;
    private String mTemplateId;//当前选择的模板ID
    private LinearLayout mTempLl;
    /**
     * While it is -1, save is refused. Later it holds either the loaded server value or the wheel
     * position picked by the user.
     */
    private int mSettlementIndex = -1;//结算方式下标
    /**
     * When this is empty, "0" is sent in its place.
     */
    private String mOldTemplateId;// 原模板ID，保存时一并提交

    /**
     * The adapter is given this same list object, so refills must clear and addAll in place and
     * then notify; assigning a new list here would leave the adapter showing the old rows.
     */
    private ArrayList<TemplateListBean.PriceLevel> mLevels = new ArrayList<TemplateListBean.PriceLevel>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dealer_detail);
        mDId = getIntent().getStringExtra("DID");
        mDpId = getIntent().getStringExtra("DPID");
        initView();
        if (!StringUtils2.isEmpty(mDId) && !StringUtils2.isEmpty(mDpId)) {
            showProgressDialog();
            requestAsync(1126, "distribute/settingInfoDetail", "GET", DealerDetailBean.class, "did", mDId, "dpId", mDpId);
        }
    }


    private void initView() {
        setCommonTitleText("经销商设置");
        setOperationTextView("保存", View.VISIBLE, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save needs both ids, a chosen template and a settlement. For example, if the
                // server returned no template, mTemplateId stays unset and the toast shows until
                // one is picked.
                if (!StringUtils2.isEmpty(mDId) && !StringUtils2.isEmpty(mDpId) && !StringUtils2.isEmpty(mTemplateId) && mSettlementIndex != -1) {
                    showProgressDialog();
                    // The settlement index is sent as text, so index 1 becomes "1".
                    requestAsync(1128, "distribute/settingHandle", "POST", BaseBean.class,
                            "did", mDId, "dpId", mDpId, "settlement", mSettlementIndex + "", "oldTemplateId", StringUtils2.isEmpty(mOldTemplateId) ? "0" : mOldTemplateId, "templateId", mTemplateId);
                } else {
                    showToast("请选择商品结算方式和供货价格模板");
                }

            }
        }, 0);
        mTempLl = (LinearLayout) findViewById(R.id.ll_temp);
        //按可用窗口高度设置最小高度
        mTempLl.setMinimumHeight(getMinHeight());

        mProductIv = (ImageView) findViewById(R.id.iv_product);
        mWayLl = (LinearLayout) findViewById(R.id.ll_way);
        mTemplateLl = (LinearLayout) findViewById(R.id.ll_template);
        mTemplateLevelLl = (LinearLayout) findViewById(R.id.ll_template_level);
        mProductTv = (TextView) findViewById(R.id.tv_product);
        mWayTv = (TextView) findViewById(R.id.tv_way);
        mTemplateTv = (TextView) findViewById(R.id.tv_template);
        mTradePriceTv = (TextView) findViewById(R.id.tv_trade_price);
        mWayLl.setOnClickListener(this);
        mTemplateLl.setOnClickListener(this);
        // Wheel positions are used directly as settlement values, so this array's order has to
        // match the codes that the load step displays: 0 as 购销 and 1 as 代销.
        mSettlements = getResources().getStringArray(R.array.settlement);

        mLevelNlv = (NestedListView) findViewById(R.id.nlv_level);
        mDealerDetailAdapter = new DealerDetailAdapter(this, mLevels);
        mLevelNlv.setAdapter(mDealerDetailAdapter);


        mTradePriceLl = (LinearLayout) findViewById(R.id.ll_trade_price);

        mPriceRg = (RadioGroup) findViewById(R.id.rg_price);

        mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // The two pages match the two radio buttons: page 0 for price with goods, page 1 for price
        // without goods.
        mUnderlinePageIndicator.setPageCount(2);

        mPriceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_price_with_goods:
                        mUnderlinePageIndicator.setCurrentItem(0);
                        mLevelNlv.setVisibility(View.VISIBLE);
                        mTradePriceLl.setVisibility(View.GONE);
                        break;
                    case R.id.rb_price_without_goods:
                        mUnderlinePageIndicator.setCurrentItem(1);
                        mLevelNlv.setVisibility(View.GONE);
                        mTradePriceLl.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        Intent intent = null;
        switch (id) {
            case R.id.ll_way:
                // The dialog is built once and then reused. Its starting position comes from
                // mSettlementIndex at the first open, or 0 while it is still -1; later opens keep
                // the wheel's own state.
                if (mSettlementDlg == null) {
                    mSettlementDlg = new SingleSelectWheelDialog(this).
                            setData(mSettlements, mSettlementIndex == -1 ? 0 : mSettlementIndex, new SingleSelectWheelDialog.OnWheelSelectListener() {
                                @Override
                                public void onSelect(int itemIdx, int selectIdx) {
                                    // The selected position serves both as the index of the label
                                    // and as the value later saved.
                                    mWayTv.setText(mSettlements[selectIdx]);
                                    mSettlementIndex = selectIdx;
                                }
                            }).setTitle(getString(R.string.please_select));
                }
                if (!mSettlementDlg.isShowing()) {
                    mSettlementDlg.show();
                }

                break;

            case R.id.ll_template:
                intent = new Intent(this, TemplateManageActivity.class);
                intent.putExtra("IS_FROM_DEALER", true);
                intent.putExtra("DP_ID", mDpId);
                // Request code 31 is matched in onActivityResult together with result code 32.
                startActivityForResult(intent, 31);
                break;
            default:
                break;
        }
    }

    @Override
    public void onTaskResult(int actionId, Object callerTag, BaseBean bean) {
        super.onTaskResult(actionId, callerTag, bean);
        dismissProgressDialog();
        if (actionId == 1126) {
            if (bean.isStatusSuccess()) {
                DealerDetailBean dealerDetailBean = (DealerDetailBean) bean;
                ImageLoaderHelper.displayImage(dealerDetailBean.getData().getProductImage(), mProductIv);
                mProductTv.setText(dealerDetailBean.getData().getProductName());
                // Only 0 and 1 get a label; any other value leaves the text unchanged but is still
                // stored as the index.
                switch (dealerDetailBean.getData().getSettlement()) {
                    case 0:
                        mWayTv.setText("购销");
                        break;
                    case 1:
                        mWayTv.setText("代销");
                        break;
                }
                mSettlementIndex = dealerDetailBean.getData().getSettlement();
                // Without a template the level section is hidden and mTemplateId stays unset, so
                // save is refused until a template is chosen.
                if (dealerDetailBean.getData().getPriceTemplate() != null) {
                    mTemplateLevelLl.setVisibility(View.VISIBLE);
                    mTemplateTv.setText(dealerDetailBean.getData().getPriceTemplate().getName());
                    // Both ids start out equal; picking another template later changes only
                    // mTemplateId.
                    mOldTemplateId = dealerDetailBean.getData().getPriceTemplate().gettId() + "";
                    mTemplateId = dealerDetailBean.getData().getPriceTemplate().gettId() + "";

                    mTradePriceTv.setText("" + dealerDetailBean.getData().getPriceTemplate().getNoStorePrice());
                    // When the level list is null, the rows already shown remain.
                    if (dealerDetailBean.getData().getPriceTemplate().getPriceLevel() != null) {
                        mLevels.clear();
                        mLevels.addAll(dealerDetailBean.getData().getPriceTemplate().getPriceLevel());
                        mDealerDetailAdapter.notifyDataSetChanged();
                    }
                } else {
                    mTemplateLevelLl.setVisibility(View.GONE);
                }
            } else {
                showToast(bean.getMsg());
            }
        } else if (actionId == 1128) {
            if (bean.isStatusSuccess()) {
                // After a successful save, the new template becomes the old one and the current id
                // is cleared before the screen closes.
                mOldTemplateId = mTemplateId;
                mTemplateId = "";
                finish();
                showToast("设置成功");
            } else {
                showToast(bean.getMsg());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 32 for request 31 is handled; any other result leaves the current
        // template as it is.
        if (requestCode == 31 && resultCode == 32) {
            TemplateListBean.Template selectTemplate = (TemplateListBean.Template) data.getSerializableExtra("SELECT_TEMPLATE");
            if (selectTemplate != null) {
                mTemplateLevelLl.setVisibility(View.VISIBLE);
                mTemplateTv.setText(selectTemplate.getName());
                // Only the current id changes, so mOldTemplateId still holds the loaded template
                // and the save request carries both ids.
                mTemplateId = selectTemplate.gettId() + "";
                mTradePriceTv.setText("" + selectTemplate.getNoStorePrice());
                if (selectTemplate.getPriceLevel() != null) {
                    mLevels.clear();
                    mLevels.addAll(selectTemplate.getPriceLevel());
                    mDealerDetailAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * 计算页面最小高度
     */
    private int getMinHeight() {
        // Stays -1 if the platform's status_bar_height resource is not found.
        int statusBarHeight = -1;
        //获取statusBar高度
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        //可用的窗口高度
        WindowManager wm = getWindowManager();
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Content height is the screen height minus 90 dp and the status bar. For example, a 1920
        // px screen with 90 dp converted to 270 px and a 72 px status bar gives 1578 px.
        return outMetrics.heightPixels - DensityUtil.dp2px(this, 90.0F) - statusBarHeight;
    }
}
