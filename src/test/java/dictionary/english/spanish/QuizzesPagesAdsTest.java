/*
 * Robolectric tests for the quiz screens, the HTML asset pages shown in WebViews, the full-screen
 * ad switch, and screens and helpers that no app code calls. Each test starts a screen from
 * AppTestBase, acts on its views and checks WebView loads, intents, database rows or returned
 * values. The flip animation relies on the TurningCamera shadow set on its test, because
 * Robolectric has no native Camera. Values for the date and time helpers are traced with numbers
 * in their checks.
 */
package dictionary.english.spanish;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import dictionary.english.spanish.model.AdsInterator;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.entity.Ads;
import dictionary.english.spanish.popup.NotificationActivity;
import dictionary.english.spanish.utils.AnimationControl;
import dictionary.english.spanish.utils.Base;
import dictionary.english.spanish.utils.BaseSettup;
import dictionary.english.spanish.utils.DateDialog;
import dictionary.english.spanish.utils.Flip3dAnimation;
import dictionary.english.spanish.view.BaiTestTabActivity;
import dictionary.english.spanish.view.PremiumActivity;
import dictionary.english.spanish.view.PronunciationActivity;
import dictionary.english.spanish.view.QuizzesEnglishActivity;
import dictionary.english.spanish.view.RulesActivity;
import dictionary.english.spanish.view.SwitchLanguageActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Quizzes, asset pages, the full-screen ad, and the screens and helpers with no caller. */
public class QuizzesPagesAdsTest extends AppTestBase {

    @Test
    public void quizCategoryListsLevelsAndLoadsTheTappedTest() {
        new AdsInterator(app).OpenApp();
        QuizzesEnglishActivity quizzes = start(QuizzesEnglishActivity.class);
        quizzes.findViewById(R.id.rlStudyCentre).performClick();
        // The tab screen is started from the intent the category click produced, and idle() lets
        // its first test load into the WebView.
        BaiTestTabActivity tab = start(BaiTestTabActivity.class, shadowOf(quizzes).getNextStartedActivity());
        idle();
        assertEquals("Study Centre", text(tab, R.id.tvTitle));
        WebView webview = tab.findViewById(R.id.webview);
        assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("Choose the Spanish for <b>house</b>"));

        tab.findViewById(R.id.rlMenuLeft).performClick();
        RecyclerView menu = tab.findViewById(R.id.reListCategory);
        List<View> rows = rows(menu);
        // texts returns a List, so joining two of them gives their toString forms, such as "[Level
        // 1]".
        assertEquals("[Level 1][Level 2]", texts(rows.get(0)) + "" + texts(rows.get(1)));
        // Opening Level 1 inserts its tests under it, so Test 1 and Test 2 sit at rows 1 and 2.
        rows.get(0).performClick();
        rows = rows(menu);
        assertEquals("[Test 1][Test 2]", texts(rows.get(1)) + "" + texts(rows.get(2)));
        // Choosing a test loads its questions, hides the side menu and writes one row to hits,
        // whose post column must read 1.
        rows.get(2).performClick();
        assertTrue(shadowOf(webview).getLastLoadDataWithBaseURL().data.contains("Choose the Spanish for <b>dog</b>"));
        assertEquals(View.GONE, tab.findViewById(R.id.rlWrapLeft).getVisibility());
        Cursor hits = new WordInterator(app).db.rawQuery("SELECT post FROM hits", null);
        assertTrue(hits.moveToFirst());
        assertEquals(1, hits.getInt(0));
        hits.close();
    }

    @Test
    public void assetPagesOpenAndOnlyTheBuyLinkOpensTheStore() throws Exception {
        page(start(PronunciationActivity.class).findViewById(R.id.webviewTopic), "html/pronunciation.html");
        page(start(RulesActivity.class).findViewById(R.id.webview), "help/help.html");
        PremiumActivity premium = start(PremiumActivity.class);
        WebView view = premium.findViewById(R.id.webviewTopic);
        Matcher buy = Pattern.compile("href=\"(/now/[^\"]*)\"").matcher(page(view, "html/premium.html"));
        assertTrue(buy.find());
        WebViewClient client = shadowOf(view).getWebViewClient();
        // The client handles the buy link by starting ACTION_VIEW on the premium app's store page.
        assertTrue(client.shouldOverrideUrlLoading(view, "file://" + buy.group(1)));
        Intent store = shadowOf(premium).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=dictionary.english.spanish_premium", store.getDataString());
        // Any other link is also handled, so the WebView does not load it, yet no activity is
        // started.
        assertTrue(client.shouldOverrideUrlLoading(view, "file:///android_asset/html/pronunciation.html"));
        assertNull(shadowOf(premium).getNextStartedActivity());
    }

    @Test
    public void fullScreenAdClearsTheAdsFlags() {
        new AdsInterator(app).OpenApp();
        // The full-screen ad set to "full" sets both stored ad flags to 0 and shows a toast.
        new BaseSettup(app).SetAdsFullScreen("full");
        Ads ads = new AdsInterator(app).GetAds();
        assertEquals(0, ads.getOpen_video());
        assertEquals(0, ads.getOpen_banner_footer());
        assertEquals("Disable Ads Success", lastToast());
    }

    @Test
    @Config(shadows = TurningCamera.class)
    public void screensByIntentAndHelpersWithNoCaller() {
        NotificationActivity note = start(NotificationActivity.class, new Intent().putExtra("DESCRIPTION", "Saved"));
        assertEquals("Saved", text(note, R.id.tvDescription));
        note.findViewById(R.id.btnOk).performClick();
        assertTrue(note.isFinishing());
        SwitchLanguageActivity languages = start(SwitchLanguageActivity.class);
        assertEquals(app.getString(R.string.dict_22), text(languages, R.id.tvSpanishEnglish));

        // A one-element array lets the listener store a value that the test can read afterwards.
        final String[] date = new String[1];
        DateDialog dialog = DateDialog.instanceOf("from", new DateDialog.DateListener() {
            @Override
            public void onDateSet(String value) {
                date[0] = value;
            }
        });
        dialog.show(languages.getFragmentManager(), "date");
        idle();
        assertTrue(dialog.getDialog().isShowing());
        // The month is zero-based, so 2024, 0, 5 gives "5-1-2024": day, month plus one, then year,
        // with no zero padding.
        dialog.onDateSet(null, 2024, 0, 5);
        assertEquals("5-1-2024", date[0]);
        DateDialog.listener = null; // as in a dialog restored after the process was restarted
        // With no listener the call does nothing, so the date stays at the value set before.
        dialog.onDateSet(null, 2024, 0, 6);
        assertEquals("5-1-2024", date[0]);

        AnimationControl control = new AnimationControl();
        View view = languages.findViewById(R.id.tvEnglishSpanish);
        control.runAnimations(languages, view, R.anim.slide_show_right);
        // The slide_show_right resource lasts 300 ms.
        assertEquals(300, view.getAnimation().getDuration());
        Dialog popup = new Dialog(languages);
        // For a dialog, the id is set as the window's animation style, whether it is an anim
        // resource or a style.
        control.runGroupAnimations(languages, popup, R.anim.slide_hide_left);
        assertEquals(R.anim.slide_hide_left, popup.getWindow().getAttributes().windowAnimations);
        control.runGroupAnimations(languages, popup, android.R.style.Animation_Dialog);
        assertEquals(android.R.style.Animation_Dialog, popup.getWindow().getAttributes().windowAnimations);
        control.applyFlip3DRotation(view);
        Animation flip = view.getAnimation();
        assertTrue(flip instanceof Flip3dAnimation);
        // At half the duration, a scaleX of -1 under TurningCamera means the view has been turned
        // by 180 degrees; the Y scale stays 1.
        flip.initialize(100, 100, 100, 100);
        flip.setStartTime(0);
        Transformation half = new Transformation();
        flip.getTransformation(flip.getDuration() / 2, half);
        float[] m = new float[9];
        half.getMatrix().getValues(m);
        assertEquals(-1, m[Matrix.MSCALE_X], 0.01);
        assertEquals(1, m[Matrix.MSCALE_Y], 0.01);

        // 3724 s is 1 h 2 min 4 s, giving "01:02:04"; under an hour the format differs, and 5 s
        // gives "00 05".
        assertEquals("01:02:04", Base.getStringforTime(3724));
        assertEquals("00 05", Base.getStringforTime(5));
        // This helper takes milliseconds: 3725000 ms is 3725 s, giving "01:02:05", and 999 ms
        // drops to 0 s.
        assertEquals("01:02:05", Base.convertSecondsToHMmSs(3725000));
        assertEquals("00:00:00", Base.convertSecondsToHMmSs(999));
    }

    private String page(WebView view, String asset) throws IOException {
        // Checks that the page loaded the expected asset address, then reads the asset itself; the
        // \A delimiter makes the whole stream a single token.
        assertEquals("file:///android_asset/" + asset, shadowOf(view).getLastLoadedUrl());
        String html = new Scanner(app.getAssets().open(asset), "UTF-8").useDelimiter("\\A").next();
        assertTrue(html.contains("</body>"));
        return html;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Robolectric has no natives for android.graphics.Camera: this one turns about the vertical axis only. */
    @Implements(Camera.class)
    public static class TurningCamera {
        /**
         * Holds the last Y rotation, so that getMatrix can turn it into a scale: 0 gives 1, 90
         * gives 0, and 180 gives -1 on the X axis.
         */
        private float degrees;

        @Implementation
        protected void rotateY(float deg) {
            degrees = deg;
        }

        @Implementation
        protected void getMatrix(Matrix matrix) {
            matrix.setScale((float) Math.cos(Math.toRadians(degrees)), 1);
        }
    }
}
