/*
 * Shows words from the "WORD" Bundle, or a topic's word list when the Bundle's type is "topic".
 * Every link in the WebView is intercepted by OpenLink, which looks up a word by name or code and
 * replaces the list with that single word. The record button toggles between StartRecord and
 * StopRecord. A non-null mediaRecorder marks an ongoing recording, whose database row is held in
 * record until StopRecord completes it. The drawer and back handling follow the other screens.
 */
package dictionary.english.spanish.view;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.menu.MenuMoreAppDrawnerFragment;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.model.entity.Record;
import dictionary.english.spanish.model.entity.Topic;
import dictionary.english.spanish.model.entity.TopicWord;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.presenter.WordDetailPresenter;
import dictionary.english.spanish.utils.Base;
import dictionary.english.spanish.utils.Session;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * A word's content from the "WORD" Bundle; with type "topic" the words of the Bundle's "topic"
 * instead. Links in the content open other words. The record button records the user's voice.
 */
public class WordDetailActivity extends DetailActivity<Word> implements WordDetailView {
    ImageView ivMore, ivRecord;
    TextView tvPhienam, tvRecord;
    DrawerLayout drawerLayout;
    Toolbar toolbar;
    WordDetailPresenter wordDetailPresenter;
    WordDetailInterator wordDetailInterator;
    /**
     * Non-null exactly while a recording runs. onClick uses this to choose between starting and
     * stopping.
     */
    MediaRecorder mediaRecorder;
    /**
     * The row added when recording starts and updated when it stops.
     */
    Record record;
    /**
     * Set only after the recorder has started, in milliseconds, for the duration written on stop.
     */
    long recordStart;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        wordDetailPresenter = new WordDetailPresenter(this, this);
        wordDetailInterator = new WordDetailInterator(this);
        // SetUp returns the Bundle stored under "WORD", which decides below between the topic view
        // and the list view.
        Bundle bundle = SetUp(R.layout.activity_word_detail, "WORD");
        ivMore = findViewById(R.id.ivMore);
        ivRecord = findViewById(R.id.ivRecord);
        tvPhienam = findViewById(R.id.tvPhienam);
        tvRecord = findViewById(R.id.tvRecord);
        drawerLayout = findViewById(R.id.drawer_layout);
        ivMore.setOnClickListener(this);
        ivRecord.setOnClickListener(this);
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                OpenLink(url);
                return true;
            }
        });
        if ("topic".equals(bundle.getString("type"))) {
            ShowTopic((Topic) bundle.getSerializable("topic"));
        } else {
            ShowIndex();
        }
    }

    @Override
    void Show(Word word) {
        tvTitle.setText(word.getWord());
        tvWord.setText(word.getWord());
        tvType.setText(word.getType());
        // Wraps a non-empty spelling in slashes, so "ab" becomes "/ab/". An empty spelling leaves
        // the line blank.
        tvPhienam.setText(word.getSpelling().length() > 0 ? "/" + word.getSpelling() + "/" : "");
        // The pronunciation row appears only when the word has an audio file name for PlayAudio.
        rlPhatAm.setVisibility(word.getAme().length() > 0 ? View.VISIBLE : View.GONE);
        wordDetailPresenter.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean yes) {
                wordDetailPresenter.ResultCheckFavourite(yes);
            }

            @Override
            public void onErrorNoNetwork(Boolean yes) {
            }
        });
        // The detail lookup uses the language direction currently stored in Session.
        wordDetailPresenter.WordDetail(Session.getLangSwitch(this), word, new LoadCallBackListenerOut<Word>() {
            @Override
            public void onSuccess(Word data) {
                wordDetailPresenter.ResultWordDetail(data);
            }

            @Override
            public void onErrorNoNetwork(Word data) {
                ShowError();
            }
        });
    }

    @Override
    public void ResultDetail(Word word) {
        ShowContent(word.getContext());
    }

    /**
     * The topic's name and its words, each a link that opens the word by its code.
     */
    private void ShowTopic(Topic topic) {
        tvTitle.setText("Topic " + topic.getName());
        tvWord.setText(topic.getName());
        tvType.setText(topic.getWord());
        // Hides the word-only controls. OpenLink makes some of them visible again when a topic
        // link opens a word.
        for (View view : new View[]{tvPhienam, rlPhatAm, rlLike, ivRecord, tvRecord, ivPrev, ivNext}) {
            view.setVisibility(View.GONE);
        }
        wordDetailInterator.GetListTopicWord(topic, 0, new LoadCallBackListenerOut<ArrayList<TopicWord>>() {
            @Override
            public void onSuccess(ArrayList<TopicWord> words) {
                StringBuilder html = new StringBuilder("<ul>");
                for (TopicWord word : words) {
                    // Each item links to "/code/<code>", the form OpenLink handles. Code "x1" for
                    // "apple" gives <li><a href="/code/x1">apple</a></li>.
                    html.append("<li><a href=\"/code/").append(word.getCode()).append("\">")
                            .append(word.getWord()).append("</a></li>");
                }
                ShowContent(html.append("</ul>").toString());
            }

            @Override
            public void onErrorNoNetwork(ArrayList<TopicWord> words) {
            }
        });
    }

    /**
     * "/search/word" opens the word of that name, "/code/code" the word of that code, in place.
     */
    private void OpenLink(String url) {
        // Only the path is read, so the host in the address the WebView reports does not matter.
        String path = android.net.Uri.parse(url).getPath();
        LoadCallBackListenerOut<Word> open = new LoadCallBackListenerOut<Word>() {
            @Override
            public void onSuccess(Word word) {
                // A lookup that finds nothing shows a toast and leaves the current content in
                // place.
                if (word == null) {
                    Toast.makeText(WordDetailActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The found word replaces the list as its only element, so the detail screen now
                // holds just that word at index 0.
                objects = new ArrayList<>();
                objects.add(word);
                index = 0;
                // Brings back the views ShowTopic hid. The pronunciation row is not listed because
                // Show sets its visibility from the word.
                for (View view : new View[]{tvPhienam, rlLike, ivRecord, tvRecord}) {
                    view.setVisibility(View.VISIBLE);
                }
                ShowIndex();
            }

            @Override
            public void onErrorNoNetwork(Word word) {
            }
        };
        // "/search/run" looks up the word "run", and "/code/x1" the word with code "x1". Any other
        // path is ignored.
        if (path != null && path.startsWith("/search/")) {
            wordDetailInterator.GetOneWord(path.substring("/search/".length()), open);
        } else if (path != null && path.startsWith("/code/")) {
            wordDetailInterator.GetWordCode(path.substring("/code/".length()), open);
        }
    }

    @Override
    void SetFavourite(Word word, int status) {
        wordDetailPresenter.SetFavourite("", word.getId(), status, new LoadCallBackListenerOut<Boolean>() {
            @Override
            public void onSuccess(Boolean yes) {
                wordDetailPresenter.ResultCheckFavourite(yes);
            }

            @Override
            public void onErrorNoNetwork(Boolean yes) {
            }
        });
    }

    @Override
    void PlayAudio(Word word) {
        // Appends the word's getAme() file name to a fixed remote folder and hands the address to
        // PlayMp3.
        PlayMp3("https://dict.dictionary-app.example/resources/longman/english/mp3/" + word.getAme());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivMore) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (v.getId() == R.id.ivRecord) {
            // The same button starts a recording when none is running and stops it otherwise.
            if (mediaRecorder == null) {
                StartRecord();
            } else {
                StopRecord();
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * Records into a new file, stored as a record with status 0 until it is stopped.
     */
    private void StartRecord() {
        String[] permissions = {Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        for (String permission : permissions) {
            // If either permission is missing, both are requested together and the method returns
            // without recording.
            if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, permissions, 200);
                return;
            }
        }
        HashMap<String, String> file = Base.getRecordFile(this);
        // The creation time is written as day-month-year then 24-hour hours and minutes, with a
        // fixed US locale so the digits do not depend on the device language.
        String created = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.US).format(new Date());
        // The row is stored before recording starts, with status 0 and empty duration, under the
        // generated file name and path.
        record = wordDetailInterator.AddGhiAm(new Record(0, file.get("filename"), file.get("path"), "", 0, created));
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            // Records into the path of the stored row, which StopRecord renames afterwards.
            mediaRecorder.setOutputFile(record.getPath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the recorder after a failure makes the next tap try StartRecord again
            // instead of StopRecord.
            mediaRecorder = null;
            Toast.makeText(this, getResources().getString(R.string.again), Toast.LENGTH_SHORT).show();
            return;
        }
        recordStart = System.currentTimeMillis();
        ivRecord.setSelected(true);
        tvRecord.setText("Stop");
    }

    /**
     * Names the file after the word and stores the record with status 1 and its duration.
     */
    private void StopRecord() {
        // Stop and release must come before the file is renamed, so the finished file is complete
        // and no longer open.
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
        // The file is renamed after the word currently displayed, objects.get(index), and the row
        // takes the new name and path.
        HashMap<String, String> file = Base.replaceFileName(this, new File(record.getPath()), objects.get(index).getWord());
        record.setName(file.get("filename"));
        record.setPath(file.get("path"));
        // The duration comes from the milliseconds elapsed since recordStart.
        record.setDuration(Base.convertSecondsToHMmSs(System.currentTimeMillis() - recordStart));
        // Status 1 marks the recording as finished, compared with the 0 stored at start.
        record.setStatus(1);
        wordDetailInterator.UpdateGhiAm(record);
        ivRecord.setSelected(false);
        tvRecord.setText("Record");
        Toast.makeText(this, "Record saved", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
