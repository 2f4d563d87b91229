/*
 * Keeps the thesaurus tab's list in step with the search field owned by MainTabActivity.
 * onCreateView registers the fragment as that field's TextWatcher and loads the top entries. Each
 * later edit calls SearchWord, which asks ThesaurusPresenter for "top" or "search" results. The
 * presenter's answer comes back through ResultSearchWord, which rebuilds or hides the list.
 * onDestroyView unregisters the watcher, so the field stops calling into a fragment whose views
 * are gone.
 */
package dictionary.english.spanish.view;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.adapter.ThesaurusAdapter;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.presenter.ThesaurusPresenter;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

/**
 * Thesaurus tab. It shows top thesaurus entries for an empty search field and search results
 * otherwise, using MainTabActivity's shared field. A tap opens the premium screen (ThesaurusAdapter).
 */
public class FragmentThesaurus extends Fragment implements TextWatcher, FragmentThesaurusView {
    RelativeLayout rlResult;
    public TextView tvNotification;
    TextView tvTitleWord;
    public RecyclerView recyclerList;
    View rootView;
    /**
     * Built in onCreateView before the first SearchWord call, which depends on it being non-null.
     */
    ThesaurusPresenter thesaurusPresenter = null;
    /**
     * Stays null until the first non-empty result and is replaced by a new adapter on every later
     * one.
     */
    ThesaurusAdapter thesaurusAdapter = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_culture, null);
        rlResult = rootView.findViewById(R.id.rlResult);
        tvNotification = rootView.findViewById(R.id.tvNotification);
        tvTitleWord = rootView.findViewById(R.id.tvTitleWord);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        // Depends on MainTabActivity.instance, which MainTabActivity sets in onCreate before SetUp
        // hands this fragment to the pager.
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);
        thesaurusPresenter = new ThesaurusPresenter(this, getActivity());
        // An empty query loads the top list, so the tab has content before the user types.
        SearchWord("");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared search field outlives this view; onCreateView adds the listener again.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }

    /**
     * An empty text lists top entries, any other text searches for it.
     */
    private void SearchWord(String query) {
        // The title and the mode both depend only on whether the query is empty. "" gives "Top
        // thesaurus" and "top", while "hap" gives "Results" and "search".
        tvTitleWord.setText(query.length() > 0 ? "Results" : "Top thesaurus");
        thesaurusPresenter.SearchWord(query, query.length() > 0 ? "search" : "top", Session.getSearchType(getActivity()),
                new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
                    @Override
                    public void onSuccess(ArrayList<Thesaurus> objects) {
                        thesaurusPresenter.ResultSearchWord(objects);
                    }

                    // Without a network the callback does nothing, so the list keeps whatever it
                    // showed before.
                    @Override
                    public void onErrorNoNetwork(ArrayList<Thesaurus> objects) {
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs on every edit, including MainTabActivity clearing the field. Clearing therefore
        // brings back the top list.
        SearchWord(s.toString());
    }

    /**
     * Clears the adapter filter. It does nothing until a non-empty result has created an adapter.
     */
    public void CloseEditSearch() {
        if (thesaurusAdapter != null) {
            thesaurusAdapter.getFilter().filter("");
        }
    }

    @Override
    public void ResultSearchWord(ArrayList<Thesaurus> objects) {
        if (objects.size() > 0) {
            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);
            // The layout manager and adapter are made fresh for each result, so no filter state
            // carries over from the previous list.
            recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
            thesaurusAdapter = new ThesaurusAdapter(getActivity(), objects, new ThesaurusAdapter.ThesaurusAdapterListener() {
                @Override
                public void click_item(Thesaurus thesaurus, int position) {
                }
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(thesaurusAdapter);
        } else {
            // An empty list hides both the result block and the list and leaves only the "No
            // results" notice.
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }
}
