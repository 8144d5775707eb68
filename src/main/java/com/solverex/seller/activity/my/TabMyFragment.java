/*
 * Builds the "my" tab. It loads home data with a GET on "home/index" (task 1002) when the activity
 * is created, and again on certain EventBus string events. A successful load caches the role, KA
 * flag, cash-password flag and price-template permission in preferences and fields, then shows the
 * nickname, the avatar and, when enabled, the iv_get button. Every click first reads the stored
 * role: role 0 or 2 shows a dialog that leads to opening a store or to payment, and other roles
 * are routed by view id. The fragment registers with EventBus in onActivityCreated and unregisters
 * in onDestroy.
 */
package com.solverex.seller.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.main.consignment.ConsignmentOrderActivity;
import com.solverex.seller.activity.main.purchase.MakeOrerActivity;
import com.solverex.seller.activity.main.store.OpenStoreActivity;
import com.solverex.seller.activity.main.store.StoreActivity;
import com.solverex.seller.activity.my.info.PersonalInfoActivity;
import com.solverex.seller.activity.my.invitedealer.InviteDealerActivity;
import com.solverex.seller.activity.my.mystock.StockActivity;
import com.solverex.seller.activity.my.order.dealer.DealerOrderActivity;
import com.solverex.seller.activity.my.order.distribute.DistributeOrderActivity;
import com.solverex.seller.activity.my.pricetemplate.TemplateProListActivity;
import com.solverex.seller.activity.my.wallet.AddCashAccountActivity;
import com.solverex.seller.activity.my.wallet.IncomeExpenditureActivity;
import com.solverex.seller.activity.my.wallet.MyWalletActivity;
import com.solverex.seller.activity.pay.PaymentActivity;
import com.solverex.seller.framework.BaseTaskFragment;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.HomeBean;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.ImageLoaderHelper;
import com.solverex.seller.util.PreferenceUtils;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.solverex.seller.widget.scroll.MyScrollView;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class TabMyFragment extends BaseTaskFragment implements
		View.OnClickListener {

	private TextView mtv_top_title = null;
	private MyScrollView mScrollView;
	private TextView mtv_name = null;
	private ImageView mim_head = null;
	private ImageView miv_get = null;
	/**
	 * Stays null until the first successful home load; the iv_get click checks it before reading
	 * from it.
	 */
	private HomeBean.Data mData;
	private CommonTextDialog dialog;
	/**
	 * Sent to InviteDealerActivity as the IS_KA extra.
	 */
	private boolean isKa;
	/**
	 * Stays false until a load grants it, and while false the seller_item_3 tap shows a notice
	 * dialog instead of opening templates.
	 */
	private boolean mIsAllowTemplate;
	/**
	 * Read again from preferences on every click, not taken from the latest load.
	 */
	private int mRole;

	@Override
 	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
						Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab_my_fragment_layout, container,
				false);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Views are looked up before the request starts, so initData finds them when the result
		// arrives.
		initView();
		getHomePage();
        EventBus.getDefault().register(this);
	}

	private void initView() {
		mtv_top_title = (TextView) findViewById(R.id.tv_top_title);
		mtv_name = (TextView) findViewById(R.id.tv_name);
		mim_head = (ImageView) findViewById(R.id.iv_head);
        miv_get = (ImageView) findViewById(R.id.iv_get);
        // Every listed item uses this fragment's onClick, which checks the role before it looks at
        // the view id.
        miv_get.setOnClickListener(this);
		mim_head.setOnClickListener(this);
		findViewById(R.id.make_order).setOnClickListener(this);
		findViewById(R.id.order_item_2).setOnClickListener(this);
		findViewById(R.id.order_item_3).setOnClickListener(this);
		findViewById(R.id.seller_item_1).setOnClickListener(this);
		findViewById(R.id.seller_item_2).setOnClickListener(this);
		findViewById(R.id.seller_item_3).setOnClickListener(this);
		findViewById(R.id.send_item_1).setOnClickListener(this);
		findViewById(R.id.send_item_2).setOnClickListener(this);
		findViewById(R.id.send_item_3).setOnClickListener(this);
		findViewById(R.id.wallet_item_1).setOnClickListener(this);
		findViewById(R.id.wallet_item_2).setOnClickListener(this);
		mScrollView = (MyScrollView) findViewById(R.id.scroll_view);
		mScrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
			@Override
			public void onScroll(int scrollY) {
				// The top title appears only once scrollY goes past 150; at 150 it stays hidden
				// and at 151 it shows.
				if (scrollY > 150) {
					mtv_top_title.setVisibility(View.VISIBLE);
				} else {
					mtv_top_title.setVisibility(View.GONE);
				}
			}
		});
	}

	private void getHomePage() {
		// Task id 1002 must match the case in onTaskResult.
		requestAsync(1002, "home/index", "GET", HomeBean.class); 
	}  
	@Override
	public void onTaskResult(int taskId, Object input, BaseBean result) {
		super.onTaskResult(taskId, input, result);
		switch (taskId) {
		case 1002:
			// A failed result changes nothing, so the previous fields, preferences and views stay
			// as they were.
			if (result.isStatusSuccess()) {
				HomeBean homeBean = (HomeBean) result;
				// 存储当前角色信息
				PreferenceUtils.putInt(PreferenceUtils.getString(
						"key_privious_login_account", ""),"KEY_STORE_NAME", homeBean.getData().getRole());
				PreferenceUtils.putBoolean("KEY_USER_ISKA", homeBean.getData().isKa ());
				isKa = homeBean.getData().isKa ();
				mData = homeBean.getData();
				mIsAllowTemplate = homeBean.getData().isAllowSetPriceTemplate();
				PreferenceUtils.putBoolean("key_has_cash_psw", homeBean.getData().isHasCashPassword());
				// Stores the same flag as mIsAllowTemplate, under a second key.
				PreferenceUtils.putBoolean("key_has_dealer_permission", homeBean.getData().isAllowSetPriceTemplate ());
				initData(homeBean);
			}
			break;
		}
	}

	private void initData(HomeBean result) {
		mtv_name.setText(result.getData().getNickname());// 设置昵称
		// 显示头像
		ImageLoaderHelper.displayRoundedImage(result.getData().getAvatar(),
				mim_head, R.drawable.general_acqu_head, 55);
        // iv_get is shown only when the start-up flag is true; otherwise it is hidden.
        if (result.getData().isTackbackStartup()==true){
            miv_get.setVisibility(View.VISIBLE);
        }else{
            miv_get.setVisibility(View.GONE);
        }
	}

    @Override
    protected boolean isHasFootMenuFragment() {
        return true;
    }

    @Override
	public void onResume() {
		super.onResume();

	}
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber
    public void onEventReceive(String event) {
        // Any of these six strings starts a new home request, including "GET_GIF_SUCCESS" from
        // HtmlActivity; other strings are ignored.
        if ("ACTION_PAY_RESULT_SUCCEED".equals(event)
                || "ACTION_PAY_RESULT_FAIL".equals(event)
                || "ACTION_PAY_RESULT_CANCEL".equals(event)
                || "UPDATE_AVATAR_SUCCESS".equals(event)
                || "ACTION_PAY_RESULT_ERROR".equals(event)
                || "GET_GIF_SUCCESS".equals(event)){
        	getHomePage();
        }
    }

	@Override
	public void onClick(View v) {
		AppLogger.logPair("onClick", v.getId() + "");
		// With no stored role, the default of 0 applies, so every click before the first
		// successful load shows the open-store dialog.
		mRole = PreferenceUtils.getInt(
				PreferenceUtils.getString("key_privious_login_account", ""),"KEY_STORE_NAME", 0);
		// Roles 0 and 2 return before the view-id switch, so no item navigates for them; any other
		// role falls through to normal routing.
		switch (mRole){
			case 0:
				// The dialog is kept in the field so its button callback can dismiss it before
				// starting the next activity.
				dialog = CommonDialogUtils.showCommonDialogText(getActivity(),
						"",getString(R.string.no_goods_tips), getString(R.string.cancel), getString(R.string.to_pay),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog!=null){
									dialog.dismiss();
								}
								startActivity(new Intent(mContext, OpenStoreActivity.class));
							}
						});
				return;
			case 2:
				dialog = CommonDialogUtils.showCommonDialogText(getActivity(),
						"",getString(R.string.no_pay_tips), getString(R.string.cancel), getString(R.string.sure_pay),
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								if (dialog!=null){
									dialog.dismiss();
								}
								// The extra frompaytype=1 tells PaymentActivity where the request
								// came from.
								Intent intent = new Intent(mContext, PaymentActivity.class);
								intent.putExtra("frompaytype",1);
								startActivity(intent);
							}
						});
				return;

		}
		switch (v.getId()) {
			case R.id.iv_head:
				startActivity(new Intent(mContext, PersonalInfoActivity.class));
				break;
			case R.id.make_order:
				startActivity(new Intent(mContext, MakeOrerActivity.class));
				break;
			case R.id.order_item_2:
				startActivity(new Intent(mContext, DealerOrderActivity.class)); //代销商订单管理

				break;
			case R.id.order_item_3:
				startActivity(new Intent(mContext, StockActivity.class));
				break;
			case R.id.seller_item_1:

				Intent intent = new Intent(mContext, InviteDealerActivity.class);
				intent.putExtra("IS_KA", isKa);
				startActivity(intent);
				break;
			case R.id.seller_item_2:
				startActivity(new Intent(mContext, DistributeOrderActivity.class));
				break;
			case R.id.seller_item_3:
				// 判断有否价格模板权限
				if (mIsAllowTemplate){
					startActivity(new Intent(mContext, TemplateProListActivity.class));
				}else {
					dialog = CommonDialogUtils.showCommonDialogText(getActivity(),
							"","您暂无设置价格模板权限", "知道了",
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (dialog!=null){
										dialog.dismiss();
									}
								}
							});
				}
				break;
			case R.id.send_item_1:

				startActivity(new Intent(mContext, StoreActivity.class));
				break;
			case R.id.send_item_2:
				startActivity(new Intent(mContext, ConsignmentOrderActivity.class));
				break;
			case R.id.send_item_3:
				break;
			case R.id.wallet_item_1:
				startActivity(new Intent(mContext, IncomeExpenditureActivity.class));
				break;
			case R.id.wallet_item_2:
				// Reads the flag saved on the last successful load. When it is false or was never
				// stored, AddCashAccountActivity opens with ADD_NEW set to true.
				boolean hasCashPsw = PreferenceUtils.getBoolean("key_has_cash_psw",false);
				if (hasCashPsw){
					startActivity(new Intent(mContext, MyWalletActivity.class));
				} else {
					Intent addAccountIntent = new Intent(mContext, AddCashAccountActivity.class);
					addAccountIntent.putExtra("ADD_NEW", true);
					startActivity(addAccountIntent);
				}
				break;
		case R.id.iv_get:
                // Before any home data has loaded, the tap does nothing. The extras use the same
                // keys that HtmlActivity reads in onCreate.
                if (mData!=null){
                    Intent startupintent = new Intent(mContext, HtmlActivity.class);
                    startupintent.putExtra("WEBVIEW_URL", mData.getTackbackStartupUrl());
                    startupintent.putExtra("WEBVIEW_COOKIE_URL",mData.getTackBackCookie().getBaseUrl());
                    startupintent.putExtra("WEBVIEW_COOKIE_KEY",mData.getTackBackCookie().getKey());
                    startupintent.putExtra("WEBVIEW_COOKIE_VALUE",mData.getTackBackCookie().getValue());
                    startActivity(startupintent);
                }
            break;
		}

	}

}
