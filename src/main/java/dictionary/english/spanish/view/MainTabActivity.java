/*
 * Hosts the Collocations, Culture and Thesaurus pages, which all share one search field and close
 * button. onCreate publishes the activity through the static instance before SetUp builds the
 * pager, so the fragments can reach etValueSearch when their views are created. The close button
 * clears the field, which fires each fragment's watcher, and then resets each fragment's adapter
 * filter. Every other click goes to TabActivity.
 */
package dictionary.english.spanish.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import dictionary.english.spanish.R;

/**
 * Collocations, Culture and Thesaurus tabs sharing one search field. The fragments find the field
 * through the static instance; the extra TAB picks the first tab.
 */
public class MainTabActivity extends TabActivity {
    public static final String TAB = "TAB";
    /**
     * Assigned at the start of onCreate. The fragments read it in onCreateView and would fail if
     * it were still unset.
     */
    public static MainTabActivity instance;
    public EditText etValueSearch;
    public ImageView ivCloseEditSearch;
    /**
     * Created with the activity, so the same instances go to the pager and receive CloseEditSearch
     * calls.
     */
    FragmentCollocations fragmentCollocations = new FragmentCollocations();
    FragmentCulture fragmentCulture = new FragmentCulture();
    FragmentThesaurus fragmentThesaurus = new FragmentThesaurus();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        setContentView(R.layout.activity_main_tab);
        etValueSearch = findViewById(R.id.etValueSearch);
        ivCloseEditSearch = findViewById(R.id.ivCloseEditSearch);
        // Registered before SetUp, which makes this activity the listener for the tab labels and
        // top-bar icons too.
        ivCloseEditSearch.setOnClickListener(this);
        // Tab label i belongs to fragment i. A missing TAB extra defaults to 0, the Collocations
        // page.
        SetUp(new Fragment[]{fragmentCollocations, fragmentCulture, fragmentThesaurus},
                new int[]{R.id.tvTab1, R.id.tvTab2, R.id.tvTab3}, getIntent().getIntExtra(TAB, 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivCloseEditSearch) {
            // Clearing the text must come first. It fires each fragment's afterTextChanged, and
            // the filter resets then act on the fresh top lists.
            etValueSearch.setText("");
            fragmentCollocations.CloseEditSearch();
            fragmentCulture.CloseEditSearch();
            fragmentThesaurus.CloseEditSearch();
        } else {
            super.onClick(v);
        }
    }
}
