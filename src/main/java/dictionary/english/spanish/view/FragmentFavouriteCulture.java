/*
 * Lists the user's saved culture entries and opens CultureDetailActivity for the one that is
 * tapped. onCreateView inflates the favourites layout it shares with the word screen and binds its
 * views in InitId. It then requests favourites from CultureInterator, passing the Session language
 * setting. onSuccess either builds a CultureAdapter over the returned list or, when the list is
 * empty, shows a "No result" message.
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
import dictionary.english.spanish.adapter.CultureAdapter;
import dictionary.english.spanish.model.CultureInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Culture;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentFavouriteCulture extends Fragment {
    View rootView;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    CultureAdapter cultureAdapter;
    CultureInterator cultureInterator;

    /**
     * The onSuccess callback and its click handler use the list passed to the callback, which
     * hides this field by name.
     */
    ArrayList<Culture> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // This reuses the word favourites layout, so that layout must provide the progressBar,
        // recyclerList and tvNotification ids that InitId looks up.
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        InitId();

        cultureInterator = new CultureInterator(getActivity());
        cultureInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Culture>>() {
            @Override
            public void onSuccess(final ArrayList<Culture> list) {
                // Example: an empty result hides recyclerList and shows the message, while one or
                // more entries do the reverse.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(linearLayoutManager);
                    // The listener captures the final callback parameter, so a tap's position
                    // always refers to the list this adapter displays.
                    cultureAdapter = new CultureAdapter(getActivity(), list, new CultureAdapter.CultureAdapterListener() {
                        @Override
                        public void click_item(Culture culture, int position) {
                            Intent intent = new Intent(getActivity(), CultureDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // The detail screen receives every entry plus the tapped index under
                            // the "CULTURE" extra. Each Culture must be serializable, and the keys
                            // must match what CultureDetailActivity reads.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", position);
                            intent.putExtra("CULTURE", bundle);
                            startActivity(intent);
                        }

                        // Filter, like and click_phatam are left as no-ops on this screen.
                        @Override
                        public void check_filter(int pos) {
                        }

                        @Override
                        public void click_like(Culture culture, int position) {
                        }

                        @Override
                        public void click_phatam(Culture culture, int position) {
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(cultureAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            // A network error is ignored: no message appears and the views keep their inflated
            // state.
            @Override
            public void onErrorNoNetwork(ArrayList<Culture> callBack) {
            }
        });
        return rootView;
    }

    /**
     * Must run after rootView is inflated, and before the interactor call whose callback uses
     * these fields.
     */
    private void InitId() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
