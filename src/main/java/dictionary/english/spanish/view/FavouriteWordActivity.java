/*
 * Shows the user's favourite words for the current language direction as a tappable list, with a
 * right-side drawer menu and a footer ad banner. onCreate binds the views first, then colours the
 * status and top bars, wires the drawer fragment and asks the word interactor for favourites. The
 * callback either fills the RecyclerView or shows a no-result message. Tapping an entry opens
 * WordDetailActivity with the whole list and the tapped position. The close button finishes the
 * activity, and Back closes the drawer before it leaves the screen.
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
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class FavouriteWordActivity extends MyActivity implements View.OnClickListener {

    ImageView ivClose;
    ImageView ivMore;
    public RecyclerView recyclerList;
    RelativeLayout rlContent, rlWrapper,rlTopBar;
    ProgressBar progressBar;
    TextView tvNotification;

    Toolbar toolbar;
    DrawerLayout drawerLayout = null;
    SearchWordAdapter searchWordAdapter;
    /**
     * This field is not what the screen shows; the success callback builds the adapter from the
     * list it receives, which shadows this one.
     */
    ArrayList<Word> list = new ArrayList<>();
    WordInterator wordInterator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourite_word);

        // Must run before SetColorStatusBar, which paints rlTopBar, and before the drawer set-up,
        // which needs drawerLayout; either would hit null views otherwise.
        initID();

        SetColorStatusBar();

        wordInterator = new WordInterator(this);

        // Looked up by id in the layout that setContentView inflated; setUp ties it to the
        // DrawerLayout that ivMore and Back later open and close.
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);

        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);

        // Favourites are fetched for the language direction stored in the session; the views
        // change only in onSuccess, and a no-network result leaves the screen as inflated.
        wordInterator.GetListFavourite(Session.getLangSwitch(FavouriteWordActivity.this), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> list) {
                // An empty list hides the RecyclerView and shows the no_result text; a list of,
                // say, three words hides the message and binds a fresh adapter over them.
                if (list.size() > 0){
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);

                    // set adapter
                    LinearLayoutManager mLayoutManager = new LinearLayoutManager(FavouriteWordActivity.this);
                    recyclerList.setLayoutManager(mLayoutManager);
                    searchWordAdapter = new SearchWordAdapter(FavouriteWordActivity.this, list
                            , new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word word, int index) {
                            Intent intent = new Intent(FavouriteWordActivity.this, WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The list from onSuccess is passed as a Serializable with the tapped
                            // index, so tapping the third row sends every favourite plus index 2,
                            // along with an empty type string, all inside a bundle under the WORD
                            // key.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", index);
                            bundle.putString("type", "");
                            intent.putExtra("WORD", bundle);
                            startActivity(intent);
                        }

                        @Override
                        public void check_filter(int count) {

                        }

                        @Override
                        public void click_like(Word word, int index) {

                        }

                        @Override
                        public void click_phatam(Word word, int index) {

                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                }else{
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText(getResources().getString(R.string.no_result));
                    recyclerList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> objects) {

            }
        });

        BaseSettup bs = new BaseSettup(this);
        bs.SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);

    }

    /**
     * Reads the theme colour from the session and applies it to the top bar on every version, and
     * to the status bar only from Lollipop on; Color.parseColor throws IllegalArgumentException if
     * the stored string is not a colour such as #RRGGBB.
     */
    private void SetColorStatusBar() {
        String ColorCode = Session.getColorTheme(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // The window must draw system bar backgrounds and drop translucent status for
            // setStatusBarColor to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.parseColor(ColorCode));
        }
        rlTopBar.setBackgroundColor(Color.parseColor(ColorCode));
    }

    private void initID() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        ivClose = findViewById(R.id.ivClose);
        progressBar = findViewById(R.id.progressBar);
        recyclerList = findViewById(R.id.recyclerList);
        tvNotification = findViewById(R.id.tvNotification);
        ivMore = findViewById(R.id.ivMore);
        drawerLayout = findViewById(R.id.drawer_layout);
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivClose: finish(); break;
            case R.id.ivMore:
                // The drawer opens from the right edge, the same gravity that onBackPressed
                // checks.
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer shut does it fall through to the
        // default behaviour, which finishes the activity.
        if (drawer.isDrawerOpen(Gravity.RIGHT)){
            drawer.closeDrawer(Gravity.RIGHT);
        }else
            super.onBackPressed();
    }
}
