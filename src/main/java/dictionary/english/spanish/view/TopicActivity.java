/*
 * Shows every topic as an HTML list in a WebView and sends taps on its links to other screens.
 * onCreate binds the views, tints the bars and creates the two interactors before calling
 * LoadTopic, which needs them set. LoadTopic asks the topic interactor for all topics and turns
 * them into list markup. It loads that markup into a page with a local stylesheet and then
 * installs a WebViewClient. The client intercepts each link: a /topic/ link looks up one topic and
 * opens WordDetailActivity, and an /all/ link looks it up and opens TopicWordActivity.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.TopicInterator;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.model.entity.Topic;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.MyActivity;
import dictionary.english.spanish.utils.Session;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class TopicActivity extends MyActivity implements View.OnClickListener {

    /**
     * Both interactors are created in onCreate; wordDetailInterator is used later, each time a
     * link in the page is tapped.
     */
    TopicInterator topicInterator = null;
    WordDetailInterator wordDetailInterator;
    RelativeLayout rlWrapper, rlContent, rlTopBar;
    WebView webviewTopic;
    ProgressBar progressBarTopic;
    ImageView ivClose;
    WebSettings wsettings;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);


        // InitId must run before SetColorStatusBar, which colors rlTopBar, and before LoadTopic,
        // which uses the WebView and the progress bar.
        InitId();
        SetColorStatusBar();
        topicInterator = new TopicInterator(this);
        wordDetailInterator = new WordDetailInterator(this);

        LoadTopic();


    }

    /**
     * Binds the views of activity_topic; only the close icon is given this activity as its click
     * listener.
     */
    private void InitId() {
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);
        rlWrapper = findViewById(R.id.rlWrapper);
        rlContent = findViewById(R.id.rlContent);
        webviewTopic = findViewById(R.id.webviewTopic);
        progressBarTopic = findViewById(R.id.progressBarTopic);

        ivClose.setOnClickListener(this);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a theme string it cannot parse, which
     * would stop onCreate here. The status bar is tinted only on API 21 and above, where
     * setStatusBarColor exists, after enabling system bar backgrounds and clearing translucency;
     * the top bar is tinted on every version.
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


    private void LoadTopic() {

        // The spinner shows and the WebView hides while the settings are applied; both are
        // switched back right after the page is loaded below.
        progressBarTopic.setVisibility(View.VISIBLE);
        webviewTopic.setVisibility(View.GONE);
        wsettings = webviewTopic.getSettings();
        // setTextZoom takes a percentage, so a stored 100 keeps the default text size and 150
        // makes it half again as large.
        wsettings.setTextZoom(Session.getSizeContent(TopicActivity.this));
        webviewTopic.getSettings().setUseWideViewPort(true);
        wsettings.setJavaScriptEnabled(true);
        webviewTopic.getSettings().setDomStorageEnabled(true);
        webviewTopic.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        // A one-element array lets the anonymous callback append to the text, since a captured
        // local variable must be effectively final.
        final String[] str_topic = {""};
        topicInterator.GetListAllTopic(new LoadCallBackListenerOut<ArrayList<Topic>>() {
            @Override
            public void onSuccess(ArrayList<Topic> result) {
                // An empty topic list still yields an empty ul element.
                str_topic[0] += "<ul class=\"to2\">\n";
                for (int i = 0; i < result.size(); i++) {
                    // Each topic becomes one list item with two links built from its code: for
                    // code abc the hrefs are /topic/abc and /all/abc, which
                    // shouldOverrideUrlLoading below parses back.
                    str_topic[0] += "<li><a class=\"one\"  href=\"/topic/" + result.get(i).getCode() + "\">" + result.get(i).getWord() + "</a> - <a href=\"/all/" + result.get(i).getCode() + "\" class=\"two\">view all word</a></li>";
                }
                str_topic[0] += "</ul>";
            }

            // On no network nothing is appended, so the page body is an empty entry_content div.
            @Override
            public void onErrorNoNetwork(ArrayList<Topic> result) {

            }
        });

        webviewTopic.getSettings().setAllowFileAccess(true);
        // The page holds only what onSuccess has appended by the time GetListAllTopic returns.
        webviewTopic.loadDataWithBaseURL("file:///android_asset/html", "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "\t<title></title>\n" +
                "\t<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" />\n" +
                "    <meta http-equiv=\"X-UA-Compatible\" content=\"IE=edge\" />\n" +
                "    \n" +
                "    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1, maximum-scale=1\" />\n" +
                "   \n" +
                "    <link href=\"html/css/topic.css\" rel=\"stylesheet\" type=\"text/css\" />\n" +
                "\n" +
                "</head>\n" +
                "<body>\n" +
                "\t<div  class=\"entry_content\">" + str_topic[0] + "</div>\n" +
                "    \n" +
                "</body>\n" +
                "</html>", "text/html", "utf-8", null);
        // The spinner is hidden as soon as loading is requested, not from onPageFinished, whose
        // override is empty.
        webviewTopic.setVisibility(View.VISIBLE);
        progressBarTopic.setVisibility(View.GONE);
        webviewTopic.setWebViewClient

                (new WebViewClient() {
                     @Override
                     public void onPageFinished(WebView webView, String urlString) {

                     }

                     @Override
                     public boolean shouldOverrideUrlLoading(WebView view, String urlString) {
                         // Returning true at the end means the WebView never navigates by itself;
                         // each link is handled here, and a path matching neither prefix does
                         // nothing.
                         try {
                             URL url = new URL(urlString);
                             if (url.getPath().startsWith("/topic/")) {
                                 // Removing the prefix leaves the topic code, so path /topic/abc
                                 // gives abc.
                                 String code_topic = url.getPath().replace("/topic/", "");
                                 wordDetailInterator.GetOneTopic(code_topic, new LoadCallBackListenerOut<Topic>() {
                                     @Override
                                     public void onSuccess(Topic topic) {
                                         // A null topic means the lookup found nothing, and a
                                         // short Empty toast appears instead of a new screen.
                                         if (topic != null) {
                                             // The detail screen gets a list holding one blank
                                             // Word at index 0, plus the topic itself, with type
                                             // set to topic, all packed in a Bundle under the WORD
                                             // extra.
                                             Word word = new Word();
                                             ArrayList<Word> words = new ArrayList<Word>();
                                             words.add(word);

                                             Intent intent = new Intent(TopicActivity.this, WordDetailActivity.class);
                                             Bundle b = new Bundle();
                                             b.putSerializable("objects", words);
                                             b.putSerializable("topic", topic);
                                             b.putInt("index", 0);
                                             b.putString("type", "topic");

                                             intent.putExtra("WORD", b);
                                             startActivity(intent);
                                         } else {
                                             Toast.makeText(TopicActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                                         }
                                     }

                                     @Override
                                     public void onErrorNoNetwork(Topic result) {

                                     }
                                 });

                             } else if (url.getPath().startsWith("/all/")) {
                                 String code_topic = url.getPath().replace("/all/", "");
                                 // Same lookup as the /topic/ branch, but the found Topic goes
                                 // directly into the TOPIC extra that TopicWordActivity reads in
                                 // onCreate.
                                 wordDetailInterator.GetOneTopic(code_topic, new LoadCallBackListenerOut<Topic>() {
                                     @Override
                                     public void onSuccess(Topic topic) {
                                         if (topic != null) {
                                             Intent intent = new Intent(TopicActivity.this, TopicWordActivity.class);
                                             intent.putExtra("TOPIC", topic);
                                             startActivity(intent);
                                         } else {
                                             Toast.makeText(TopicActivity.this, "Empty", Toast.LENGTH_SHORT).show();
                                         }
                                     }

                                     @Override
                                     public void onErrorNoNetwork(Topic result) {

                                     }
                                 });
                             }

                         } catch (MalformedURLException e) {
                             // A string that java.net.URL cannot parse, for example one with an
                             // unknown scheme, is only logged, and the tap is still consumed by
                             // the return below.
                             e.printStackTrace();
                         }
                         return true;
                     }
                 }

                );


    }

    /**
     * Only the close icon is registered with this listener, in InitId, so any click here ends the
     * screen.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            finish();
        }
    }
}
