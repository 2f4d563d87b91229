/*
 * Shows the favourites as four tabs. It hands TabActivity's SetUp the word, collocation, culture
 * and thesaurus fragments, their tab label ids in the same order, and 0 as the last argument.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import dictionary.english.spanish.R;

/**
 * The favourites of the four kinds, one tab each.
 */
public class FavouriteActivity extends TabActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come first, because the tab ids passed to SetUp belong to this layout.
        setContentView(R.layout.activity_favourite);
        SetUp(new Fragment[]{new FragmentFavouriteWord(), new FragmentFavouriteCollocations(),
                        new FragmentFavouriteCulture(), new FragmentFavouriteThesaurus()},
                new int[]{R.id.tvTab1, R.id.tvTab2, R.id.tvTab3, R.id.tvTab4}, 0);
    }
}
