/*
 * Shows a bundled premium HTML page in a WebView below a top bar tinted with the session's theme
 * color, with a close button and a footer banner ad. onCreate sets the layout, binds views,
 * applies the theme color, then loads the page. The WebViewClient keeps all navigation inside the
 * app: a link whose URL path starts with "/now/" opens the premium app's Play Store listing
 * through a view intent, and any other link is swallowed.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.TopicInterator;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

import java.net.MalformedURLException;
import java.net.URL;

public class PremiumActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar;
    ImageView ivClose;

    RelativeLayout rlWrapper;
    RelativeLayout rlContent;
    WebView webviewTopic;
    ProgressBar progressBarTopic;

    TopicInterator topicInterator = null;
    WordDetailInterator wordDetailInterator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_premium);
        InitId();
        // Must follow InitId, because SetColorStatusBar paints rlTopBar.
        SetColorStatusBar();
        topicInterator = new TopicInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        LoadTopic();
        //set ads
        BaseSettup baseSettup = new BaseSettup(this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    private void InitId() {
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);

        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        webviewTopic = findViewById(R.id.webviewTopic);


        ivClose.setOnClickListener(this);
    }

    /**
     * Color.parseColor throws IllegalArgumentException if the saved theme string is not a color it
     * can parse; the status bar is tinted only on Lollipop and newer, the top bar always.
     */
    private void SetColorStatusBar() {
        String colorTheme = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // clear FLAG_TRANSLUCENT_STATUS flag:
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // finally change the color
            window.setStatusBarColor(Color.parseColor(colorTheme));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(colorTheme));
    }

    WebSettings wsettings;

    private void LoadTopic() {
        webviewTopic.setVisibility(View.VISIBLE);
        wsettings = webviewTopic.getSettings();
        // The text zoom percentage comes from the user's saved content size.
        wsettings.setTextZoom(Session.getSizeContent(this));
        webviewTopic.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewTopic.getSettings().setDomStorageEnabled(true);
        webviewTopic.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webviewTopic.loadUrl("file:///android_asset/html/premium.html");
        webviewTopic.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    URL pupUrl = new URL(url);
                    String path = pupUrl.getPath();
                    if (path.startsWith("/now/")) {
                        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=dictionary.english.spanish_premium");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The close icon ends this activity.
        if (R.id.ivClose == id) {
            finish();
        }
    }
}
