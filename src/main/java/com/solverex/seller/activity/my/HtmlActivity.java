/*
 * Hosts a WebView that opens the URL passed in the launching intent, optionally after setting one
 * cookie for a given URL. Each page title that arrives is shown in the title bar and pushed onto a
 * title stack. Both the toolbar back button and the hardware back key go back in the WebView
 * history and pop that stack; once no history is left, the activity finishes. A JavaScript object
 * named "redirecter" lets the page close the activity. Closing through that object or through the
 * hardware back key posts "GET_GIF_SUCCESS" on EventBus first.
 */
package com.solverex.seller.activity.my;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.solverex.seller.R;
import com.solverex.seller.framework.BaseTaskActivity;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class HtmlActivity extends BaseTaskActivity {
    private WebView mWebView;
    private String mUrl;
    private String mCookieUrl;
    private String mCookiekey;
    private String mCookieValue;
    /**
     * Title stack. Each received title is appended, and the last entry is the one shown. For
     * example, loading pages A then B gives [A, B]; going back removes B and shows A again.
     */
    private ArrayList<String> mTitles = new ArrayList<>();
    private LinearLayout mContainerLay;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_html);
        // The three cookie extras are optional; if any of them is missing, setToken leaves the
        // cookies unchanged.
        mUrl = getIntent().getStringExtra("WEBVIEW_URL");
        mCookieUrl = getIntent().getStringExtra("WEBVIEW_COOKIE_URL");
        mCookiekey = getIntent().getStringExtra("WEBVIEW_COOKIE_KEY");
        mCookieValue = getIntent().getStringExtra("WEBVIEW_COOKIE_VALUE");
        // initView must run before loadUrl because it sets the cookie, the clients and the JS
        // bridge that the first request and page rely on.
        initView();
        mWebView.loadUrl(mUrl);
    }

    private void initView() {
        setBackImageViewVisible(true);
        setBackImageViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    // Pops a title only while more than one is stored, so [A] stays as it is and
                    // the last remaining title keeps showing.
                    if (mTitles != null && mTitles.size() > 1) {
                        mTitles.remove(mTitles.size() - 1);
                        setCommonTitleText(mTitles.get(mTitles.size() - 1));
                    }
                } else {
                    HtmlActivity.this.finish();
                }
            }
        });
        mContainerLay = (LinearLayout) findViewById(R.id.wv_container);
        mWebView = (WebView) findViewById(R.id.wv_content);
        // The cookie is set before the first load so that request can carry it.
        setToken(mCookieUrl, mCookiekey, mCookieValue);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setSupportZoom(false);
        // 隐藏缩放按钮
        mWebView.getSettings().setDisplayZoomControls(false);
        // 启用javascript
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 自适应屏幕
        mWebView.getSettings().setLoadWithOverviewMode(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setSavePassword(false);
        // 监听标题变化
        mWebView.setWebChromeClient(new TitleChromeClient());
        // A progress dialog is shown when each page starts loading and dismissed when it finishes.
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

    void setToken(String mCookieUrl,String mCookiekey,String mCookieValue) {
        // All three values are required; if any is null, nothing is removed and no cookie is set.
        if (mCookieUrl == null || mCookiekey == null || mCookieValue == null) {
            return;
        }
        // Builds a single cookie scoped to the root path; for example, key "t" with value "abc"
        // gives "t=abc; path=/".
        String cookieValue = mCookiekey + "=" + mCookieValue + "; path=/";
        // 同步Cookie
        CookieManager cookieManager = CookieManager.getInstance();
        // Session cookies are cleared before the new cookie is set. API 21 and later use
        // removeSessionCookies and flush; older versions use removeSessionCookie and a
        // CookieSyncManager sync.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            cookieManager.removeSessionCookies(null);
            cookieManager.flush();
        } else {
            cookieManager.removeSessionCookie();
            CookieSyncManager.createInstance(this).sync();
        }
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(mCookieUrl, cookieValue);
        cookieManager.getCookie(mCookieUrl);
    }

    private class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            HtmlActivity.this.setCommonTitleText(title);
            mTitles.add(title);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With history left, the back key is consumed: the WebView steps back, the title stack
        // pops, and true stops further handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mWebView.canGoBack()) {
            mWebView.goBack();
            if (mTitles != null && mTitles.size() > 1) {
                mTitles.remove(mTitles.size() - 1);
                setCommonTitleText(mTitles.get(mTitles.size() - 1));
            }
            return true;
        }
        // With no history left, the event is posted so listeners can refresh, and the activity
        // finishes before the call falls through to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post("GET_GIF_SUCCESS");
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is taken out of its container before destroy is called on it.
        if (mWebView != null) {
            mContainerLay.removeView(mWebView);
            mWebView.destroy();
        }
    }

    private void webViewJs() {
        // Only methods marked @JavascriptInterface are callable from page scripts through the
        // object named "redirecter".
        mWebView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void goCategory(int id) {}

            @JavascriptInterface
            public void goClose() {
                EventBus.getDefault().post("GET_GIF_SUCCESS");
                HtmlActivity.this.finish();
            }
        }, "redirecter");
    }
}
