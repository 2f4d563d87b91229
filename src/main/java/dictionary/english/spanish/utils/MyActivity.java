/*
 * Gives every screen one helper that paints its status bar and its top bar with the theme colour
 * stored in Session. Subclasses call SetColorStatusBar after setContentView, once the top bar view
 * exists.
 */
package dictionary.english.spanish.utils;

import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Base activity of the app's screens.
 */
public class MyActivity extends AppCompatActivity {

    /**
     * Tints the status bar (API 21 and later) and the given top bar with the stored theme colour.
     */
    protected void SetColorStatusBar(View rlTopBar) {
        String color = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // A status bar colour only takes effect when system bar backgrounds are drawn and the
            // translucent status flag is off.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        // Runs on every API level, so older devices still get the top bar tinted.
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }
}
