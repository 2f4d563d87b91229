/*
 * Shows each saved Record's name, duration and creation text, and hands remove taps to the
 * Listener with the row's current position. The list passed in is kept, not copied, so remove()
 * changes the caller's list as well. A caller that deletes a record elsewhere calls remove() to
 * drop its row with an animation.
 */
package dictionary.english.spanish.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.entity.Record;

import java.util.ArrayList;

/**
 * Lists saved records with their duration and date; the remove button goes to the listener.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<Record> records;
    private Listener listener;

    public RecordAdapter(Context context, ArrayList<Record> records, Listener listener) {
        this.context = context;
        this.records = records;
        this.listener = listener;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final Record record = records.get(position);
        holder.tvName.setText(record.getName());
        holder.tvDuration.setText(record.getDuration());
        holder.tvCreated.setText(record.getCreated());
        holder.ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getAdapterPosition is read at tap time, so rows removed earlier are accounted
                // for. It is RecyclerView.NO_POSITION when the row is no longer in the adapter.
                listener.click_remove(record, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    public void remove(Record record) {
        // indexOf relies on Record's equals, which Record does not override, so only the same
        // instance is found. A record read anew from the database gives -1, and nothing changes.
        int position = records.indexOf(record);
        if (position >= 0) {
            records.remove(position);
            // notifyItemRemoved shifts only the rows after position and animates the removal. It
            // must follow the list removal so that the item count already matches.
            notifyItemRemoved(position);
        }
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvName, tvDuration, tvCreated;
        ImageView ivRemove;

        public MyViewHolder(View view) {
            super(view);
            tvName = view.findViewById(R.id.tvName);
            tvDuration = view.findViewById(R.id.tvDuration);
            tvCreated = view.findViewById(R.id.tvCreated);
            ivRemove = view.findViewById(R.id.ivRemove);
        }
    }

    public interface Listener {
        void click_remove(Record record, int position);
    }
}
