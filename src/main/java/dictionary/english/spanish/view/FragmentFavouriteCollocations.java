/*
 * Shows the user's saved collocations as a scrolling list and, when one is tapped, opens either a
 * detail screen or the premium screen. onCreateView inflates the layout and binds its views
 * through InitId. It then asks CollocationsInterator for the favourites, passing the language
 * setting read from Session. The onSuccess callback either builds the adapter and wires up the
 * list, or shows a "No result" message when the list is empty. Each tap reads a counter from
 * Session to choose which screen to start.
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
import dictionary.english.spanish.adapter.SearchCollocationsAdapter;
import dictionary.english.spanish.model.CollocationsInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentFavouriteCollocations extends Fragment {
    View rootView;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    /**
     * Created only when onSuccess receives a non-empty list, and stays null otherwise.
     */
    SearchCollocationsAdapter searchCollocationsAdapter = null;
    CollocationsInterator collocationsInterator = null;
    String type = null;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // InitId reads from rootView, so the inflate must come before it.
        rootView = inflater.inflate(R.layout.fragment_favourite_collocations, null);
        // Views are bound before the interactor call because onSuccess uses them, and the callback
        // could fire before this method returns.
        InitId();
        collocationsInterator = new CollocationsInterator(getActivity());
        // The language setting is passed through exactly as read; the interactor decides which
        // favourites it selects.
        collocationsInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Collocations>>() {
            @Override
            public void onSuccess(final ArrayList<Collocations> list) {
                // Each branch sets both visibilities, so after a load the list and the message
                // never show together.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(linearLayoutManager);
                    // The adapter gets the same list instance that is later put in the detail
                    // bundle, so a row's position indexes into both.
                    searchCollocationsAdapter = new SearchCollocationsAdapter(getActivity(), list, new SearchCollocationsAdapter.CollocationsAdapterListener() {
                        @Override
                        public void click_item(Collocations collocation, int position) {
                            // Past the free viewing limit, send the user to the premium screen
                            if(Session.getLimitCollocations(getActivity())>6){
                                // Example: a stored count of 7 starts PremiumActivity, while a
                                // count of 6 or less opens the detail screen.
                                Intent intent = new Intent(getActivity(), PremiumActivity.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(getActivity(), CollocationsDetailActivity.class);
                                Bundle bundle = new Bundle();
                                // The whole list travels with the tapped index under the
                                // "COLLOCATIONS" extra. Every entry must be serializable for the
                                // bundle to be written, and these keys must match what
                                // CollocationsDetailActivity reads.
                                bundle.putSerializable("objects", list);
                                bundle.putInt("index", position);
                                intent.putExtra("COLLOCATIONS", bundle);
                                startActivity(intent);
                            }
                        }
                        // The other listener hooks are empty, so filter, like and click_phatam do
                        // nothing on this screen.
                        @Override
                        public void check_filter(int pos) {
                        }
                        @Override
                        public void click_like(Collocations collocation, int position) {
                        }
                        @Override
                        public void click_phatam(Collocations collocation, int position) {
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchCollocationsAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }
            // Nothing handles this case, so a network error leaves the views in the state the
            // layout inflated them with.
            @Override
            public void onErrorNoNetwork(ArrayList<Collocations> callBack) {
            }
        });
        return rootView;
    }
    /**
     * Looks up the three child views by id; if the inflated layout lacks an id, findViewById
     * returns null for that field.
     */
    private void InitId() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
