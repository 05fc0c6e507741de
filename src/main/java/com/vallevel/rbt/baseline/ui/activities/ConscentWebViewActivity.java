/*
 * Hosts a consent page in a WebView and reports its outcome to the caller. onCreate reads the
 * consent URL, return URL, request body and auto-profile flag from the intent and loads the
 * consent URL, and the inner client watches each navigation. When a navigation reaches the return
 * URL, a success event carrying that URL and the request body is posted on the EventBus and also
 * set as the activity result before the activity finishes. A page load error instead sets a
 * failure event as the result. The back key steps through web history before leaving the screen.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.actions.dto.ComboApiRequestBodySubscriptionPurchaseSelectDto;
import com.vallevel.rbt.baseline.ui.actions.dto.ConscentDTO;
import com.vallevel.rbt.baseline.ui.actions.events.ConsentWebViewEvent;

import de.greenrobot.event.EventBus;

public class ConscentWebViewActivity extends BaseActivity {


    public static final String EXTRA_CONSCENT_URL = "third_party_url";
    public static final String EXTRA_R_URL = "return_url";
    public static final String EXTRA_REQUEST_BODY = "request_body";
    public static final String FROM_AUTO_PROFILE_TUNE = "auto_profile_tune";

    private WebView mConscentWebView;
    private ScrollView mWebContentLyt;
    private String mainUrl = "";
    private ConscentDTO consent = null;
    private String mFinalRedirectionUrl;
    private ComboApiRequestBodySubscriptionPurchaseSelectDto requestBody;
    private boolean isFromAutoProfileTune = false;
    private String authUrl;

    /**
     * Set to the newest instance in onCreate and never cleared here, so getInstance returns null
     * only until the first onCreate.
     */
    private static ConscentWebViewActivity instance = null;
    private com.vallevel.rbt.baseline.detailedmvp.presenter.SingleViewPresenter mPresenter;

    public static ConscentWebViewActivity getInstance(){
        return instance;
    }


    /**
     * Watches navigations inside the consent page, using the return URL, request body and flag
     * fields captured in onCreate.
     */
    private class myWebClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.d("WebViewClient", "onPageStarted...... " + url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("WebViewClient", "onReceivedError: " + 2);
            handleWebViewPageLoadError(errorCode);

        }

        /**
         * Returns true only when the activity takes over and finishes; otherwise it loads the URL
         * itself and returns false.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("WebViewClient", "shouldOverrideUrlLoading: " + url);


            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebContentLyt.setVisibility(View.VISIBLE);
                }
            });

            // Reaching the return URL ends the consent flow and hands the result back
            if (mFinalRedirectionUrl != null && url.startsWith(mFinalRedirectionUrl.trim())) {
                // Matching is by prefix after trimming the return URL, so a return URL of
                // 'app/done ' matches 'app/done?status=ok'; with no return URL in the intent, no
                // navigation can end the flow.
                Log.d("WebView---SAME-", "SAME URL found and going to close browser with new task for message.");

                ConsentWebViewEvent event = new ConsentWebViewEvent(Constants.Result.SUCCESS, url, requestBody);
                event.setResult(Constants.Result.SUCCESS);
                // Tags the event with PROFILE_RBT_AUTO when the intent flag was set; otherwise its
                // type is left as constructed.
                if (isFromAutoProfileTune)
                    event.setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);

                EventBus.getDefault().post(event);
                Intent intent = new Intent();
                // The same event travels under the rurl_interface extra, the key this activity
                // also reads its presenter from.
                intent.putExtra("rurl_interface", event);
                setResult(RESULT_OK, intent);
                finish();
                return true;

            } else {
                view.loadUrl(url);
                Log.d("WebViewClient", "shouldOverrideUrlLoading >>>> " + url);
            }
            return false;
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.conscent_webview);
        instance = this;
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        mActivity = this;
        mWebContentLyt = (ScrollView) findViewById(R.id.webView_lyt);

        if (getIntent() != null) {
            // The intent fields are read only when the consent URL extra is present, and the
            // consent DTO is built from the same two URLs.
            if (getIntent().hasExtra(EXTRA_CONSCENT_URL)) {
                authUrl = getIntent().getStringExtra(EXTRA_CONSCENT_URL);
                requestBody = (ComboApiRequestBodySubscriptionPurchaseSelectDto)getIntent().getSerializableExtra(EXTRA_REQUEST_BODY);
                mFinalRedirectionUrl = getIntent().getStringExtra(EXTRA_R_URL);
                isFromAutoProfileTune = getIntent().getBooleanExtra(FROM_AUTO_PROFILE_TUNE, false);

                consent = new ConscentDTO();
                consent.setConscentUrl(authUrl);
                consent.setRedirectUrl(mFinalRedirectionUrl);
            }

            mPresenter = (SingleViewPresenter) getIntent().getSerializableExtra("rurl_interface");

        }
        mConscentWebView = (WebView) findViewById(R.id.conscentwebview);
        WebSettings webSettings = mConscentWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        mainUrl = consent.getCoscentUrl();
        mConscentWebView.setWebViewClient(new myWebClient());
        mConscentWebView.loadUrl("javascript:window.location.reload( true )");

        Log.d("CONSENT URL", ">>>> = " + mainUrl);

        mConscentWebView.loadUrl(mainUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key walks the WebView history first; the default handling closes the screen
        // only when no history is left.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && mConscentWebView.canGoBack()) {
            mConscentWebView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * errorCode is not inspected, so every load error produces the same failure event with the
     * localized error title. The result code stays RESULT_OK, so the caller tells failure from
     * success by the event's result; unlike success, nothing is posted on the EventBus.
     */
    private void handleWebViewPageLoadError(int errorCode) {

        ConsentWebViewEvent event = new ConsentWebViewEvent(Constants.Result.FAILURE);
        event.setError(getString(R.string.consent_webview_error_title));
        if (isFromAutoProfileTune)
            event.setType(Constants.Play_Rule_Type.PROFILE_RBT_AUTO);

        Intent intent = new Intent();
        intent.putExtra("rurl_interface", event);
        setResult(RESULT_OK, intent);

        finish();
        overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);

    }
}
