/*
 * Collocation search tab driven by a search field that belongs to MainTabActivity rather than to
 * this fragment. When the view is created it binds its views, registers itself as a text watcher
 * on that shared field, and loads the top collocations through CollocationsPresenter. Each text
 * change afterwards runs either a search for the typed text or, once the field is empty, the top
 * list again. ResultSearchWord, the FragmentCollocationsView method, rebuilds the adapter and
 * handles taps, including a session-based limit that sends users to the premium screen. The
 * watcher is removed in onDestroyView, so a recreated view does not register twice.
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
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.adapter.SearchCollocationsAdapter;
import dictionary.english.spanish.model.CollocationsInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.presenter.CollocationsPresenter;
import dictionary.english.spanish.utils.Helper;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentCollocations extends Fragment implements TextWatcher, FragmentCollocationsView {
    WebView webviewHome;
    ProgressBar progressBarHome, progressBar;
    RelativeLayout rlWrapper, rlContent, rlHome;
    RelativeLayout rlBoxSearch, rlSwitchLang, rlThayDoiNN;
    ImageView ivBoxType1, ivBoxType2, ivBoxType3;
    RelativeLayout rlBoxTypeType1, rlBoxTypeType2, rlBoxTypeType3, rlResult;
    public TextView tvNotification;
    TextView tvBoxType1, tvBoxType2, tvBoxType3, tvTitleWord;
    RelativeLayout rlWrapSearch;
    ImageView ivMenu;
    public RecyclerView recyclerList;

    public static MainActivity instance;

    View rootView;
    CollocationsPresenter collocationsPresenter = null;
    CollocationsInterator collocationsInterator = null;
    SearchCollocationsAdapter searchCollocationsAdapter = null;
    /**
     * Replaced by each non-empty result set; an empty result leaves the previous list here.
     */
    ArrayList<Collocations> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the container's layout params are not applied to the root
        // view.
        rootView = inflater.inflate(R.layout.fragment_collocations, null);

        // Must come before the loads below, because result handling writes to tvTitleWord,
        // rlResult and recyclerList.
        InitId();

        // Set presenter
        collocationsPresenter = new CollocationsPresenter(this, getActivity());
        collocationsInterator = new CollocationsInterator(getActivity());

        // Update title
        tvTitleWord.setText("Top collocations");
        // Load data
        String query = "";
        // Top mode with an empty query fills the list before the user types; onSuccess hands the
        // rows to the presenter, and a no-network result changes nothing on screen.
        collocationsPresenter.SearchWord(query, "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
            @Override
            public void onSuccess(ArrayList<Collocations> objects) {
                collocationsPresenter.ResultSearchWord(objects);
            }

            @Override
            public void onErrorNoNetwork(ArrayList<Collocations> objects) {

            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The shared search field outlives this view; onCreateView adds the listener again.
        MainTabActivity.instance.etValueSearch.removeTextChangedListener(this);
    }

    private void InitId() {
        rlWrapper = rootView.findViewById(R.id.rlWrapper);
        rlContent = rootView.findViewById(R.id.rlContent);
        rlBoxSearch = rootView.findViewById(R.id.rlBoxSearch);
        tvNotification = rootView.findViewById(R.id.tvNotification);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        rlResult = rootView.findViewById(R.id.rlResult);
        tvTitleWord = rootView.findViewById(R.id.tvTitleWord);
        rlHome = rootView.findViewById(R.id.rlHome);
        webviewHome = rootView.findViewById(R.id.webviewHome);
        progressBarHome = rootView.findViewById(R.id.progressBarHome);

        // Add Text Change Listener to EditText
        MainTabActivity.instance.etValueSearch.addTextChangedListener(this);
        // Focus goes to the shared field, and the soft keyboard is asked to show only if that
        // focus request succeeds.
        if (MainTabActivity.instance.etValueSearch.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // A non-empty query, for example "make", hides the home panel, shows the clear button and
        // searches; deleting the last character lands in the else branch and reloads the top list.
        if (s.length() > 0) {
            rlHome.setVisibility(View.GONE);

            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.VISIBLE);

            tvTitleWord.setText("Results");
            String query = s.toString();
            collocationsPresenter.SearchWord(query, "search", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
                @Override
                public void onSuccess(ArrayList<Collocations> objects) {

                    collocationsPresenter.ResultSearchWord(objects);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Collocations> objects) {

                }
            });
        } else {

            // The home panel comes back only when the session's home-screen setting is exactly
            // "wordday"; any other value keeps it hidden.
            if (Session.getScreenHome(getActivity()).equals("wordday")) {
                rlHome.setVisibility(View.VISIBLE);
            } else {
                rlHome.setVisibility(View.GONE);
            }

            MainTabActivity.instance.ivCloseEditSearch.setVisibility(View.GONE);

            tvTitleWord.setText("Top collocations");

            String query = "";
            collocationsPresenter.SearchWord(query, "top", Session.getSearchType(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
                @Override
                public void onSuccess(ArrayList<Collocations> objects) {

                    collocationsPresenter.ResultSearchWord(objects);
                }

                @Override
                public void onErrorNoNetwork(ArrayList<Collocations> objects) {

                }
            });
        }

    }

    @Override
    public void ResultSearchWord(ArrayList<Collocations> objects) {
        // Each non-empty result replaces the list and builds a new adapter, so any earlier filter
        // state is dropped; zero results hide the result area and show a plain "No results"
        // message.
        if (objects.size() > 0) {

            list = objects;

            rlResult.setVisibility(View.VISIBLE);
            recyclerList.setVisibility(View.VISIBLE);
            tvNotification.setVisibility(View.GONE);

            LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
            recyclerList.setLayoutManager(mLayoutManager);
            searchCollocationsAdapter = new SearchCollocationsAdapter(getActivity(), list, new SearchCollocationsAdapter.CollocationsAdapterListener() {
                @Override
                public void click_item(Collocations collocations, int index) {
                    // Opening details depends on a count kept in the session: a value of 7 or more
                    // opens PremiumActivity instead, while 6 or less records the item as a recent
                    // search and opens its details.
                    if (Session.getLimitCollocations(getActivity()) > 6) {
                        Intent intent = new Intent(getActivity(), PremiumActivity.class);
                        startActivity(intent);
                    } else {
                        // Recorded with an empty first argument and the collocation's id before
                        // the detail screen starts.
                        collocationsInterator.SaveRecentSearchWord("", collocations.getId());

                        Intent intent = new Intent(getActivity(), CollocationsDetailActivity.class);
                        Bundle bundle = new Bundle();
                        // The detail screen gets the list from this result call and the adapter's
                        // index, bundled under the COLLOCATIONS key.
                        bundle.putSerializable("objects", objects);
                        bundle.putInt("index", index);
                        intent.putExtra("COLLOCATIONS", bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void click_like(Collocations collocations, int index) {

                }

                @Override
                public void click_phatam(Collocations collocations, int index) {
                    // This callback only hides the keyboard of the shared search field.
                    Helper.hideKeyboard(getActivity(), MainTabActivity.instance.etValueSearch);
                }

                @Override
                public void check_filter(int count) {
                    // Receives the number of rows left after filtering; zero swaps the list for
                    // the centred no_result text, and any other count shows the list again.
                    if (count == 0) {
                        recyclerList.setVisibility(View.GONE);
                        tvNotification.setGravity(Gravity.CENTER_HORIZONTAL);
                        tvNotification.setText(getResources().getString(R.string.no_result));
                        tvNotification.setVisibility(View.VISIBLE);
                    } else {
                        recyclerList.setVisibility(View.VISIBLE);
                        tvNotification.setVisibility(View.GONE);
                    }
                }
            });
            recyclerList.setItemAnimator(new DefaultItemAnimator());
            recyclerList.setAdapter(searchCollocationsAdapter);
        } else {
            rlResult.setVisibility(View.GONE);
            recyclerList.setVisibility(View.GONE);
            tvNotification.setVisibility(View.VISIBLE);
            tvNotification.setText("No results");
        }
    }

    /**
     * Clears the adapter's filter so every row of the last result shows again; before the first
     * non-empty result the adapter is null and nothing happens.
     */
    public void CloseEditSearch() {
        if (searchCollocationsAdapter != null) {
            searchCollocationsAdapter.getFilter().filter("");
        }
    }

}
