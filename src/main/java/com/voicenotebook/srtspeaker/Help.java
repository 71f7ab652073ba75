/*
 * Fills the screen with a WebView built in code that loads help.html from the app's assets; a
 * WebLinkHandler given this activity as its context becomes the view's client.
 */
package com.voicenotebook.srtspeaker;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import app.handlers.WebLinkHandler;

/** The help page shipped in the app; its links go through WebLinkHandler. */
public class Help extends Activity {
    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        WebLinkHandler links = new WebLinkHandler();
        links.context = this;
        webView.setWebViewClient(links);
        setContentView(webView);
        webView.loadUrl("file:///android_asset/help.html");
    }
}
