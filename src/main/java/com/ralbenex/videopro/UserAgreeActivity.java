/*
 * Shows either the user agreement or the privacy policy in a WebView, chosen by a boolean extra
 * (false, the default, means the privacy policy), with the title set to match. Links open inside
 * the same WebView. The back key first steps through WebView history and then needs a second press
 * within two seconds to leave.
 */
package com.ralbenex.videopro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.ralbenex.videopro.inapp.R;

public class UserAgreeActivity extends Activity {
    /**
     * Set by SplashActivity's dialog links: true for the user agreement, false for the privacy
     * policy.
     */
    public static final String EXTRA_IS_USER_AGREE = "IS_USER_AGREE";
    private WebView webView;
    private ImageView backButton;
    /**
     * Starts at 0, so the first press with no WebView history always shows the warning toast.
     */
    private long lastBackPressTime;

    @SuppressLint("SetJavaScriptEnabled")
    private void loadAgreement(boolean showUserAgreement) {
        TextView title = findViewById(R.id.tv_title);
        backButton = findViewById(R.id.iv_back);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Loading the URL here and returning true keeps followed links inside this WebView
                // instead of handing them to another app.
                view.loadUrl(request.getUrl().toString());
                return true;
            }

        });
        final WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setLoadWithOverviewMode(true);//设置自适应
        // Together with overview mode, the wide viewport scales pages out so that their full width
        // fits the screen.
        webSettings.setUseWideViewPort(true);
        Log.e("TAG", "initView:  xxxx-x: " + getResources().getConfiguration().locale.getLanguage());
        if (showUserAgreement) {
            title.setText(R.string.user_agreement);
            // The URL comes from a string resource, so each locale can point at its own page.
            webView.loadUrl(getString(R.string.user_agreement_html));
        } else {
            title.setText(R.string.privacy_policy);
            webView.loadUrl(getString(R.string.privacy_policy_html));
        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            long currentTime = System.currentTimeMillis();
            // Example: a press at time t shows the toast. A press at t+1500 ms is within 2000 ms
            // and closes the screen. A press at t+2500 ms shows the toast again and restarts the
            // window.
            if (currentTime - lastBackPressTime > 2000) {
                Toast.makeText(getApplicationContext(), getString(R.string.back_warning), Toast.LENGTH_SHORT).show();
                lastBackPressTime = currentTime;
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_agreement_layout);
        boolean showUserAgreement = getIntent().getBooleanExtra(EXTRA_IS_USER_AGREE, false);
        loadAgreement(showUserAgreement);
    }
}
