package dictionary.english.spanish;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.TextView;

import dictionary.english.spanish.adapter.ThesaurusAdapter;
import dictionary.english.spanish.popup.ConfirmNotificationActivity;
import dictionary.english.spanish.translate.TranslateActivity;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.view.CollocationsDetailActivity;
import dictionary.english.spanish.view.FavouriteActivity;
import dictionary.english.spanish.view.FavouriteWordActivity;
import dictionary.english.spanish.view.FragmentCollocations;
import dictionary.english.spanish.view.FragmentCulture;
import dictionary.english.spanish.view.FragmentThesaurus;
import dictionary.english.spanish.view.MainActivity;
import dictionary.english.spanish.view.MainTabActivity;
import dictionary.english.spanish.view.SettingActivity;
import dictionary.english.spanish.view.ThesaurusDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The launcher, its menu drawer, the three search tabs and the favourites, driven as a user does.
 */
public class ScreensTest extends AppTestBase {

    /** Top words of the bundled database, search as you type, "No results". */
    @Test
    public void startListsTopWordsAndSearchesAsYouType() {
        MainActivity main = start(MainActivity.class);
        assertEquals(11, words(main.recyclerList).size());
        type(main, "ta");
        List<String> found = words(main.recyclerList);
        Collections.sort(found);
        assertEquals(Arrays.asList("table", "take", "talk", "tall"), found);
        type(main, "zz");
        assertEquals(View.GONE, main.recyclerList.getVisibility());
        assertEquals("No results", text(main, R.id.tvNotification));
    }

    /** A newer server version asks to update; OK there opens the store page, Cancel nothing. */
    @Test
    public void newerVersionAsksToUpdateAndOkOpensTheStorePage() throws Exception {
        MainActivity main = startAndCheckVersion();
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Contants.REQUEST_CODE_CONFIRM, asked.requestCode);
        assertEquals(ConfirmNotificationActivity.class.getName(), nextStarted(main));
        answer(main, asked.intent, R.id.btnCancel);
        assertNull(shadowOf(main).getNextStartedActivity());
        answer(main, asked.intent, R.id.btnOk);
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("details?id=" + Contants.PACKAGE));
    }

    @Test
    public void equalVersionDoesNotAsk() throws Exception {
        server.setLatestVersion("1.0");
        MainActivity main = startAndCheckVersion();
        assertNull(nextStarted(main));
    }

    /**
     * Every row of the right drawer opens its screen, the Thesaurus row on its tab; "Dictionary"
     * opens nothing on the start screen and elsewhere goes back to the start screen under it.
     */
    @Test
    public void menuRowsOpenTheirScreens() {
        server.setLatestVersion("1.0");
        MainActivity main = start(MainActivity.class);
        ListView menu = menu(main);
        menu.performItemClick(null, 0, 0);
        assertNull(nextStarted(main));
        TranslateActivity translate = start(TranslateActivity.class);
        menu(translate).performItemClick(null, 0, 0);
        Intent back = shadowOf(translate).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, back.getFlags());

        menu = menu(main);
        List<String> opened = new ArrayList<>();
        Intent tab = null;
        for (int i = 1; i < menu.getCount(); i++) {
            menu.performItemClick(null, i, i);
            Intent intent = shadowOf(main).getNextStartedActivity();
            opened.add(menu.getItemAtPosition(i) + ":" + intent.getComponent().getShortClassName());
            if (i == 3) {
                tab = intent;
            }
        }
        assertEquals(Arrays.asList("Collocations:.view.MainTabActivity",
                "Culture:.view.MainTabActivity", "Thesaurus:.view.MainTabActivity",
                "Favourite words:.view.FavouriteWordActivity", "Favourites:.view.FavouriteActivity",
                "Topics:.view.TopicActivity", "Translate:.translate.TranslateActivity", "My records:.view.RecordActivity",
                "Quizzes:.view.QuizzesEnglishActivity", "Pronunciation:.view.PronunciationActivity",
                "Premium:.view.PremiumActivity", "Settings:.view.SettingActivity"), opened);
        assertEquals(2, ((ViewPager) start(MainTabActivity.class, tab).findViewById(R.id.viewPager)).getCurrentItem());
    }

    /** The shared field searches the three tabs, the clear button brings back the top lists; culture has no audio. */
    @Test
    public void tabsSearchTogetherAndClearResetsThem() {
        MainTabActivity tabs = start(MainTabActivity.class);
        RecyclerView collocations = fragment(tabs, FragmentCollocations.class).recyclerList;
        RecyclerView culture = fragment(tabs, FragmentCulture.class).recyclerList;
        RecyclerView thesaurus = fragment(tabs, FragmentThesaurus.class).recyclerList;
        assertEquals(Arrays.asList(8, 4, 5), Arrays.asList(rows(collocations).size(), rows(culture).size(), rows(thesaurus).size()));
        tabs.etValueSearch.setText("ha");
        idle();
        assertEquals(Arrays.asList("have a look"), words(collocations));
        assertEquals(Arrays.asList("Halloween"), words(culture));
        assertEquals(Arrays.asList("happy"), words(thesaurus));
        assertEquals(View.VISIBLE, tabs.ivCloseEditSearch.getVisibility());
        rows(thesaurus).get(0).performClick();
        assertEquals("dictionary.english.spanish.view.PremiumActivity", nextStarted(tabs));
        rows(culture).get(0).performClick();
        assertEquals("dictionary.english.spanish.view.CultureDetailActivity", nextStarted(tabs));
        tabs.ivCloseEditSearch.performClick();
        idle();
        assertEquals(Arrays.asList(8, 4, 5), Arrays.asList(rows(collocations).size(), rows(culture).size(), rows(thesaurus).size()));
        assertEquals(View.GONE, tabs.ivCloseEditSearch.getVisibility());
        for (View row : rows(culture)) {
            assertEquals(View.GONE, row.findViewById(R.id.rlPhatAm).getVisibility());
        }
    }

    /** A tab whose view is gone stops searching; when its view comes back it searches again. */
    @Test
    public void tabsSearchOnlyWhileTheirViewIsThere() {
        MainTabActivity tabs = start(MainTabActivity.class);
        for (Class<? extends Fragment> type : Arrays.asList(FragmentCollocations.class, FragmentCulture.class, FragmentThesaurus.class)) {
            Fragment tab = fragment(tabs, type);
            TextView gone = tab.getView().findViewById(R.id.tvTitleWord);
            tabs.getSupportFragmentManager().beginTransaction().detach(tab).commitNow();
            tabs.etValueSearch.setText("ha");
            idle();
            assertTrue(gone.getText().toString().startsWith("Top"));
            tabs.etValueSearch.setText("");
            tabs.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
            tabs.etValueSearch.setText("ha");
            idle();
            assertEquals("Results", ((TextView) tab.getView().findViewById(R.id.tvTitleWord)).getText().toString());
            tabs.etValueSearch.setText("");
            idle();
        }
    }

    /** Filtering, which a device runs on a worker thread, leaves the rows shown alone; they change when the result is published. */
    @Test
    public void filtersChangeTheRowsOnlyWhenTheyPublish() throws Exception {
        MainTabActivity tabs = start(MainTabActivity.class);
        List<RecyclerView.Adapter<?>> adapters = Arrays.asList(start(MainActivity.class).recyclerList.getAdapter(),
                fragment(tabs, FragmentCollocations.class).recyclerList.getAdapter(),
                fragment(tabs, FragmentThesaurus.class).recyclerList.getAdapter());
        // Robolectric runs both steps of a filter at once; this is the worker thread's step alone.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        filtering.setAccessible(true);
        for (RecyclerView.Adapter<?> adapter : adapters) {
            int all = adapter.getItemCount();
            Filter filter = ((Filterable) adapter).getFilter();
            filtering.invoke(filter, "h");
            assertEquals(all, adapter.getItemCount());
            filter.filter("h");
            assertTrue(adapter.getItemCount() < all);
        }
    }

    /** Each detail shown counts one free view; from a count of 7 a tap opens the premium screen. */
    @Test
    public void collocationTapsOpenPremiumAfterSevenDetails() {
        MainTabActivity tabs = start(MainTabActivity.class);
        RecyclerView collocations = fragment(tabs, FragmentCollocations.class).recyclerList;
        for (int i = 0; i < 7; i++) {
            rows(collocations).get(0).performClick();
            Intent detail = shadowOf(tabs).getNextStartedActivity();
            assertEquals(CollocationsDetailActivity.class.getName(), detail.getComponent().getClassName());
            Robolectric.buildActivity(CollocationsDetailActivity.class, detail).setup();
        }
        rows(collocations).get(0).performClick();
        assertEquals("dictionary.english.spanish.view.PremiumActivity", nextStarted(tabs));
    }

    /** The favourites screens list what was liked in the lists, "No result" while nothing is. */
    @Test
    public void favouritesListWhatWasLiked() {
        assertEquals(Arrays.asList("No result", "No result", "No result", "No result"), favourites());
        assertEquals("No result", text(start(FavouriteWordActivity.class), R.id.tvNotification));

        MainActivity main = start(MainActivity.class);
        type(main, "dog");
        rows(main.recyclerList).get(0).findViewById(R.id.rlLike).performClick();
        MainTabActivity tabs = start(MainTabActivity.class);
        tabs.etValueSearch.setText("ha");
        idle();
        rows(fragment(tabs, FragmentCollocations.class).recyclerList).get(0).findViewById(R.id.rlLike).performClick();
        rows(fragment(tabs, FragmentCulture.class).recyclerList).get(0).findViewById(R.id.rlLike).performClick();
        Bundle bundle = new Bundle();
        bundle.putSerializable("objects", ((ThesaurusAdapter) fragment(tabs, FragmentThesaurus.class).recyclerList.getAdapter()).mFilteredList);
        start(ThesaurusDetailActivity.class, new Intent().putExtra("THESAURUS", bundle)).findViewById(R.id.rlLike).performClick();

        assertEquals(Arrays.asList("dog", "have a look", "Halloween", "happy"), favourites());
        assertEquals(Arrays.asList("dog"), words(start(FavouriteWordActivity.class).recyclerList));
    }

    /** A word tap is saved as recent for the direction; Settings' direction and colour, closed by X, reload the screen. */
    @Test
    public void wordTapSavesRecentForTheDirectionAndSettingsReloads() {
        MainActivity main = start(MainActivity.class);
        type(main, "dog");
        rows(main.recyclerList).get(0).performClick();
        assertEquals("dictionary.english.spanish.view.WordDetailActivity", nextStarted(main));
        assertEquals("10", ids("recent_es"));

        type(main, "");
        menu(main).performItemClick(null, 12, 12);
        ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class, asked.intent).setup();
        settings.get().findViewById(R.id.rlDict2).performClick();
        settings.get().findViewById(R.id.tvGreen).performClick();
        settings.get().findViewById(R.id.ivClose).performClick();
        shadowOf(main).receiveResult(asked.intent, shadowOf(settings.get()).getResultCode(),
                shadowOf(settings.get()).getResultIntent());
        assertEquals(Color.parseColor("#03AE9E"), ((ColorDrawable) main.findViewById(R.id.rlTopBar).getBackground()).getColor());
        List<String> spanish = words(main.recyclerList);
        Collections.sort(spanish);
        assertEquals(Arrays.asList("agua", "casa", "libro", "perro", "tabla", "tomar"), spanish);
        type(main, "perro");
        rows(main.recyclerList).get(0).performClick();
        assertEquals("10", ids("recent_es"));
        assertEquals("106", ids("recent_se"));
    }

    private MainActivity startAndCheckVersion() throws Exception {
        final boolean[] done = {false};
        app.getRequestQueue().addRequestFinishedListener(request -> done[0] |= request.getUrl().contains("version"));
        MainActivity main = start(MainActivity.class);
        waitFor(() -> done[0]);
        return main;
    }

    /** Shows the confirm dialog, presses the button and hands its result back. */
    private static void answer(MainActivity main, Intent asked, int button) {
        ConfirmNotificationActivity confirm = Robolectric.buildActivity(ConfirmNotificationActivity.class,
                new Intent(asked)).setup().get();
        confirm.findViewById(button).performClick();
        shadowOf(main).receiveResult(asked, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
    }

    /** The four favourites tabs: the row words of each, or its notice when it has none. */
    private static List<String> favourites() {
        AppCompatActivity screen = start(FavouriteActivity.class);
        List<String> out = new ArrayList<>();
        for (Fragment tab : screen.getSupportFragmentManager().getFragments()) {
            RecyclerView list = tab.getView().findViewById(R.id.recyclerList);
            if (list != null) {
                out.add(list.getVisibility() == View.VISIBLE ? String.join(",", words(list))
                        : ((TextView) tab.getView().findViewById(R.id.tvNotification)).getText().toString());
            }
        }
        return out;
    }

    /** Opens the right drawer and returns its menu. */
    private static ListView menu(AppCompatActivity screen) {
        ((DrawerLayout) screen.findViewById(R.id.drawer_layout)).openDrawer(Gravity.RIGHT, false);
        return (ListView) screen.findViewById(R.id.fragment_navigation_drawer);
    }

    private static <T extends Fragment> T fragment(AppCompatActivity screen, Class<T> type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type.getName());
    }

    private static void type(MainActivity main, String text) {
        ((EditText) main.findViewById(R.id.etValueSearch)).setText(text);
        idle();
    }

    private static String text(AppCompatActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> words(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (View row : rows(list)) {
            out.add(word(row));
        }
        return out;
    }

    /** The word ids of a history table, comma separated. */
    private String ids(String table) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("spanish.sqlite").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT group_concat(word_id) FROM " + table, null);
        c.moveToFirst();
        String ids = c.getString(0);
        c.close();
        db.close();
        return ids;
    }
}
