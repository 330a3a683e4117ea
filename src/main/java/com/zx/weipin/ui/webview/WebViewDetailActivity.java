/*
 * Displays a web page in a WebView under a navigation bar titled from the title extra, whose back
 * button closes the screen.
 */
package com.zx.weipin.ui.webview;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zx.weipin.R;
import com.zx.weipin.ui.base.BaseActivity;

/**
 * 网页详情：显示传入的title和url
 */
public class WebViewDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view_detail);
        setNavigation(0, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        }, getIntent().getStringExtra("title"), "", null);
        WebView webView = (WebView) findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        // With no url extra, the page stays blank.
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
