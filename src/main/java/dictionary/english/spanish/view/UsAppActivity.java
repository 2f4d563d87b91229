/*
 * Shows a list of other apps, requested from MoreAppInterator with the key dictionary, in a
 * RecyclerView. onCreate binds the views and tints the bars, then shows the spinner over a hidden
 * list and starts the request. On success the adapter is attached and the list replaces the
 * spinner. On no network the spinner is hidden and a toast explains why. The close icon finishes
 * the activity.
 */
package dictionary.english.spanish.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.adapter.UsAppAdapter;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.MoreAppInterator;
import dictionary.english.spanish.model.entity.MoreApp;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class UsAppActivity extends MyActivity implements View.OnClickListener {
    public RecyclerView recyclerList;
    ProgressBar progressBar;
    UsAppAdapter usAppAdapter;
    ImageView ivClose;
    RelativeLayout rlTopBar;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_us_app);
        initID();
        SetColorStatusBar();
        // The list stays hidden until onSuccess swaps it in for the spinner.
        progressBar.setVisibility(View.VISIBLE);
        recyclerList.setVisibility(View.GONE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerList.setLayoutManager(linearLayoutManager);

        MoreAppInterator.GetListMoreApp(this, "dictionary", new LoadCallBackListenerOut<ArrayList<MoreApp>>() {
            @Override
            public void onSuccess(final ArrayList<MoreApp> datas) {
                recyclerList.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                usAppAdapter = new UsAppAdapter(UsAppActivity.this, datas);
                recyclerList.setItemAnimator(new DefaultItemAnimator());
                recyclerList.setAdapter(usAppAdapter);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<MoreApp> datas) {
                // The list stays hidden here, so apart from the toast the screen shows only its
                // top bar.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(UsAppActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * An unparsable theme color makes Color.parseColor throw; the status bar is tinted only on API
     * 21 and above, the top bar always.
     */
    private void SetColorStatusBar() {
        String color = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(color));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void initID() {
        ivClose = findViewById(R.id.ivClose);
        recyclerList = findViewById(R.id.recyclerList);
        progressBar = findViewById(R.id.progressBar);

        rlTopBar = findViewById(R.id.rlTopBar);

        ivClose.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            finish();
        }
    }
}
