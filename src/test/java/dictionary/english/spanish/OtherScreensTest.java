/*
 * Robolectric tests that drive the translate, settings, data download and more-apps screens by
 * clicking their views, then check the intents they start, the values kept in Session, database
 * row counts and toasts. They use the server, app and helpers from AppTestBase, and a test may
 * stop that server or start a new one and point the app at it. The download screen starts its work
 * from an alarm, and Robolectric never fires alarms on its own, so the tests send the scheduled
 * PendingIntent themselves. serve() is a raw socket server that can cut a transfer halfway, so
 * resuming can be tested. The private helpers at the end each wrap a click followed by reading the
 * started intent or a view's text.
 */
package dictionary.english.spanish;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.DatabaseUtils;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import dictionary.english.spanish.model.AdsInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.popup.ConfirmNotification2Activity;
import dictionary.english.spanish.server.StandInServer;
import dictionary.english.spanish.translate.TranslateActivity;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.Session;
import dictionary.english.spanish.view.DownloadDataActivity;
import dictionary.english.spanish.view.DownloadDataDetailActivity;
import dictionary.english.spanish.view.RulesActivity;
import dictionary.english.spanish.view.SettingActivity;
import dictionary.english.spanish.view.UsAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Translate, settings, download data and more apps. */
public class OtherScreensTest extends AppTestBase {
    /**
     * Prefix of a store page address; the tests append a package id to it and compare the result
     * with the data of ACTION_VIEW and share intents.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=";

    @Test
    public void translateCopyShareSpeakAndSwap() throws Exception {
        // Every button below acts on an existing translation, so the screen is given one before
        // anything else is clicked.
        TranslateActivity activity = start(TranslateActivity.class);
        translate(activity, "the big dog", "el grande perro");

        // Copy puts the translated text, not the source, into the first item of the primary clip.
        activity.findViewById(R.id.ivCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("el grande perro", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The started intent carries the real send intent in EXTRA_INTENT, as a chooser does, so
        // the action and text are read from that inner intent.
        Intent send = clickAndNext(activity, R.id.ivTranslateShare).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("el grande perro", send.getStringExtra(Intent.EXTRA_TEXT));

        String audio = server.url() + "audio/1.wav";
        // The shadow player can only take a data source that has registered media info, here 1200
        // ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(audio), new ShadowMediaPlayer.MediaInfo(1200, 0));
        final List<ShadowMediaPlayer> players = new ArrayList<>();
        // The activity's player cannot be reached from here, so each shadow is collected as it is
        // created.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        activity.findViewById(R.id.ivSpeaker).performClick();
        // Playback starts only after the audio request is answered, so the test polls until the
        // first player has reached STARTED.
        waitFor(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        assertEquals(DataSource.toDataSource(audio), players.get(0).getDataSource());

        // Swapping stores the reversed direction in Session and swaps the two labels, and the next
        // translation runs from Spanish to English.
        activity.findViewById(R.id.rlDoiTrans).performClick();
        assertEquals("sp", Session.getTransSwitch(app).get("source"));
        assertEquals("en", Session.getTransSwitch(app).get("translate"));
        assertEquals(app.getString(R.string.trans_2), text(activity, R.id.tvSource));
        assertEquals(app.getString(R.string.trans_1), text(activity, R.id.tvTranslated));
        translate(activity, "perro", "dog");
    }

    /** A translation or an audio request that fails, or an answer that lacks its keys, gives the controls back. */
    @Test
    public void translateFailuresGiveTheControlsBack() throws Exception {
        TranslateActivity activity = start(TranslateActivity.class);
        translate(activity, "the big dog", "el grande perro");
        // Started again, the stand-in knows no earlier translation, so it has no audio for it.
        server.stop();
        server = StandInServer.start();
        server.pointApp();
        // The new server knows no earlier translation, so the speaker request fails; the speaker
        // must come back, its progress bar must hide, and the retry toast must appear.
        activity.findViewById(R.id.ivSpeaker).performClick();
        waitFor(() -> activity.findViewById(R.id.ivSpeaker).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.progressBarPhatAm).getVisibility());
        assertEquals(app.getString(R.string.again), lastToast());

        // This address answers with JSON that has no translation keys. The first pass of the loop
        // gets that answer; the stop at the end of that pass makes the second pass a failed
        // connection.
        Contants.API_TRANSLATE = server.url() + "api/dictionaries/longman/version";
        for (int i = 0; i < 2; i++) {
            activity.findViewById(R.id.rlButtonTrans).performClick();
            // The progress bar shows as soon as the click happens, before any answer comes in; in
            // both failures it hides again and the earlier result stays on screen.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progressBarTrans).getVisibility());
            waitFor(() -> activity.findViewById(R.id.progressBarTrans).getVisibility() == View.GONE);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.tvAc).getVisibility());
            assertEquals("el grande perro", text(activity, R.id.tvTranslatedResult));
            server.stop();
        }
    }

    @Test
    public void translateRefusesEmptyTextNoResultAndOffline() {
        // The checks run in order: speaker with no text, translate with no text, then translate
        // with text while offline.
        TranslateActivity activity = start(TranslateActivity.class);
        activity.findViewById(R.id.ivSpeaker).performClick();
        assertEquals(app.getString(R.string.empty), lastToast());
        activity.findViewById(R.id.rlButtonTrans).performClick();
        assertEquals("Empty value", lastToast());
        // With no active network the screen reports no network. The source text is set first so
        // that the empty-text check, which comes earlier, does not answer instead.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((EditText) activity.findViewById(R.id.etSource)).setText("dog");
        activity.findViewById(R.id.rlButtonTrans).performClick();
        assertEquals(app.getString(R.string.no_network), lastToast());
    }

    @Test
    public void settingsStoreColourAndDirection() {
        SettingActivity settings = start(SettingActivity.class);
        // A colour choice stores its hex value and leaves only that colour view selected.
        settings.findViewById(R.id.tvGreen).performClick();
        assertEquals("#03AE9E", Session.getColorTheme(app));
        assertTrue(settings.findViewById(R.id.tvGreen).isSelected());
        assertFalse(settings.findViewById(R.id.tvBlue).isSelected());

        // The direction row opens an inline popup; picking the second entry stores the direction,
        // updates the row's label and hides the popup.
        settings.findViewById(R.id.rlDictionary).performClick();
        assertEquals(View.VISIBLE, settings.findViewById(R.id.rlPopupDict).getVisibility());
        settings.findViewById(R.id.rlDict2).performClick();
        assertEquals("spanish-english", Session.getLangSwitch(app));
        assertEquals(app.getString(R.string.dict_22), text(settings, R.id.tvDictionary));
        assertEquals(View.GONE, settings.findViewById(R.id.rlPopupDict).getVisibility());
    }

    @Test
    public void settingsClearFavouritesAndHistoryOnlyWhenConfirmed() {
        // Seeds one favourite in each direction and one recent search, so each clear can be seen
        // to touch only its own table.
        WordInterator words = new WordInterator(app);
        words.repo.addFavouriteES(1);
        words.repo.addFavouriteSE(101);
        words.SaveRecentSearchWord("english-spanish", 3);
        SettingActivity settings = start(SettingActivity.class);

        // Clearing favourites empties favourite_es while favourite_se keeps its row. Cancel leaves
        // the history as it was, and only OK clears it.
        confirm(settings, R.id.rlClearFavourite, R.id.tvOk);
        assertEquals(0, count("favourite_es"));
        assertEquals(1, count("favourite_se"));
        confirm(settings, R.id.rlClearHistory, R.id.tvCancel);
        assertEquals(1, count("recent_es"));
        confirm(settings, R.id.rlClearHistory, R.id.tvOk);
        assertEquals(0, count("recent_es"));
    }

    @Test
    public void settingsLinksScreensAndRewardedVideo() {
        new AdsInterator(app).OpenApp();
        SettingActivity settings = start(SettingActivity.class);
        // Rate, fan page and website each start ACTION_VIEW with a fixed address; clickAndNext
        // takes each intent off the queue, so the checks do not see one another's intents.
        assertView(clickAndNext(settings, R.id.btnRateOk), STORE + "dictionary.english.spanish");
        assertView(clickAndNext(settings, R.id.rlFanpage), "https://fb.com/exampledictionary");
        assertView(clickAndNext(settings, R.id.rlAboutWebsite), "https://dictionary.example");
        // Telling friends shares the app's own store link as plain text in a send intent.
        Intent send = clickAndNext(settings, R.id.rlTellFiends).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE + "dictionary.english.spanish", send.getStringExtra(Intent.EXTRA_TEXT));
        settings.findViewById(R.id.rlRules).performClick();
        assertEquals(RulesActivity.class.getName(), nextStarted(settings));
        settings.findViewById(R.id.rlUsApp).performClick();
        assertEquals(UsAppActivity.class.getName(), nextStarted(settings));
        settings.findViewById(R.id.rlDownload).performClick();
        assertEquals(DownloadDataActivity.class.getName(), nextStarted(settings));

        // Disabling ads here sets both ad flags to 0 in the stored ads record, as the full-screen
        // ad does in QuizzesPagesAdsTest.
        settings.findViewById(R.id.rlDisableAdsView).performClick();
        assertEquals(0, new AdsInterator(app).GetAds().getOpen_video());
        assertEquals(0, new AdsInterator(app).GetAds().getOpen_banner_footer());
    }

    /** The zip from the setting's address is stored; a server that is down gives an error and the screen can be left. */
    @Test
    public void downloadDataStoresEveryWordForOfflineUse() throws Exception {
        DownloadDataActivity list = start(DownloadDataActivity.class);
        // Before any download the list row reads "Not downloaded"; tapping it opens the detail
        // screen with TYPE "dictionary".
        assertEquals("Not downloaded", text(list, R.id.tvStatus));
        Intent open = clickAndNext(list, R.id.rlDictionary);
        assertEquals("dictionary", open.getStringExtra("TYPE"));

        // With the permission already granted, the screen asks for nothing and Download goes
        // straight to scheduling the alarm.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        DownloadDataDetailActivity detail = start(DownloadDataDetailActivity.class, open);
        detail.findViewById(R.id.rlSubDownload).performClick();
        // Sending the alarm's PendingIntent starts the download that the click only scheduled.
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        waitFor(() -> "成功した!".equals(text(detail, R.id.tvDictionaryN)));
        assertTrue(Session.getDataDownloadOffline(app, "dictionary"));
        // A freshly started list screen reads the stored offline flag and shows "Downloaded".
        assertEquals("Downloaded", text(start(DownloadDataActivity.class), R.id.tvStatus));

        // With the server stopped, this lookup can only be answered from the downloaded data.
        // onErrorNoNetwork adds nothing, so a lookup that went to the network would leave content
        // empty and get(0) would throw.
        server.stop();
        Word table = new Word();
        table.setId(2);
        final List<String> content = new ArrayList<>();
        new WordDetailInterator(app).WordDetail("english-spanish", table, new LoadCallBackListenerOut<Word>() {
            @Override
            public void onSuccess(Word word) {
                content.add(word.getContext());
            }

            @Override
            public void onErrorNoNetwork(Word word) {
            }
        });
        assertTrue(content.get(0).contains("mesa"));

        // A second download with the server down ends in the error toast, and the close button
        // still finishes the screen.
        DownloadDataDetailActivity down = start(DownloadDataDetailActivity.class, open);
        down.findViewById(R.id.rlSubDownload).performClick();
        shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm().operation.send();
        waitFor(() -> lastToast() != null && lastToast().startsWith("ダウンロード エラー"));
        down.findViewById(R.id.ivClose).performClick();
        assertTrue(down.isFinishing());
    }

    /**
     * A refused permission or file stops the download and lets the screen go, a zip short of the data files
     * is not taken, a cut transfer resumes, and a closed screen leaves no receiver behind.
     */
    @Test
    public void downloadStopsOnRefusalsAndResumesACutTransfer() throws Exception {
        Intent open = new Intent().putExtra("TYPE", "dictionary");
        String write = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // When a rationale is due, the screen shows a dialog first; cancelling it starts no
        // download, and the screen can still be closed.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(write, true);
        DownloadDataDetailActivity asked = start(DownloadDataDetailActivity.class, open);
        asked.findViewById(R.id.rlSubDownload).performClick();
        ShadowDialog.getLatestDialog().cancel();
        idle();
        asked.findViewById(R.id.ivClose).performClick();
        assertTrue(asked.isFinishing());
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(write, false);
        DownloadDataDetailActivity refused = start(DownloadDataDetailActivity.class, open);
        refused.findViewById(R.id.rlSubDownload).performClick();
        // A denial passed straight to the result callback must schedule no alarm.
        refused.onRequestPermissionsResult(100, new String[]{write}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        assertNull(alarms.peekNextScheduledAlarm());
        refused.findViewById(R.id.ivClose).performClick();
        assertTrue(refused.isFinishing());

        shadowOf(app).grantPermissions(write);
        // An address the server does not have: the download that download() fires ends in the
        // error toast and schedules no retry alarm. A second tap schedules a new alarm, which
        // fails in the same way.
        Contants.URL_DOWNLOAD_DICTIONARY = server.url() + "missing.zip";
        ActivityController<DownloadDataDetailActivity> missing = download(open);
        waitFor(() -> String.valueOf(lastToast()).startsWith("ダウンロード エラー"));
        assertNull(alarms.peekNextScheduledAlarm());
        ShadowToast.reset();
        missing.get().findViewById(R.id.rlSubDownload).performClick();
        alarms.getNextScheduledAlarm().operation.send();
        waitFor(() -> String.valueOf(lastToast()).startsWith("ダウンロード エラー"));
        missing.destroy();

        // A valid zip holding a single data file, sent whole with no Content-Length, is turned
        // down: the offline flag stays false and no alarm is scheduled.
        ByteArrayOutputStream oneFile = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(oneFile)) {
            zip.putNextEntry(new ZipEntry("japanese_1.txt"));
            zip.write("[]".getBytes("UTF-8"));
        }
        List<String> ranges = new CopyOnWriteArrayList<>();
        Contants.URL_DOWNLOAD_DICTIONARY = serve(ranges, oneFile.toByteArray(), -1);
        ActivityController<DownloadDataDetailActivity> incomplete = download(open);
        waitFor(() -> "ダウンロード エラー: 1/35".equals(lastToast()));
        assertFalse(Session.getDataDownloadOffline(app, "dictionary"));
        assertNull(alarms.peekNextScheduledAlarm());
        incomplete.destroy();

        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        // Reads the full dictionary zip from the test server one byte at a time, so the same bytes
        // can be served in two parts.
        try (InputStream in = new URL(server.url() + StandInServer.ZIP_PATH).openStream()) {
            for (int b = in.read(); b != -1; b = in.read()) {
                zip.write(b);
            }
        }
        ranges.clear();
        // The first request gets half the bytes and a reset, and the second gets the whole body
        // with status 200, whatever Range it sends. For a zip of 1000 bytes, the first request is
        // cut after 500.
        Contants.URL_DOWNLOAD_DICTIONARY = serve(ranges, zip.toByteArray(), zip.size() / 2, zip.size());
        ActivityController<DownloadDataDetailActivity> cut = download(open);
        // After the cut the screen schedules a new alarm, and firing it sends the resumed request.
        waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        alarms.getNextScheduledAlarm().operation.send();
        waitFor(() -> "成功した!".equals(text(cut.get(), R.id.tvDictionaryN)));
        // The first request had no Range; the resumed one asked from the halfway offset, for
        // example "bytes=500-".
        assertEquals(Arrays.asList("", "bytes=" + zip.size() / 2 + "-"), ranges);
        assertTrue(Session.getDataDownloadOffline(app, "dictionary"));
        cut.destroy();
        // Destroying the screen must unregister its receiver for the action named by the package
        // name.
        assertFalse(shadowOf(app).hasReceiverForIntent(new Intent(app.getPackageName())));
    }

    @Test
    public void moreAppsListsTheServersAppsAndOpensTheirStorePage() throws Exception {
        UsAppActivity activity = start(UsAppActivity.class);
        // The adapter is set only once the server's app list has arrived, so the test waits for it
        // before reading rows.
        waitFor(() -> activity.recyclerList.getAdapter() != null);
        List<View> rows = rows(activity.recyclerList);
        assertEquals(3, rows.size());
        assertTrue(texts(rows.get(0)).contains("English French Dictionary"));
        rows.get(0).findViewById(R.id.lnItem).performClick();
        // Tapping a row opens that app's store page, built from the package id of the row's app.
        assertView(shadowOf(activity).getNextStartedActivity(), STORE + "dictionary.english.french");
    }

    /** Opens the download screen, taps Download and fires the alarm that starts it. */
    private static ActivityController<DownloadDataDetailActivity> download(Intent open) throws Exception {
        // The caller's intent is copied before setClass, so the same open intent can be reused;
        // setup() takes the screen through create, start and resume.
        ActivityController<DownloadDataDetailActivity> screen = Robolectric.buildActivity(DownloadDataDetailActivity.class,
                new Intent(open).setClass(RuntimeEnvironment.getApplication(), DownloadDataDetailActivity.class)).setup();
        screen.get().findViewById(R.id.rlSubDownload).performClick();
        // The alarm is fired here, so a caller that expects an immediate failure does not send it
        // again.
        shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm().operation.send();
        return screen;
    }

    /**
     * A file server on 127.0.0.1 for one request per entry of sent: each gets body's length and then sent[i] of its
     * bytes, the connection reset when that is short, or for -1 the whole body with no length. The Range header of
     * each request ("" for none) goes to ranges.
     */
    private static String serve(List<String> ranges, byte[] body, int... sent) throws IOException {
        // Port 0 picks a free port; the socket listens on loopback only, with a backlog of 50.
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> {
            // Closing the listening socket after the last planned request means a later connection
            // is refused, not served.
            try (ServerSocket listening = socket) {
                for (int count : sent) {
                    try (Socket client = listening.accept()) {
                        // ISO-8859-1 maps each byte to one char, so header lines read exactly as
                        // sent.
                        BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
                        String range = "";
                        // Header lines are read up to the empty line that ends them; the request
                        // body is never read.
                        for (String line = in.readLine(); !line.isEmpty(); line = in.readLine()) {
                            if (line.toLowerCase(Locale.ROOT).startsWith("range:")) {
                                // substring(6) drops the six characters of "range:" and keeps the
                                // value, such as "bytes=500-".
                                range = line.substring(6).trim();
                            }
                        }
                        ranges.add(range);
                        OutputStream out = client.getOutputStream();
                        // With count -1 there is no Content-Length, so the client can only find
                        // the end when the connection closes.
                        String length = count < 0 ? "" : "Content-Length: " + body.length + "\r\n";
                        out.write(("HTTP/1.1 200 OK\r\n" + length + "Connection: close\r\n\r\n").getBytes("ISO-8859-1"));
                        out.write(body, 0, count < 0 ? body.length : count);
                        out.flush();
                        if (count >= 0 && count < body.length) {
                            // The pause lets the client read the partial bytes. A linger of 0 then
                            // makes close send a reset, not a normal end, so the client sees the
                            // transfer broken short of the promised length.
                            Thread.sleep(300);
                            client.setSoLinger(true, 0);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        // As a daemon, a server still waiting for requests does not keep the test JVM alive.
        server.setDaemon(true);
        server.start();
        // The path is never checked by the server; any path on this port is answered.
        return "http://127.0.0.1:" + socket.getLocalPort() + "/english.zip";
    }

    private void translate(TranslateActivity activity, String source, String expected) throws Exception {
        ((EditText) activity.findViewById(R.id.etSource)).setText(source);
        activity.findViewById(R.id.rlButtonTrans).performClick();
        // Polls until the result view shows exactly the expected translation, not merely any text.
        waitFor(() -> expected.equals(text(activity, R.id.tvTranslatedResult)));
    }

    /**
     * Robolectric does not carry a result from one activity to another, so the confirm screen is
     * started from the captured intent, clicked, and its result code and intent are handed back to
     * settings.
     */
    private void confirm(SettingActivity settings, int row, int button) {
        settings.findViewById(row).performClick();
        IntentForResult request = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(ConfirmNotification2Activity.class.getName(), request.intent.getComponent().getClassName());
        assertEquals(Contants.REQUEST_CODE_CONFIRM, request.requestCode);
        ConfirmNotification2Activity dialog = start(ConfirmNotification2Activity.class, new Intent(request.intent));
        dialog.findViewById(button).performClick();
        shadowOf(settings).receiveResult(request.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
    }

    private long count(String table) {
        // Counts every row of the named table in the app's database.
        return DatabaseUtils.queryNumEntries(new WordInterator(app).db, table);
    }

    private static Intent clickAndNext(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only intents
        // started after the one before.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertView(Intent intent, String url) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
