package app.web;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.resources.BaseDialog;
import app.resources.EventListener;

/**
 * A window that shows a web page (SHOW_WEB_PAGE, e.g. the privacy policy) under its title.
 */
public class WebPageWindow extends BaseDialog {
    public WebView webView;

    public WebPageWindow(Context context, EventListener listener, DialogInfo info) {
        super(context, listener);
        setTitle(info.title);

        webView = new WebView(context);
        // Links open in this window rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        getBaseLayer().addView(webView, getContentLPForBaseLayer());
        webView.loadUrl(info.url);
    }

    @Override
    public void onStateChanged(int state) {
        super.onStateChanged(state);
        if (state == 13) {
            webView.destroy();
        }
    }
}
