/*
 * Builds the right-hand drawer's list from ITEMS and maps a tapped row to the activity at the same
 * index of SCREENS. setUp must run before any tap, because it supplies the DrawerLayout and the
 * drawer view that onItemClick closes. Each tap closes the drawer, then starts the chosen screen
 * with a tab index extra. Settings is started through the host activity for a result, so that
 * activity learns of a dictionary change.
 */
package dictionary.english.spanish.menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.translate.TranslateActivity;
import dictionary.english.spanish.utils.Contants;
import dictionary.english.spanish.view.FavouriteActivity;
import dictionary.english.spanish.view.FavouriteWordActivity;
import dictionary.english.spanish.view.MainActivity;
import dictionary.english.spanish.view.MainTabActivity;
import dictionary.english.spanish.view.PremiumActivity;
import dictionary.english.spanish.view.PronunciationActivity;
import dictionary.english.spanish.view.QuizzesEnglishActivity;
import dictionary.english.spanish.view.RecordActivity;
import dictionary.english.spanish.view.SettingActivity;
import dictionary.english.spanish.view.TopicActivity;

/**
 * The right-hand menu drawer: one row per screen, each closing the drawer and opening its screen;
 * "Dictionary" goes back to the start screen.
 */
public class MenuMoreAppDrawnerFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Row labels. Index i pairs with SCREENS[i], so both arrays must keep the same length and
     * order.
     */
    static final String[] ITEMS = {"Dictionary", "Collocations", "Culture", "Thesaurus", "Favourite words",
            "Favourites", "Topics", "Translate", "My records", "Quizzes", "Pronunciation", "Premium", "Settings"};
    /**
     * Target activity for each row. The three MainTabActivity entries differ only by the tab
     * extra.
     */
    static final Class[] SCREENS = {MainActivity.class, MainTabActivity.class, MainTabActivity.class,
            MainTabActivity.class, FavouriteWordActivity.class, FavouriteActivity.class, TopicActivity.class,
            TranslateActivity.class, RecordActivity.class, QuizzesEnglishActivity.class, PronunciationActivity.class,
            PremiumActivity.class, SettingActivity.class};
    ListView lvMenu;
    DrawerLayout drawerLayout;
    View containerView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_menu_more_app, container, false);
        lvMenu = rootView.findViewById(R.id.lvMenu);
        lvMenu.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, ITEMS));
        lvMenu.setOnItemClickListener(this);
        return rootView;
    }

    /**
     * toolbar may be null: the screens open the drawer from their own button.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        this.drawerLayout = drawerLayout;
        // Finds the drawer's own view in the host activity, which closeDrawer needs. getActivity()
        // must be non-null here, so call this after the fragment is attached.
        this.containerView = getActivity().findViewById(fragmentId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The drawer is closed before the early return, so tapping Dictionary on the start screen
        // only hides the drawer.
        drawerLayout.closeDrawer(containerView);
        if (SCREENS[position] == MainActivity.class && getActivity() instanceof MainActivity) {
            return;
        }
        // Every row gets position - 1 as the tab: Collocations (row 1) gives 0, Culture gives 1
        // and Thesaurus gives 2. The extra is added for the other rows too.
        Intent intent = new Intent(getActivity(), SCREENS[position]);
        // Rows 1 to 3 are the three tabs of MainTabActivity.
        intent.putExtra(MainTabActivity.TAB, position - 1);
        if (SCREENS[position] == MainActivity.class) {
            // Back to the start screen under this one, not a second start screen on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        if (SCREENS[position] == SettingActivity.class) {
            // Started from the host activity so that its onActivityResult receives the result
            // under REQUEST_CODE_CHANGE_DICTIONARY.
            getActivity().startActivityForResult(intent, Contants.REQUEST_CODE_CHANGE_DICTIONARY);
        } else {
            startActivity(intent);
        }
    }
}
