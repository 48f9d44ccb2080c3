/*
 * Shows a web page inside the app. onInitView sets the layout and binds the WebView and progress
 * bar, then configures the WebView and loads the address from the target_url extra. The
 * WebChromeClient drives the progress bar and copies page titles into the title bar. Finishing
 * walks back through the WebView's history before the activity closes.
 */
package com.evberio.clm.ui.webpage.activity;

import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.junlebao.clm.R;
import com.evberio.clm.ui.base.BaseStyleActivity;

public class WebPageActivity extends BaseStyleActivity {
    private static final int LOAD_FINISH = 100;//加载完成
    ProgressBar mWebSiteLoadProgress;//进度条
    private WebView mWebView;//网页

    /**
     * Must run after initView, because it dereferences mWebView and the progress bar field that
     * initView fills.
     */
    private void initData() {
        Intent intent = getIntent();
        String URL = intent.getStringExtra("target_url");
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(true);
        mWebView.setWebViewClient(new WebViewClient(){
            @Override  //该方法使网页不通过系统浏览器打开
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            @Override//证书错误时取消加载
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view,newProgress);
                //更新进度
                if (newProgress == LOAD_FINISH) {
                    mWebSiteLoadProgress.setVisibility(View.GONE);
                } else {
                    mWebSiteLoadProgress.setVisibility(View.VISIBLE);
                    mWebSiteLoadProgress.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                //更新标题
                setTitleBarTitle(title);
            }
        });
        mWebView.loadUrl(URL);
    }

    private void initView() {
        //View绑定
        setContentView(R.layout.activity_web);
        //网页绑定
        mWebView = (WebView) findViewById(R.id.wv);
        // 进度条绑定
        mWebSiteLoadProgress = (ProgressBar) findViewById(R.id.website_progressbar);
    }

    /**
     * Each call goes back one page while the WebView has history, and the activity closes only
     * when none is left. This holds for every caller of finish, including the default back key
     * handling.
     */
    @Override//重写退出方法
    public void finish() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.finish();
        }
    }

    @Override
    public void onDestroy() {
        // The null check covers an activity that is destroyed before initView ran. The WebView is
        // stopped and destroyed before the activity's own teardown.
        if (mWebView != null) {
            mWebView.stopLoading();
            mWebView.destroy();
        }
        super.onDestroy();
    }

    /**
     * super runs first, then the views are bound before initData uses them.
     */
    @Override
    public void onInitView(Bundle savedInstanceState) {
        super.onInitView(savedInstanceState);
        initView();
        initData();
    }
}
