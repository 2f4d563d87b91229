/*
 * Drives the detail screens through their activities. openWord searches on MainActivity and
 * follows the started intent into WordDetailActivity, detail starts the collocation, culture and
 * thesaurus screens with a Bundle of search results, and tap feeds a URL to a screen's
 * WebViewClient the way a link tap would. Content is read from the last HTML handed to the
 * WebView, so content that must come from the StandInServer is awaited with waitFor, while stored
 * content is checked at once. Several tests first change what the screens depend on, by stopping
 * the server, removing the active network, granting permissions or marking stored content as
 * missing, to reach the offline, failure and recording paths.
 */
package dictionary.english.spanish;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaRecorder;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import dictionary.english.spanish.listener.OpenMp3AsyncTask;
import dictionary.english.spanish.model.CollocationsDetailInterator;
import dictionary.english.spanish.model.CollocationsInterator;
import dictionary.english.spanish.model.CultureDetailInterator;
import dictionary.english.spanish.model.CultureInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.MainInterator;
import dictionary.english.spanish.model.ThesaurusInterator;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.Base;
import dictionary.english.spanish.utils.Session;
import dictionary.english.spanish.view.CollocationsDetailActivity;
import dictionary.english.spanish.view.CultureDetailActivity;
import dictionary.english.spanish.view.FavouriteWordActivity;
import dictionary.english.spanish.view.MainActivity;
import dictionary.english.spanish.view.RecordActivity;
import dictionary.english.spanish.view.ThesaurusDetailActivity;
import dictionary.english.spanish.view.TopicActivity;
import dictionary.english.spanish.view.TopicWordActivity;
import dictionary.english.spanish.view.WordDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Function;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DetailTest extends AppTestBase {

    @Test
    public void wordContentIsLocalOrFromTheServerAndThenStored() throws Exception {
        // Row 0 for "ta", take, has its content stored and shows at once; row 1, table, arrives
        // from the server and is then stored, which is why it still shows after the server is
        // stopped and only idle is run.
        assertTrue(content(openWord("ta", 0)).contains("tomar, coger"));
        WordDetailActivity table = openWord("ta", 1);
        waitFor(() -> content(table).contains("mesa"));
        server.stop();
        WordDetailActivity again = openWord("ta", 1);
        idle();
        assertTrue(content(again).contains("mesa"));
        // The other direction has its own stored content, checked here for the first "pe" result.
        Session.setLangSwitch(app, "spanish-english");
        assertTrue(content(openWord("pe", 0)).contains("un perro grande"));
    }

    /** Offline, a content that is not stored gives the toast and no endless spinner. */
    @Test
    public void offlineDetailToastsAndHidesTheSpinner() {
        // With no active network the app sees no connection; table's content is not stored, so the
        // screen toasts no_network and hides its spinner.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WordDetailActivity table = openWord("ta", 1);
        assertEquals(app.getString(R.string.no_network), lastToast());
        assertEquals(View.GONE, table.findViewById(R.id.progressBar).getVisibility());
    }

    @Test
    public void nextAndPreviousWalkTheList() {
        WordDetailActivity detail = openWord("ta", 0);
        // The list is take, table, talk, tall: on the first word previous is hidden, three nexts
        // reach tall where next is hidden, and one step back gives talk, whose stored content
        // shows without waiting.
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.ivPrev).getVisibility());
        for (int i = 0; i < 3; i++) {
            detail.findViewById(R.id.ivNext).performClick();
        }
        assertEquals("tall", title(detail));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.ivNext).getVisibility());
        detail.findViewById(R.id.ivPrev).performClick();
        assertEquals("talk", title(detail));
        assertTrue(content(detail).contains("hablar"));
    }

    @Test
    public void favouriteToggleShowsInTheFavouritesList() {
        WordDetailActivity detail = openWord("ta", 0);
        // Each tap on rlLike flips the heart; favourites() starts a new FavouriteWordActivity each
        // time, so it reads the list as stored.
        detail.findViewById(R.id.rlLike).performClick();
        assertTrue(detail.findViewById(R.id.ivLike).isSelected());
        assertEquals(Arrays.asList("take"), favourites());
        detail.findViewById(R.id.rlLike).performClick();
        assertFalse(detail.findViewById(R.id.ivLike).isSelected());
        assertEquals(0, favourites().size());
    }

    @Test
    public void linkInTheContentOpensThatWord() throws Exception {
        WordDetailActivity detail = openWord("ta", 0);
        // A search link replaces the shown word in the same screen; table's content comes from the
        // server, and next is hidden after the jump.
        tap(detail, R.id.webview, "file:///search/table");
        assertEquals("table", title(detail));
        waitFor(() -> content(detail).contains("mesa"));
        assertEquals(View.INVISIBLE, detail.findViewById(R.id.ivNext).getVisibility());
        tap(detail, R.id.webview, "file:///search/nothing");
        // A link to a word that is not found toasts "Empty".
        assertEquals("Empty", lastToast());
    }

    @Test
    public void topicLinkListsItsWordsAndViewAllOpensTheWordList() throws Exception {
        TopicActivity topics = start(TopicActivity.class);
        String page = loaded(topics, R.id.webviewTopic);
        // The topic page links each topic twice: /topic/ lists its words in a detail screen, and
        // /all/ opens the word list.
        assertTrue(page.contains("href=\"/topic/home\"") && page.contains("href=\"/all/home\""));
        tap(topics, R.id.webviewTopic, "file:///topic/home");
        // The tap only starts an intent, so the test builds the next screen from
        // getNextStartedActivity.
        WordDetailActivity topic = start(WordDetailActivity.class, shadowOf(topics).getNextStartedActivity());
        // The topic's content links each word under /code/ in topic order, and tapping one opens
        // that word in the same screen.
        assertTrue(content(topic).matches(".*href=\"/code/house\".*href=\"/code/table\".*href=\"/code/book\".*"));
        tap(topic, R.id.webview, "file:///code/table");
        assertEquals("table", title(topic));
        waitFor(() -> content(topic).contains("mesa"));

        tap(topics, R.id.webviewTopic, "file:///all/home");
        TopicWordActivity all = start(TopicWordActivity.class, shadowOf(topics).getNextStartedActivity());
        // The word list screen shows the topic's words as rows in the same order, and tapping row
        // 1 opens table.
        List<View> rows = rows((RecyclerView) all.findViewById(R.id.recyclerList));
        assertEquals(Arrays.asList("house", "table", "book"), Arrays.asList(word(rows.get(0)), word(rows.get(1)), word(rows.get(2))));
        rows.get(1).performClick();
        assertEquals("table", title(start(WordDetailActivity.class, shadowOf(all).getNextStartedActivity())));
    }

    @Test
    public void recordingIsSavedListedAndRemovedWithItsFile() throws Exception {
        WordDetailActivity detail = openWord("ta", 0);
        // The first tap, made without permissions, only requests them and leaves mediaRecorder
        // null.
        detail.findViewById(R.id.ivRecord).performClick();
        Field recorder = WordDetailActivity.class.getDeclaredField("mediaRecorder");
        recorder.setAccessible(true);
        assertTrue(recorder.get(detail) == null && shadowOf(detail).getLastRequestedPermission() != null);
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.ivRecord).performClick();
        // Once permissions are granted, the second tap starts a MediaRecorder; its shadow writes
        // nothing, so the test creates the file at its output path for the save step to find.
        File recorded = new File(shadowOf((MediaRecorder) recorder.get(detail)).getOutputPath());
        assertTrue(recorded.createNewFile());
        // The third tap stops the recording and saves it.
        detail.findViewById(R.id.ivRecord).performClick();
        assertEquals("Record saved", lastToast());

        RecyclerView list = start(RecordActivity.class).findViewById(R.id.recyclerList);
        // A row's first two texts are the record name, which starts with the word, and its
        // duration; the recording was renamed to that name plus .mp3 in the same directory.
        List<String> row = texts(rows(list).get(0));
        assertTrue(row.get(0).startsWith("take_"));
        assertEquals("00:00:00", row.get(1));
        File saved = new File(recorded.getParent(), row.get(0) + ".mp3");
        assertTrue(saved.exists() && !recorded.exists());
        // Removing the row deletes the file and empties the list, and a new RecordActivity then
        // shows tvNotification.
        rows(list).get(0).findViewById(R.id.ivRemove).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertFalse(saved.exists());
        assertEquals(View.VISIBLE, start(RecordActivity.class).findViewById(R.id.tvNotification).getVisibility());

        // Two records of a word a whole second apart, when the clock's millisecond field is the same again.
        File first = new File(app.getFilesDir(), "1.mp4");
        File second = new File(app.getFilesDir(), "2.mp4");
        assertTrue(first.createNewFile() && second.createNewFile());
        String firstPath = Base.replaceFileName(app, first, "take").get("path");
        // The part of the path after the last underscore, minus .mp3, is a number whose remainder
        // by 1000 is compared with the clock; for example take_4123.mp3 gives 4123 and millisecond
        // 123.
        long millisecond = Long.parseLong(firstPath.replaceAll(".*_|\\.mp3", "")) % 1000;
        // Without the half-second pause, the loop below could end in the same millisecond as the
        // first name.
        Thread.sleep(500);
        while (System.currentTimeMillis() % 1000 != millisecond) {
            Thread.yield();
        }
        String secondPath = Base.replaceFileName(app, second, "take").get("path");
        assertFalse(firstPath.equals(secondPath));
        assertTrue(new File(firstPath).exists() && new File(secondPath).exists());
    }

    /** An entry that the server does not know (code 0) is shown empty but not stored, so it is asked for again. */
    @Test
    public void contentTheServerLacksIsNotStored() throws Exception {
        // Status 0 marks a row's content as not stored, so each detail below asks the server,
        // which knows none of these three entries.
        SQLiteDatabase db = new WordInterator(app).db;
        db.execSQL("UPDATE word SET status = 0 WHERE word = 'talk'");
        db.execSQL("UPDATE collocations SET status = 0 WHERE word = 'take a break'");
        db.execSQL("UPDATE culture SET status = 0 WHERE word = 'Siesta'");
        ArrayList<Word> talk = result(cb -> new MainInterator(app).SearchWord("talk", "search", "", cb));
        ArrayList<Collocations> take = result(cb -> new CollocationsInterator(app).SearchWord("take a", "search", "start", cb));
        ArrayList<Culture> siesta = result(cb -> new CultureInterator(app).SearchWord("Siesta", "search", "start", cb));
        List<String> shown = new ArrayList<>();
        // got records "error" on a network failure, so three empty strings mean three successful
        // answers with empty content.
        new WordDetailInterator(app).WordDetail("english-spanish", talk.get(0), got(shown, Word::getContext));
        new CollocationsDetailInterator(app).WordDetail(take.get(0), got(shown, Collocations::getContext));
        new CultureDetailInterator(app).WordDetail(siesta.get(0), got(shown, Culture::getContext));
        waitFor(() -> shown.size() == 3);
        assertEquals(Arrays.asList("", "", ""), shown);
        // The sum of the three statuses is still 0, so none of the empty answers was stored.
        Cursor stored = db.rawQuery("SELECT (SELECT status FROM word WHERE word = 'talk') + (SELECT status FROM collocations"
                + " WHERE word = 'take a break') + (SELECT status FROM culture WHERE word = 'Siesta')", null);
        assertTrue(stored.moveToFirst());
        assertEquals(0, stored.getInt(0));
        stored.close();
    }

    /** A request that fails stops the spinner and asks to try again. */
    @Test
    public void failedRequestStopsTheSpinner() throws Exception {
        server.stop();
        // With the server gone, the searches still answer from local rows, and each of the four
        // screens then fails its content request.
        ArrayList<Collocations> have = result(cb -> new CollocationsInterator(app).SearchWord("have", "search", "start", cb));
        ArrayList<Culture> tapas = result(cb -> new CultureInterator(app).SearchWord("Tapas", "search", "start", cb));
        ArrayList<Thesaurus> happy = result(cb -> new ThesaurusInterator(app).SearchWord("happy", "search", "start", cb));
        List<Activity> screens = Arrays.asList(openWord("ta", 1), detail(CollocationsDetailActivity.class, "COLLOCATIONS", have),
                detail(CultureDetailActivity.class, "CULTURE", tapas), detail(ThesaurusDetailActivity.class, "THESAURUS", happy));
        // The wait ends only once every screen's progressBar is GONE, after which the last toast
        // must be the again text.
        waitFor(() -> {
            for (Activity screen : screens) {
                if (screen.findViewById(R.id.progressBar).getVisibility() != View.GONE) {
                    return false;
                }
            }
            return true;
        });
        assertEquals(app.getString(R.string.again), lastToast());
    }

    @Test
    public void collocationShowsItsContentAndCountsEachView() throws Exception {
        // The counter starts at 0; viewing the first collocation and then the next brings it to 2,
        // one per view.
        Session.setLimitCollocations(app, 0);
        ArrayList<Collocations> found = result(cb -> new CollocationsInterator(app).SearchWord("take", "search", "start", cb));
        CollocationsDetailActivity detail = detail(CollocationsDetailActivity.class, "COLLOCATIONS", found);
        // The first collocation's content is stored and checked at once; the next comes from the
        // server, hence the waitFor.
        assertTrue(content(detail).contains("tomarse un descanso"));
        detail.findViewById(R.id.ivNext).performClick();
        waitFor(() -> content(detail).contains("tener lugar"));
        assertEquals(2, Session.getLimitCollocations(app));
    }

    @Test
    public void cultureShowsItsContent() throws Exception {
        // The first culture found for "T" has stored content, and the next one comes from the
        // server.
        ArrayList<Culture> found = result(cb -> new CultureInterator(app).SearchWord("T", "search", "start", cb));
        CultureDetailActivity detail = detail(CultureDetailActivity.class, "CULTURE", found);
        assertTrue(content(detail).contains("Acción de Gracias"));
        detail.findViewById(R.id.ivNext).performClick();
        waitFor(() -> content(detail).contains("Small Spanish dishes"));
    }

    @Test
    public void thesaurusEntryShowsItsWordsUnderHeadings() throws Exception {
        ArrayList<Thesaurus> found = result(cb -> new ThesaurusInterator(app).SearchWord("", "search", "start", cb));
        ThesaurusDetailActivity detail = detail(ThesaurusDetailActivity.class, "THESAURUS", found);
        String big = content(detail);
        // Splitting on <h3> into 3 pieces means two headings, and splitting on <b>large</b> into 2
        // means large is bold exactly once; the next entry has a single heading.
        assertTrue(big, big.matches("<h3>size</h3>.*large.*huge.*enormous.*<h3>importance</h3>.*major.*"));
        assertEquals(3, big.split("<h3>").length);
        assertEquals(2, big.split("<b>large</b>").length);
        detail.findViewById(R.id.ivNext).performClick();
        waitFor(() -> content(detail).matches("<h3>feeling</h3>.*cheerful.*glad.*pleased.*"));
        assertEquals(2, content(detail).split("<h3>").length);
    }

    @Test
    public void audioCallbacksComeInOrder() throws Exception {
        String known = server.url() + "known.mp3";
        // The known URL gets a 500 ms duration and no preparation delay, so the task reports Start
        // and Success, then PlayDone once the looper is advanced by 500 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(known), new ShadowMediaPlayer.MediaInfo(500, 0));
        List<String> events = new ArrayList<>();
        play(known, events);
        waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("Start", "Success"), events);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals(Arrays.asList("Start", "Success", "PlayDone"), events);

        events.clear();
        // A URL with no media info still ends with all three callbacks, so the listener is never
        // left waiting.
        play(server.url() + "unknown.mp3", events);
        waitFor(() -> events.size() == 3);
        assertEquals(Arrays.asList("Start", "Success", "PlayDone"), events);

        WordDetailActivity detail = openWord("ta", 0);
        // Tapping rlPhatAm shows the small spinner at once; once the sound is ready the icon
        // returns and the spinner goes.
        detail.findViewById(R.id.rlPhatAm).performClick();
        assertEquals(View.VISIBLE, detail.findViewById(R.id.progressBarPhatAm).getVisibility());
        waitFor(() -> detail.findViewById(R.id.ivPhatAm).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, detail.findViewById(R.id.progressBarPhatAm).getVisibility());
    }

    /** Searches on the start screen and taps the row, opening the word detail it asks for. */
    private WordDetailActivity openWord(String search, int row) {
        server.setLatestVersion("1.0");
        MainActivity main = start(MainActivity.class);
        ((EditText) main.findViewById(R.id.etValueSearch)).setText(search);
        // Rows are measured right after setText, so the list is expected to filter synchronously
        // on the text change, and row indexes follow the order of the search results.
        rows((RecyclerView) main.findViewById(R.id.recyclerList)).get(row).performClick();
        return start(WordDetailActivity.class, shadowOf(main).getNextStartedActivity());
    }

    private static <T extends Activity> T detail(Class<T> screen, String key, ArrayList<?> objects) {
        // The detail screens read a Bundle under their own key, holding the result list as
        // "objects" and the start position as "index".
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", (Serializable) objects);
        bundle.putInt("index", 0);
        return start(screen, new Intent().putExtra(key, bundle));
    }

    private static <T> T result(Consumer<LoadCallBackListenerOut<T>> call) {
        List<T> out = new ArrayList<>();
        call.accept(new LoadCallBackListenerOut<T>() {
            @Override
            public void onSuccess(T data) {
                out.add(data);
            }

            @Override
            public void onErrorNoNetwork(T data) {
            }
        });
        // out is filled only if onSuccess ran before this line; otherwise get(0) throws
        // IndexOutOfBoundsException.
        return out.get(0);
    }

    /** A listener that adds the text of each answer to shown, errors included. */
    private static <T> LoadCallBackListenerOut<T> got(List<String> shown, Function<T, String> text) {
        return new LoadCallBackListenerOut<T>() {
            @Override
            public void onSuccess(T data) {
                shown.add(text.apply(data));
            }

            @Override
            public void onErrorNoNetwork(T data) {
                shown.add("error");
            }
        };
    }

    private List<String> favourites() {
        List<String> out = new ArrayList<>();
        for (View row : rows((RecyclerView) start(FavouriteWordActivity.class).findViewById(R.id.recyclerList))) {
            out.add(word(row));
        }
        return out;
    }

    private void play(String url, List<String> events) {
        new OpenMp3AsyncTask(app, url, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
            @Override
            public void Start() {
                events.add("Start");
            }

            @Override
            public void Success() {
                events.add("Success");
            }

            @Override
            public void PlayDone() {
                events.add("PlayDone");
            }
        }).execute();
    }

    private static void tap(Activity activity, int webview, String url) {
        WebView view = activity.findViewById(webview);
        // A link tap reaches the app only through shouldOverrideUrlLoading, so calling it directly
        // runs the same handling.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
    }

    private static String loaded(Activity activity, int webview) {
        ShadowWebView.LoadDataWithBaseURL data = shadowOf((WebView) activity.findViewById(webview)).getLastLoadDataWithBaseURL();
        // Returns "" before anything was loaded, so waitFor conditions on content keep polling
        // instead of failing on null.
        return data == null ? "" : data.data;
    }

    private static String content(Activity activity) {
        return loaded(activity, R.id.webview);
    }

    private static String title(Activity activity) {
        // Reads tvWord, which holds the word the detail screen currently shows.
        return ((TextView) activity.findViewById(R.id.tvWord)).getText().toString();
    }
}
