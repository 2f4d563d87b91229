/*
 * Lists saved recordings. onCreate binds the views, tints the status bar and top bar from the
 * stored theme color, calls wordDetailInterator.DeleteGhiAmByStatus(0), wires the navigation
 * drawer fragment, then asks WordInterator.GetListRecord for the records. The success callback
 * either builds a RecyclerView with a RecordAdapter or shows a "No result" message. Removing a row
 * deletes it through WordDetailInterator and then from the adapter. The close icon, the more icon
 * and Back drive finishing and the right-side drawer.
 */
package dictionary.english.spanish.view;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.adapter.RecordAdapter;
import dictionary.english.spanish.menu.MenuMoreAppDrawnerFragment;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.entity.Record;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class RecordActivity extends MyActivity implements View.OnClickListener {

    public RecyclerView recyclerList;
    RecordAdapter recordAdapter;
    WordInterator wordInterator;
    WordDetailInterator wordDetailInterator;

    RelativeLayout rlTopBar;
    ImageView ivClose;
    ProgressBar progressBar;
    TextView tvNotification;

    ImageView ivMore;
    DrawerLayout drawerLayout = null;
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record);

        // InitID must run first, because SetColorStatusBar paints rlTopBar and the drawer setup
        // and click handlers need the views it looks up.
        InitID();
        SetColorStatusBar();

        wordInterator = new WordInterator(this);
        wordDetailInterator = new WordDetailInterator(this);
        // Called with status 0 before the record list is requested.
        wordDetailInterator.DeleteGhiAmByStatus(0);

        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // setUp receives the drawer layout found in InitID, and the fragment must exist in
        // activity_record under fragment_navigation_drawer, otherwise the cast yields null and
        // this call throws.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        wordInterator.GetListRecord(new LoadCallBackListenerOut<ArrayList<Record>>() {
            @Override
            public void onSuccess(ArrayList<Record> result) {
                // An empty list hides the RecyclerView and shows the notification text instead, so
                // the adapter is only created when there is at least one record.
                if (result.size() > 0) {
                    // Create View
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager layoutManager = new LinearLayoutManager(RecordActivity.this);
                    recyclerList.setLayoutManager(layoutManager);
                    recordAdapter = new RecordAdapter(RecordActivity.this, result, new RecordAdapter.Listener() {
                        @Override
                        public void click_remove(Record record, int position) {
                            // Storage is updated first, then the adapter drops the same Record
                            // object so its row disappears; the position argument is not used.
                            wordDetailInterator.DeleteGhiAmById(record);
                            recordAdapter.remove(record);
                            Toast.makeText(RecordActivity.this, "Remove file record success", Toast.LENGTH_SHORT).show();
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(recordAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Record> result) {

            }
        });
    }

    private void SetColorStatusBar() {
        // Color.parseColor needs a color string such as "#025197"; the same value colors the
        // status bar on Lollipop and newer and rlTopBar on every version.
        String color = Session.getColorTheme(RecordActivity.this);
        // Only Lollipop or newer
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // clear FLAG_TRANSLUCENT_STATUS flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // change the color
            window.setStatusBarColor(Color.parseColor(color));
        }

        rlTopBar.setBackgroundColor(Color.parseColor(color));
    }

    private void InitID() {
        ivClose = findViewById(R.id.ivClose);
        progressBar = findViewById(R.id.progressBar);
        recyclerList = findViewById(R.id.recyclerList);
        tvNotification = findViewById(R.id.tvNotification);
        ivMore = findViewById(R.id.ivMore);
        drawerLayout = findViewById(R.id.drawer_layout);
        rlTopBar = findViewById(R.id.rlTopBar);
        // Event
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the close and more icons are registered in InitID, so any other id falls through
        // with no action.
        int i = v.getId();
        if (i == R.id.ivClose) {
            finish();

        } else if (i == R.id.ivMore) {
            // Opens the drawer from the right edge, the same gravity that onBackPressed checks.
            drawerLayout.openDrawer(Gravity.RIGHT);

        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open right-hand drawer and stops there; only when the drawer is
        // closed does the activity handle Back normally.
        DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
        if(mDrawerLayout.isDrawerOpen(Gravity.RIGHT)){
            mDrawerLayout.closeDrawer(Gravity.RIGHT);
            return;
        }
        super.onBackPressed();
    }
}
