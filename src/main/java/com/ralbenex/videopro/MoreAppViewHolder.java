/*
 * Holds the name and icon views of one more-apps row and opens that row's URL when the row is
 * tapped. The item is looked up by the holder's current adapter position in the list it shares
 * with the adapter.
 */
package com.ralbenex.videopro;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.ralbenex.videopro.inapp.R;

import java.util.List;

public class MoreAppViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
    public TextView nameText;
    public ImageView iconImage;

    List <MoreAppItem> items;

    public Context context ;

    public MoreAppViewHolder(View view, List<MoreAppItem> items) {
        super(view);
        view.setOnClickListener(this);
        context = view.getContext();
        this.items = items;
        nameText = view.findViewById(R.id.country_name);
        iconImage = view.findViewById(R.id.imageView1);
    }

    @Override
    public void onClick(View v) {
        try {
            // The URL is parsed into an ACTION_VIEW intent. If no installed activity can handle
            // it, a long toast is shown instead of letting the exception escape.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(getAdapterPosition()).getUrl())));
        }catch (ActivityNotFoundException anfe){
            Toast.makeText(context,  " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }

}
