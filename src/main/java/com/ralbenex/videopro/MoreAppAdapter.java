/*
 * Feeds a list of MoreAppItem entries into a RecyclerView. Each row is inflated from the
 * icon_moreapp layout and shows its item's name and icon resource. The same list is handed to
 * every view holder, which reads the URL from it when a row is tapped. Adapter and holders must
 * therefore share one list, and positions must line up with it.
 */
package com.ralbenex.videopro;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenex.videopro.inapp.R;

import java.util.List;

public class MoreAppAdapter extends RecyclerView.Adapter<MoreAppViewHolder> {

    private List<MoreAppItem> items;
    private Context context;

    public MoreAppAdapter(Context context,List<MoreAppItem> items) {
        this.items = items;
        this.context = context;
    }

    public boolean isNetworkAvailable() {

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True only when an active network exists and reports connected or connecting; with no
        // active network the result is false.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }

    @Override
    public void onBindViewHolder(MoreAppViewHolder viewHolder, int position) {
        viewHolder.nameText.setText(items.get(position).getName());
        viewHolder.iconImage.setImageResource(items.get(position).getIconRes());
    }

    @Override
    public MoreAppViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.icon_moreapp, null);
        return new MoreAppViewHolder(itemView,items);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
