/*
 * Shows the bundled help page in a WebView with a footer banner placed by BaseSettup around the
 * content, and finishes when the close icon is tapped.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import dictionary.english.spanish.R;
import dictionary.english.spanish.utils.BaseSettup;

public class RulesActivity extends AppCompatActivity {

    WebView webview;
    ImageView ivClose;
    RelativeLayout rlContent, rlWrapper;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rules);

        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);

        // Set ads
        BaseSettup baseSettup = new BaseSettup(RulesActivity.this);
        // The banner gets the ads_2 string resource plus the wrapper and content layouts, so both
        // must be looked up before this call.
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_2), rlWrapper, rlContent);
        webview = findViewById(R.id.webview);
        ivClose = findViewById(R.id.ivClose);
        // Loads help/help.html from the app's assets folder.
        webview.loadUrl("file:///android_asset/help/help.html");
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RulesActivity.this.finish();
            }
        });

    }
}
