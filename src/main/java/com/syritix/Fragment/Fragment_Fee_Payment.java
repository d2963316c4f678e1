/*
 * Shows a student's fee records and turns one of them into a PDF invoice. setview posts a request
 * and parses the reply into FeePaymentItem rows for the first list. openFragment swaps that list
 * for an invoice panel inside the same fragment and wires the host's PDF button. Once storage
 * permission is granted, the button leads to createPdf, which lays the invoice out as iText tables
 * under History/ and calls sendNotification to post a tap-to-open notification. The ProgressDialog
 * is shared: setview creates it, the PDF button shows it again, and createPdf dismisses it.
 */
package com.syritix.Fragment;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.syritix.Adapter.FeePayment_Adapter;
import com.syritix.Adapter.PaymentHistory_Adapter;
import com.syritix.Bean.FeePaymentItem;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.ListViewSize;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Fragment_Fee_Payment extends Fragment {
    private String TAG = Fragment_Fee_Payment.class.getSimpleName();

    private int index = 0;
    /**
     * Host activity, set in onAttach. Every other method reaches the action-bar title and the four
     * shared buttons through it, so nothing here works before attach.
     */
    private HomeActivity aContext;
    private JsonParser parser;
    /**
     * Replaced in full by each successful setview response rather than appended to.
     */
    private ArrayList<FeePaymentItem> feePaymentItems;
    private ListView lv, lv_payment;
    /**
     * l1 wraps the fee list and l2 the invoice panel; openFragment hides the first and shows the
     * second.
     */
    private LinearLayout l1, l2, payment_history_title;
    private ImageView arroe_left, arrow_right;

    /**
     * Recreated on every setview call. The PDF button reuses whichever instance was made last, and
     * createPdf dismisses it.
     */
    private ProgressDialog dialog;
    private SwipeRefreshLayout refreshLayout;
    private @Nullable
    Button btn_view;

    private TextView student_name, state, fee_dueamount;
    private TextView issue_date, sub_total, issue_status, school_address, payment_mace;
    private TextView school_name, contact_number, address, fee_total, terms;

    /**
     * Filled only in sendNotification and kept until the next notification replaces them.
     */
    Intent resultIntent;
    NotificationManager manager;
    NotificationCompat.Builder notification;
    PendingIntent pIntent;
    TaskStackBuilder stackBuilder;

    /**
     * Request code for the storage permission prompt; onRequestPermissionsResult matches results
     * against it.
     */
    public static final int EXTERNAL_STORAGE = 4;

    /**
     * Both storage permissions must be granted before checkExternalPermissions lets a PDF be
     * written.
     */
    String[] ExternalStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Any host other than HomeActivity fails at attach time with ClassCastException, because
     * aContext's buttons and title setter are used without further checks.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Runs after onCreateView, so the title is set even though setview has already started its
     * request.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // set title
        aContext.setActionBarTitle(getResources().getString(R.string.FeesPayment));
    }

    /**
     * Binds the list, invoice and swipe views, hides the four shared action-bar buttons, and
     * starts the first fee request. A swipe-to-refresh repeats the same request through setview.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_paymentlistview, container, false);
        parser = new JsonParser(aContext);

        lv = v.findViewById(R.id.payment_list);
        lv_payment = v.findViewById(R.id.payment_history);
        l1 = v.findViewById(R.id.payment_view);
        l2 = v.findViewById(R.id.history);
        payment_history_title = v.findViewById(R.id.PaymentHistoryTitle);
        refreshLayout = v.findViewById(R.id.swipe_rec);
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE,
                Color.MAGENTA);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                setview();
            }
        });
        issue_date = v.findViewById(R.id.issue_date);
        issue_status = v.findViewById(R.id.issue_status);
        school_address = v.findViewById(R.id.Address);

        school_name = v.findViewById(R.id.school_name);
        student_name = v.findViewById(R.id.student_name);
        contact_number = v.findViewById(R.id.contact_number);
        address = v.findViewById(R.id.address);
        fee_total = v.findViewById(R.id.fee_total);
        terms = v.findViewById(R.id.terms);
        sub_total = v.findViewById(R.id.sub_total);
        payment_mace = v.findViewById(R.id.payment_mace);
        fee_dueamount = v.findViewById(R.id.fee_dueamount);
        state = v.findViewById(R.id.state);

        // Hidden on entry; openFragment shows btnPdf1 again only when an invoice is opened.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);

        parser = new JsonParser(aContext);
        feePaymentItems = new ArrayList<FeePaymentItem>();
        // Loads data once the views are bound, because the response handler writes straight into
        // lv and refreshLayout.
        setview();
        return v;

    }

    /**
     * Dashes are turned into slashes first so that Date(String) can parse a dashed year-month-day
     * value. The output has the full month name, a two-digit day, a comma with no space, and a
     * four-digit year, in the device locale.
     */
    public String mFormat(String time) {
        time = time.replaceAll("-", "/");
        SimpleDateFormat outputFormat = new SimpleDateFormat("MMMM dd,yyyy", Locale.getDefault());
        // An unparseable string makes this constructor throw IllegalArgumentException, which
        // mFormat does not catch. Both openFragment and createPdf therefore need a parseable
        // paid-by date.
        Date date = new Date(time);
        return outputFormat.format(date);
    }

    /**
     * Posts one form request and fills lv from the reply. Both the success and error paths stop
     * the swipe spinner and dismiss the dialog, so a refresh never leaves either running.
     */
    public void setview() {
        dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getString(R.string.wait));
        dialog.show();

        // The request body comes from getParams below, and the reply is handed to
        // JsonParser.getFeepayment as a raw string.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://school.example/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response1) {
                Log.d(TAG, response1.toString());
                refreshLayout.setRefreshing(false);
                dialog.dismiss();
                try {
                    // If parsing throws, feePaymentItems and the adapter keep their earlier values
                    // and only the stack trace is printed.
                    feePaymentItems = parser.getFeepayment(response1);
                    // The fragment itself goes to the adapter along with the items.
                    lv.setAdapter(new FeePayment_Adapter(aContext, feePaymentItems, Fragment_Fee_Payment.this));
                    // Sizes the list to its full content height, presumably so it can sit inside
                    // the scrolling layout without scrolling on its own.
                    ListViewSize.getListViewSize(lv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged. The user sees the dialog close with the list
                // unchanged.
                Log.d(TAG, "Error: " + error.getMessage());
                refreshLayout.setRefreshing(false);
                dialog.dismiss();
            }
        }) {
            // Two form fields: the API action selector and the logged-in user's ID from
            // SessionManager.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "fee-type-listing");
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));

                return params;
            }

        };
        // Uses the app-wide timeout from StaticData with Volley's default retry count and backoff
        // multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(strReq, aContext);

    }


    /**
     * Gathers only the storage permissions not yet granted. It returns true when there are none;
     * otherwise it asks the host activity for them under EXTERNAL_STORAGE and returns false, so
     * the caller must stop.
     */
    public boolean checkExternalPermissions() {
        List<String> requestPermissions = new ArrayList<>();
        for (String permission : ExternalStorage) {
            if (ContextCompat.checkSelfPermission(getActivity(), permission) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions.add(permission);
            }
        }
        if (!requestPermissions.isEmpty()) {
            ActivityCompat.requestPermissions(aContext,
                    requestPermissions.toArray(new String[requestPermissions.size()]),
                    EXTERNAL_STORAGE);
            // No PDF is written on this tap. After granting, the user has to press the button
            // again.
            return false;
        }

        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d("AAAAAAAA", "AAAAAAAAAA");
        // Only results for the EXTERNAL_STORAGE code are inspected, and nothing here starts
        // createPdf.
        if (requestCode == EXTERNAL_STORAGE) {
            for (int authorizationResult : grantResults) {
                if (authorizationResult != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
        }
    }


    /**
     * Fills the invoice panel from one item and hooks btnPdf1 to write that same item as a PDF.
     * The final item is captured by the click listener, so a later openFragment call replaces both
     * the panel and the listener target.
     */
    public void openFragment(final FeePaymentItem feePaymentItem) {
        aContext.btnPdf1.setVisibility(View.VISIBLE);
        aContext.setActionBarTitle(getResources().getString(R.string.Invoice));
        // Shows the invoice in place of the list without a fragment transaction, so the back stack
        // is not involved.
        l1.setVisibility(View.GONE);
        l2.setVisibility(View.VISIBLE);
        // State and country are joined with a bare comma, matching the Bill To block in createPdf.
        String mstate = feePaymentItem.getStd_state_name() + "," + feePaymentItem.getStd_country_name();
        state.setText(mstate);
        String time = feePaymentItem.getPaid_by_date();
        String finaltime = mFormat(time);
        issue_date.setText("" + finaltime);
        issue_status.setText(feePaymentItem.getPaymentStatus());
        school_name.setText(feePaymentItem.getSmgtSchoolName());
        school_address.setText(feePaymentItem.getSmgtSchoolAddress());
        student_name.setText(feePaymentItem.getStdNameNumber());
        contact_number.setText(feePaymentItem.getSmgtContactNumber());
        address.setText(feePaymentItem.getStdAddress()+","+feePaymentItem.getStdZipCode());
        // Every money field is the session currency, a space, then the raw amount string from the
        // item, exactly as the PDF prints them.
        fee_total.setText("" + new SessionManager(getActivity()).getCurrency() + " " + feePaymentItem.getAmount());
        terms.setText(feePaymentItem.getFeeType());
        sub_total.setText("" + new SessionManager(getActivity()).getCurrency() + " " + feePaymentItem.getAmount());
        payment_mace.setText("" + new SessionManager(getActivity()).getCurrency() + " " + feePaymentItem.getFeesPaidAmount());
        fee_dueamount.setText("" + new SessionManager(getActivity()).getCurrency()
                + " " + feePaymentItem.getDueamount());
        // An empty history hides the section title and leaves lv_payment with whatever adapter it
        // had before.
        if (feePaymentItem.getHistry().size() != 0) {
            lv_payment.setAdapter(new PaymentHistory_Adapter(getActivity(), feePaymentItem.getHistry(), this));
        } else {
            payment_history_title.setVisibility(View.GONE);
        }
        // Called in both branches. When no adapter was ever set, getListViewSize returns without
        // changing anything.
        getListViewSize(lv_payment);
        aContext.btnPdf1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (checkExternalPermissions())
                {
                    // Re-shows the dialog created by the last setview call. createPdf dismisses it
                    // before it starts writing.
                    dialog.show();
                    createPdf(feePaymentItem);
                }

            }
        });
    }

    /**
     * Makes a ListView as tall as all its rows so it does not scroll on its own. Each row is
     * inflated through the adapter and measured. Example: three rows of 100 px with a 2 px divider
     * give 300 + 2 × 2 = 304 px.
     */
    private static void getListViewSize(ListView myListView) {
        ListAdapter myListAdapter = myListView.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //sum up the heights of all items
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            View listItem = myListAdapter.getView(size, null, myListView);
            // Zero for both specs means UNSPECIFIED, so each row reports its natural height
            // without a width constraint.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        //set the listview height to fit all items and dividers
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // There are count − 1 dividers between count rows, hence the minus one.
        params.height = totalHeight + (myListView.getDividerHeight() * (myListAdapter.getCount() - 1));
        myListView.setLayoutParams(params);
    }

    /**
     * Writes the invoice for one fee item to History/ on external storage, named after the fee
     * type. A taken name gets a counter, so "Tuition.pdf" is followed by "Tuition(1).pdf", then
     * "Tuition(2).pdf". The fee type goes into the file name unchanged. The download is
     * announced once the file is written; on DocumentException or FileNotFoundException a failure
     * toast is shown instead. The file is returned either way.
     */
    public File createPdf(FeePaymentItem feePaymentItem) {

        // The Document stays unbound until PdfWriter.getInstance attaches it to the file stream
        // below.
        Document doc = new Document();
        // mkdirs returns false when the folder already exists, and that result is not checked.
        File docsFolder = new File(Environment.getExternalStorageDirectory().toString() + "/History");
        docsFolder.mkdirs();
        String docsFolderss = docsFolder.toString();
        File pdfFile = new File(docsFolderss, feePaymentItem.getFeeType() + ".pdf");
        // The counter starts at 1, so the first suffix tried after the plain name is (1).
        int i = 1;

        // find a file name that is not taken yet
        while (pdfFile.exists() && i < Integer.MAX_VALUE) {
            pdfFile = new File(docsFolderss, feePaymentItem.getFeeType() + "(" + i + ")" + ".pdf");
            i++;
        }
        String pdfname = pdfFile.toString();
        String ss = feePaymentItem.getFeeType();
        if (pdfname == null) {
            Toasty.success(aContext, "Download Failed!!!", Toast.LENGTH_SHORT).show();
        } else {
            // The dialog closes before the layout work, so it is not visible while the file is
            // written.
            dialog.dismiss();

            try {
                // Binds the document to the file. The file is created at this point, and a folder
                // that cannot be written surfaces as FileNotFoundException.
                PdfWriter.getInstance(doc, new FileOutputStream(pdfFile));
                doc.open();
                // Four Helvetica styles: gray 20 for values, dark gray 23 for block headings, bold
                // dark gray 25 for the school name and history title, and dark gray 20 for the
                // date and status rows.
                final Font valueFonts = FontFactory.getFont("helvetica", 20, BaseColor.GRAY);
                final Font valueFonts1 = FontFactory.getFont("helvetica", 23, BaseColor.DARK_GRAY);
                final Font valueFonts3 = FontFactory.getFont("helvetica", 25, Font.BOLD, BaseColor.DARK_GRAY);
                final Font valueFonts2 = FontFactory.getFont("helvetica", 20, BaseColor.DARK_GRAY);
                // Ten tables follow, each built here and filled further down: title, logo row,
                // school name, issue date, status, payment-to and bill-to, line item, totals,
                // history heading, history rows.
                PdfPTable table = new PdfPTable(1);
                // iText widths are relative, so {800} is one full-width column, {250,250,250}
                // gives equal thirds and {400,400} gives equal halves.
                table.setWidths(new float[]{800});
                PdfPCell cell = new PdfPCell();
                Paragraph p = new Paragraph(getResources().getString(R.string.Invoice));
                p.setAlignment(Element.ALIGN_CENTER);
                cell.addElement(p);
                cell.setBorderWidthTop(0);
                cell.setBorderWidthBottom(0);
                cell.setBorderWidthLeft(0);
                cell.setBorderWidthRight(0);

                PdfPTable table1 = new PdfPTable(3);
                table1.setWidths(new float[]{250, 250, 250});
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The school drawable is re-encoded as JPEG at quality 100 into memory because
                // Image.getInstance here takes bytes rather than a Bitmap.
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.school);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Image background = null;
                try {
                    background = Image.getInstance(stream.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                background.setAlignment(Element.ALIGN_CENTER);
                // A copy of the logo is made for the cell event, which moves it to the cell's
                // position on each layout.
                Image img = Image.getInstance(background);
                PdfPCell cell1 = new PdfPCell();
                cell1.setBorderWidth(0);
                PdfPCell cell2 = new PdfPCell();
                // The logo goes into the middle of three cells and is drawn as that cell's
                // background rather than added as content. The fixed 100-point height gives it
                // room, and the blank outer cells center it.
                cell2.setCellEvent(new ImageBackgroundEvent(img));
                cell2.setBorderWidthTop(0);
                cell2.setBorderWidthLeft(0);
                cell2.setBorderWidthRight(0);
                cell2.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell2.setFixedHeight(100f);
                PdfPCell cell3 = new PdfPCell();
                cell3.setBorderWidth(0);
                PdfPTable table2 = new PdfPTable(1);
                table2.setSpacingBefore(20);
                table2.setWidths(new float[]{800});
                PdfPCell cell4 = new PdfPCell();
                Paragraph p4 = new Paragraph(feePaymentItem.getSmgtSchoolName(), valueFonts3);
                p4.setAlignment(Element.ALIGN_CENTER);
                cell4.addElement(p4);
                cell4.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell4.setBorderWidthBottom(0);
                cell4.setBorderWidthRight(0);
                cell4.setBorderWidthLeft(0);
                cell4.setBorderWidthTop(0);
                PdfPTable table3 = new PdfPTable(2);
                table3.setSpacingBefore(50);
                table3.setWidths(new float[]{400, 400});
                PdfPCell cell5 = new PdfPCell();
                Paragraph p5 = new Paragraph(getResources().getString(R.string.IssueDate), valueFonts2);
                p5.setAlignment(Element.ALIGN_LEFT);
                cell5.addElement(p5);
                cell5.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell5.setBorderWidthBottom(0);
                cell5.setBorderWidthLeft(0);
                cell5.setBorderWidthRight(0);
                PdfPCell cell6 = new PdfPCell();
                Paragraph p6 = new Paragraph(mFormat(feePaymentItem.getPaid_by_date()), valueFonts2);
                p6.setAlignment(Element.ALIGN_RIGHT);
                cell6.addElement(p6);
                cell6.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell6.setBorderWidthBottom(0);
                cell6.setBorderWidthRight(0);
                cell6.setBorderWidthLeft(0);
                PdfPTable table4 = new PdfPTable(2);
                table4.setWidths(new float[]{400, 400});
                PdfPCell cell7 = new PdfPCell();
                Paragraph p7 = new Paragraph(getResources().getString(R.string.Status), valueFonts2);
                p7.setAlignment(Element.ALIGN_TOP);
                cell7.setBorderWidthTop(0);
                cell7.setBorderWidthLeft(0);
                cell7.setBorderWidthRight(0);
                cell7.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                cell7.setPaddingBottom(10f);
                cell7.addElement(p7);
                PdfPCell cell8 = new PdfPCell();
                Paragraph p8 = new Paragraph(feePaymentItem.getPaymentStatus(), valueFonts2);
                p8.setAlignment(Element.ALIGN_RIGHT);
                cell8.setBorderWidthTop(0);
                cell8.setBorderWidthLeft(0);
                cell8.setBorderWidthRight(0);
                cell8.setBorderColorBottom(BaseColor.LIGHT_GRAY);
                cell8.setPaddingBottom(10f);
                cell8.addElement(p8);
                PdfPTable table5 = new PdfPTable(2);
                table4.setWidths(new float[]{400, 400});
                PdfPCell cell9 = new PdfPCell();
                Paragraph p9 = new Paragraph(getResources().getString(R.string.PaymentTo), valueFonts1);
                Paragraph p10 = new Paragraph(feePaymentItem.getSmgtSchoolName(), valueFonts);
                Paragraph p11 = new Paragraph(feePaymentItem.getSmgtSchoolAddress(), valueFonts);
                Paragraph p12 = new Paragraph(feePaymentItem.getSmgtContactNumber(), valueFonts);
                p11.setAlignment(Element.ALIGN_TOP);
                p9.setAlignment(Element.ALIGN_TOP);
                p10.setAlignment(Element.ALIGN_TOP);
                p12.setAlignment(Element.ALIGN_TOP);
                cell9.setBorderWidth(0);
                cell9.setPadding(10f);
                cell9.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell9.addElement(p9);
                cell9.addElement(p10);
                cell9.addElement(p11);
                cell9.addElement(p12);
                PdfPCell cell10 = new PdfPCell();
                Paragraph p13 = new Paragraph(getResources().getString(R.string.BillTo), valueFonts1);
                Paragraph p14 = new Paragraph(feePaymentItem.getStdNameNumber(), valueFonts);
                Paragraph p15 = new Paragraph(feePaymentItem.getStdAddress()+","+feePaymentItem.getStdZipCode(), valueFonts);

                Paragraph p16 = new Paragraph(feePaymentItem.getStd_state_name() + "," + feePaymentItem.getStd_country_name(), valueFonts);
                p13.setAlignment(Element.ALIGN_RIGHT);
                p14.setAlignment(Element.ALIGN_RIGHT);
                p15.setAlignment(Element.ALIGN_RIGHT);
                p16.setAlignment(Element.ALIGN_RIGHT);
                cell10.setBorderWidth(0);
                cell10.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell10.addElement(p13);
                cell10.addElement(p14);
                cell10.addElement(p15);
                cell10.addElement(p16);
                cell10.setPadding(10f);

                PdfPTable table6 = new PdfPTable(2);
                table4.setWidths(new float[]{400, 400});
                PdfPCell cell11 = new PdfPCell();
                Paragraph p17 = new Paragraph(getResources().getString(R.string.No), valueFonts);
                Paragraph p18 = new Paragraph(getResources().getString(R.string.FeesType), valueFonts);
                Paragraph p19 = new Paragraph(getResources().getString(R.string.Total), valueFonts);
                p17.setAlignment(Element.ALIGN_TOP);
                p18.setAlignment(Element.ALIGN_TOP);
                p19.setAlignment(Element.ALIGN_TOP);
                cell11.setBorderWidthLeft(0);
                cell11.setBorderWidthRight(0);
                cell11.setBorderWidthBottom(0);
                cell11.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell11.addElement(p17);
                cell11.addElement(p18);
                cell11.addElement(p19);
                cell11.setPadding(10f);
                PdfPCell cell12 = new PdfPCell();
                // The line-item number is always "001" because each invoice covers exactly one fee
                // item.
                Paragraph p20 = new Paragraph("001", valueFonts);
                Paragraph p21 = new Paragraph(feePaymentItem.getFeeType(), valueFonts);
                Paragraph p22 = new Paragraph(new SessionManager(getActivity()).getCurrency() + " " + feePaymentItem.getAmount(), valueFonts);
                p20.setAlignment(Element.ALIGN_RIGHT);
                p21.setAlignment(Element.ALIGN_RIGHT);
                p22.setAlignment(Element.ALIGN_RIGHT);
                cell12.setBorderWidthLeft(0);
                cell12.setBorderWidthRight(0);
                cell12.setBorderWidthBottom(0);
                cell12.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell12.addElement(p20);
                cell12.addElement(p21);
                cell12.addElement(p22);
                cell12.setPadding(10f);
                PdfPTable table7 = new PdfPTable(2);
                table7.setWidths(new float[]{400, 400});
                PdfPCell cell13 = new PdfPCell();
                Paragraph p23 = new Paragraph(getResources().getString(R.string.Subtotal), valueFonts);
                Paragraph p24 = new Paragraph(getResources().getString(R.string.PaymentMace), valueFonts);
                Paragraph p25 = new Paragraph(getResources().getString(R.string.DueAmount), valueFonts);
                p23.setAlignment(Element.ALIGN_TOP);
                p24.setAlignment(Element.ALIGN_TOP);
                p25.setAlignment(Element.ALIGN_TOP);
                cell13.setBorderWidthLeft(0);
                cell13.setBorderWidthRight(0);
                cell13.setBorderWidthBottom(0);
                cell13.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell13.addElement(p23);
                cell13.addElement(p24);
                cell13.addElement(p25);
                cell13.setPadding(10f);
                PdfPCell cell14 = new PdfPCell();
                Paragraph p26 = new Paragraph(new SessionManager(getActivity()).getCurrency() + " " + feePaymentItem.getAmount(), valueFonts);
                Paragraph p27 = new Paragraph(new SessionManager(getActivity()).getCurrency() + " " + feePaymentItem.getFeesPaidAmount(), valueFonts);
                Paragraph p28 = new Paragraph(new SessionManager(getActivity()).getCurrency() + " " + feePaymentItem.getDueamount(), valueFonts);
                p26.setAlignment(Element.ALIGN_RIGHT);
                p27.setAlignment(Element.ALIGN_RIGHT);
                p28.setAlignment(Element.ALIGN_RIGHT);
                cell14.setBorderWidthLeft(0);
                cell14.setBorderWidthRight(0);
                cell14.setBorderWidthBottom(0);
                cell14.setBorderColorTop(BaseColor.LIGHT_GRAY);
                cell14.addElement(p26);
                cell14.addElement(p27);
                cell14.addElement(p28);
                cell14.setPadding(10f);
                PdfPTable table8 = new PdfPTable(1);
                table8.setWidths(new float[]{800});
                PdfPCell cell15 = new PdfPCell();
                Paragraph p29 = new Paragraph(getResources().getString(R.string.PaymentHistory), valueFonts3);
                p29.setAlignment(Element.ALIGN_CENTER);
                cell15.addElement(p29);
                cell15.setBorderWidthLeft(0);
                cell15.setBorderWidthRight(0);
                cell15.setBorderWidthBottom(0);
                cell15.setBorderColorTop(BaseColor.LIGHT_GRAY);
                PdfPTable table9 = new PdfPTable(2);
                table9.setWidths(new float[]{400, 400});

                // Each history entry adds two cells, date over payment method on the left and
                // amount on the right, so table9 has one row per entry and none when the history
                // is empty.
                for (int j = 0; j < feePaymentItem.getHistry().size(); j++) {
                    String PaidDate = feePaymentItem.getHistry().get(j).getPaidByDate();
                    String Pay_Method = feePaymentItem.getHistry().get(j).getPaymentMethod();
                    String amt = new SessionManager(getActivity()).getCurrency() + " " + feePaymentItem.getHistry().get(j).getAmount();
                    PdfPCell cell16 = new PdfPCell();
                    Paragraph p30 = new Paragraph(PaidDate, valueFonts);
                    Paragraph p31 = new Paragraph(Pay_Method, valueFonts1);
                    p30.setAlignment(Element.ALIGN_TOP);
                    p31.setAlignment(Element.ALIGN_TOP);
                    cell16.addElement(p30);
                    cell16.addElement(p31);
                    cell16.setBorderWidth(0);
                    cell16.setBorderColorTop(BaseColor.LIGHT_GRAY);
                    PdfPCell cell17 = new PdfPCell();
                    Paragraph p32 = new Paragraph(amt, valueFonts);
                    p32.setAlignment(Element.ALIGN_RIGHT);
                    cell17.addElement(p32);
                    cell17.setBorderWidth(0);
                    table9.addCell(cell16);
                    table9.addCell(cell17);

                }
                // Cells are attached only after all of them are built. Each two-column table gets
                // its left cell first, because PdfPTable fills cells row by row from left to
                // right.
                table.addCell(cell);

                table1.addCell(cell1);
                table1.addCell(cell2);
                table1.addCell(cell3);
                table2.addCell(cell4);
                table3.addCell(cell5);
                table3.addCell(cell6);
                table4.addCell(cell7);
                table4.addCell(cell8);
                table5.addCell(cell9);
                table5.addCell(cell10);
                table6.addCell(cell11);
                table6.addCell(cell12);
                table7.addCell(cell13);
                table7.addCell(cell14);
                table8.addCell(cell15);

                // Tables are added in top-to-bottom page order. Changing the order changes the
                // printed layout.
                doc.add(table);
                doc.add(table1);
                doc.add(table2);
                doc.add(table3);
                doc.add(table4);
                doc.add(table5);
                doc.add(table6);
                doc.add(table7);
                doc.add(table8);
                doc.add(table9);


                // Closing the document writes the PDF and releases the file. The notification must
                // come after this so the viewer it opens finds a complete file.
                doc.close();
                // pdfname is the final de-duplicated path, while ss is the bare fee type used as
                // the notification title.
                sendNotification(pdfname, ss);
                Toasty.success(aContext, pdfFile + " Download" , Toast.LENGTH_SHORT).show();

            } catch (DocumentException | FileNotFoundException e) {
                e.printStackTrace();
                Toasty.error(aContext, "Download Failed!!!", Toast.LENGTH_SHORT).show();
            }
        }
        // The file object is returned whether or not writing succeeded.
        return pdfFile;
    }

    //Image Background Event Class .......
    public class ImageBackgroundEvent implements PdfPCellEvent {

        /**
         * the background image
         */
        protected Image image;

        /**
         * Creates the event.
         *
         * @param image the image of the background
         */
        public ImageBackgroundEvent(Image image) {
            // The same Image instance is reused and repositioned every time the cell is laid out.
            this.image = image;
        }

        /**
         * @see com.itextpdf.text.pdf.PdfPCellEvent#cellLayout(com.itextpdf.text.pdf.PdfPCell, com.itextpdf.text.Rectangle, com.itextpdf.text.pdf.PdfContentByte[])
         */
        @Override
        public void cellLayout(PdfPCell cell, Rectangle rect,
                               PdfContentByte[] canvases) {
            try {
                // The background canvas is drawn beneath the cell's text and borders, so the logo
                // never covers cell content.
                PdfContentByte cb = canvases[PdfPTable.BACKGROUNDCANVAS];
                // add a background image at an absolute position
                image.setAbsolutePosition(rect.getLeft(), rect.getBottom());
                // The image is placed at the cell's lower-left corner at its own size. It is not
                // scaled to fit the rectangle.
                cb.addImage(image);
            } catch (DocumentException exc) {
                // cellLayout cannot declare checked exceptions, so DocumentException is wrapped in
                // iText's unchecked ExceptionConverter.
                throw new ExceptionConverter(exc);
            }
        }

    }

    /**
     * Posts a notification that opens the written PDF in an external viewer when tapped. The file
     * is addressed by its path string, so it has to exist before this runs.
     */
    private void sendNotification(String pdfname, String feetype) {
        File file = new File(pdfname);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(getActivity(),
                    "com.syritix.app.provider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        // The viewer is launched from a notification outside any activity task, hence NEW_TASK.
        resultIntent = new Intent(Intent.ACTION_VIEW, uri);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving app read the content URI without holding storage permission itself.
        resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        notification = new NotificationCompat.Builder(getActivity());
        notification.setContentTitle(feetype + ".pdf");
        notification.setContentText("Download Complete");
        notification.setTicker("Download....");
        notification.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notification.setSmallIcon(R.drawable.ic_pdfs);
        notification.setAutoCancel(true);
        stackBuilder = TaskStackBuilder.create(getActivity());
        // Request code 0 with no flags. The PendingIntent wraps resultIntent directly, and the
        // stackBuilder's copy is not what the notification launches.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(getContext(), 0, resultIntent, 0);
        stackBuilder.addNextIntent(resultIntent);
        notification.setContentIntent(resultPendingIntent);
        manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);


        // Example: a timestamp ending in 01234 yields id 1234. Ids fall between 0 and 99999, so
        // two downloads are likely to get different ids and appear as separate notifications.
        String uniqueID = String.valueOf(new Date().getTime());
        // use only the last five digits as the notification id
        int ids = Integer.valueOf(uniqueID.substring(uniqueID.length() - 5));

        // On Android O and later a notification needs a channel. A channel is created under the
        // same string as the id, so each download registers its own channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            String CHANNEL_ONE_ID = String.valueOf(ids);
            NotificationChannel notificationChannel = new NotificationChannel(String.valueOf(ids),
                    "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            manager.createNotificationChannel(notificationChannel);
            notification.setChannelId(CHANNEL_ONE_ID);

        }

        // Posts under the derived id. A later download that happens to map to the same id replaces
        // this notification.
        manager.notify(ids, notification.build());


    }

}
