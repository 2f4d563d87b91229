/*
 * Lists the words of the topic passed in by the caller and opens a word's details when a row is
 * tapped. onCreate binds the views, tints the bars and sets up the side drawer fragment. It then
 * reads the Topic from the TOPIC extra and asks the word interactor for that topic's words. The
 * result either fills a RecyclerView or shows a No result message. The close icon finishes the
 * screen, the more icon opens the right-hand drawer, and the back key closes that drawer first.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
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

import dictionary.english.spanish.R;
import dictionary.english.spanish.adapter.SearchWordAdapter;
import dictionary.english.spanish.menu.MenuMoreAppDrawnerFragment;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.entity.Topic;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class TopicWordActivity extends MyActivity implements View.OnClickListener {

    RelativeLayout rlWrapper, rlTopBar, rlContent;
    ImageView ivClose, ivMore;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    SearchWordAdapter searchWordAdapter;
    TextView tvNotification, tvTitle;

    DrawerLayout drawerLayout = null;
    WordInterator wordInterator;
    ArrayList<Word> list = new ArrayList<>();
    Topic topic = null;
    Toolbar toolbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_word);

        initID();
        SetColorStatusBar();
        wordInterator = new WordInterator(this);
        // The cast needs the layout to hold a MenuMoreAppDrawnerFragment with id
        // fragment_navigation_drawer, and drawerLayout must already be bound by initID.
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);



        // The intent must carry a Serializable Topic under TOPIC, as TopicActivity sends it;
        // without one the lookup returns null and the next line throws NullPointerException.
        topic = (Topic) getIntent().getSerializableExtra("TOPIC");

        tvTitle.setText("Topic "+topic.getName());

        wordInterator.GetListWordTopic(topic, new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(final ArrayList<Word> result) {
                // The layout manager and adapter are built only when at least one word came back;
                // an empty list takes the else branch.
                if (result.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(TopicWordActivity.this);
                    recyclerList.setLayoutManager(linearLayoutManager);
                    searchWordAdapter = new SearchWordAdapter(TopicWordActivity.this, result, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word word, int pos) {
                            // The detail screen receives the whole result list and the tapped
                            // position, so a tap on the third row sends index 2; type is empty
                            // here, unlike the topic entry built in TopicActivity.
                            Intent intent = new Intent(TopicWordActivity.this, WordDetailActivity.class);
                            Bundle b = new Bundle();
                            b.putSerializable("objects", result);
                            b.putInt("index", pos);
                            b.putString("type", "");

                            intent.putExtra("WORD", b);
                            startActivity(intent);
                        }

                        // Only row taps act; the other three adapter callbacks are left empty.
                        @Override
                        public void click_phatam(Word word, int pos) {
                        }

                        @Override
                        public void click_like(Word word, int pos) {
                        }

                        @Override
                        public void check_filter(int pos) {
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }



            }

            // On no network nothing changes, so the list and message keep the visibility the
            // layout gives them.
            @Override
            public void onErrorNoNetwork(ArrayList<Word> result) {

            }
        });

        // The footer banner is placed after the word query is started, using the ad unit string
        // and the wrapper and content layouts.
        BaseSettup baseSettup = new BaseSettup(TopicWordActivity.this);
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    /**
     * Tints the bars as the topic list does: the status bar only on API 21 and above, the top bar
     * always, and an unparsable theme color makes Color.parseColor throw.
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
        rlWrapper = findViewById( R.id.rlWrapper );
        rlContent = findViewById( R.id.rlContent );


        ivClose = findViewById(R.id.ivClose);
        progressBar = findViewById(R.id.progressBar);
        recyclerList = findViewById(R.id.recyclerList);
        tvNotification = findViewById(R.id.tvNotification);
        ivMore = findViewById(R.id.ivMore);
        drawerLayout = findViewById(R.id.drawer_layout);
        rlTopBar = findViewById(R.id.rlTopBar);

        tvTitle = findViewById(R.id.tvTitle);
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.ivMore) {
            // The drawer opens from the right edge, the same gravity that onBackPressed checks.
            drawerLayout.openDrawer(Gravity.RIGHT);

        }
    }

    /**
     * Back closes an open right-hand drawer first and leaves the screen only when the drawer is
     * already closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.RIGHT)) {
            drawer.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
