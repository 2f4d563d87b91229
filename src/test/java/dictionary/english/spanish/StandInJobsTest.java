package dictionary.english.spanish;

import android.app.Activity;
import android.view.View;

import dictionary.english.spanish.model.AdsInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.MainInterator;
import dictionary.english.spanish.model.WordDetailInterator;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.view.RulesActivity;
import dictionary.english.spanish.view.SettingActivity;

import org.junit.Test;

import java.util.ArrayList;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StandInJobsTest extends AppTestBase {
    private Word content;

    @Test
    public void wordContentComesFromTheServerOnceThenFromTheDatabase() throws Exception {
        LoadCallBackListenerOut<Word> out = new LoadCallBackListenerOut<Word>() {
            @Override
            public void onSuccess(Word data) {
                content = data;
            }

            @Override
            public void onErrorNoNetwork(Word data) {
            }
        };
        WordDetailInterator detail = new WordDetailInterator(app);
        detail.WordDetail(Contants.DICT_ENGLISH_12, table(), out);
        assertNull(content);
        waitFor(() -> content != null);
        assertTrue(content.getContext().contains("mesa"));

        server.stop();
        content = null;
        detail.WordDetail(Contants.DICT_ENGLISH_12, table(), out);
        assertTrue(content.getContext().contains("mesa"));
    }

    @Test
    public void bannerShowsOnlyWhileTheAdsRowAllowsIt() {
        assertNull(banner(start(RulesActivity.class)));
        new AdsInterator(app).OpenApp();
        assertNotNull(banner(start(RulesActivity.class)));
        SettingActivity setting = start(SettingActivity.class);
        assertNotNull(banner(setting));
        setting.findViewById(R.id.rlDisableAdsView).performClick();
        assertNull(banner(start(RulesActivity.class)));
    }

    private static View banner(Activity activity) {
        return activity.findViewById(R.id.rlWrapper).findViewById(android.R.id.summary);
    }

    private Word table() {
        final ArrayList<Word> found = new ArrayList<>();
        new MainInterator(app).SearchWord("table", "search", "", new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(ArrayList<Word> data) {
                found.addAll(data);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Word> data) {
            }
        });
        return found.get(0);
    }
}
