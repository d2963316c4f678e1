/*
 * Backs a ListView with one row per payment in a fee's history. getView inflates
 * payment_history_item only when no recycled row is offered. It caches the row's three TextViews
 * in a ViewHolder stored as the view's tag, then fills them from the list element at that
 * position. The amount is prefixed with the currency read from SessionManager on each bind. The
 * list must be non-null, because getCount calls size on it without a check.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.syritix.Bean.FeePaymentItem;
import com.syritix.Fragment.Fragment_Fee_Payment;
import com.syritix.SessionManager;
import com.syritix.app.R;

import java.util.List;

/**
 * Lists the payments made towards one fee on its invoice: date, method and amount in the stored
 * currency.
 */
public class PaymentHistory_Adapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * Payment rows in display order: the element at position p fills row p.
     */
    List<FeePaymentItem.HistryItem> save;
    Fragment_Fee_Payment fragment;

    public PaymentHistory_Adapter(Context context, List<FeePaymentItem.HistryItem> save, Fragment_Fee_Payment fragment) {
        this.context = context;
        this.save = save;
        this.inflater = LayoutInflater.from(context);
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return save.size();
    }

    @Override
    public Object getItem(int pos) {
        return save.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means no recycled row is available, so the layout is inflated and its views
        // are looked up once. A recycled row reuses the holder saved in its tag and skips
        // findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.payment_history_item, null);
            holder = new ViewHolder();
            holder.tv_date = (TextView) view.findViewById(R.id.history_date);
            holder.tv_method = (TextView) view.findViewById(R.id.history_method);
            holder.tv_amount = (TextView) view.findViewById(R.id.history_amount);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.tv_date.setText(save.get(pos).getPaidByDate());
        holder.tv_method.setText(save.get(pos).getPaymentMethod());
        // A new SessionManager is built for each bound row. For example, currency "INR" and amount
        // "500" give the text "INR 500".
        holder.tv_amount.setText("" + new SessionManager(context).getCurrency() + " " + save.get(pos).getAmount());
        return view;
    }

    /**
     * Holds the row's TextViews so a recycled row is refilled without searching its view tree
     * again.
     */
    private static class ViewHolder {
        TextView tv_date, tv_method, tv_amount;
    }
}
