/*
 * Shows a product page in a WebView, loaded from the URL in the launching intent, with a bottom
 * button whose label and enabled state come from the intent's "isCheck" flag. Each title the page
 * reports is shown and appended to mTitles. Back navigation from the title-bar button or the
 * hardware back key steps back through page history and that list together, so the title bar shows
 * the previous page's title. When the history runs out the activity finishes; result code 15 is
 * set if a 1036 task succeeded, otherwise RESULT_CANCELED. Pages can call into the app through a
 * JavaScript object named "redirecter".
 */
package com.solverex.seller.activity.main;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;
import com.solverex.seller.task.bean.BaseBean;

import java.util.ArrayList;

/**
 * 商品详情
 */
public class GoodsDetailsActivity extends BaseTaskActivity implements View.OnClickListener {

    /**
     * Created in initView and detached and destroyed in onDestroy.
     */
    private WebView mWebView;

    private String mUrl;

    private String dpId;

    /**
     * Titles in the order they were received; the last element is the one currently shown.
     * Example: loading page A then page B gives [A, B]; going back removes B and shows A again.
     */
    private ArrayList<String> mTitles = new ArrayList<String>();

    /**
     * Set only by a successful 1036 result; back() turns it into the activity result code.
     */
    private boolean mChange = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.html_activity_layout);
        mUrl = getIntent().getStringExtra("WEBVIEW_URL");
        dpId = getIntent().getStringExtra("dpId");
        // Must be read before initView, which uses it to label and enable the bottom button.
        isCheck = getIntent().getBooleanExtra("isCheck", false);
        initView();
        // mWebView is assigned inside initView, so the page can only be loaded after that call.
        mWebView.loadUrl(mUrl);
    }

    /**
     * 初始化UI
     */
    private void initView() {
        setBackImageViewVisible(true);
        setBackImageViewListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Page history is used first; the activity is left only when there is nothing to
                // go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    // At least one title is always kept, so the get below never reads an empty
                    // list; with a single entry the title is left as it is.
                    if (mTitles != null && mTitles.size() > 1) {
                        mTitles.remove(mTitles.size() - 1);
                        setCommonTitleText(mTitles.get(mTitles.size() - 1));
                    }
                } else {
                    back(mChange);
                    finish();
                }
            }
        });
        mContainerLay = (RelativeLayout) findViewById(R.id.wv_container);
        mbt_bottom = (Button) findViewById(R.id.bt_bottom);
        mbt_bottom.setOnClickListener(this);
        // Already-added items get a disabled button reading "added to order list"; others get an
        // enabled "add to order list" button.
        if (isCheck) {
            mbt_bottom.setEnabled(false);
            mbt_bottom.setText("已加入订货单");
        } else {
            mbt_bottom.setEnabled(true);
            mbt_bottom.setText("加入订货单");
        }
        mWebView = (WebView) findViewById(R.id.wv_content);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.getSettings().setDisplayZoomControls(false);
        // JavaScript must be on for the page to reach the "redirecter" object registered in
        // webViewJs.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSavePassword(false);
        mWebView.setWebChromeClient(new WebChromeTitleClient());
        // The progress dialog is shown when each page starts loading and dismissed when it
        // finishes.
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                showProgressDialog();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissProgressDialog();
            }
        });
        webViewJs();
    }

    private RelativeLayout mContainerLay;

    private Button mbt_bottom;

    private boolean isCheck;

    /**
     * Each received title is both displayed and pushed onto mTitles, so every page load adds one
     * entry for the back handlers to pop.
     */
    private class WebChromeTitleClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setCommonTitleText(title);
            mTitles.add(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Same history and title handling as the title-bar back button; returning true consumes
        // the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            if (mTitles != null && mTitles.size() > 1) {
                mTitles.remove(mTitles.size() - 1);
                setCommonTitleText(mTitles.get(mTitles.size() - 1));
            }
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        // Only shows the progress dialog; it is dismissed in onTaskResult when a 1036 result
        // arrives.
        case R.id.bt_bottom:
            showProgressDialog();
            break;
        case R.id.titlebar_left_button:
            back(mChange);
            finish();
            break;
        }
    }

    @Override
    public void onTaskResult(int requestCode, Object response, BaseBean bean) {
        super.onTaskResult(requestCode, response, bean);
        // On success the button is disabled, the change is recorded and the activity closes with
        // result code 15; on failure the server's message is shown and the page stays open.
        if (requestCode == 1036) {
            dismissProgressDialog();
            if (bean.isStatusSuccess()) {
                mbt_bottom.setEnabled(false);
                mChange = true;
                back(true);
                finish();
            } else {
                showToast(bean.getMsg());
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        back(mChange);
    }

    /**
     * Maps the change flag to the result: 15 when changed, RESULT_CANCELED otherwise; no data
     * intent is attached in either case.
     */
    private void back(boolean change) {
        if (change) {
            setResult(15, null);
        } else {
            setResult(RESULT_CANCELED, null);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // The WebView is removed from its container before destroy() is called on it.
            mContainerLay.removeView(mWebView);
            mWebView.destroy();
        }
    }

    /**
     * 网页内的js调用程序的接口
     */
    private void webViewJs() {
        // Only methods marked @JavascriptInterface are callable from the page. goFeedback does
        // nothing; goCategory opens another instance of this activity with the category id under
        // "PRODUCT_ID".
        mWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void goFeedback() {

            }

            @JavascriptInterface
            public void goCategory(int categoryId) {
                Intent intent = new Intent(mContext, GoodsDetailsActivity.class);
                intent.putExtra("PRODUCT_ID", categoryId);
                startActivity(intent);
            }
        }, "redirecter");
    }
}
