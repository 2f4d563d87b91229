/*
 * Shows collocation search results in a RecyclerView, narrowed by a case-insensitive prefix match
 * on the word, with a like button and a play button on each row. The constructor makes one list
 * both the full list and the shown list. The Filter from getFilter builds a new list off the main
 * thread, then publishResults swaps it in, refreshes the rows and reports the count through
 * check_filter. Each bind asks CollocationsDetailInterator for the row's favourite state, and a
 * like click tells the listener before writing a status back through that same interator. Playback
 * runs an OpenMp3AsyncTask whose callbacks switch the row's icon between progress bar, wave
 * animation and speaker.
 */
package dictionary.english.spanish.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dictionary.english.spanish.R;
import dictionary.english.spanish.listener.OpenMp3AsyncTask;
import dictionary.english.spanish.model.CollocationsDetailInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Collocations;
import dictionary.english.spanish.utils.NetworkUtils;

import java.util.ArrayList;

public class SearchCollocationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Full list that every filter pass scans. After construction it is the same object as
     * mFilteredList until publishResults replaces that field.
     */
    private ArrayList<Collocations> mArrayList = new ArrayList<>();
    /**
     * Rows currently shown. getItemCount and onBindViewHolder both index into this list, so
     * adapter positions refer to it and not to mArrayList.
     */
    public ArrayList<Collocations> mFilteredList = new ArrayList<>();
    private CollocationsAdapterListener listener;

    /**
     * One interator shared by all rows, for reading and writing favourite state by id.
     */
    private CollocationsDetailInterator collocationsDetailInterator;

    /**
     * Both list fields hold the caller's list object itself, not a copy. Later edits the caller
     * makes to it are seen here, and an empty query restores that same object.
     */
    public SearchCollocationsAdapter(Context context, ArrayList<Collocations> arrayList, CollocationsAdapterListener listener) {
        this.context = context;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = listener;

        collocationsDetailInterator = new CollocationsDetailInterator(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself. Every holder made
        // here is a MyViewHolder, so the instanceof check in onBindViewHolder passes for this
        // adapter.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_search_collocations, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;

            // word and position are captured by the click listeners below, so clicks report the
            // values from this bind.
            final Collocations word = mFilteredList.get(position);

            holder.tvWord.setText(word.getWord());
            holder.tvType.setText(word.getType());

            // Reset on every bind because holders are recycled, and an earlier row's Start()
            // callback may have left this icon hidden.
            holder.ivPhatAm.setVisibility(View.VISIBLE);

            // The phonetic text stays hidden for collocations. The play button is shown only when
            // getBre() has at least one character.
            holder.tvPhienam.setVisibility(View.GONE);
            if(word.getBre().length() == 0){
                holder.rlPhatAm.setVisibility(View.GONE);
            } else {
                holder.rlPhatAm.setVisibility(View.VISIBLE);
            }

            // onSuccess sets the heart from the returned Boolean. onErrorNoNetwork does nothing,
            // so in that case the heart keeps its current selection state.
            collocationsDetailInterator.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean obj) {
                    holder.ivLike.setSelected(obj);
                }

                @Override
                public void onErrorNoNetwork(Boolean obj) {

                }
            });

            holder.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.click_item(word, position);
                }
            });

            // A click plays audio only when the file name is non-empty and a network is present;
            // otherwise a toast says which one is missing. Any exception thrown while setting up
            // is printed and swallowed, so the click does not propagate it.
            holder.rlPhatAm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        if(word.getBre().length() > 0){
                            if (NetworkUtils.hasNetWork(context)) {
                                // Clears the speaker bitmap and sets the wave animation as the
                                // background, which Success() later reads back as an
                                // AnimationDrawable.
                                holder.ivPhatAm.setImageBitmap(null);
                                holder.ivPhatAm.setBackgroundResource(R.drawable.wave_animation);

                                // A 22 dp square converted to pixels with the display density and
                                // truncated to int. For example, density 1.5 gives 33 x 33 px. It
                                // is centred inside the RelativeLayout button.
                                RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                                        (int) (22 * context.getResources().getDisplayMetrics().density),
                                        (int) (22 * context.getResources().getDisplayMetrics().density));
                                l.addRule(RelativeLayout.CENTER_IN_PARENT);
                                holder.ivPhatAm.setLayoutParams(l);

                                // The address is a fixed base path plus the stored file name.
                                String url_mp3 = "https://dict.dictionary-app.example/resources/longman/english/collocations/bre/"
                                        + word.getBre();
                                // The listener relies on Start, Success and PlayDone arriving in
                                // that order: Success reads the background set above, and PlayDone
                                // stops the animation that Success started.
                                new OpenMp3AsyncTask(context, url_mp3, "", new OpenMp3AsyncTask.Mp3AsyncTaskListener() {
                                    // This row's own animation, so a row that finishes stops
                                    // only its own.
                                    AnimationDrawable waveAnimation = null;

                                    @Override
                                    public void Start() {
                                        // While loading, the progress bar takes the icon's place.
                                        holder.ivPhatAm.setVisibility(View.GONE);
                                        holder.progressBarPhatAm.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void Success() {
                                        // The cast holds because the wave animation was set as the
                                        // background before execute().
                                        waveAnimation = (AnimationDrawable) holder.ivPhatAm.getBackground();
                                        holder.ivPhatAm.setVisibility(View.VISIBLE);
                                        holder.progressBarPhatAm.setVisibility(View.GONE);
                                        waveAnimation.start();
                                    }

                                    @Override
                                    public void PlayDone() {
                                        waveAnimation.stop();
                                        // Puts back the speaker drawable at a smaller 18 x 16 dp
                                        // size, undoing the 22 dp size used while playing. For
                                        // example, density 1.5 gives 27 x 24 px.
                                        holder.ivPhatAm.setBackgroundDrawable(
                                                context.getResources().getDrawable(R.drawable.ic_speaker));

                                        RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
                                                (int) (18 * context.getResources().getDisplayMetrics().density),
                                                (int) (16 * context.getResources().getDisplayMetrics().density));
                                        l.addRule(RelativeLayout.CENTER_IN_PARENT);
                                        holder.ivPhatAm.setLayoutParams(l);
                                    }
                                }).execute();
                            } else {
                                Toast.makeText(context, context.getResources().getString(R.string.no_network),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(context, "Empty", Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener is told first. Then status becomes 1 if the heart is currently
                    // selected, and 0 otherwise. The heart then shows the Boolean the interator
                    // returns, not a state toggled locally.
                    listener.click_like(word, position);
                    int status = 0;
                    if(holder.ivLike.isSelected()){
                        status = 1;
                    }
                    collocationsDetailInterator.SetFavourite(word.getId(), status, new LoadCallBackListenerOut<Boolean>() {
                        @Override
                        public void onSuccess(Boolean obj) {
                            holder.ivLike.setSelected(obj);
                        }

                        @Override
                        public void onErrorNoNetwork(Boolean obj) {

                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call, but every one reads and writes this adapter's two
        // list fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // The result is built in a local list: this runs on a worker thread while the
                // main thread reads mFilteredList, which only publishResults replaces.
                ArrayList<Collocations> result;

                // An empty query shows the full list object itself, not a copy.
                if (charString.isEmpty()) {

                    result = mArrayList;
                } else {

                    ArrayList<Collocations> filteredList = new ArrayList<>();
                    for (Collocations word : mArrayList) {

                        // Case-insensitive prefix match. For example, the query "ta" keeps "Take"
                        // and "table" but drops "stay", because the text must appear at the start.
                        if (word.getWord().toUpperCase().startsWith(charString.toUpperCase())) {
                            filteredList.add(word);
                        }
                    }
                    result = filteredList;
                }

                FilterResults filterResults = new FilterResults();
                filterResults.values = result;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Runs on the main thread. Replacing the reference instead of editing the old list
                // leaves mArrayList unchanged for later queries.
                mFilteredList = (ArrayList<Collocations>) filterResults.values;
                notifyDataSetChanged();

                // Reports the row count after every filter pass, including 0 when nothing matched.
                listener.check_filter(mFilteredList.size());
            }
        };
    }


    /**
     * Looks up the row's subviews once per inflated view, so binds reuse these references instead
     * of searching the view tree again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlPhatAm;
        public TextView tvWord;
        public TextView tvType;
        public TextView tvPhienam;
        public LinearLayout lnItem;
        public ImageView ivPhatAm;
        public RelativeLayout rlLike;
        public ImageView ivLike;
        public ProgressBar progressBarPhatAm;

        public MyViewHolder(View view) {
            super(view);

            rlPhatAm = view.findViewById(R.id.rlPhatAm);
            tvWord = view.findViewById(R.id.tvWord);
            tvType = view.findViewById(R.id.tvType);
            tvPhienam = view.findViewById(R.id.tvPhienam);
            lnItem = view.findViewById(R.id.lnItem);
            ivPhatAm = view.findViewById(R.id.ivPhatAm);
            rlLike = view.findViewById(R.id.rlLike);
            ivLike = view.findViewById(R.id.ivLike);

            progressBarPhatAm = view.findViewById(R.id.progressBarPhatAm);
        }
    }


    /**
     * Host callbacks. click_item and click_like fire on row clicks with the position from that
     * bind, and check_filter fires after each filter result is published.
     */
    public abstract static class CollocationsAdapterListener {
        public abstract void click_item(Collocations word, int position);
        public abstract void click_like(Collocations word, int position);
        public abstract void click_phatam(Collocations word, int position);

        public abstract void check_filter(int count);
    }
}
