/*
 * Binds MoreApp entries to rows showing the app name and a star rating, and opens the store
 * details page for the app's package when a row is tapped. The list is used as given and is never
 * changed here.
 */
package dictionary.english.spanish.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import dictionary.english.spanish.R;
import dictionary.english.spanish.model.entity.MoreApp;

import java.util.ArrayList;

/**
 * Lists other apps with their rating; a tap opens the app's store page.
 */
public class UsAppAdapter extends RecyclerView.Adapter<UsAppAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<MoreApp> apps;

    public UsAppAdapter(Context context, ArrayList<MoreApp> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_item_us_app, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        final MoreApp app = apps.get(position);
        holder.tvName.setText(app.getName());
        // The int rate is widened to the float that RatingBar takes, so a rate of 4 shows four
        // full stars.
        holder.rbRate.setRating(app.getRate());
        holder.lnItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The package name is appended, unescaped, as the value of the id query parameter.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + app.getPack());
                // ACTION_VIEW lets the system pick the handler for the URI, such as the store app
                // or a browser.
                context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            }
        });
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lnItem;
        TextView tvName;
        RatingBar rbRate;

        public MyViewHolder(View view) {
            super(view);
            lnItem = view.findViewById(R.id.lnItem);
            tvName = view.findViewById(R.id.tvName);
            rbRate = view.findViewById(R.id.rbRate);
        }
    }
}
