/*
 * Lists fee records, with each row showing fee type, amount and due amount prefixed by the
 * session's currency symbol, plus payment status, year and a button. Tapping the button passes
 * that row's FeePaymentItem to the owning Fragment_Fee_Payment through openFragment, so the
 * fragment decides what opens next. Rows are recycled through a ViewHolder kept in the view tag.
 * mFormat rewrites a date string from a slash-separated year/month/day form into a month-name
 * form, using the two SimpleDateFormat fields.
 */
package com.syritix.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.syritix.Bean.FeePaymentItem;
import com.syritix.Fragment.Fragment_Fee_Payment;
import com.syritix.SessionManager;
import com.syritix.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class FeePayment_Adapter extends BaseAdapter {

    /**
     * Input pattern for mFormat: a four-digit year, then month and day, separated by slashes.
     */
    private SimpleDateFormat sdf=new SimpleDateFormat("yyyy/MM/dd");
    /**
     * Output pattern for mFormat: the full month name, a two-digit day, a comma, then the year,
     * with no space after the comma.
     */
    private SimpleDateFormat df=new SimpleDateFormat("MMMM dd,yyyy");
    Context context;
    Fragment_Fee_Payment fragment;
    LayoutInflater inflater;
    ArrayList<FeePaymentItem> save;

    public FeePayment_Adapter(Context context, ArrayList<FeePaymentItem> save,Fragment_Fee_Payment ff) {
        this.context = context;
        this.save = save;
        this.inflater = LayoutInflater.from(context);
        this.fragment=ff;
    }
    /**
     * Parses the text with sdf and then writes the result with df, so the string has to match the
     * input pattern above.
     */
    public String mFormat(String date){
        Date d = null;
        try {
            d = sdf.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return df.format(d);
    }
    @Override
    public int getCount() {
        // A null list reports no rows, so getView is not called for any position.
        if(save!=null){
            return save.size();}
        else{return 0;}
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
    public View getView(final int pos, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_feepayment_list, null);
            holder = new ViewHolder();

            holder.tv_term = (TextView) view.findViewById(R.id.term);
            holder.tv_amount = (TextView) view.findViewById(R.id.fee_amount);
            holder.tv_dueamount = (TextView) view.findViewById(R.id.fee_dueamount);
            holder.tv_status = (TextView) view.findViewById(R.id.fee_status);
            holder.tv_year = (TextView) view.findViewById(R.id.fee_year);
            holder.click_view=(Button)view.findViewById(R.id.click_view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // rebound on every call so recycled rows open their current item
        holder.click_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // pos is final so the anonymous listener can capture it. The item is looked up
                // when the click happens, from the list as it is at that moment.
                fragment.openFragment(save.get(pos));
            }
        });

        holder.tv_term.setText(save.get(pos).getFeeType());
        // Each call creates a new SessionManager and reads the stored currency again. getCurrency
        // returns a single character, so an amount of 500 shows as "$ 500".
        holder.tv_amount.setText(""+ new SessionManager(context).getCurrency()+" "+save.get(pos).getAmount());
        holder.tv_dueamount.setText(""+ new SessionManager(context).getCurrency()+" "+save.get(pos).getDueamount());
        holder.tv_status.setText(save.get(pos).getPaymentStatus());
        holder.tv_year.setText(save.get(pos).getYear());
        return view;
    }

    private static class ViewHolder {

        TextView tv_studentname;
        TextView tv_roll;
        TextView tv_class;
        TextView tv_status;
        TextView tv_term;
        TextView tv_amount;
        TextView tv_dueamount;
        TextView tv_year;
        Button click_view;


    }
}
