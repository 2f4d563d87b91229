/*
 * Shows a fixed-size confirmation dialog whose text comes from the DESCRIPTION extra and reports
 * the choice to the caller under result code RESULT_CODE_CONFIRM. Each button writes TYPE "OK" or
 * "CANCEL" into the launching intent, sets that intent as the result and finishes. Nothing sets a
 * result before a button is pressed, so closing with Back returns the platform default
 * RESULT_CANCELED with no data.
 */
package dictionary.english.spanish.popup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.utils.Contants;

public class ConfirmNotificationActivity extends AppCompatActivity {
    Button btnCancel;
    Button btnOk;
    TextView tvDescription;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_notification);
        // Sizes are in dp, converted with the system display density and truncated by the cast; at
        // density 1.5 the window is 375 by 285 pixels.
        int width = (int) (250 * Resources.getSystem().getDisplayMetrics().density);
        int height = (int) (190 * Resources.getSystem().getDisplayMetrics().density);
        getWindow().setLayout(width, height);

        btnCancel = findViewById(R.id.btnCancel);
        btnOk = findViewById(R.id.btnOk);
        tvDescription = findViewById(R.id.tvDescription);
        tvDescription.setText(getIntent().getStringExtra("DESCRIPTION"));
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result reuses the launching intent, so DESCRIPTION is returned too. Callers
                // must check result code RESULT_CODE_CONFIRM.
                Intent intent = getIntent();
                intent.putExtra("TYPE", "OK");
                setResult(Contants.RESULT_CODE_CONFIRM, intent);
                finish();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same reused intent as the OK path and only TYPE differs, so callers
                // tell the two buttons apart by TYPE alone.
                Intent intent = getIntent();
                intent.putExtra("TYPE", "CANCEL");
                setResult(Contants.RESULT_CODE_CONFIRM, intent);
                finish();
            }
        });
    }
}
