/*
 * Lists the price templates of one item, named by the DP_ID extra, and lets the seller add, edit,
 * delete or, in the dealer flow, pick one. The list is fetched with request type 1100 and drawn
 * through TemplateAdapter, which calls back into this activity for select, edit and delete. A
 * confirmed delete sends request type 1102, and its success triggers a new fetch. Returning from
 * the settings screen with result 27 does the same. Prices and the help link from the last
 * successful fetch are handed on to the settings screen.
 */
package com.solverex.seller.activity.my.pricetemplate;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.TemplateListBean;
import com.solverex.seller.task.bean.TemplateListBean.Template;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

import java.util.ArrayList;

public class TemplateManageActivity extends BaseTaskActivity implements
    View.OnClickListener, TemplateAdapter.OnManageListener {

  private ListView mTemplateLv;
  /**
   * Shared with the adapter by reference, so onTaskResult refills this same object rather than
   * replacing it.
   */
  private ArrayList<Template> mTemplates = new ArrayList<>();
  private LinearLayout mAddTemplateLl;
  private TemplateAdapter mTemplateAdapter;
  private String mDpId;
  private CommonTextDialog mDialog;
  /**
   * Id of the template waiting for delete confirmation; the dialog's button reads it when pressed.
   */
  private int mTId;
  private boolean mIsFromDealer;
  private String mRetailPrice;
  private String mMinTradePrice;
  private String mHelpUrl;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_template_manage);
    mIsFromDealer = getIntent().getBooleanExtra("IS_FROM_DEALER", false);
    mDpId = getIntent().getStringExtra("DP_ID");
    initView();
    getTemplateList();
  }

  private void getTemplateList() {
    // Without a DP_ID no request is sent and no progress dialog is shown, so the list stays empty.
    if (!StringUtils2.isEmpty(mDpId)) {
      showProgressDialog();
      requestAsync(1100, "distribute/priceTemplateList", "GET",
          TemplateListBean.class, new String[]{"dpId", mDpId});
    }
  }

  private void initView() {
    setCommonTitleText(R.string.price_template_manage);
    mTemplateLv = (ListView) findViewById(R.id.lv_template);
    View view = getLayoutInflater().inflate(R.layout.footer_template_manage, null);
    mAddTemplateLl = (LinearLayout) view.findViewById(R.id.ll_add_template);
    mAddTemplateLl.setOnClickListener(this);
    // The add-template footer sits below the rows and handles its own click, apart from the
    // adapter's row listeners.
    mTemplateLv.addFooterView(view);
    mTemplateAdapter = new TemplateAdapter(this, mTemplates);
    mTemplateAdapter.setOnManageListener(this);
    mTemplateLv.setAdapter(mTemplateAdapter);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.ll_add_template:
        // The footer passes 0 as the id, whereas edits pass the id of an existing template.
        toTemplateSetting(0);
        break;
    }
  }

  @Override
  public void onTaskResult(int type, Object o, BaseBean baseBean) {
    super.onTaskResult(type, o, baseBean);
    // The progress dialog is closed for every result type before the switch.
    dismissProgressDialog();
    switch (type) {
      case 1100:
        if (baseBean.isStatusSuccess()) {
          TemplateListBean templateListBean = (TemplateListBean) baseBean;
          // A null template list leaves the rows, prices and help link as they were.
          if (templateListBean.getData().getTemplates() != null) {
            mTemplates.clear();
            mTemplates.addAll(templateListBean.getData().getTemplates());
            mTemplateAdapter.notifyDataSetChanged();
            mMinTradePrice = templateListBean.getData().getMinTradePrice();
            mRetailPrice = templateListBean.getData().getRetailPrice();
            mHelpUrl = templateListBean.getData().getHelpUrl();
          }
        } else {
          showToast(baseBean.getMsg());
        }
        break;
      case 1102:
        if (baseBean.isStatusSuccess()) {
          getTemplateList();
        } else {
          showToast(baseBean.getMsg());
        }
        break;
    }
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Only result code 27 from the settings screen reloads the list; any other return keeps the
    // current rows.
    if (requestCode == 26
        && resultCode == 27) {
      getTemplateList();
    }
  }

  @Override public void onSelect(Template template) {
    // 模板管理来源于小经销
    if (mIsFromDealer) {
      Intent intent = new Intent();
      intent.putExtra("SELECT_TEMPLATE", template);
      // Result code 32 carries the chosen template back to the caller before this screen closes.
      setResult(32, intent);
      finish();
    }
  }

  /**
   * The templateId argument is the template id given by the adapter, not a list position.
   */
  @Override public void onEdit(int templateId) {
    toTemplateSetting(templateId);
  }

  @Override public void onDelete(int templateId, boolean canDelete) {
    // The dialog opens only when a DP_ID is known and the adapter allowed deletion; if deletion is
    // allowed but DP_ID is empty, nothing happens.
    if (!StringUtils2.isEmpty(mDpId) && canDelete) {
      mTId = templateId;
      mDialog = CommonDialogUtils.showCommonDialogText(this, "",
          "\u5220\u9664\u4ef7\u683c\u6a21\u677f\u4f1a\u5f71\u54cd\u4e0b\u9636\u7ecf\u9500\u5546\u8ba2\u8d27,\u786e\u8ba4\u5220\u9664?",
          new View.OnClickListener() {
            @Override public void onClick(View v) {
              showProgressDialog();
              // mTId is read when the button is pressed, so the request carries the id from the
              // most recent onDelete call.
              requestAsync(1102, "distribute/delPriceTemplate", "POST",
                  BaseBean.class, new String[]{"dpId", mDpId, "tid", mTId + ""});
              mDialog.dismiss();
            }
          });
    }
    // The refusal toast appears whenever the adapter reports the last template, whatever DP_ID
    // holds.
    if (!canDelete) {
      showToast("\u81f3\u5c11\u8981\u4fdd\u7559\u4e00\u4e2a\u4ef7\u683c\u6a21\u677f");
    }
  }

  private void toTemplateSetting(int templateId) {
    Intent intent = new Intent(this, TemplateSettingActivity.class);
    intent.putExtra("DP_ID", mDpId);
    intent.putExtra("TID", templateId);
    // These price and help extras stay null until a list fetch has succeeded.
    intent.putExtra("MIN_TRADE_PRICE", mMinTradePrice);
    intent.putExtra("RETAIL_PRICE", mRetailPrice);
    intent.putExtra("HELP_URL", mHelpUrl);
    startActivityForResult(intent, 26);
  }
}
