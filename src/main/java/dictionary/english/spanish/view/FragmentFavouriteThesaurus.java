/*
 * Lists the user's saved thesaurus entries and opens ThesaurusDetailActivity for the one that is
 * tapped. onCreateView inflates the shared favourites layout and binds its views through InitId.
 * It then asks ThesaurusInterator for favourites, passing the Session language setting. The
 * onSuccess callback either attaches a ThesaurusAdapter over the result or, for an empty result,
 * shows a "No result" message.
 */
package dictionary.english.spanish.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.adapter.ThesaurusAdapter;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.ThesaurusInterator;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentFavouriteThesaurus extends Fragment {
    View rootView;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    ThesaurusAdapter thesaurusAdapter;
    ThesaurusInterator thesaurusInterator;

    /**
     * The callback works on its own list parameter, which shares this field's name and hides it
     * inside onSuccess.
     */
    ArrayList<Thesaurus> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This uses the same layout as the word and culture favourites, so it relies on the same
        // three view ids.
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        InitId();

        thesaurusInterator = new ThesaurusInterator(getActivity());
        thesaurusInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Thesaurus>>() {
            @Override
            public void onSuccess(final ArrayList<Thesaurus> list) {
                // Example: zero entries show the message and hide the list, while any positive
                // count shows the list instead.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(linearLayoutManager);
                    // Only click_item is overridden here, so a tap is the one interaction this
                    // screen reacts to.
                    thesaurusAdapter = new ThesaurusAdapter(getActivity(), list, new ThesaurusAdapter.ThesaurusAdapterListener() {
                        @Override
                        public void click_item(Thesaurus thesaurus, int position) {
                            Intent intent = new Intent(getActivity(), ThesaurusDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The full list and the tapped position go together under the
                            // "THESAURUS" extra. Entries must be serializable, and the keys must
                            // agree with what ThesaurusDetailActivity reads.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", position);
                            intent.putExtra("THESAURUS", bundle);
                            startActivity(intent);
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(thesaurusAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            // No handling here, so a network failure leaves the screen as inflated, with no
            // message.
            @Override
            public void onErrorNoNetwork(ArrayList<Thesaurus> callBack) {
            }
        });
        return rootView;
    }

    /**
     * findViewById returns null for any id the layout lacks, and onSuccess would then fail on that
     * field.
     */
    private void InitId() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
