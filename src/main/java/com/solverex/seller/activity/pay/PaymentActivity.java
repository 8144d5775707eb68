/*
 * Lets the user pay an order through Alipay or WeChat Pay and reports the outcome. The order
 * number and price come from intent extras. When payfromtype is 1, a confirm request is sent first
 * and its reply overwrites them through setData. Pressing confirm asks the server for a signed
 * order from the endpoint that matches payfromtype. onTaskResult then either hands the Alipay
 * string to PayTask on a worker thread, whose result returns through mHandler, or builds a WeChat
 * PayReq, whose outcome arrives later through receiver. Both paths end in sendPayResultBroadcast,
 * which posts an EventBus string and, on success, finishes and opens UiLogicActivity.
 */
package com.solverex.seller.activity.pay;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.solverex.seller.R;
import com.solverex.seller.activity.pay.alipay.PayResult;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.framework.UiLogicActivity;
import com.solverex.seller.task.bean.AlipayOrderBean;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.OpenStoreCommitBean;
import com.solverex.seller.task.bean.WxResult;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.widget.dialog.CommonDialogUtils;
import com.solverex.seller.widget.dialog.CommonTextDialog;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.Map;

import org.simple.eventbus.EventBus;

/**
 * The numeric ids passed to requestAsync come back as the id in onTaskResult: 1138 is the startup
 * confirm, 1140 the cancel, 1052 the WeChat order and 1054 the Alipay order.
 */
public class PaymentActivity extends BaseTaskActivity implements View.OnClickListener {

	/**
	 * The what value of the message that the Alipay payment thread posts to mHandler; only this
	 * value is handled there.
	 */
	private static final int SDK_PAY_FLAG = 1;
	@SuppressWarnings("unused")
	private static final int SDK_AUTH_FLAG = 2;

	private Bundle mBundle;
	/**
	 * Read from the "frompaytype" extra and 0 when it is absent. 1 selects the startup endpoints,
	 * 2 the dealer takeback ones, and any other value the dealer purchase ones.
	 */
	private int payfromtype;
	private RelativeLayout mZhifubao;
	private RelativeLayout mWeixin;
	private RadioButton mrb_zhifubao;
	private RadioButton mrb_weixin;
	private TextView mtv_tid;
	private TextView mcount;
	private Button mbtn_sure;

	/**
	 * 支付宝结果状态 9000 表示支付成功
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		// Runs on the thread that created the activity and receives the map that PayTask returned
		// on the payment thread; any status other than 9000 is reported as a failure.
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case SDK_PAY_FLAG: {
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					payResult.getResult();
					String resultStatus = payResult.getResultStatus();
					if(TextUtils.equals(resultStatus, "9000")){//支付成功
						showToast("支付成功");
						sendPayResultBroadcast(true);
					}else{
						showToast("支付失败");
						sendPayResultBroadcast(false);
					}
					break;
				}
			}
		}
	};
	private String tid;
	private String total;
	private IWXAPI api;
	private int returnValue = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_fragment_layout);
		initView();
	}

	private void initView() {
		setCommonTitleText("付款");
		setBackImageViewVisible(true);

		// Without extras, tid and total stay null and payfromtype stays 0.
		mBundle = getIntent().getExtras();
		if(mBundle != null){
			tid = mBundle.getString("tid");
			total = mBundle.getString("total");
			payfromtype = mBundle.getInt("frompaytype");
		}

		setBackImageViewListener(this);

		mbtn_sure = (Button) findViewById(R.id.btn_sure);
		mtv_tid = (TextView) findViewById(R.id.tv_tid);
		mrb_zhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
		mrb_weixin = (RadioButton) findViewById(R.id.rb_weixin);
		mZhifubao = (RelativeLayout) findViewById(R.id.ll_pay_zhifubao);
		mWeixin = (RelativeLayout) findViewById(R.id.ll_pay_weixin);
		mcount = (TextView) findViewById(R.id.count);

		mZhifubao.setOnClickListener(this);
		mWeixin.setOnClickListener(this);
		mbtn_sure.setOnClickListener(this);
		mrb_zhifubao.setOnClickListener(this);
		mrb_weixin.setOnClickListener(this);

		// Registered here and unregistered in onDestroy. A sender must hold the named permission,
		// and on API 33 and above RECEIVER_NOT_EXPORTED also keeps broadcasts from other apps out.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ACTION_REVEIVE_PAY_WX_RESULT");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, "com.solverex.seller.permission.PAY_RESULT", null, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter, "com.solverex.seller.permission.PAY_RESULT", null);
		}
		// Shows the values from the extras first; for payfromtype 1 the 1138 reply replaces them.
		setData(tid, total);
		if(payfromtype == 1){
			showProgressDialog();
			requestAsync(1138, "startup/confirm", "GET", OpenStoreCommitBean.class, new String[0]);
			// Posted as soon as the confirm request is queued, before its reply arrives.
			EventBus.getDefault().post("ACTION_PAY_RESULT_ERROR");
		}
	}

	void setData(String tid, String price) {
		this.tid = tid;
		mtv_tid.setText(StringUtils2.getFormattedString(R.string.replace_xxxx, tid));
		mcount.setText(StringUtils2.getFormattedString(R.string.order_price, price));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.titlebar_left_button:
				paymenCancel();
				break;
			case R.id.ll_pay_zhifubao:
			case R.id.rb_zhifubao:
				// Each choice unchecks the other button, so at most one method is checked;
				// pressing confirm with neither checked sends nothing.
				mrb_zhifubao.setChecked(true);
				mrb_weixin.setChecked(false);
				break;
			case R.id.rb_weixin:
			case R.id.ll_pay_weixin:
				mrb_weixin.setChecked(true);
				mrb_zhifubao.setChecked(false);
				break;
			case R.id.btn_sure:
				if (mrb_zhifubao.isChecked()) {
					if(payfromtype == 1){
						requestAsync(1054, "startup/alipay", AlipayOrderBean.class, "orderNo", tid);
					}else if(payfromtype == 2){
						requestAsync(1054, "dealer/tackbackAliPay", AlipayOrderBean.class, "orderNo", tid);
					}else{
						requestAsync(1054, "dealer/purchasePayAli", AlipayOrderBean.class, "orderNo", tid);
					}
					showProgressDialog();
				} else if (mrb_weixin.isChecked()) {
					// api is created on every WeChat confirm and is read later by sendPayReq,
					// which relies on this assignment having happened first.
					api = WXAPIFactory.createWXAPI(mContext, "YOUR_WX_APP_ID");
					if(payfromtype == 1){
						requestAsync(1052, "startup/wx", WxResult.class, "orderNo", tid);
					}else if(payfromtype == 2){
						requestAsync(1052, "dealer/tackbackWxPay", WxResult.class, "orderNo", tid);
					}else{
						requestAsync(1052, "dealer/purchasePayWx", WxResult.class, "orderNo", tid);
					}
					// For WeChat the dialog stays up until sendPayReq, or the failure branch for
					// 1052, dismisses it.
					showProgressDialog();
				}
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exitAnimation();
		// Pairs with the registration in initView; without it the receiver would outlive the
		// activity.
		unregisterReceiver(receiver);
	}

	@Override
	public void onTaskResult(int id, Object request, BaseBean bean) {
		super.onTaskResult(id, request, bean);
		switch (id) {
			case 1140:
				if(bean.isStatusSuccess()){
					EventBus.getDefault().post("ACTION_PAY_RESULT_CANCEL");
				}else{
					showToast(bean.getMsg());
				}
				break;
			// A successful confirm supplies the order number and price to show; a failure shows
			// the message and closes the screen.
			case 1138:
				dismissProgressDialog();
				if( bean.isStatusSuccess() ){
					OpenStoreCommitBean openStoreBean = (OpenStoreCommitBean)bean;
					setData(openStoreBean.getData().getOrderNo(), openStoreBean.getData().getPrice());
				}else{
					showToast(bean.getMsg());
					finish();
				}
				break;
			case 1052:
				if (bean.isStatusSuccess()) {
					WxResult result = (WxResult) bean;
					sendPayReq(result.getData());
				} else {
					dismissProgressDialog();
					showToast(R.string.create_order_fail);
				}
				break;
			// The dialog is closed before the Alipay UI starts; a null signed string stops here
			// without a message.
			case 1054: {
				dismissProgressDialog();
				if (bean.isStatusSuccess()) {
					AlipayOrderBean data = (AlipayOrderBean) bean;
					final String signed = data.getData().getSigned();
					if(signed == null){
						return;
					}

					// payV2 blocks until the Alipay flow ends, so it runs on a new thread and
					// passes its result map back to mHandler as SDK_PAY_FLAG.
					Runnable payRunnable = new Runnable() {
						@Override
						public void run() {
							PayTask alipay = new PayTask(PaymentActivity.this);
							// 调用支付接口，获取支付结果
							Map<String, String> result = alipay.payV2(signed, false);

							Message msg = new Message();
							msg.what = SDK_PAY_FLAG;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					};
					// 在子线程中发起支付
					Thread payThread = new Thread(payRunnable);
					payThread.start();

				}
				break;
			}
		}
	}

	/**
	 * 微信支付
	 */
	private void sendPayReq(WxResult.Data data){

		// returnValue becomes 1 only when sendReq accepts the request; the progress dialog is
		// dismissed whichever branch runs.
		if(!api.isWXAppInstalled()){
			showToast(R.string.wx_uninstalled_tips);
			returnValue = 0;
		}else if(!api.isWXAppSupportAPI()){
			showToast(R.string.wx_api_unsupport_tips);
			returnValue = 0;
		}else if(api.isWXAppInstalled()){
			// Every field comes from the server's 1052 reply, and the app is registered with that
			// reply's appId just before sending.
			PayReq req = new PayReq();
			req.appId = data.getAppId();
			req.partnerId = data.getPartnerId();
			req.prepayId = data.getPrepayId();
			req.packageValue = data.getPackageValue();
			req.nonceStr = data.getNonceStr();
			req.timeStamp = data.getTimestamp();
			req.sign = data.getSign();
			//注册到微信
			api.registerApp(req.appId);
			//向appId发送支付请求
			returnValue = api.sendReq(req) ? 1 : 0;

		}else{
			returnValue = 0;
		}
		dismissProgressDialog();
	}

	public BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// errCode is -1 when the extra is missing, which counts as a failure; only 0 is a
			// success, and -2 is reported like any other failure.
			if("ACTION_REVEIVE_PAY_WX_RESULT".equals(intent.getAction())){
				int errCode = intent.getIntExtra("errCode", -1);
				if(errCode == 0){//成功
					showToast("支付成功");
					sendPayResultBroadcast(true);
				}else if(errCode == -2){//用户取消
					showToast("支付失败");
					sendPayResultBroadcast(false);
				}else{//失败
					showToast("支付失败");
					sendPayResultBroadcast(false);
				}
			}
		}
	};

	/**
	 * On success the screen finishes and UiLogicActivity is started before
	 * ACTION_PAY_RESULT_SUCCEED is posted; on failure the screen stays open and only
	 * ACTION_PAY_RESULT_FAIL is posted.
	 */
	public void sendPayResultBroadcast(boolean isSuccess) {
		if (isSuccess) {
			finish();
			startActivity(new Intent(mContext, UiLogicActivity.class));
		}
		if( isSuccess ){
			EventBus.getDefault().post("ACTION_PAY_RESULT_SUCCEED");
		} else {
			EventBus.getDefault().post("ACTION_PAY_RESULT_FAIL");
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and leads to the same confirmation dialog as the title-bar back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			paymenCancel();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

    private CommonTextDialog dialog;
    private void paymenCancel(){
    	// Only the dialog's button ends the screen. For payfromtype 1 a 1140 cancel request is
    	// queued and the activity finishes without waiting for its reply.
    	dialog = CommonDialogUtils.showCommonDialogText(this, "", getString(R.string.order_tips_title), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                }
				if(payfromtype == 1){
					requestAsync(1140, "startup/cancel", BaseBean.class);
					finish();
				}else{
					finish();
				}

            }
        });
    }
}
