/*
 * Gives every test a fresh environment: before each test the DatabaseHelper singleton is cleared,
 * the StandInServer started and the app pointed at it; after it, the Volley queue and then the
 * server are stopped. The static helpers drive screens through Robolectric: start builds an
 * activity through setup, waitFor and idle pump the main looper, and texts, rows and word read
 * what is on screen. Tests use them in that order: start a screen, idle or waitFor until
 * asynchronous answers land, then read the views.
 */
package dictionary.english.spanish;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.server.StandInServer;
import dictionary.english.spanish.utils.App;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the tests: the stand-in server on 127.0.0.1 with the app pointed at it, a fresh
 * database helper singleton for each test's fresh install, and small helpers to drive the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected StandInServer server;
    protected App app;

    @Before
    public void startServer() throws Exception {
        // mInstance is static, so without nulling it the next getInstance would hand back the
        // helper bound to the previous test's database.
        Field instance = DatabaseHelper.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = (App) RuntimeEnvironment.getApplication();
        server = StandInServer.start();
        server.pointApp();
    }

    @After
    public void stopServer() {
        // The queue's dispatcher threads are stopped before the server, so no request is still
        // running against it when the next test begins.
        App.getInstance().getRequestQueue().stop();
        server.stop();
    }

    /** Runs the main looper (where Volley and AsyncTask deliver) until the condition holds, 10 s at most. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // 1000 rounds of 10 ms give the ten seconds; idling before each check runs any result
        // already posted, so a condition that is met returns without sleeping.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        // One last check after the final sleep; it fails with "timed out" if the condition still
        // does not hold.
        assertTrue("timed out", condition.call());
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        // setup runs create, start and resume and makes the activity visible, so its views exist
        // when this returns.
        return Robolectric.buildActivity(screen).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setClass points the passed intent at screen, overwriting any component it carried; the
        // caller's intent object itself is changed.
        return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
    }

    /** The screen the activity started last, or null. */
    protected static String nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call yields the one
        // started after it, or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible TextViews under view, in layout order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Unlike AppStart's print, empty texts are kept, so indexes into the result match the
            // order of the TextViews in the layout.
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Lays the list out tall enough to hold every row, and returns the row views. */
    protected static List<View> rows(RecyclerView list) {
        // An exact 1080 by 20000 layout lets the RecyclerView bind every row at once instead of
        // only those a phone screen would show; rows past 20000 pixels would be missing.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    /** The text of the row's tvWord. */
    protected static String word(View row) {
        // Throws if the row has no tvWord view, since findViewById then returns null.
        return ((TextView) row.findViewById(R.id.tvWord)).getText().toString();
    }
}
