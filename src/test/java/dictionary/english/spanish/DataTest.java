/*
 * Checks the model layer directly, without screens: the interator classes are called with a Got
 * listener and their answers are read back from it, mostly on the very next line, so those calls
 * must answer before they return. Word search, favourites and history are split by dictionary
 * direction, which is switched with Session.setLangSwitch between ES and SE or passed in as an
 * argument. Other tests cover topics, test levels, categories and recordings, as well as lookups
 * whose content comes from the StandInServer and must close every cursor and database they open.
 * They also check the tables Repository creates, the AES256Cipher round trip, and the copy of the
 * bundled database on first start.
 */
package dictionary.english.spanish;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;

import dictionary.english.spanish.model.AdsInterator;
import dictionary.english.spanish.model.AlphabetInterator;
import dictionary.english.spanish.model.BaiTestInterator;
import dictionary.english.spanish.model.CategoryInterator;
import dictionary.english.spanish.model.CultureDetailInterator;
import dictionary.english.spanish.model.CultureInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.MainInterator;
import dictionary.english.spanish.model.ThesaurusDetailInterator;
import dictionary.english.spanish.model.ThesaurusInterator;
import dictionary.english.spanish.model.TopicInterator;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.database.DatabaseHelper;
import dictionary.english.spanish.model.database.Repository;
import dictionary.english.spanish.model.entity.Alphabet;
import dictionary.english.spanish.model.entity.Category;
import dictionary.english.spanish.model.entity.CategoryContent;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.model.entity.Hits;
import dictionary.english.spanish.model.entity.Record;
import dictionary.english.spanish.model.entity.TestCategory;
import dictionary.english.spanish.model.entity.TestUnit;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.model.entity.ThesaurusWord;
import dictionary.english.spanish.model.entity.Topic;
import dictionary.english.spanish.model.entity.TopicWord;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.AES256Cipher;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.utils.Session;

import org.junit.Test;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class DataTest extends AppTestBase {
    /**
     * ES holds Contants.DICT_ENGLISH_12 and SE holds Contants.DICT_ENGLISH_21; tests either pass
     * them as the direction argument or set them with Session.setLangSwitch.
     */
    private static final String ES = Contants.DICT_ENGLISH_12;
    private static final String SE = Contants.DICT_ENGLISH_21;

    @Test
    public void searchAndTopReadTheTableOfTheDirection() {
        MainInterator main = new MainInterator(app);
        Got<ArrayList<Word>> got = new Got<>();
        // Search matches the start of the word: "ta" gives take, table, talk and tall, while "al",
        // which occurs only inside words, gives nothing; the second result's code equals its word,
        // table.
        main.SearchWord("ta", "search", "", got);
        assertEquals(Arrays.asList("take", "table", "talk", "tall"), words(got.data));
        assertEquals("table", got.data.get(1).getCode());
        main.SearchWord("al", "search", "", got);
        assertTrue(got.data.isEmpty());
        // The "top" mode is called with empty text and still answers with words: 11 for the first
        // direction and 6 after the switch to SE.
        main.SearchWord("", "top", "", got);
        assertEquals(11, got.data.size());
        Session.setLangSwitch(app, SE);
        main.SearchWord("ta", "search", "", got);
        assertEquals(Collections.singletonList("tabla"), words(got.data));
        main.SearchWord("", "top", "", got);
        assertEquals(6, got.data.size());
    }

    @Test
    public void favouritesAreKeptPerDirection() {
        WordDetailInterator detail = new WordDetailInterator(app);
        WordInterator wordInterator = new WordInterator(app);
        Got<Boolean> fav = new Got<>();
        Got<ArrayList<Word>> list = new Got<>();
        // The second argument is the state before the change: 0 marks word 5 and answers true, and
        // 1, used for the same word further down, unmarks it and answers false.
        detail.SetFavourite(5, 0, fav);
        assertTrue(fav.data);
        detail.SetFavourite(1, 0, fav);
        // CheckFavourite reads the direction set in Session, so word 5 is a favourite under ES but
        // not after switching to SE, and word 103 marked under SE shows only there.
        detail.CheckFavourite(5, fav);
        assertTrue(fav.data);
        Session.setLangSwitch(app, SE);
        detail.CheckFavourite(5, fav);
        assertFalse(fav.data);
        detail.SetFavourite(103, 0, fav);
        detail.CheckFavourite(103, fav);
        assertTrue(fav.data);
        // GetListFavourite takes the direction as an argument, independent of Session; the ES list
        // answers take before house although word 5 was marked before word 1, so its order is not
        // the order of marking.
        wordInterator.GetListFavourite(SE, list);
        assertEquals(Collections.singletonList("casa"), words(list.data));
        wordInterator.GetListFavourite(ES, list);
        assertEquals(Arrays.asList("take", "house"), words(list.data));

        wordInterator.DeleteAllFavorites(SE);
        wordInterator.GetListFavourite(SE, list);
        assertTrue(list.data.isEmpty());
        Session.setLangSwitch(app, ES);
        // Back under ES, unmarking word 5 with state 1 answers false and leaves take as the only
        // favourite, so word 5 is house.
        detail.SetFavourite(5, 1, fav);
        assertFalse(fav.data);
        wordInterator.GetListFavourite(ES, list);
        assertEquals(Collections.singletonList("take"), words(list.data));
    }

    @Test
    public void historyIsSavedAndClearedPerDirection() {
        WordInterator wordInterator = new WordInterator(app);
        // Saving 5, 1, 5 leaves rows [1, 5] by row id: the repeat of 5 ends with a larger id than
        // 1, so the old row gives way to a new one rather than being kept twice or updated in
        // place.
        wordInterator.SaveRecentSearchWord(ES, 5);
        wordInterator.SaveRecentSearchWord(ES, 1);
        wordInterator.SaveRecentSearchWord(ES, 5);
        wordInterator.SaveRecentSearchWord(SE, 103);
        assertEquals(Arrays.asList(1, 5), ids("SELECT word_id FROM recent_es ORDER BY id"));
        assertEquals(Collections.singletonList(103), ids("SELECT word_id FROM recent_se ORDER BY id"));
        // DeleteAllHistory empties only the table of the direction it is given.
        wordInterator.DeleteAllHistory(ES);
        assertTrue(ids("SELECT word_id FROM recent_es").isEmpty());
        assertEquals(Collections.singletonList(103), ids("SELECT word_id FROM recent_se"));
        wordInterator.DeleteAllHistory(SE);
        assertTrue(ids("SELECT word_id FROM recent_se").isEmpty());
    }

    @Test
    public void topicsAndTheirWords() {
        Got<ArrayList<Topic>> topics = new Got<>();
        new TopicInterator(app).GetListAllTopic(topics);
        // There are three topics, and the one at index 1 is named Home; GetOneTopic looks it up by
        // the lower-case "home" and answers null for an unknown name.
        assertEquals(3, topics.data.size());
        assertEquals("Home", topics.data.get(1).getName());

        WordDetailInterator detail = new WordDetailInterator(app);
        Got<Topic> topic = new Got<>();
        detail.GetOneTopic("nothing", topic);
        assertNull(topic.data);
        detail.GetOneTopic("home", topic);
        assertEquals(2, topic.data.getId());
        Got<ArrayList<TopicWord>> topicWords = new Got<>();
        // The second argument narrows the topic's words: 0 gives all three and 2 gives two.
        detail.GetListTopicWord(topic.data, 0, topicWords);
        assertEquals(3, topicWords.data.size());
        assertEquals("house", topicWords.data.get(0).getWord());
        detail.GetListTopicWord(topic.data, 2, topicWords);
        assertEquals(2, topicWords.data.size());

        Got<ArrayList<Word>> list = new Got<>();
        // GetListWordTopic maps the topic to full Word rows, in the topic's order house, table,
        // book.
        new WordInterator(app).GetListWordTopic(topic.data, list);
        assertEquals(Arrays.asList("house", "table", "book"), words(list.data));
    }

    @Test
    public void recordsAreSavedListedAndDeleted() throws Exception {
        WordDetailInterator detail = new WordDetailInterator(app);
        WordInterator wordInterator = new WordInterator(app);
        File saved = new File(app.getFilesDir(), "house.mp4");
        File unfinished = new File(app.getFilesDir(), "rec.mp4");
        File unfinished2 = new File(app.getFilesDir(), "rec2.mp4");
        // Three empty files are created so that the deletions below can be checked on disk.
        assertTrue(saved.createNewFile() && unfinished.createNewFile() && unfinished2.createNewFile());
        // A record added with status 0 gets a database id back; after setting status 1 and a
        // duration, the update reports one changed row.
        Record record = detail.AddGhiAm(new Record(0, "rec0.mp4", saved.getPath(), "", 0, "01-02-2024 10:00"));
        assertTrue(record.getId() > 0);
        record.setStatus(1);
        record.setDuration("00:00:03");
        assertEquals(1, detail.UpdateGhiAm(record));
        detail.AddGhiAm(new Record(0, "rec.mp4", unfinished.getPath(), "", 0, "01-02-2024 10:01"));
        detail.AddGhiAm(new Record(0, "rec2.mp4", unfinished2.getPath(), "", 0, "01-02-2024 10:02"));

        Got<ArrayList<Record>> list = new Got<>();
        // Only status 1 records are listed, so the two added with status 0 are left out, and the
        // one entry is the updated record with its duration and saved path.
        wordInterator.GetListRecord(list);
        assertEquals(1, list.data.size());
        assertEquals("00:00:03", list.data.get(0).getDuration());
        assertEquals(saved.getPath(), list.data.get(0).getPath());

        // Deleting by status 0 removes the unfinished files as well as their rows, leaving only
        // the saved record's id in the table.
        detail.DeleteGhiAmByStatus(0);
        assertFalse(unfinished.exists() || unfinished2.exists());
        assertEquals(Collections.singletonList(record.getId()), ids("SELECT id FROM record"));
        // Deleting by id takes the file with it, and the list is then empty.
        detail.DeleteGhiAmById(list.data.get(0));
        assertFalse(saved.exists());
        wordInterator.GetListRecord(list);
        assertTrue(list.data.isEmpty());
    }

    @Test
    public void storedContentIsServedLocallyAtOnce() {
        // After ID is called for word 6 with that HTML, WordDetail for the word found by "water"
        // must answer with the same HTML, with no waitFor, so the answer arrives before the call
        // returns.
        new WordInterator(app).ID(6, "<p>agua</p>", new Got<Word>());
        Got<ArrayList<Word>> found = new Got<>();
        new MainInterator(app).SearchWord("water", "search", "", found);
        Got<Word> got = new Got<>();
        new WordDetailInterator(app).WordDetail(ES, found.data.get(0), got);
        assertEquals("<p>agua</p>", got.data.getContext());
    }

    @Test
    public void testLevelsAndTheirUnits() {
        BaiTestInterator baiTest = new BaiTestInterator(app);
        Got<ArrayList<TestCategory>> levels = new Got<>();
        // The levels under category 1 come back as two, the first with id 4 and the second named
        // Level 2; the units of the first level carry HTML content.
        baiTest.GetListLevel_ParentId(new TestCategory(1, "", "study-centre", 0), levels);
        assertEquals(2, levels.data.size());
        assertEquals(4, levels.data.get(0).getId());
        assertEquals("Level 2", levels.data.get(1).getName());
        Got<ArrayList<TestUnit>> units = new Got<>();
        baiTest.GetListTest(levels.data.get(0), units);
        assertEquals(2, units.data.size());
        assertEquals("Test 1", units.data.get(0).getTitle());
        assertTrue(units.data.get(0).getContent().contains("<b>house</b>"));
    }

    @Test
    public void alphabetAndCategories() {
        Got<ArrayList<Alphabet>> letters = new Got<>();
        new AlphabetInterator(app).GetListAlphabet(letters);
        // There are five letters and three categories, ordered 2, 1, 3 rather than by id; category
        // 1 has three contents, and category 3 answers with an empty list rather than null.
        assertEquals(5, letters.data.size());
        Got<ArrayList<Category>> categories = new Got<>();
        CategoryInterator categoryInterator = new CategoryInterator(app);
        categoryInterator.GetListCategory(categories);
        assertEquals(3, categories.data.size());
        assertEquals(Arrays.asList(2, 1, 3), Arrays.asList(categories.data.get(0).getId(),
                categories.data.get(1).getId(), categories.data.get(2).getId()));
        Got<ArrayList<CategoryContent>> contents = new Got<>();
        categoryInterator.GetListCategoryContent(categories.data.get(1), contents);
        assertEquals(3, contents.data.size());
        categoryInterator.GetListCategoryContent(categories.data.get(2), contents);
        assertTrue(contents.data.isEmpty());
    }

    @Test
    public void repositoryCreatesItsTables() {
        // The query counts how many of the three names exist in sqlite_master; a count of 3 shows
        // that opening the database created all of them.
        Cursor cursor = new Repository(app).getReadableDatabase().rawQuery(
                "SELECT name FROM sqlite_master WHERE name IN ('ga', 'cart', 'booking')", null);
        assertEquals(3, cursor.getCount());
        cursor.close();
    }

    @Test
    public void cipherMatchesTheStoredColumnsAndAWrongKeyFails() throws Exception {
        // Encoding gives the same output for the same text and key, so the stored form can be
        // compared as a fixed string, and decoding gives the text back.
        String spelling = AES256Cipher.AES_Encode("haʊs", Contants.KEY_CIPHER);
        assertEquals("40JufrVSsYDff02WtDfCog==", spelling);
        assertEquals("haʊs", AES256Cipher.AES_Decode(spelling, Contants.KEY_CIPHER));
        // Decoding with a different key must throw a GeneralSecurityException rather than return
        // other text.
        assertThrows(GeneralSecurityException.class, () -> AES256Cipher.AES_Decode(spelling, "OTHER_KEY"));
    }

    /** Culture and thesaurus details, from the server and then stored, and the ads counters close what they open. */
    @Test
    public void lookupsCloseTheirCursorsAndDatabases() throws Exception {
        // Clears close-guard reports from earlier work, so only the calls below are counted.
        ShadowCloseGuard.reset();
        Got<ArrayList<Culture>> cultures = new Got<>();
        // The searches supply the first culture and thesaurus entries to look up in detail.
        new CultureInterator(app).SearchWord("Tapas", "search", "start", cultures);
        Got<ArrayList<Thesaurus>> entries = new Got<>();
        new ThesaurusInterator(app).SearchWord("happy", "search", "start", entries);
        // Two rounds cover both the server answer and the stored one, and the ads calls run in
        // each round as well.
        for (int i = 0; i < 2; i++) {
            Got<Culture> culture = new Got<>();
            new CultureDetailInterator(app).WordDetail(cultures.data.get(0), culture);
            Got<ArrayList<ThesaurusWord>> words = new Got<>();
            new ThesaurusDetailInterator(app).ThesaurusWordDetail(entries.data.get(0), words);
            waitFor(() -> culture.data != null && words.data != null);
            new AdsInterator(app).GetAds();
            new AdsInterator(app).AddHitsAds("post", new Got<Hits>());
        }
        List<String> calls = Arrays.asList("WordDetail", "ThesaurusWordDetail", "GetAds", "AddHitsAds");
        List<String> open = new ArrayList<>();
        // Each report's stack shows where an unclosed object was opened; only frames in the model
        // package within one of the four calls count, so leaks elsewhere in the app do not fail
        // this test.
        for (Throwable opened : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement at : opened.getStackTrace()) {
                if (at.getClassName().startsWith("dictionary.english.spanish.model.") && calls.contains(at.getMethodName())) {
                    open.add(at.toString());
                }
            }
        }
        assertEquals(Collections.emptyList(), open);
    }

    /** A first start copies the bundled database and says finished once; a failed copy says nothing and is done again at the next start. */
    @Test
    public void bundledDatabaseIsCopiedAgainAfterAFailedCopy() {
        // Deleting the database forces the next helper to copy again; the wrapper's dataDir points
        // at a directory that does not exist, so that copy fails.
        app.deleteDatabase("spanish.sqlite");
        Context nowhere = new ContextWrapper(app) {
            @Override
            public ApplicationInfo getApplicationInfo() {
                ApplicationInfo info = new ApplicationInfo(super.getApplicationInfo());
                info.dataDir = new File(getFilesDir(), "missing").getPath();
                return info;
            }
        };
        List<String> said = new ArrayList<>();
        // The failed copy reports startcopy but no finished.
        new DatabaseHelper(nowhere, listener(said));
        assertEquals(Collections.singletonList("startcopy"), said);
        said.clear();
        // With the real context the copy is tried again and completes, and the word table then
        // holds its 11 rows.
        DatabaseHelper helper = new DatabaseHelper(app, listener(said));
        assertEquals(Arrays.asList("startcopy", "finished"), said);
        Cursor words = helper.getReadableDatabase().rawQuery("SELECT id FROM word", null);
        assertEquals(11, words.getCount());
        words.close();
    }

    /**
     * Records the startcopy and finished calls; copying progress is ignored.
     */
    private static DatabaseHelper.DatabaseHelperListener listener(final List<String> said) {
        return new DatabaseHelper.DatabaseHelperListener() {
            @Override
            public void startcopy() {
                said.add("startcopy");
            }

            @Override
            public void copying(int count) {
            }

            @Override
            public void finished() {
                said.add("finished");
            }
        };
    }

    private List<Integer> ids(String sql) {
        // Goes through getInstance, whose singleton the base class clears before each test, so the
        // query sees this test's database.
        Cursor cursor = DatabaseHelper.getInstance(app, listener(new ArrayList<String>()))
                .getReadableDatabase().rawQuery(sql, null);
        List<Integer> ids = new ArrayList<>();
        while (cursor.moveToNext()) {
            ids.add(cursor.getInt(0));
        }
        cursor.close();
        return ids;
    }

    private static List<String> words(List<Word> list) {
        List<String> out = new ArrayList<>();
        for (Word word : list) {
            out.add(word.getWord());
        }
        return out;
    }

    /**
     * Keeps only the latest onSuccess value; onErrorNoNetwork is ignored, so a call that answers
     * that way leaves the previous data in place, which matters where one Got is reused across
     * calls.
     */
    private static class Got<T> implements LoadCallBackListenerOut<T> {
        T data;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onErrorNoNetwork(T data) {
        }
    }
}
