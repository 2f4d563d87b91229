/*
 * Lists thesaurus entries in a RecyclerView with a case-insensitive prefix filter, showing only
 * the word and a heart per row. Each bind asks ThesaurusDetailInterator for the entry's favourite
 * state to set the heart. Tapping the row or the heart starts PremiumActivity rather than opening
 * the entry or changing the favourite. Filtering builds a new list off the main thread, and
 * publishResults swaps it in and refreshes the rows without notifying the listener.
 */
package dictionary.english.spanish.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.ThesaurusDetailInterator;
import dictionary.english.spanish.model.entity.Thesaurus;
import dictionary.english.spanish.view.PremiumActivity;

import java.util.ArrayList;

public class ThesaurusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {
    private Context context;
    /**
     * Full list every filter pass scans. It is the same object as mFilteredList until a filter
     * result replaces that field.
     */
    private ArrayList<Thesaurus> mArrayList = new ArrayList<>();
    /**
     * Rows currently shown; binds and getItemCount read this list.
     */
    public ArrayList<Thesaurus> mFilteredList = new ArrayList<>();
    private ThesaurusAdapterListener listener;

    private ThesaurusDetailInterator thesaurusDetailInterator;

    /**
     * Both list fields point at the caller's list itself, not a copy.
     */
    public ThesaurusAdapter(Context context, ArrayList<Thesaurus> arrayList, ThesaurusAdapterListener listener) {
        this.context = context;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = listener;

        thesaurusDetailInterator = new ThesaurusDetailInterator(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_thesaurus, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;

            // position indexes the filtered list, not the full one.
            final Thesaurus word = mFilteredList.get(position);

            holder.tvWord.setText(word.getWord());
            // The type label is hidden for every thesaurus row.
            holder.tvType.setVisibility(View.GONE);

            // onSuccess sets the heart from the stored favourite state. On a no-network error the
            // heart is left as it was.
            thesaurusDetailInterator.CheckFavourite(word.getId(), new LoadCallBackListenerOut<Boolean>() {
                @Override
                public void onSuccess(Boolean obj) {
                    holder.ivLike.setSelected(obj);
                }

                @Override
                public void onErrorNoNetwork(Boolean obj) {

                }
            });

            // Both the row tap and the heart tap only open PremiumActivity from the adapter's
            // context.
            holder.lnItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PremiumActivity.class);
                    context.startActivity(intent);
                }
            });

            holder.rlLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PremiumActivity.class);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Zero rows when the shown list is null.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        // A new Filter is made on each call, but all of them share this adapter's list fields.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {

                String charString = charSequence.toString();
                // The result is built in a local list: this runs on a worker thread while the
                // main thread reads mFilteredList, which only publishResults replaces.
                ArrayList<Thesaurus> result;

                // An empty query returns the full list object itself.
                if (charString.isEmpty()) {

                    result = mArrayList;
                } else {

                    ArrayList<Thesaurus> filteredList = new ArrayList<>();
                    for (Thesaurus word : mArrayList) {

                        // Case-insensitive prefix match. For example, "ha" keeps "Happy" and drops
                        // "chat".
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
                // Runs on the main thread. Only the reference is replaced, so mArrayList stays
                // complete for later queries.
                mFilteredList = (ArrayList<Thesaurus>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


    /**
     * Holds the row's subviews found once at inflation.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvWord;
        public TextView tvType;
        public LinearLayout lnItem;
        public RelativeLayout rlLike;
        public ImageView ivLike;

        public MyViewHolder(View view) {
            super(view);

            tvWord = view.findViewById(R.id.tvWord);
            tvType = view.findViewById(R.id.tvType);
            lnItem = view.findViewById(R.id.lnItem);
            rlLike = view.findViewById(R.id.rlLike);
            ivLike = view.findViewById(R.id.ivLike);
        }
    }


    /**
     * Host callback type taken by the constructor; its single method receives the entry and its
     * position.
     */
    public abstract static class ThesaurusAdapterListener {
        public abstract void click_item(Thesaurus word, int position);
    }
}
