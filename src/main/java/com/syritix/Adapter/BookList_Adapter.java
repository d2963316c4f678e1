/*
 * Binds a list of BookList records to list-view rows, one row per record, showing book name,
 * author, ISBN, rack location and quantity. The list view asks getCount for the number of rows and
 * calls getView for each visible row. getView inflates the row layout only when no recycled view
 * is passed in. It keeps the row's five text views in a ViewHolder stored as the view's tag and
 * refills them from the record at that position.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritix.Bean.BookList;
import com.syritix.app.R;

import java.util.ArrayList;

public class BookList_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Kept by reference, so changes to the caller's list show up the next time the list view
     * redraws.
     */
    ArrayList<BookList> save;

    public BookList_Adapter(Context c, ArrayList<BookList> save1) {
        this.context = c;
        this.save = save1;
        this.inflater = LayoutInflater.from(c);
    }



    @Override
    public int getCount() {
        return save.size();
    }

    @Override
    public long getItemId(int pos) {
    return 0;
   }

    @Override
    public Object getItem(int pos) {
        return save.get(pos);
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means there is nothing to recycle. Otherwise the tag set below already holds
        // the holder, so findViewById runs only once per inflated row.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_book, null);
            holder = new ViewHolder();

            holder.tv_bookname = (TextView) view.findViewById(R.id.book_name);
            holder.tv_author = (TextView) view.findViewById(R.id.book_author);
            holder.tv_isbn = (TextView) view.findViewById(R.id.book_isbn);
            holder.tv_rack = (TextView) view.findViewById(R.id.book_rack);
            holder.tv_qty = (TextView) view.findViewById(R.id.book_qty);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        holder.tv_bookname.setText(save.get(pos).getBookName());
        // Author, ISBN, rack and quantity each get a leading space. Concatenation turns any value
        // into text, and a null value shows as the word "null".
        holder.tv_author.setText(" "+save.get(pos).getAuthorName());
        holder.tv_isbn.setText(" "+save.get(pos).getISBN());
        holder.tv_rack.setText(" "+save.get(pos).getRackLocation());
        holder.tv_qty.setText(" "+save.get(pos).getQuentity());



        return view;
    }

    private static class ViewHolder {

        TextView tv_bookname;
        TextView tv_author;
        TextView tv_isbn;
        TextView tv_rack;
        TextView tv_qty;



    }
}
