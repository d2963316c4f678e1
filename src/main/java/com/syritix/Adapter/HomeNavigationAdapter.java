/*
 * Binds menu entries to RecyclerView rows, each showing a title and an icon loaded with Glide. The
 * adapter keeps the caller's list as given and reads it by position, so the row count always
 * follows that list's current size.
 */
package com.syritix.Adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.syritix.Bean.ResourceItem;
import com.syritix.HomeActivity;
import com.syritix.app.R;

import java.util.ArrayList;

public class HomeNavigationAdapter extends RecyclerView.Adapter<HomeNavigationAdapter.Myviewholder> {
    ArrayList<ResourceItem> resourceItems;
    HomeActivity context;

    public HomeNavigationAdapter(HomeActivity context, ArrayList<ResourceItem> resourceItems) {
        this.context = context;
        this.resourceItems = resourceItems;
    }

    @NonNull
    @Override
    public Myviewholder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent means the layout_width and layout_height of the row's root
        // are not applied against the list.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.navigation_item, null);
        return new Myviewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Myviewholder myviewholder, int i) {
        ResourceItem resourceItem = resourceItems.get(i);
        myviewholder.rvtextView.setText(resourceItem.getMenuTitle());
        // Glide ties the load to the activity's lifecycle and receives the stored icon value
        // as-is.
        Glide.with(context).load(resourceItem.getMenuIcone()).into(myviewholder.rvimageView);
    }

    @Override
    public int getItemCount() {
        return resourceItems.size();
    }

    /**
     * Finds the text and image views once for each inflated row.
     */
    public class Myviewholder extends RecyclerView.ViewHolder {
        TextView rvtextView;
        ImageView rvimageView;

        public Myviewholder(@NonNull View itemView) {
            super(itemView);
            rvtextView = (TextView) itemView.findViewById(R.id.rvtextview);
            rvimageView = (ImageView) itemView.findViewById(R.id.rvimageview);
        }
    }
}
