/*
 * Drives the settings screen. onCreate binds and wires every row, paints the theme color and marks
 * the result as RESULT_CODE_CHANGE_DICTIONARY. It then restores the switch and dictionary-label
 * state from Session before adding the footer banner. A single onClick dispatches on view id to
 * open links and screens, toggle the dictionary popup, store a new language or theme in Session,
 * or ask for confirmation before clearing favorites or history. The confirmation comes back
 * through onActivityResult, which performs the deletion for the current language, and onStop
 * finishes the screen whenever it leaves view.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessaging;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.popup.ConfirmNotification2Activity;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

public class SettingActivity extends MyActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Tags sent in the TYPE extra of a confirm request; onActivityResult compares the returned
     * TYPE against them to pick the action.
     */
    public static String RESET_FAVORITES = "RESET_FAVORITES";
    public static String RESET_HISTORY = "RESET_HISTORY";
    public static String DOWNLOAD_DB = "DOWNLOAD_DB";
    public static String DONATE = "DONATE";

    ImageView ivClose;
    ProgressBar progressBar;
    Button btnRateOk, btnRateCancel;
    RelativeLayout rlWrapper, rlContent;
    RelativeLayout rlRemoveAds, rlClearFavourite, rlClearHistory, rlRules, rlTellFiends, rlUsApp, rlFanpage,
            rlBoxRate, rlAboutWebsite, rlTopBar, rlDictionary, rlDict1, rlDict2, rlPopupDict, rlDisableAdsView;
    TextView tvDictionary, tvBlue, tvGreen, tvRed, tvSky;
    WordInterator wordInterator;
    BaseSettup baseSettup;

    Switch SwitchTab, SwitchNotifications;
    RelativeLayout rlTab, rlNotifications;

    RelativeLayout rlDownload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        InitID();
        // Must follow InitID, since it paints rlTopBar and sets the selected state on the four
        // color swatches.
        SetColorStatusBar();
        // Set before any close, so that X and Back (which finish before onStop) also return
        // RESULT_CODE_CHANGE_DICTIONARY.
        setResult(Contants.RESULT_CODE_CHANGE_DICTIONARY, getIntent());

        /**
         * Set switch
         */
        SwitchTab.setChecked(Session.getTabConfig(SettingActivity.this));
        // InitID has already registered this activity as listener for both switches, so a
        // setChecked that changes a switch fires onCheckedChanged. That writes the same value back
        // to Session and, for notifications, subscribes to or unsubscribes from the topic.
        SwitchNotifications.setChecked(Session.getNotificationsSwitch(SettingActivity.this));

        String lang_tab = Session.getLangSwitch(SettingActivity.this);

        // Any stored value other than "english-spanish" shows the dict_22 label, the same text the
        // rlDict2 branch sets after choosing "spanish-english".
        if (lang_tab.equals("english-spanish")) {
            tvDictionary.setText(getResources().getString(R.string.dict_11));
        } else {
            tvDictionary.setText(getResources().getString(R.string.dict_22));
        }

        wordInterator = new WordInterator(SettingActivity.this);
        // Kept in a field because the rlDisableAdsView click reuses it for SetRewardedVideo.
        baseSettup = new BaseSettup(SettingActivity.this);
        // Set Banner
        baseSettup.SetAdsBannerFooter(getResources().getString(R.string.ads_2), rlWrapper, rlContent);
    }

    private void SetColorStatusBar() {
        // Reads the stored theme color; ChangeColorTheme relies on this re-read to apply a newly
        // saved value.
        String color = Session.getColorTheme(SettingActivity.this);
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

        // After the top bar is colored, the chain below highlights the one swatch whose hex string
        // matches the stored color, using the same four values ChangeColorTheme writes; a color
        // outside them leaves the swatches unchanged.
        rlTopBar.setBackgroundColor(Color.parseColor(color));

        // Set color theme
        if (color.equals("#025197")) {
            tvBlue.setSelected(true);
            tvGreen.setSelected(false);
            tvRed.setSelected(false);
            tvSky.setSelected(false);
        } else if (color.equals("#03AE9E")) {
            tvBlue.setSelected(false);
            tvGreen.setSelected(true);
            tvRed.setSelected(false);
            tvSky.setSelected(false);
        } else if (color.equals("#B80E1D")) {
            tvBlue.setSelected(false);
            tvGreen.setSelected(false);
            tvRed.setSelected(true);
            tvSky.setSelected(false);
        } else if (color.equals("#00acf2")) {
            tvBlue.setSelected(false);
            tvGreen.setSelected(false);
            tvRed.setSelected(false);
            tvSky.setSelected(true);
        }
    }

    private void InitID() {
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        ivClose = findViewById(R.id.ivClose);
        rlRemoveAds = findViewById(R.id.rlRemoveAds);
        rlDisableAdsView = findViewById(R.id.rlDisableAdsView);
        rlClearFavourite = findViewById(R.id.rlClearFavourite);
        rlClearHistory = findViewById(R.id.rlClearHistory);
        rlRules = findViewById(R.id.rlRules);
        rlTellFiends = findViewById(R.id.rlTellFiends);
        rlUsApp = findViewById(R.id.rlUsApp);
        rlFanpage = findViewById(R.id.rlFanpage);
        rlBoxRate = findViewById(R.id.rlBoxRate);
        btnRateCancel = findViewById(R.id.btnRateCancel);
        btnRateOk = findViewById(R.id.btnRateOk);
        rlAboutWebsite = findViewById(R.id.rlAboutWebsite);
        rlDictionary = findViewById(R.id.rlDictionary);
        rlPopupDict = findViewById(R.id.rlPopupDict);
        rlDict1 = findViewById(R.id.rlDict1);
        rlDict2 = findViewById(R.id.rlDict2);
        tvDictionary = findViewById(R.id.tvDictionary);

        tvBlue = findViewById(R.id.tvBlue);
        tvGreen = findViewById(R.id.tvGreen);
        tvRed = findViewById(R.id.tvRed);
        tvSky = findViewById(R.id.tvSky);
        rlTopBar = findViewById(R.id.rlTopBar);
        rlDownload = findViewById(R.id.rlDownload);
        rlTab = findViewById(R.id.rlTab);
        rlNotifications = findViewById(R.id.rlNotifications);
        SwitchTab = findViewById(R.id.SwitchTab);
        SwitchNotifications = findViewById(R.id.SwitchNotifications);
        // Hide these two options
        rlTab.setVisibility(View.GONE);
        // Both option rows are hidden, yet their switches still receive listeners and their stored
        // state.
        rlNotifications.setVisibility(View.GONE);

        // Event
        ivClose.setOnClickListener(this);
        rlRemoveAds.setOnClickListener(this);
        rlDisableAdsView.setOnClickListener(this);
        rlClearFavourite.setOnClickListener(this);
        rlClearHistory.setOnClickListener(this);
        rlRules.setOnClickListener(this);
        rlTellFiends.setOnClickListener(this);
        rlUsApp.setOnClickListener(this);
        rlFanpage.setOnClickListener(this);
        btnRateCancel.setOnClickListener(this);
        btnRateOk.setOnClickListener(this);
        rlAboutWebsite.setOnClickListener(this);
        rlDictionary.setOnClickListener(this);
        rlPopupDict.setOnClickListener(this);
        rlDict1.setOnClickListener(this);
        rlDict2.setOnClickListener(this);
        tvBlue.setOnClickListener(this);
        tvGreen.setOnClickListener(this);
        tvRed.setOnClickListener(this);
        tvSky.setOnClickListener(this);
        rlDownload.setOnClickListener(this);
        SwitchTab.setOnCheckedChangeListener(this);
        SwitchNotifications.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view id, and every id registered in InitID has a branch here.
        int i = v.getId();
        if (i == R.id.ivClose) {
            finish();

        } else if (i == R.id.btnRateCancel) {
            // Cancel only hides the rate box on this screen; nothing is saved to Session.
            rlBoxRate.setVisibility(View.GONE);

        } else if (i == R.id.btnRateOk) {
            // Opens this app's store listing through ACTION_VIEW; the rate box stays visible
            // afterwards.
            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=dictionary.english.spanish");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        } else if (i == R.id.rlRemoveAds) {
            // No action
        } else if (i == R.id.rlClearFavourite) {
            ResetFavorites();

        } else if (i == R.id.rlClearHistory) {
            ResetHistory();

        } else if (i == R.id.rlUsApp) {
            startActivity(new Intent(this, UsAppActivity.class));

        } else if (i == R.id.rlTellFiends) {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            String link = "https://play.google.com/store/apps/details?id=dictionary.english.spanish";
            sendIntent.putExtra(Intent.EXTRA_TEXT, link);
            sendIntent.setType("text/plain");
            // Shares the app link as plain text through the system chooser, which is given an
            // empty title.
            startActivity(Intent.createChooser(sendIntent, ""));

        } else if (i == R.id.rlFanpage) {
            Intent facebookIntent = null;
            try {
                // getPackageInfo throws when the named app package is not installed, so the catch
                // falls back to an https page; whichever intent was built is then started.
                getPackageManager().getPackageInfo("com.facebook.katana", 0);
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/YOUR_PAGE_ID"));
            } catch (Exception e) {
                facebookIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fb.com/exampledictionary"));
            }
            startActivity(facebookIntent);

        } else if (i == R.id.rlAboutWebsite) {
            Uri uri = Uri.parse("https://dictionary.example");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(goToMarket);

        } else if (i == R.id.rlRules) {
            startActivity(new Intent(this, RulesActivity.class));

        } else if (i == R.id.rlDisableAdsView) {
            // Uses the BaseSettup built in onCreate to run the rewarded-video flow.
            baseSettup.SetRewardedVideo();

        } else if (i == R.id.rlDictionary) {

            // Both the dictionary row and the popup itself toggle the popup's visibility.
            ShowHideDict();


        } else if (i == R.id.rlPopupDict) {

            ShowHideDict();

        } else if (i == R.id.rlDict1) {
            // ChangeDict stores the language in Session and toggles the popup; the label is then
            // set to what onCreate would show for that stored value.
            ChangeDict("english-spanish");
            tvDictionary.setText(getResources().getString(R.string.dict_11));

        } else if (i == R.id.rlDict2) {
            ChangeDict("spanish-english");
            tvDictionary.setText(getResources().getString(R.string.dict_22));

        } else if (i == R.id.tvBlue) {
            // Each swatch passes its name to ChangeColorTheme, which maps it to a hex color.
            ChangeColorTheme("blue");

        } else if (i == R.id.tvGreen) {
            ChangeColorTheme("green");

        } else if (i == R.id.tvRed) {
            ChangeColorTheme("red");

        } else if (i == R.id.tvSky) {
            ChangeColorTheme("sky");

        } else if (i == R.id.rlDownload) {
            DownloadData();

        }
    }

    private void ResetFavorites() {
        // Opens the confirm screen with title, description and button text as extras and the
        // RESET_FAVORITES tag; the deletion waits for onActivityResult.
        Intent intent = new Intent(SettingActivity.this, ConfirmNotification2Activity.class);
        intent.putExtra("TITLE", "Warning");
        intent.putExtra("DESCRIPTION", "Are you sure you want remove your favorites ?");
        intent.putExtra("BTN_OK", "Remove");
        intent.putExtra("TYPE", RESET_FAVORITES);
        // Both confirm requests share REQUEST_CODE_CONFIRM, and the TYPE extra in the result tells
        // them apart.
        startActivityForResult(intent, Contants.REQUEST_CODE_CONFIRM);
    }

    private void ResetHistory() {
        // Same request as ResetFavorites, with history wording and the RESET_HISTORY tag.
        Intent intent = new Intent(SettingActivity.this, ConfirmNotification2Activity.class);
        intent.putExtra("TITLE", "Warning");
        intent.putExtra("DESCRIPTION", "Are you sure you want remove your history ?");
        intent.putExtra("BTN_OK", "Remove");
        intent.putExtra("TYPE", RESET_HISTORY);
        startActivityForResult(intent, Contants.REQUEST_CODE_CONFIRM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only confirm results are handled; favorites and history clears both run here, only when
        // STATUS is "OK", and act on the language currently stored in Session.
        if (requestCode == Contants.REQUEST_CODE_CONFIRM) {
            try {
                // If the confirm screen returns no data intent or no STATUS extra, the resulting
                // NullPointerException is caught below and only printed, so nothing is deleted.
                String mType = data.getStringExtra("TYPE");
                String mStatus = data.getStringExtra("STATUS");

                // Check mode press
                if (mStatus.equals("OK")) {

                    if (mType.equals(RESET_FAVORITES)) {
                        // Delete All
                        wordInterator.DeleteAllFavorites(Session.getLangSwitch(SettingActivity.this));
                        Toast.makeText(SettingActivity.this, "Success", Toast.LENGTH_SHORT).show();

                    } else if (mType.equals(RESET_HISTORY)) {
                        // Delete All
                        wordInterator.DeleteAllHistory(Session.getLangSwitch(SettingActivity.this));
                        Toast.makeText(SettingActivity.this, "Success", Toast.LENGTH_SHORT).show();

                    } else if (mType.equals(DOWNLOAD_DB)) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void ChangeColorTheme(String color) {
        // Maps a swatch name to its hex string, saves it with Session.setColorTheme, then reruns
        // SetColorStatusBar, which reads it back. For example, "green" stores "#03AE9E", recolors
        // the status bar and top bar, and selects only tvGreen.
        String color_theme = "";
        if (color.equals("blue")) {
            color_theme = "#025197";
        } else if (color.equals("green")) {
            color_theme = "#03AE9E";
        } else if (color.equals("red")) {
            color_theme = "#B80E1D";
        } else if (color.equals("sky")) {
            color_theme = "#00acf2";
        }
        Session.setColorTheme(SettingActivity.this, color_theme);
        SetColorStatusBar();
    }

    private void ShowHideDict() {
        // Toggles the language popup between VISIBLE and GONE; any state that is not visible,
        // including INVISIBLE, counts as hidden and is made visible.
        if (rlPopupDict.getVisibility() == View.VISIBLE) {
            rlPopupDict.setVisibility(View.GONE);
        } else {
            rlPopupDict.setVisibility(View.VISIBLE);
        }
    }

    private void ChangeDict(String lang) {
        Session.setLangSwitch(SettingActivity.this, lang);
        ShowHideDict();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs whenever another activity fully covers this one, so opening Rules, UsApp or the
        // download screen also finishes settings. The launching intent is returned as data with
        // RESULT_CODE_CHANGE_DICTIONARY.
        setResult(Contants.RESULT_CODE_CHANGE_DICTIONARY, getIntent());
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // SwitchTab only stores its state, while SwitchNotifications also subscribes to or
        // unsubscribes from a Firebase Messaging topic before storing.
        int i = buttonView.getId();
        if (R.id.SwitchTab == i) {
            Session.setTabConfig(SettingActivity.this, isChecked);

        } else if (R.id.SwitchNotifications == i) {

            /* Subscribe notification from word day */
            if (isChecked) {
                // The topic name comes from the default_notification_word_day string resource, so
                // subscribe and unsubscribe always target the same topic.
                FirebaseMessaging.getInstance().subscribeToTopic(getResources().getString(R.string.default_notification_word_day));
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic(getResources().getString(R.string.default_notification_word_day));
            }

            /* Set switch into prefe */
            Session.setNotificationsSwitch(SettingActivity.this, isChecked);
        }
    }

    /**
     * Download data
     */
    private void DownloadData() {
        // Opening this screen covers settings, so the onStop override finishes settings with its
        // result already set.
        startActivity(new Intent(SettingActivity.this, DownloadDataActivity.class));
    }

    private void DisableAds() {

    }

}
