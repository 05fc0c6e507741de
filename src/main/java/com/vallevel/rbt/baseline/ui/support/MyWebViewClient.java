/*
 * Keeps links tapped in a WebView inside that same WebView, except mailto links, which are sent to
 * an email app through an activity that is held weakly.
 */
package com.vallevel.rbt.baseline.ui.support;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

public class MyWebViewClient extends WebViewClient {
    /**
     * Held weakly so the client does not keep the activity alive. If the activity has been
     * collected, mailto taps do nothing.
     */
    private final WeakReference<Activity> mActivityRef;
    public MyWebViewClient(Activity activity) {
        mActivityRef = new WeakReference<Activity>(activity);
    }
    private Intent newEmailIntent(String address)
    {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, new String[] {address});
        intent.setType("message/rfc822");

        return intent;
    }
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        if (url.startsWith("mailto:")) {
            Activity activity = mActivityRef.get();
            if (activity != null) {
                try {
                    // The whole mailto URI goes to ACTION_SENDTO, so the recipient comes from the
                    // link itself.
                    activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    // No email app is installed; the link is ignored.
                }
            }
        }
        else {
            view.loadUrl(url);
        }
        // Returning true tells the WebView that this client handled the URL, so the WebView does
        // not load it again itself.
        return true;
    }
}
