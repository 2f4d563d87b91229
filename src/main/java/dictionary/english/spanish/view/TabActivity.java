/*
 * Gives subclasses one SetUp call that binds the top bar, the menu drawer and a ViewPager showing
 * the given fragments. Tab labels and pages stay linked in both directions: tapping label i moves
 * the pager to page i, and any page change marks its label selected through SelectTab. The
 * activity itself is the click listener for the close icon, the more icon and every tab label.
 */
package dictionary.english.spanish.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.menu.MenuMoreAppDrawnerFragment;
import dictionary.english.spanish.utils.MyActivity;

/**
 * Shared part of the tabbed screens: a ViewPager that keeps every tab's fragment alive, tab labels
 * that select their page, the top bar and the right-hand menu drawer.
 */
public class TabActivity extends MyActivity implements View.OnClickListener {
    RelativeLayout rlTopBar;
    ImageView ivClose, ivMore;
    /**
     * Filled in SetUp, so onClick and SelectTab rely on SetUp having run.
     */
    TextView[] tabs;
    ViewPager viewPager;
    DrawerLayout drawerLayout;
    Toolbar toolbar;

    /**
     * Binds the views and shows the fragments, one per tab label, starting at page first.
     */
    protected void SetUp(final Fragment[] fragments, int[] tabIds, int first) {
        rlTopBar = findViewById(R.id.rlTopBar);
        ivClose = findViewById(R.id.ivClose);
        ivMore = findViewById(R.id.ivMore);
        viewPager = findViewById(R.id.viewPager);
        drawerLayout = findViewById(R.id.drawer_layout);
        ivClose.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        SetColorStatusBar(rlTopBar);
        MenuMoreAppDrawnerFragment drawerFragment = (MenuMoreAppDrawnerFragment)
                getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        // The toolbar field is passed to the drawer as it stands, since SetUp never assigns it.
        drawerFragment.setUp(R.id.fragment_navigation_drawer, drawerLayout, toolbar);
        tabs = new TextView[tabIds.length];
        for (int i = 0; i < tabIds.length; i++) {
            tabs[i] = findViewById(tabIds[i]);
            tabs[i].setOnClickListener(this);
        }
        // A limit of length minus 1 keeps every page alive. With 3 tabs the limit is 2, so no
        // fragment's view is destroyed while the user swipes.
        viewPager.setOffscreenPageLimit(fragments.length - 1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances. The pager asks for an item only when its
                // FragmentManager holds no fragment for that position.
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                SelectTab(position);
            }
        });
        viewPager.setCurrentItem(first);
        // Marked directly because setting the page that is already current does not fire
        // onPageSelected, which is the usual case for first = 0.
        SelectTab(first);
    }

    /**
     * Selects exactly one label. A position outside the array leaves every label unselected.
     */
    private void SelectTab(int position) {
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setSelected(i == position);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivClose) {
            finish();
        } else if (v.getId() == R.id.ivMore) {
            drawerLayout.openDrawer(Gravity.RIGHT);
        }
        // Runs after the id checks for every click, so a tab label moves the pager no matter which
        // branch ran above.
        for (int i = 0; i < tabs.length; i++) {
            if (v == tabs[i]) {
                viewPager.setCurrentItem(i);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first.
        if (drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
            drawerLayout.closeDrawer(Gravity.RIGHT);
        } else {
            super.onBackPressed();
        }
    }
}
