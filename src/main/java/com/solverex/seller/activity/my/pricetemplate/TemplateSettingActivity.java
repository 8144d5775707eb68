/*
 * Lets the user create or edit a distribution price template: a name, a default flag, tiered
 * order-quantity prices for stocked goods and one price for goods without stock. A nonzero TID
 * extra loads the existing template with request 1104; otherwise one empty tier starting at 1 is
 * seeded. Tier rows are edited through TradePriceAdapter, which shares mLevels with this activity
 * and writes typed values back only when a field loses focus. For that reason, save and add-tier
 * first move focus away and then validate after a short delay. Save posts request 1106, and
 * onTaskResult handles both responses.
 */
package com.solverex.seller.activity.my.pricetemplate;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solverex.seller.R;
import com.solverex.seller.activity.my.HtmlActivity;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;
import com.solverex.seller.task.bean.TemplateDetailBean;
import com.solverex.seller.task.bean.TemplateDetailBean.PriceLevel;
import com.solverex.seller.util.AppLogger;
import com.solverex.seller.util.DensityUtil;
import com.solverex.seller.util.StringUtils2;
import com.solverex.seller.widget.NestedListView;
import com.solverex.seller.widget.UnderlinePageIndicator;

import java.util.ArrayList;

public class TemplateSettingActivity extends BaseTaskActivity implements View.OnClickListener {
	private String mDpId;
	private int mTId;
	private String mMinTradePrice;
	private String mRetailPrice;
	private String mHelpUrl;
	private LinearLayout mTempLl;
	private EditText mTemplateNameEt;
	private TextView mRuleTv;
	private TextView mMinTradePriceTv;
	private RelativeLayout mIsDefaultRl;
	private CheckBox mIsDefaultCb;
	private RadioGroup mPriceRg;
	private UnderlinePageIndicator mUnderlinePageIndicator;
	private TextView mRetailPriceTv;
	private NestedListView mLevelNlv;
	private EditText mTradePriceEt;
	private TradePriceAdapter mTradePriceAdapter;
	/**
	 * This same list instance is handed to TradePriceAdapter, so tiers added or removed on either
	 * side are seen by both, and the adapter's focus listeners write edits straight into these
	 * PriceLevel objects.
	 */
	private ArrayList<PriceLevel> mLevels = new ArrayList<PriceLevel>();
	private LinearLayout mAddLevelLL;
	private RelativeLayout mTradePriceRl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_template_setting);

		// The min trade price and retail price arrive as strings and are parsed as floats during
		// validation, where they are the lower and upper bounds for every price.
		mDpId = getIntent().getStringExtra("DP_ID");
		mTId = getIntent().getIntExtra("TID", 0);
		mMinTradePrice = getIntent().getStringExtra("MIN_TRADE_PRICE");
		mRetailPrice = getIntent().getStringExtra("RETAIL_PRICE");
		mHelpUrl = getIntent().getStringExtra("HELP_URL");
		initView();
		// A tId of 0 means a new template, so one tier with min 1 is seeded because the first-tier
		// check requires min 1; any other tId fetches the stored template instead.
		if (mTId != 0) {
			showProgressDialog();
			requestAsync(1104, "distribute/priceTemplateDetail", "GET", TemplateDetailBean.class,
					new String[] { "dpId", mDpId, "tId", mTId + "" });
		} else {
			PriceLevel level = new PriceLevel();
			level.setMin(1);
			mLevels.add(level);

			mTradePriceAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {
		setCommonTitleText(R.string.set_template);

		setOperationTextView(getString(R.string.save), 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Moving focus onto this text view takes it off whichever row field is being
				// edited, so that field's focus-loss listener stores its text into mLevels;
				// validation and the save request then run 150 ms later on the committed values.
				mMinTradePriceTv.setFocusable(true);
				mMinTradePriceTv.setFocusableInTouchMode(true);
				mMinTradePriceTv.requestFocus();
				mMinTradePriceTv.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isValid()) {
							// When the default row is hidden, the loaded template is already the
							// default, so true is sent regardless of the checkbox.
							boolean isDefault = mIsDefaultRl.getVisibility()==View.GONE?true:mIsDefaultCb.isChecked();
							AppLogger.logError("LEVEL_LEVEL_LEVEL_LEVEL_", getLevels());
							showProgressDialog();
							requestAsync(1106, "distribute/addPriceTemplate", "POST", BaseBean.class, new String[] { "dpId", mDpId,
									"isDefault", isDefault + "", "name", mTemplateNameEt.getText().toString(), "noStoreProduct", mTradePriceEt.getText().toString(), "storeProduct",
									getLevels(), "tId", mTId + "" });
						} else {
							// Validation has already set each tier's min, max and price valid
							// flags, so refreshing the adapter shows the failing field with the
							// red background.
							mTradePriceAdapter.notifyDataSetChanged();
						}
					}
				}, 150);
			}
		}, 0);

		mTempLl = (LinearLayout) findViewById(R.id.ll_temp);
		mTempLl.setMinimumHeight(getMinHeight());
		mTempLl.setFocusable(true);
		mTempLl.setFocusableInTouchMode(true);
		mTemplateNameEt = (EditText) findViewById(R.id.et_template_name);
		mRuleTv = (TextView) findViewById(R.id.tv_rule);
		mRetailPriceTv = (TextView) findViewById(R.id.tv_retail_price);
		mMinTradePriceTv = (TextView) findViewById(R.id.tv_min_retail_price);

		mIsDefaultRl = (RelativeLayout) findViewById(R.id.rl_is_default);
		mIsDefaultCb = (CheckBox) findViewById(R.id.cb_is_default);
		mPriceRg = (RadioGroup) findViewById(R.id.rg_price);
		mUnderlinePageIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
		mUnderlinePageIndicator.setPageCount(2);

		mLevelNlv = (NestedListView) findViewById(R.id.nlv_level);
		mTradePriceAdapter = new TradePriceAdapter(this, mLevels);
		mLevelNlv.setAdapter(mTradePriceAdapter);

		mAddLevelLL = (LinearLayout) findViewById(R.id.ll_add_level);
		mTradePriceRl = (RelativeLayout) findViewById(R.id.rl_trade_price);

		mTradePriceEt = (EditText) findViewById(R.id.et_trade_price);
		mTradePriceEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keeps the price to at most two decimals. Changing the Editable here fires this
				// watcher again, so "12.3456" loses one digit per pass (12.356, then 12.36 on the
				// next) until "12.35" is left.
				String tempSPrice = s.toString();
				int posDot = tempSPrice.indexOf(".");

				if (posDot < 0) {
					return;
				}

				// A leading dot such as ".5" becomes "0.5".
				if (posDot == 0) {
					s.insert(0, "0");
					return;
				}

				if (tempSPrice.length() - posDot - 1 > 2) {
					s.delete(posDot + 3, posDot + 4);
				}
			}
		});

		mAddLevelLL.setOnClickListener(this);
		mRuleTv.setOnClickListener(this);
		mPriceRg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Switches the visible editor between the tiered list (indicator page 0) and the
				// single no-stock price (page 1); both inputs keep their values and isValid checks
				// both whichever tab is shown.
				switch (checkedId) {
				case R.id.rb_price_with_goods:
					mUnderlinePageIndicator.setCurrentItem(0);
					mLevelNlv.setVisibility(View.VISIBLE);
					mAddLevelLL.setVisibility(View.VISIBLE);
					mTradePriceRl.setVisibility(View.GONE);
					break;

				case R.id.rb_price_without_goods:
					mUnderlinePageIndicator.setCurrentItem(1);
					mLevelNlv.setVisibility(View.GONE);
					mAddLevelLL.setVisibility(View.GONE);
					mTradePriceRl.setVisibility(View.VISIBLE);
					break;

				default:
					break;
				}
			}
		});

		mRetailPriceTv.setText("¥" + mRetailPrice);
		mMinTradePriceTv.setText("¥" + mMinTradePrice);
	}

	@Override
	public void onTaskResult(int id, Object result, BaseBean parsedBean) {
		super.onTaskResult(id, result, parsedBean);
		dismissProgressDialog();
		switch (id) {
		case 1104:
			// On success the fields are filled from the stored template; the tier list is replaced
			// only when the response has tiers, so otherwise it stays empty.
			if (parsedBean.isStatusSuccess() == true) {
				TemplateDetailBean templateDetailBean = (TemplateDetailBean) parsedBean;
				if (templateDetailBean.getData().getPriceLevel() != null) {
					mLevels.clear();
					mLevels.addAll(templateDetailBean.getData().getPriceLevel());
					mTradePriceAdapter.notifyDataSetChanged();
				}
				mTemplateNameEt.setText(templateDetailBean.getData().getTemplateName());
				mTradePriceEt.setText(templateDetailBean.getData().getNoStorePrice());
				//默认模板不能修改为非默认模板
				mIsDefaultRl.setVisibility(templateDetailBean.getData().isDefault()?View.GONE:View.VISIBLE);
			} else {
				showToast(parsedBean.getMsg());
			}
			break;
		case 1106:
			// Success returns result code 27 to the caller and closes the screen; failure shows
			// the server message and keeps the user's input.
			if (parsedBean.isStatusSuccess() == true) {
				setResult(27);
				finish();
			} else {
				showToast(parsedBean.getMsg());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_add_level:
			final PriceLevel newLevel = new PriceLevel();
			// An empty list gets a first tier starting at 1 without validation; otherwise the
			// existing tiers must pass validation before another is appended.
			if (mLevels.size() == 0) {
				newLevel.setMin(1);
				mLevels.add(newLevel);
				mTradePriceAdapter.notifyDataSetChanged();
			} else {
				// Taking focus commits the row being edited into mLevels, as in the save handler.
				mTempLl.requestFocus();
				if (!isTieredPriceValid()) {
					mTradePriceAdapter.notifyDataSetChanged();
				} else {
					mAddLevelLL.postDelayed(new Runnable() {
						@Override
						public void run() {
							// The new tier starts right after the last tier's max, e.g. last max
							// 20 gives min 21, which is the contiguity rule isTieredPriceValid
							// enforces.
							newLevel.setMin(mLevels.get(mLevels.size() - 1).getMax()+1);
							mLevels.add(newLevel);
							mTradePriceAdapter.notifyDataSetChanged();
						}
					}, 150);
				}
			}
			break;
		case R.id.tv_rule:
			// Opens the help page in HtmlActivity only when a help URL was passed in; otherwise
			// the tap does nothing.
			if (!StringUtils2.isEmpty(mHelpUrl)) {
				Intent intent = new Intent(mContext, HtmlActivity.class);
				intent.putExtra("WEBVIEW_URL", mHelpUrl);
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the tier payload as text with unquoted keys, and only the last tier is flagged
	 * unLimit true. For tiers 1–10 at 5 and 11–20 at 4 it gives " { priceLevel:
	 * [{min:1,max:10,price:5,unLimit:false},{min:11,max:20,price:4,unLimit:true}]}", and an empty
	 * list gives " { priceLevel: []}".
	 */
	private String getLevels() {
		String levels = " { priceLevel: [";
		PriceLevel level;
		for (int i = 0; i < mLevels.size(); i++) {
			level = mLevels.get(i);

			levels += "{min:" + level.getMin() + ",max:" + level.getMax() + ",price:" + level.getPrice()+",unLimit:"+ (i==(mLevels.size()-1));
			if (i==(mLevels.size()-1)){
				levels += "}";
			}else{
				levels += "},";
			}
		}
		levels += "]}";
		return levels;
	}

	private int getMinHeight() {
		// Screen height minus 90 dp minus the status bar height, used as the form's minimum
		// height. If the status bar dimension is not found, -1 stays, so one pixel is added
		// instead.
		int statusBarHeight = -1;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			statusBarHeight = getResources().getDimensionPixelSize(resourceId);
		}
		WindowManager wm = getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.heightPixels - DensityUtil.dip2px(this, 90.0F) - statusBarHeight;
	}

	private boolean isValid() {
		// The checks run in order (name, then tiers, then no-stock price), and the first failure
		// shows a toast and stops.
		if (StringUtils2.isEmpty(mTemplateNameEt.getText().toString())) {
			showToast("请设置模板名称");
			return false;
		}

		if (!isTieredPriceValid()) {
			return false;
		}
		try {
			// The no-stock price must be non-empty and within [min trade price, retail price]. Any
			// parse failure is caught and then treated as invalid.
			if (StringUtils2.isEmpty(mTradePriceEt.getText().toString()) || Float.parseFloat(mTradePriceEt.getText().toString()) < Float.parseFloat(mMinTradePrice)
					|| Float.parseFloat(mTradePriceEt.getText().toString()) > Float.parseFloat(mRetailPrice)) {
				mTradePriceEt.setBackgroundResource(R.drawable.rectangle_color_ff5252);
				showToast("代销价格批发价存在异常");
				return false;
			} else {
				mTradePriceEt.setBackgroundResource(R.drawable.rectangle_color_444444);
			}
		} catch (Exception e) {
			e.printStackTrace();
			mTradePriceEt.setBackgroundResource(R.drawable.rectangle_color_ff5252);
			showToast("代销价格批发价存在异常");
			return false;
		}

		return true;
	}

	private boolean isTieredPriceValid() {
		// Walks the tiers in order and stops at the first failure, so tiers after it keep their
		// previous valid flags. Each checked field's flag is set true or false here, and the
		// adapter colours the field from that flag.
		for (int i = 0; mLevels != null && i < mLevels.size(); i++) {
			if (i == 0) {
				if (!isFirstTieredValid()) {
					return false;
				}
			} else {
				// Tiers must be contiguous. After 1–10 the next tier must start at 11, so 12–20
				// fails on min.
				if (mLevels.get(i).getMin() != mLevels.get(i - 1).getMax() + 1) {
					mLevels.get(i).setMinValid(false);
					showToast("订货量存在异常");
					return false;
				} else
					mLevels.get(i).setMinValid(true);
				if (mLevels.get(i).getMin() > mLevels.get(i).getMax()) {
					mLevels.get(i).setMaxValid(false);
					showToast("订货量存在异常");
					return false;
				} else
					mLevels.get(i).setMaxValid(true);
				// A price that is empty or fails to parse stays 0, which then fails the
				// lower-bound check whenever the min trade price is above 0.
				float higherPrice = 0;
				float lowerPrice = 0;
				try {
					higherPrice = Float.parseFloat(mLevels.get(i).getPrice());
					lowerPrice = Float.parseFloat(mLevels.get(i - 1).getPrice());
				} catch (Exception e) {
				}
				// A tier's price must not exceed the previous tier's price and must lie within
				// [min trade price, retail price]. For example, 1–10 at 5 followed by 11–20 at 6
				// fails.
				if (higherPrice > lowerPrice || (higherPrice < Float.parseFloat(mMinTradePrice)) || (higherPrice > Float.parseFloat(mRetailPrice))) {
					mLevels.get(i).setPriceValid(false);
					showToast("购销价格批发价存在异常");
					return false;
				} else
					mLevels.get(i).setPriceValid(true);
			}
		}
		return true;
	}

	private boolean isFirstTieredValid() {
		// The first tier must start at exactly 1, must have min ≤ max, and must have its price
		// within [min trade price, retail price]. It has no earlier price to compare against.
		if (mLevels.get(0).getMin() != 1) {
			mLevels.get(0).setMinValid(false);
			showToast("订货量存在异常");
			return false;
		} else
			mLevels.get(0).setMinValid(true);
		if (mLevels.get(0).getMin() > mLevels.get(0).getMax()) {
			mLevels.get(0).setMaxValid(false);
			showToast("订货量存在异常");
			return false;
		} else
			mLevels.get(0).setMaxValid(true);
		float higherPrice = 0;
		try {
			higherPrice = Float.parseFloat(mLevels.get(0).getPrice());
		} catch (Exception e) {
		}
		if (higherPrice < Float.parseFloat(mMinTradePrice) || (higherPrice > Float.parseFloat(mRetailPrice))) {
			mLevels.get(0).setPriceValid(false);
			showToast("购销价格批发价存在异常");
			return false;
		} else
			mLevels.get(0).setPriceValid(true);
		return true;
	}
}
