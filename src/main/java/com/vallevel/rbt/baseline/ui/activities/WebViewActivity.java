/*
 * Shows one web page or block of HTML chosen by the intent that starts it: the heading extra
 * titles the toolbar, value may carry a URL, and load picks the content. The ABOUT_US and KNOW_WHY
 * cases load the URL directly, while FAQ and TNC send a request and wait for a FAQEvent or
 * TermEvent, whose handlers load the returned HTML. A progress indicator is shown before this
 * choice and is dismissed once URL loading starts or the request answers.
 */
package com.vallevel.rbt.baseline.ui.activities;

import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;

import com.vallevel.rbt.baseline.R;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetFAQRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.GetTermsRequest;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.FAQEvent;
import com.vallevel.rbt.baseline.cds.catalog.tasks.events.TermEvent;
import com.vallevel.rbt.baseline.cds.configuration.Configuration;
import com.vallevel.rbt.baseline.helpers.Constants;
import com.vallevel.rbt.baseline.ui.support.MyWebViewClient;
import com.vallevel.rbt.baseline.utils.UiUtilities;

import de.greenrobot.event.Subscribe;

public class WebViewActivity extends BaseSettingActivity {

    private WebView mWebView;
    public String mHeading;
    public String mURL;
    Constants.WebViewType mValue;

    @Override
    public boolean checkIfUserExplored(Context context) {
        return super.checkIfUserExplored(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        mHeading = getIntent().getStringExtra("heading");
        mURL = getIntent().getStringExtra("value");
        // The load extra must be present, because mValue feeds the switch in initView and
        // switching on null throws a NullPointerException.
        mValue = (Constants.WebViewType)getIntent().getSerializableExtra("load");
        initView();
    }

    public void initView() {
        initToolbar(mHeading);
        mWebView = (WebView) findViewById(R.id.webView);
        mWebView.setWebViewClient(new MyWebViewClient(this));
        // Shown before the switch; the URL cases dismiss it right away in loadURL, and the request
        // cases only when their event arrives.
        showProgressSearch(WebViewActivity.this, true);
        switch (mValue){
            case ABOUT_US:
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.about_us_screen));
                loadURL();
                break;
            case FAQ:
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.menu_faq_screen));
                GetFAQRequest.newRequest().build(this).execute();
                break;
            case TNC:
                Configuration.getInstance().doSendGAForScreen(getResources().getString(R.string.tnc_screen));
                GetTermsRequest.newRequest().build(this).execute();
                break;
            case KNOW_WHY:
                // Unlike the other three cases, this one makes no doSendGAForScreen call.
                loadURL();
                break;

        }
    }

    public void loadURL() {
        if (mURL != null) {
            mWebView.setWebViewClient(new MyWebViewClient(this));
            mWebView.loadUrl(mURL);
        } else {
            UiUtilities.showSnackBar(this, getResources().getString(R.string.err_webview), true);
        }
        // Dismissed in both branches; loadUrl only starts the load, so the indicator disappears
        // before the page has finished loading.
        dismissProgressSearch();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }


    @Subscribe
    public void onEventMainThread(FAQEvent event){
        dismissProgressSearch();
        if(event.getResult().equals(Constants.Result.SUCCESS)){
            mURL = event.getDto().getFaq();
            // With a null base URL, relative links and resources in the HTML resolve against
            // about:blank; from here on mURL holds HTML text rather than an address.
            mWebView.loadDataWithBaseURL(null, mURL, "text/html", "UTF-8", null);
        }else{
            UiUtilities.showSnackBar(this, getResources().getString(R.string.err_webview), true);
        }
    }

    @Subscribe
    public void onEventMainThread(TermEvent event){
        dismissProgressSearch();
        if(event.getResult().equals(Constants.Result.SUCCESS)){
            mURL = event.getDto().getTerms();
            mWebView.loadDataWithBaseURL(null, mURL, "text/html", "UTF-8", null);
        }else{
            UiUtilities.showSnackBar(this, getResources().getString(R.string.err_webview), true);
        }
    }


}
