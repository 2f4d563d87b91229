/*
 * Shows a small language-choice dialog: it inflates the layout, looks up the two language labels
 * and sizes its window to 270 by 181 density-independent pixels.
 */
package dictionary.english.spanish.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import dictionary.english.spanish.R;

public class SwitchLanguageActivity extends AppCompatActivity {

    TextView tvEnglishSpanish, tvSpanishEnglish;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_switch_language);

        initID();

        /**
         * Set dialog size
         */
        int width = (int) (270 * Resources.getSystem().getDisplayMetrics().density);
        // Both sizes convert dp to pixels with the system density and truncate, so at density 2.0
        // the window is 540 by 362 pixels.
        int height = (int) (181 * Resources.getSystem().getDisplayMetrics().density);
        getWindow().setLayout(width, height);
    }

    public void initID() {
        tvEnglishSpanish = findViewById(R.id.tvEnglishSpanish);
        tvSpanishEnglish = findViewById(R.id.tvSpanishEnglish);
    }

}
