/*
 * Binds Culture entries to rows of the collocation search layout, hiding the phonetic line and the
 * audio button, and asks CultureDetailInterator for each entry's favourite state as the row is
 * bound. mArrayList holds every entry and mFilteredList holds the rows currently shown. Both start
 * as the caller's list itself, and the Filter later swaps mFilteredList for a new list or back to
 * mArrayList. Row taps and favourite taps go to the CultureAdapterListener, and check_filter
 * reports how many rows remain after each filter pass.
 */
package dictionary.english.spanish.adapter;

import android.content.Context;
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
import dictionary.english.spanish.model.CultureDetailInterator;
import dictionary.english.spanish.model.LoadCallBackListenerOut;
import dictionary.english.spanish.model.entity.Culture;

import java.util.ArrayList;

/**
 * Lists culture entries with a favourite toggle, in the collocation row layout. The list can be
 * filtered by a case-insensitive word prefix.
 */
public class CultureAdapter extends RecyclerView.Adapter<CultureAdapter.MyViewHolder> implements Filterable {
    private Context context;
    private ArrayList<Culture> mArrayList;
    /**
     * The rows shown. It is public and read by position, so a caller indexing it sees the filtered
     * order, not the full list.
     */
    public ArrayList<Culture> mFilteredList;
    private CultureAdapterListener listener;
    /**
     * One interator serves every row, both to read favourites and to write them, and it is built
     * with the adapter's context.
     */
    private CultureDetailInterator cultureDetailInterator;

    public CultureAdapter(Context context, ArrayList<Culture> arrayList, CultureAdapterListener listener) {
        this.context = context;
        this.mArrayList = arrayList;
        this.mFilteredList = arrayList;
        this.listener = listener;
        cultureDetailInterator = new CultureDetailInterator(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.adapter_item_search_collocations, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Indexes mFilteredList, so position counts filtered rows: after filtering "AB" over [Abc,
        // Bcd, Abd], position 1 is Abd.
        final Culture culture = mFilteredList.get(position);
        holder.tvWord.setText(culture.getWord());
        holder.tvType.setText(culture.getType());
        holder.tvPhienam.setVisibility(View.GONE);
        // Culture has no audio (its detail screen hides the button too).
        holder.rlPhatAm.setVisibility(View.GONE);
        // The heart takes onSuccess's value as its selected state. The no-network callback changes
        // nothing, so the heart keeps whatever state this holder last showed.
        cultureDetailInterator.CheckFavourite(culture.getId(), new LoadCallBackListenerOut<Boolean>() {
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
                // position is the value captured when the row was bound, counted within
                // mFilteredList.
                listener.click_item(culture, position);
            }
        });
        holder.rlLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is told first. The stored flag is then written from the heart's
                // state at the moment of the tap (selected as 1, unselected as 0), and the heart
                // shows whatever the callback returns.
                listener.click_like(culture, position);
                cultureDetailInterator.SetFavourite(culture.getId(), holder.ivLike.isSelected() ? 1 : 0,
                        new LoadCallBackListenerOut<Boolean>() {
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

    @Override
    public int getItemCount() {
        // Zero rows while mFilteredList is null, which is the case when the constructor was given
        // null.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Upper-casing both sides makes the match case-insensitive, so "ab" matches "Abc".
                // charSequence must not be null, since toString is called on it.
                String prefix = charSequence.toString().toUpperCase();
                ArrayList<Culture> filteredList = new ArrayList<>();
                // Scans the full list rather than the current rows, so each new prefix starts
                // again from all entries.
                for (Culture culture : mArrayList) {
                    if (culture.getWord().toUpperCase().startsWith(prefix)) {
                        filteredList.add(culture);
                    }
                }
                FilterResults filterResults = new FilterResults();
                // An empty prefix returns mArrayList itself instead of the equal copy, so
                // mFilteredList and mArrayList become the same list again.
                filterResults.values = prefix.isEmpty() ? mArrayList : filteredList;
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // publishResults runs on the UI thread, so the list is swapped and the change
                // announced there. The cast holds because performFiltering only ever stores an
                // ArrayList<Culture>.
                mFilteredList = (ArrayList<Culture>) filterResults.values;
                notifyDataSetChanged();
                // Reports the new row count, for example 0 when no word starts with the prefix.
                listener.check_filter(mFilteredList.size());
            }
        };
    }

    /**
     * Keeps the views found once per inflated row, so binding never searches the layout again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvWord, tvType, tvPhienam;
        LinearLayout lnItem;
        RelativeLayout rlPhatAm, rlLike;
        ImageView ivLike;

        public MyViewHolder(View view) {
            super(view);
            tvWord = view.findViewById(R.id.tvWord);
            tvType = view.findViewById(R.id.tvType);
            tvPhienam = view.findViewById(R.id.tvPhienam);
            lnItem = view.findViewById(R.id.lnItem);
            rlPhatAm = view.findViewById(R.id.rlPhatAm);
            rlLike = view.findViewById(R.id.rlLike);
            ivLike = view.findViewById(R.id.ivLike);
        }
    }

    /**
     * Subclasses receive row taps, favourite taps and the filtered row count.
     */
    public abstract static class CultureAdapterListener {
        public abstract void click_item(Culture culture, int position);

        public abstract void click_like(Culture culture, int position);

        public abstract void check_filter(int count);

        public abstract void click_phatam(Culture culture, int position);
    }
}
