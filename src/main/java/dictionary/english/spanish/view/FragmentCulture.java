/*
 * Culture tab that lists top culture entries, or matches for the text typed into MainTabActivity's
 * shared search field. onCreateView binds the views, hooks this fragment onto the shared field as
 * a text watcher and asks CulturePresenter for the top list. afterTextChanged then switches
 * between a search for the typed text and the top list once the field is cleared.
 * ResultSearchWord, from FragmentCultureView, binds a new CultureAdapter whose item taps open
 * CultureDetailActivity. The watcher is dropped in onDestroyView, so a recreated view does not add
 * a second one.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.adapter.CultureAdapter;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.presenter.CulturePresenter;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentCulture extends Fragment implements TextWatcher, FragmentCultureView {

    ProgressBar progressBar;
    RelativeLayout rlWrapper, rlContent;
    RelativeLayout rlBoxSearch;
    public TextView tvNotification;
    TextView tvTitleWord;
    public RecyclerView recyclerList;
    RelativeLayout rlResult;
    View rootView;
    CulturePresenter culturePresenter = null;
    CultureAdapter cultureAdapter = null;
    /**
     * Holds the last non-empty result set; an empty result leaves it unchanged.
     */
    ArrayList<Culture> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_culture, null);
        // Runs before the first load, so result handling finds its views already bound.
        InitId();

        // Set presenter
        culturePresenter = new CulturePresenter(this, getActivity());

        // Update title
        tvTitleWord.setText("Top culture");
        // Load data
        String query = "";
        // An empty query in top mode fills the list when the tab opens; a no-network result leaves
        // the screen untouched.
        culturePresenter.SearchWord(query, "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
            @Override
            public void onSuccess(ArrayList<Culture> objects) {
                culturePresenter.ResultSearchWord(objects);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Culture> objects) {

            }
        });
        return rootView;
    }

    private void InitId() {
        rlWrapper = rootView.findViewById(R.id.rlWrapper);
        rlContent = rootView.findViewById(R.id.rlContent);
        rlBoxSearch = rootView.findViewById(R.id.rlBoxSearch);
        tvNotification = rootView.findViewById(R.id.tvNotification);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        rlResult = rootView.findViewById(R.id.rlResult);
        tvTitleWord = rootView.findViewById(R.id.tvTitleWord);
        // Add Text Change Listener to EditText
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Typing, say, "fiesta" shows the clear button, retitles the list Results and searches for
        // that text; clearing the field hides the button and reloads the top entries under the Top
        // culture title.
        if (s.length() > 0) {

            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);

            tvTitleWord.setText("Results");
            String query = s.toString();
            culturePresenter.SearchWord(query, "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
                @Override
                public void onSuccess(ArrayList<Culture> objects) {
                    culturePresenter.ResultSearchWord(objects);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Culture> objects) {

                }
            });
        } else {
            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);
            tvTitleWord.setText("Top culture");
            String query = "";
            culturePresenter.SearchWord(query, "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
                @Override
                public void onSuccess(ArrayList<Culture> objects) {
                    culturePresenter.ResultSearchWord(objects);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Culture> objects) {

                }
            });
        }

    }

    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared search field outlives this view; onCreateView adds the listener again.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }

    /**
     * Resets the adapter filter so every row shows again; it does nothing until a non-empty result
     * has created the adapter.
     */
    public void CloseEditSearch() {
        if (cultureAdapter != null) {
            cultureAdapter.getFilter().filter("");
        }
    }

    @Override
    public void ResultSearchWord(ArrayList<Culture> objects) {
        // Non-empty results replace the list and get a freshly built adapter each time; an empty
        // set hides the result area and shows the literal "No results" text.
        if (objects.size() > 0) {

            list = objects;

            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            // Set adapter to list
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(mLayoutManager);
            cultureAdapter = new CultureAdapter(getActivity(), list, new CultureAdapter.CultureAdapterListener() {
                @Override
                public void click_item(Culture culture, int index) {
                    Intent intent = new Intent(getActivity(), CultureDetailActivity.class);
                    Bundle bundle = new Bundle();
                    // The detail screen receives the whole list from this call and the tapped
                    // index under the CULTURE key, so it can start at that entry.
                    bundle.putSerializable("objects", objects);
                    bundle.putInt("index", index);
                    intent.putExtra("CULTURE", bundle);
                    startActivity(intent);
                }

                @Override
                public void click_like(Culture culture, int index) {

                }

                @Override
                public void check_filter(int count) {

                }

                @Override
                public void click_phatam(Culture culture, int index) {

                }
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(cultureAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

}
