package dictionary.english.spanish;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import dictionary.english.spanish.view.MainActivity;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {

    @Test
    public void startListsTopWordsOfTheBundledDatabase() throws Exception {
        MainActivity activity = start(MainActivity.class);
        List<View> rows = rows((RecyclerView) activity.findViewById(R.id.recyclerList));
        assertEquals(11, rows.size());
        assertTrue(texts(rows.get(0)).size() > 1);
    }
}
