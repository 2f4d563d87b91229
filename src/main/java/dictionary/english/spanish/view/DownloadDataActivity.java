/*
 * Lists the data that can be downloaded for offline use, here only the dictionary, with its state
 * read from Session's flag for "dictionary". Tapping the row opens DownloadDataDetailActivity with
 * TYPE "dictionary", and the close icon finishes the screen.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

/**
 * The data that can be downloaded for offline use: one row, the dictionary, with whether it is
 * already downloaded.
 */
public class DownloadDataActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar, rlDictionary;
    ImageView ivClose;
    TextView tvStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_data);
        rlTopBar = findViewById(R.id.rlTopBar);
        rlDictionary = findViewById(R.id.rlDictionary);
        ivClose = findViewById(R.id.ivClose);
        tvStatus = findViewById(R.id.tvStatus);
        ivClose.setOnClickListener(this);
        rlDictionary.setOnClickListener(this);
        SetColorStatusBar(rlTopBar);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read in onResume rather than onCreate, so the label is up to date when the user comes
        // back from the download screen.
        tvStatus.setText(Session.getDataDownloadOffline(this, "dictionary") ? "Downloaded" : "Not downloaded");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            finish();
        } else if (v.getId() == R.id.rlDictionary) {
            Intent intent = new Intent(this, DownloadDataDetailActivity.class);
            // The type must match the one read in onResume for the status label to follow the
            // download.
            intent.putExtra("TYPE", "dictionary");
            startActivity(intent);
        }
    }
}
