/*
 * Shows a fixed-size message dialog with the DESCRIPTION extra as its text and one button that
 * just closes it. No result is ever set, so a caller that started it for a result gets
 * RESULT_CANCELED whatever the user does.
 */
package dictionary.english.spanish.popup;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dictionary.english.spanish.R;

public class NotificationActivity extends AppCompatActivity {
    Button btnOk;
    TextView tvDescription;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        // The box is 250 by 190 dp, the same as the confirm dialog; at density 2.0 that is 500 by
        // 380 pixels.
        int width = (int) (250 * Resources.getSystem().getDisplayMetrics().density);
        int height = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
        getWindow().setLayout(width, height);

        btnOk = findViewById(R.id.btnOk);
        tvDescription = findViewById(R.id.tvDescription);
        tvDescription.setText(getIntent().getStringExtra("DESCRIPTION"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
