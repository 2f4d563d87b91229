/*
 * Runs the main word list: the top words when the search field is empty, otherwise the matches for
 * the typed text. Every edit of the field goes through SearchWord to MainPresenter, and the words
 * come back in ResultSearchWord, which rebuilds the adapter. onCreate also sends the installed
 * version name to the server and compares the reply in CheckVersion, which can open a confirm
 * dialog. That dialog's answer, or a dictionary change, comes back through onActivityResult.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.adapter.SearchWordAdapter;
import dictionary.english.spanish.menu.MenuMoreAppDrawnerFragment;
import dictionary.english.spanish.model.AdsInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.popup.ConfirmNotificationActivity;
import dictionary.english.spanish.presenter.MainPresenter;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The launcher: top words of the current direction, and search as you type. It counts the launch,
 * checks the server for a newer version and reloads after Settings.
 */
public class MainActivity extends MyActivity implements MainView, View.OnClickListener, TextWatcher {
    RelativeLayout rlWrapper, rlContent, rlTopBar;
    ImageView ivMore, ivCloseEditSearch;
    EditText etValueSearch;
    TextView tvTitleWord, tvNotification;
    /**
     * Its layout manager and animator are set once in InitId, and each result only swaps the
     * adapter.
     */
    public RecyclerView recyclerList;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    MainPresenter mainPresenter;
    /**
     * Saves a tapped word as a recent search before the detail screen opens.
     */
    WordInterator wordInterator;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        InitId();
        SetColorStatusBar(rlTopBar);
        // Runs before the presenter exists, so it cannot depend on any search state.
        new AdsInterator(this).OpenApp();
        mainPresenter = new MainPresenter(this, this);
        wordInterator = new WordInterator(this);
        // The drawer fragment is declared in the layout, so it already exists once setContentView
        // has returned.
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        // If the package lookup throws, the version check is skipped and the catch lets startup
        // continue to the first search.
        try {
            String versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            mainPresenter.CheckVersion(versionName, new LoadCallBackListenerOut<String>() {
                @Override
                public void onSuccess(String response) {
                    mainPresenter.ResultCheckVersion(response);
                }

                @Override
                public void onErrorNoNetwork(String response) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Must come after mainPresenter is built, because SearchWord calls it directly.
        SearchWord("");
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
    }

    private void InitId() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        rlTopBar = findViewById(R.id.rlTopBar);
        ivMore = findViewById(R.id.ivMore);
        ivCloseEditSearch = findViewById(R.id.ivCloseEditSearch);
        etValueSearch = findViewById(R.id.etValueSearch);
        tvTitleWord = findViewById(R.id.tvTitleWord);
        tvNotification = findViewById(R.id.tvNotification);
        recyclerList = findViewById(R.id.recyclerList);
        drawerLayout = findViewById(R.id.drawer_layout);
        recyclerList.setLayoutManager(new LinearLayoutManager(this));
        recyclerList.setItemAnimator(new DefaultItemAnimator());
        ivMore.setOnClickListener(this);
        ivCloseEditSearch.setOnClickListener(this);
        // The watcher is registered before mainPresenter exists. It only fires on a text change,
        // and no change happens during onCreate.
        etValueSearch.addTextChangedListener(this);
    }

    /**
     * An empty text lists top words, any other text the words that start with it.
     */
    private void SearchWord(String text) {
        // The close icon shows only while there is text to clear.
        ivCloseEditSearch.setVisibility(text.length() > 0 ? View.VISIBLE : View.GONE);
        tvTitleWord.setText(text.length() > 0 ? "Results" : "Top words");
        // The mode is "search" for any text and "top" for an empty field. The search type comes
        // from Session and is passed on as-is.
        mainPresenter.SearchWord(text, text.length() > 0 ? "search" : "top", Session.getSearchType(this),
                new LoadCallBackListenerOut<ArrayList<Word>>() {
                    @Override
                    public void onSuccess(ArrayList<Word> words) {
                        mainPresenter.ResultSearchWord(words);
                    }

                    // With no network the list is left as it was.
                    @Override
                    public void onErrorNoNetwork(ArrayList<Word> words) {
                    }
                });
    }

    @Override
    public void ResultSearchWord(final ArrayList<Word> words) {
        // An empty result returns early, so the previous adapter stays attached but hidden.
        if (words.size() == 0) {
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
            return;
        }
        recyclerList.setVisibility(View.VISIBLE);
        tvNotification.setVisibility(View.GONE);
        // A new adapter is attached per result. Its click handler captures this words list, so a
        // tap always refers to the list that was on screen.
        recyclerList.setAdapter(new SearchWordAdapter(this, words, new SearchWordAdapter.WordAdapterListener() {
            @Override
            public void click_item(Word word, int position) {
                // The recent entry is stored under the current language direction from Session,
                // keyed by the word's id.
                wordInterator.SaveRecentSearchWord(Session.getLangSwitch(MainActivity.this), word.getId());
                Intent intent = new Intent(MainActivity.this, WordDetailActivity.class);
                Bundle bundle = new Bundle();
                // Passes the whole list plus the tapped position, so the detail screen opens at
                // that word within the same list.
                bundle.putSerializable("objects", words);
                bundle.putInt("index", position);
                // Any type other than "topic" makes WordDetailActivity take its list path rather
                // than the topic path.
                bundle.putString("type", "");
                // The Bundle is nested under "WORD", the key WordDetailActivity passes to SetUp.
                intent.putExtra("WORD", bundle);
                startActivity(intent);
            }

            @Override
            public void click_like(Word word, int position) {
            }

            @Override
            public void click_phatam(Word word, int position) {
            }

            @Override
            public void check_filter(int count) {
            }
        }));
    }

    /**
     * The server answers {"code":"1","data":{"version":"x.y"}}; a version newer than this app's asks
     * the user to update.
     */
    @Override
    public void CheckVersion(String version) {
        try {
            // Any parse failure, such as a missing "data" object or a non-numeric version part,
            // throws and is swallowed by the catch. In that case no prompt appears.
            String latest = new JSONObject(version).getJSONObject("data").getString("version");
            String current = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            if (IsNewer(latest, current)) {
                Intent intent = new Intent(this, ConfirmNotificationActivity.class);
                intent.putExtra("DESCRIPTION", "Version " + latest + " is available. Update now?");
                // The answer arrives in onActivityResult under REQUEST_CODE_CONFIRM.
                startActivityForResult(intent, Contants.REQUEST_CODE_CONFIRM);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares dotted versions part by part, treating a missing part as 0. For "1.10" against
     * "1.9", part 0 gives 1 = 1 and part 1 gives 10 > 9, so the result is true. For "2.0" against
     * "2" every part matches, so the result is false. A part that is not a number throws
     * NumberFormatException to the caller.
     */
    private static boolean IsNewer(String latest, String current) {
        String[] l = latest.split("\\.");
        String[] c = current.split("\\.");
        for (int i = 0; i < Math.max(l.length, c.length); i++) {
            int a = i < l.length ? Integer.parseInt(l[i]) : 0;
            int b = i < c.length ? Integer.parseInt(c[i]) : 0;
            if (a != b) {
                // The first differing part decides. Equal versions fall through to false, so no
                // prompt is shown.
                return a > b;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an "OK" answer from the confirm screen opens the store listing for
        // Contants.PACKAGE. A cancel, or a missing data Intent, does nothing.
        if (requestCode == Contants.REQUEST_CODE_CONFIRM && resultCode == Contants.RESULT_CODE_CONFIRM
                && data != null && "OK".equals(data.getStringExtra("TYPE"))) {
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + Contants.PACKAGE);
            startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } else if (requestCode == Contants.REQUEST_CODE_CHANGE_DICTIONARY
                && resultCode == Contants.RESULT_CODE_CHANGE_DICTIONARY) {
            // After a dictionary change the top bar is recoloured, and the current text is
            // searched again so the list matches the new direction.
            SetColorStatusBar(rlTopBar);
            SearchWord(etValueSearch.getText().toString());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivMore) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (v.getId() == R.id.ivCloseEditSearch) {
            // Clearing the text fires afterTextChanged, which hides this icon and reloads the top
            // words.
            etValueSearch.setText("");
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        SearchWord(s.toString());
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first and only leaves the screen when the drawer is shut.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
