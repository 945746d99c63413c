package com.bralazo.papapa.view;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

/**
 * WebViewClient that opens non-http links (other than one://) as intents.
 */
public class IntentWebViewClient extends WebViewClient {

    private Context context;

    public IntentWebViewClient(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean flag;
        if(url.startsWith("http") || url.startsWith("one://")) {
            flag = super.shouldOverrideUrlLoading(view, url);
        } else {
            try {
                Intent e = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                e.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing the component and the selector leaves the target to be matched by
                // action, data and the browsable category.
                e.setComponent(null);
                e.setSelector(null);
                if(e.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(e);
                }
                // Returns true even when nothing resolves, so the WebView does not load the link;
                // only a parse error falls through to default handling.
                return true;
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
            flag = super.shouldOverrideUrlLoading(view, url);
        }
        return flag;
    }
}
