/*
 * Lists parents, showing a name, a relation and a round photo loaded by Picasso in each row. There
 * are two constructors, one per host fragment type. Each stores only the fragment it receives, so
 * the other fragment field stays null.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.syritix.Bean.ParentsItem;
import com.syritix.Fragment.Fragment_EditProfile;
import com.syritix.Fragment.Fragment_Parents;
import com.syritix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ParentsList_Adapter extends BaseAdapter {

    List<ParentsItem> save;
    LayoutInflater layoutInflater;
    Context context;
    Fragment_EditProfile fragment;
    Fragment_Parents fragments;

    public ParentsList_Adapter(Context context,List<ParentsItem> save, Fragment_EditProfile fragment) {
        this.context = context;
        this.save = save;
        this.layoutInflater = LayoutInflater.from(context);
        this.fragment=fragment;
    }

    public ParentsList_Adapter(Context context,List<ParentsItem> save, Fragment_Parents fragments) {
        this.context = context;
        this.save = save;
        this.layoutInflater = LayoutInflater.from(context);
        this.fragments=fragments;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        if (save==null){
            return 0;
        }else{
            return save.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return save.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder;

        if (convertView == null) {

            // Inflated with a null parent, so the XML root's layout parameters are not applied.
            // The holder set as the tag saves later lookups.
            convertView = layoutInflater.inflate(R.layout.fragment_parents_listitem,null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = (TextView)convertView.findViewById(R.id.parents_name);
            viewHolder.tv_relation = (TextView)convertView.findViewById(R.id.parents_relation);
            viewHolder.imageView = (CircleImageView)convertView.findViewById(R.id.image_parent);

            convertView.setTag(viewHolder);
        }

        else viewHolder = (ViewHolder)convertView.getTag();

        viewHolder.tv_name.setText(save.get(position).getName());
        viewHolder.tv_relation.setText(save.get(position).getRelation());

        // The placeholder logo shows until the image arrives. fit() waits until the view is
        // measured and scales the image to its size, and centerCrop trims the overflow. Calling
        // into on a recycled view cancels an earlier pending load for it, so a row never shows a
        // previous parent's photo late.
        Picasso.with(context)
                .load(save.get(position).getImage())
                .placeholder(context.getResources().getDrawable(R.drawable.logo))
                .fit()
                .centerCrop()
                .into(viewHolder.imageView);


        return convertView;
    }

        /**
         * Holds the row's views so binding skips findViewById.
         */
        private static class ViewHolder{

        TextView tv_name,tv_relation;
        CircleImageView imageView;
    }
}
