/*
 * Shows a bundled pronunciation HTML page in a WebView below a top bar tinted with the session
 * theme color, with a close button and a footer banner ad. onCreate sets the layout, binds views,
 * applies the theme color, then calls LoadPro. LoadPro configures the WebView and loads the local
 * asset page.
 */
package dictionary.english.spanish.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.TopicInterator;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.Session;

public class PronunciationActivity extends AppCompatActivity implements View.OnClickListener {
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
        setContentView(R.layout.activity_pronunciation);
        InitId();
        // Must follow InitId, because SetColorStatusBar paints rlTopBar.
        SetColorStatusBar();
        topicInterator = new TopicInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        LoadPro();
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
        progressBarTopic = findViewById(R.id.progressBarTopic);

        ivClose.setOnClickListener(this);
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a theme string it cannot parse; the
     * status bar is tinted only on Lollipop and newer, while the top bar is tinted on every
     * version.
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

    /**
     * Shows the spinner and hides the WebView, configures and loads the page, then reverses both.
     * All four visibility changes run in this one call, so it ends with the WebView visible and
     * the spinner gone.
     */
    private void LoadPro() {
        progressBarTopic.setVisibility(View.VISIBLE);
        webviewTopic.setVisibility(View.GONE);
        wsettings = webviewTopic.getSettings();
        // The text zoom percentage comes from the user's saved content size.
        wsettings.setTextZoom(Session.getSizeContent(this));
        webviewTopic.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewTopic.getSettings().setDomStorageEnabled(true);
        webviewTopic.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Allows the page to reach file: URLs.
        webviewTopic.getSettings().setAllowFileAccess(true);
        webviewTopic.loadUrl("file:///android_asset/html/pronunciation.html");
        webviewTopic.setVisibility(View.VISIBLE);
        progressBarTopic.setVisibility(View.GONE);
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
