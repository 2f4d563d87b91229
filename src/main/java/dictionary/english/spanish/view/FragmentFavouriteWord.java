/*
 * Lists the user's saved words and opens WordDetailActivity for the one that is tapped.
 * onCreateView inflates the favourites layout and binds its views in InitId. It then requests
 * favourites from WordInterator, passing the Session language setting. onSuccess builds a
 * SearchWordAdapter over the returned list, or shows a "No result" message when the list is empty.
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
import dictionary.english.spanish.adapter.SearchWordAdapter;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.WordInterator;
import dictionary.english.spanish.model.entity.Word;
import dictionary.english.spanish.utils.Session;

import java.util.ArrayList;

public class FragmentFavouriteWord extends Fragment {
    View rootView;
    ProgressBar progressBar;
    public RecyclerView recyclerList;
    TextView tvNotification;
    SearchWordAdapter searchWordAdapter;
    WordInterator wordInterator;

    /**
     * Inside onSuccess, the callback parameter of the same name hides this field; the adapter and
     * the click handler both use that parameter.
     */
    ArrayList<Word> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // InitId depends on rootView, so the inflate has to happen first.
        rootView = inflater.inflate(R.layout.fragment_favourite_word, null);
        InitId();

        wordInterator = new WordInterator(getActivity());
        wordInterator.GetListFavourite(Session.getLangSwitch(getActivity()), new LoadCallBackListenerOut<ArrayList<Word>>() {
            @Override
            public void onSuccess(final ArrayList<Word> list) {
                // Example: a result of size 0 shows the message and hides the list, while size 1
                // or more shows the list and hides the message.
                if (list.size() > 0) {
                    tvNotification.setVisibility(View.GONE);
                    recyclerList.setVisibility(View.VISIBLE);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                    recyclerList.setLayoutManager(linearLayoutManager);
                    // The adapter and the click handler share one list instance, so the position
                    // from a row indexes directly into the bundled list.
                    searchWordAdapter = new SearchWordAdapter(getActivity(), list, new SearchWordAdapter.WordAdapterListener() {
                        @Override
                        public void click_item(Word word, int position) {
                            Intent intent = new Intent(getActivity(), WordDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // Every Word in the list must be serializable for the bundle to be
                            // written.
                            bundle.putSerializable("objects", list);
                            bundle.putInt("index", position);
                            // Alongside the list and index, a "type" entry is set to an empty
                            // string. The bundle goes under the "WORD" extra, and its keys must
                            // match what WordDetailActivity reads.
                            bundle.putString("type", "");
                            intent.putExtra("WORD", bundle);
                            startActivity(intent);
                        }

                        // Filter, like and click_phatam do nothing on this screen.
                        @Override
                        public void check_filter(int pos) {
                        }

                        @Override
                        public void click_like(Word word, int position) {
                        }

                        @Override
                        public void click_phatam(Word word, int position) {
                        }
                    });
                    recyclerList.setItemAnimator(new DefaultItemAnimator());
                    recyclerList.setAdapter(searchWordAdapter);
                } else {
                    tvNotification.setVisibility(View.VISIBLE);
                    tvNotification.setText("No result");
                    recyclerList.setVisibility(View.GONE);
                }
            }

            // A network error is ignored, so the views keep their inflated state and no message is
            // set.
            @Override
            public void onErrorNoNetwork(ArrayList<Word> callBack) {
            }
        });
        return rootView;
    }

    /**
     * Binds the three views from rootView; this must run before the interactor call, whose
     * callback uses them.
     */
    private void InitId() {
        progressBar = rootView.findViewById(R.id.progressBar);
        recyclerList = rootView.findViewById(R.id.recyclerList);
        tvNotification = rootView.findViewById(R.id.tvNotification);
    }
}
