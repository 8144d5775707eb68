/*
 * Home tab: once its activity exists it wires up the tile clicks, requests the home summary
 * (request 1002) and registers on the EventBus. The 1002 result stores the user's role, fills in
 * the out-of-stock count and loads the avatar as a rounded image. With role 1 the top area and
 * money button open the store screen; any other role gets a dialog whose confirm action opens the
 * ordering screen. A "ACTION_PAY_RESULT_SUCCEED" event requests the summary again, and the
 * fragment unregisters from the EventBus in onDestroy.
 */
package com.solverex.seller.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.main.delivery.DeliveryActivity;
import com.solverex.seller.activity.main.purchase.MakeOrerActivity;
import com.solverex.seller.activity.main.store.OrderActivity;
import com.solverex.seller.activity.main.store.StoreActivity;
import com.solverex.seller.framework.BaseTaskFragment;
import com.solverex.seller.task.bean.AccountLoginBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.HomeBean;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TabMainFragment extends BaseTaskFragment implements View.OnClickListener {

    private ImageView miv_head;
    private TextView mtv_stock;
    /**
     * Held in a field so the dialog's own confirm handler can dismiss it before navigating.
     */
    private CommonTextDialog dialog;
    private String TAG = TabMainFragment.class.getName();
    /**
     * Role from the last successful 1002 result. It stays 0 until then, so taps on the top area or
     * money button before the result arrives show the dialog.
     */
    private int mRole;

    @Override
    protected boolean isHasFootMenuFragment() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_main_fragment_layout, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up before the request is sent, so they exist by the time a result fills
        // them.
        initView();
        getHomePage();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

    }

    private void initView() {
        findViewById(R.id.ll_top).setOnClickListener(this);
        findViewById(R.id.ll_make_order).setOnClickListener(this);
        findViewById(R.id.ll_shipments).setOnClickListener(this);
        findViewById(R.id.ll_shop).setOnClickListener(this);
        findViewById(R.id.ll_manage).setOnClickListener(this);
        findViewById(R.id.bt_money).setOnClickListener(this);
        mtv_stock = (TextView) findViewById(R.id.tv_stock);
        miv_head = (ImageView) findViewById(R.id.iv_head);
    }

    private void getHomePage() {
        requestAsync(1002, "home/index", "GET", HomeBean.class);
    }

    @SuppressWarnings("unused")
    private void getTestData() {
        requestAsync(1046, "user/denglu", "POST", AccountLoginBean.class);
    }

    @Override
    public void onTaskResult(int requestCode, Object response, BaseBean result) {
        super.onTaskResult(requestCode, response, result);
        switch (requestCode) {
        case 1002:
            // A failed result is ignored without a message, and the previous role and texts stay
            // in place.
            if (result.isStatusSuccess()) {
                HomeBean homeBean = (HomeBean) result;
                mRole = homeBean.getData().getRole();
                // The out-of-stock count is formatted into the tab_main_no_stock string resource.
                mtv_stock.setText(StringUtils2.getFormattedString(R.string.tab_main_no_stock, homeBean.getData()
                        .getNoStockCount()));
                // general_acqu_head is passed as the fallback image for the avatar.
                ImageLoaderHelper.displayRoundedImage(homeBean.getData().getAvatar(), miv_head,
                        R.drawable.general_acqu_head, 55);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber
    public void onEventReceive(String event) {
        if ("ACTION_PAY_RESULT_SUCCEED".equals(event)) {
            getHomePage();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_top:
            // Only role 1 opens the store screen; every other value, including the initial 0,
            // shows the dialog.
            if (mRole == 1) {
                startActivity(new Intent(mContext, StoreActivity.class));
            } else {
                dialog = CommonDialogUtils.showCommonDialogText(getActivity(), "", getString(R.string.no_goods_tips),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                // The null check guards the case where the dialog helper returned
                                // no dialog.
                                if (dialog != null)
                                    dialog.dismiss();
                                startActivity(new Intent(mContext, MakeOrerActivity.class));
                            }
                        });
            }
            break;
        // Same role check and dialog as the top area.
        case R.id.bt_money:
            if (mRole == 1) {
                startActivity(new Intent(mContext, StoreActivity.class));
            } else {
                dialog = CommonDialogUtils.showCommonDialogText(getActivity(), "", getString(R.string.no_goods_tips),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View view) {
                                if (dialog != null)
                                    dialog.dismiss();
                                startActivity(new Intent(mContext, MakeOrerActivity.class));
                            }
                        });
            }
            break;
        case R.id.ll_make_order:
            startActivity(new Intent(mContext, MakeOrerActivity.class));
            break;
        case R.id.ll_shipments:
            startActivity(new Intent(mContext, DeliveryActivity.class));
            break;
        case R.id.ll_shop:
            startActivity(new Intent(mContext, OrderActivity.class));
            break;
        case R.id.ll_manage:
            startActivity(new Intent(mContext, GoodsManageActivity.class));
            break;
        }
    }

}
