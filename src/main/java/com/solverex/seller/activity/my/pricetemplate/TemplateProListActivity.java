/*
 * Shows the seller's products and whether each already has a price template, and opens the
 * template manager for a tapped product. The list is fetched with request type 1098 and no
 * parameters, and the inner TemplateProAdapter draws it from the same list object. Coming back
 * from the manager under request code 25 fetches the list again whatever the result code, so the
 * status text reflects changes made there.
 */
package com.solverex.seller.activity.my.pricetemplate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.TemplateProListBean;
import com.solverex.seller.task.bean.TemplateProListBean.Product;
import com.solverex.seller.util.ImageLoaderHelper;

import java.util.ArrayList;

public class TemplateProListActivity extends BaseTaskActivity {

  private ListView mProductLv;
  /**
   * Handed to the adapter by reference, so refilling it in onTaskResult and calling
   * notifyDataSetChanged redraws the rows.
   */
  private ArrayList<Product> mProducts = new ArrayList<>();
  private TemplateProAdapter mTemplateProAdapter;
  private TextView mEmptyTv;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_template_pro_list);
    initView();
    getTemplateProList();
  }

  private void getTemplateProList() {
    showProgressDialog();
    requestAsync(1098, "distribute/priceTemplateProList", "GET",
        TemplateProListBean.class, new String[0]);
  }

  private void initView() {
    setCommonTitleText(R.string.price_template_setting);
    mProductLv = (ListView) findViewById(R.id.lv_product);
    mEmptyTv = (TextView) findViewById(R.id.tv_empty);
    mTemplateProAdapter = new TemplateProAdapter(this, mProducts);
    mProductLv.setAdapter(mTemplateProAdapter);
    mProductLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores positions past the last product; with 3 products, position 3 returns early.
        if (position > mProducts.size() - 1) {
          return;
        }
        Intent templateManageIntent = new Intent(TemplateProListActivity.this,
            TemplateManageActivity.class);
        // The tapped product's dpId becomes the DP_ID extra that the manager needs to load its
        // templates.
        templateManageIntent.putExtra("DP_ID", mProducts.get(position).getDpId());
        startActivityForResult(templateManageIntent, 25);
      }
    });
  }

  @Override
  public void onTaskResult(int type, Object o, final BaseBean baseBean) {
    super.onTaskResult(type, o, baseBean);
    switch (type) {
      case 1098:
        dismissProgressDialog();
        if (baseBean.isStatusSuccess()) {
          TemplateProListBean templateProListBean = (TemplateProListBean) baseBean;
          // A null product list keeps the previous rows, and the empty check below then runs on
          // them.
          if (templateProListBean.getData().getProducts() != null) {
            mProducts.clear();
            mProducts.addAll(templateProListBean.getData().getProducts());
            mTemplateProAdapter.notifyDataSetChanged();
          }
          // After a successful response the list and the empty text swap visibility, so only one
          // of them shows.
          if (mProducts.size() == 0) {
            mProductLv.setVisibility(View.GONE);
            mEmptyTv.setVisibility(View.VISIBLE);
          } else {
            mProductLv.setVisibility(View.VISIBLE);
            mEmptyTv.setVisibility(View.GONE);
          }
        } else {
          // On failure the visibility stays as it was and only the message is shown.
          showToast(baseBean.getMsg());
        }
        break;
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    if (requestCode == 25) {
      getTemplateProList();
    }
  }

  public class TemplateProAdapter extends BaseAdapter {

    /**
     * Shadows the activity's field of the same name, but the constructor stores the activity's
     * list here, so both names refer to one object.
     */
    private ArrayList<Product> mProducts = new ArrayList<>();
    private Context mContext;

    public TemplateProAdapter(Context context, ArrayList<Product> products) {
      mContext = context;
      if (products != null) {
        mProducts = products;
      }
    }

    @Override public int getCount() {
      return mProducts.size();
    }

    @Override public Object getItem(int position) {
      return mProducts.get(position);
    }

    @Override public long getItemId(int position) {
      // The position doubles as the row id.
      return position;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
      ViewHolder viewHolder;
      if (convertView == null) {
        // A new row is inflated and its views cached in a holder; recycled rows take the holder
        // from their tag.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.template_pro_list_item, null);
        viewHolder = new ViewHolder();
        viewHolder.productImage = (ImageView) convertView.findViewById(R.id.iv_product);
        viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_pro_name);
        viewHolder.statusText = (TextView) convertView.findViewById(R.id.tv_is_set);
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      Product product = mProducts.get(position);
      viewHolder.nameText.setText(product.getTitle());
      // The status is one of two fixed labels, chosen by whether the product already has a
      // template.
      viewHolder.statusText.setText(product.isHasTemplate() ? "\u5df2\u8bbe\u7f6e" : "\u672a\u8bbe\u7f6e");
      // The image is requested on every bind with the current product's image, recycled rows
      // included.
      ImageLoaderHelper.displayImage(product.getImage(), viewHolder.productImage);
      return convertView;
    }

    private class ViewHolder {
      ImageView productImage;
      TextView nameText;
      TextView statusText;
    }
  }
}
