/*
 * Base for the detail screens of each kind of entry. A subclass calls SetUp with its layout and
 * Bundle key, then ShowIndex, and supplies Show and SetFavourite, plus PlayAudio if it has audio.
 * ShowIndex updates the arrows and the spinner and hands the current item to Show; the subclass
 * then calls back ShowContent, ShowError and ResultCheckFavourite as answers arrive. objects,
 * index and favourite are the shared state: onClick moves index within the list and reads
 * favourite to decide which way the like toggle goes.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.listener.OpenMp3AsyncTask;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.NetworkUtils;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

/**
 * Shared part of the detail screens: the item at "index" of the list "objects" that the caller put
 * in the intent's Bundle, previous and next, the favourite toggle, the audio button and the content
 * in a WebView.
 */
public abstract class DetailActivity<T> extends MyActivity implements View.OnClickListener {
    RelativeLayout rlWrapper, rlContent, rlTopBar, rlPhatAm, rlLike;
    ImageView ivClose, ivPhatAm, ivLike, ivPrev, ivNext;
    TextView tvTitle, tvWord, tvType;
    WebView webview;
    ProgressBar progressBar, progressBarPhatAm;
    /**
     * Set once in SetUp from the caller's Bundle; it holds the whole list, and only the item at
     * index is shown.
     */
    ArrayList<T> objects;
    int index;
    /**
     * The last state reported through ResultCheckFavourite; it stays false until the first answer
     * arrives.
     */
    boolean favourite;

    /**
     * Binds the views, colours the bars, reads the list and index under key and sets the banner.
     */
    protected Bundle SetUp(int layout, String key) {
        setContentView(layout);
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        rlTopBar = findViewById(R.id.rlTopBar);
        rlPhatAm = findViewById(R.id.rlPhatAm);
        rlLike = findViewById(R.id.rlLike);
        ivClose = findViewById(R.id.ivClose);
        ivPhatAm = findViewById(R.id.ivPhatAm);
        ivLike = findViewById(R.id.ivLike);
        ivPrev = findViewById(R.id.ivPrev);
        ivNext = findViewById(R.id.ivNext);
        tvTitle = findViewById(R.id.tvTitle);
        tvWord = findViewById(R.id.tvWord);
        tvType = findViewById(R.id.tvType);
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
        progressBarPhatAm = findViewById(R.id.progressBarPhatAm);
        ivClose.setOnClickListener(this);
        ivPrev.setOnClickListener(this);
        ivNext.setOnClickListener(this);
        rlLike.setOnClickListener(this);
        rlPhatAm.setOnClickListener(this);
        // The stored percentage, 100 unless the user changed it, becomes the WebView's text zoom.
        webview.getSettings().setTextZoom(Session.getSizeContent(this));
        SetColorStatusBar(rlTopBar);
        Bundle bundle = getIntent().getBundleExtra(key);
        // Unchecked cast: the Bundle must hold a serializable list of the subclass's item type, or
        // Show fails with a ClassCastException.
        objects = (ArrayList<T>) bundle.getSerializable("objects");
        // If the Bundle has no "index", this reads 0 and the first item is shown.
        index = bundle.getInt("index");
        new BaseSettup(this).SetAdsBannerFooter(getResources().getString(R.string.ads_1), rlWrapper, rlContent);
        // Returned so that a subclass can read further extras from the same Bundle.
        return bundle;
    }

    /**
     * Shows the item at index, with previous and next only where there is one, and the spinner
     * while its content may still come from the server.
     */
    void ShowIndex() {
        ivPrev.setVisibility(index > 0 ? View.VISIBLE : View.INVISIBLE);
        // With 3 items and index 2 the next arrow is hidden. INVISIBLE keeps the arrow's space, so
        // the header does not shift.
        ivNext.setVisibility(index < objects.size() - 1 ? View.VISIBLE : View.INVISIBLE);
        // Offline the interactors only toast and never answer, so the spinner waits only for a network.
        progressBar.setVisibility(NetworkUtils.hasNetWork(this) ? View.VISIBLE : View.GONE);
        Show(objects.get(index));
    }

    /**
     * Must fill the header for the item and start its loads; it runs again on every move through
     * the list.
     */
    abstract void Show(T item);

    abstract void SetFavourite(T item, int status);

    /**
     * Does nothing by default; only screens that have audio override it.
     */
    void PlayAudio(T item) {
    }

    void ShowContent(String html) {
        progressBar.setVisibility(View.GONE);
        // The asset base URL lets relative links in the HTML load files from the app's assets/html
        // folder.
        webview.loadDataWithBaseURL("file:///android_asset/html", html, "text/html", "utf-8", null);
    }

    /**
     * The content could not be fetched: the spinner stops and the user is asked to try again.
     */
    void ShowError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
    }

    public void ResultCheckFavourite(boolean favourited) {
        // Kept so that the next tap on the like row knows which way to toggle.
        favourite = favourited;
        ivLike.setSelected(favourited);
    }

    /**
     * Plays the audio at url, with the spinner shown while it loads.
     */
    void PlayMp3(String url) {
        // The spinner takes the speaker icon's place from Start until Success; PlayDone needs no
        // change to the views.
        new OpenMp3AsyncTask(this, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
            @Override
            public void Start() {
                ivPhatAm.setVisibility(View.GONE);
                progressBarPhatAm.setVisibility(View.VISIBLE);
            }

            @Override
            public void Success() {
                ivPhatAm.setVisibility(View.VISIBLE);
                progressBarPhatAm.setVisibility(View.GONE);
            }

            @Override
            public void PlayDone() {
            }
        }).execute();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        } else if (id == R.id.ivPrev && index > 0) {
            index--;
            ShowIndex();
        } else if (id == R.id.ivNext && index < objects.size() - 1) {
            index++;
            ShowIndex();
        } else if (id == R.id.rlLike) {
            // 1 removes the favourite, 0 adds it
            SetFavourite(objects.get(index), favourite ? 1 : 0);
        } else if (id == R.id.rlPhatAm) {
            PlayAudio(objects.get(index));
        }
    }
}
