package dictionary.english.spanish.popup;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.utils.Contants;

/**
 * Small fixed-size dialog with Cancel and OK that hands STATUS and TYPE back to the caller under
 * result code RESULT_CODE_CONFIRM. Title, description, OK label and TYPE come from intent extras.
 */
public class ConfirmNotification2Activity extends AppCompatActivity implements View.OnClickListener {
    TextView tvCancel;
    TextView tvOk;
    TextView tvTitle;
    TextView tvDescription;
    /**
     * Static, so every instance shares it. The latest onCreate wins, and onClick echoes whatever
     * value is here at click time.
     */
    public static String TYPE;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_2);
        // Size is in dp scaled by the system density. At density 2.0 the dialog is 560 x 320 px.
        int width = (int) (280 * Resources.getSystem().getDisplayMetrics().density);
        int height = (int) (160 * Resources.getSystem().getDisplayMetrics().density);
        getWindow().setLayout(width, height);

        tvCancel = findViewById(R.id.tvCancel);
        tvOk = findViewById(R.id.tvOk);
        tvTitle = findViewById(R.id.tvTitle);
        tvDescription = findViewById(R.id.tvDescription);

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);

        // A missing extra gives null, which leaves the view empty.
        tvTitle.setText(getIntent().getStringExtra("TITLE"));
        tvDescription.setText(getIntent().getStringExtra("DESCRIPTION"));
        tvOk.setText(getIntent().getStringExtra("BTN_OK"));

        // TYPE ends up null when the caller sends no TYPE extra.
        TYPE = getIntent().getStringExtra("TYPE");

        // A CANCEL result with TYPE "AC" until a button replaces it, so that Back or a tap
        // outside, which close the dialog at once, still return it.
        Intent intent = new Intent(getIntent());
        intent.putExtra("STATUS", "CANCEL");
        intent.putExtra("TYPE", "AC");
        setResult(Contants.RESULT_CODE_CONFIRM, intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvCancel:
                // The launching intent is reused, so TITLE, DESCRIPTION and BTN_OK go back to the
                // caller along with STATUS and TYPE.
                Intent intent = getIntent();
                intent.putExtra("STATUS", "CANCEL");
                intent.putExtra("TYPE", TYPE);
                setResult(Contants.RESULT_CODE_CONFIRM, intent);
                finish();
                break;
            case R.id.tvOk:
                intent = getIntent();
                intent.putExtra("STATUS", "OK");
                intent.putExtra("TYPE", TYPE);
                setResult(Contants.RESULT_CODE_CONFIRM, intent);
                finish();
                break;
        }
    }
}
