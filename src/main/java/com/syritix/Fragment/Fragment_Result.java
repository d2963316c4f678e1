/*
 * Shows one student's exam results and exports the selected exam as a PDF file. When the view is
 * created, it POSTs the student id from the session and parses the reply into the `cat` list of
 * exam result items. That list fills the exam spinner, and the first exam's subjects, totals, GPA
 * and status are shown. Picking a spinner entry redraws the same views from the item at that
 * position, so spinner positions and `cat` indices must stay aligned. The host's PDF button checks
 * storage permissions, then createPDF writes a subject table and a summary block to a numbered
 * file and posts a notification that opens it.
 */
package com.syritix.Fragment;

import android.Manifest;
import android.app.ActionBar;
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
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.ExceptionConverter;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.GrayColor;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPCellEvent;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.syritix.Adapter.ExamNameList_spinner;
import com.syritix.Adapter.ExamResultSubject_Adapter;
import com.syritix.Bean.ExamResultItem;
import com.syritix.Bean.SubjectItem;
import com.syritix.Bean.User;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.ListViewSize;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Must be attached to a HomeActivity, because it uses that host's action bar title setter and its
 * btnPdf button; onAttach throws for any other host.
 */
public class Fragment_Result extends Fragment {
    private String TAG = Fragment_Result.class.getSimpleName();
    /**
     * Set in onAttach, which runs before onCreateView and onViewCreated, so every later use of the
     * host can rely on it.
     */
    private HomeActivity aContext;
    private JsonParser parser;
    private ProgressDialog progressDialog;
    private String Recid = "";
    private TextView tv_total, tv_marks, tv_fail, tv_gpa;
    private ListView resultsubject_list;
    /**
     * Results from the last successful response, indexed the same way as the spinner entries; it
     * starts empty so the selection listener does nothing until data arrives.
     */
    private ArrayList<ExamResultItem> cat = new ArrayList<>();
    private ExamResultItem examResultItem;
    private JsonParser jsonParser;
    private ActionBar actionBar;
    private TextView user;
    private ListView lv;
    private TextView tv_grad;
    private ExamNameList_spinner adapter;
    private ExamNameList_spinner classAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private EditText editText;
    private TextView first;
    private LinearLayout r1, r2, r3;
    private Spinner spnSubject;
    private ArrayList<SubjectItem> subjectItems;
    private int[] subjectcolor;
    private User[] users;
    CircleImageView userImage;
    TaskStackBuilder stackBuilder;
    NotificationManager manager;
    PendingIntent pIntent;
    NotificationCompat.Builder notification;
    Intent resultIntent;
    private Animation animation;
    /**
     * Request code sent with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    public static final int EXTERNAL_STORAGE = 4;
    /**
     * Both storage permissions are checked before a PDF is written to external storage.
     */
    String ExternalStorage[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host was stored in onAttach earlier in the lifecycle, so it is available here.
        aContext.setActionBarTitle(getResources().getString(R.string.ExamResult));

    }

    private int selectedSubjectPos = -1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_examresult, container, false);
        tv_marks = (TextView) view.findViewById(R.id.marks_availble);
        tv_gpa = (TextView) view.findViewById(R.id.marks_gpa);
        tv_total = (TextView) view.findViewById(R.id.marks_total);
        tv_fail = (TextView) view.findViewById(R.id.fail);
        resultsubject_list = (ListView) view.findViewById(R.id.resultsubject_list);
        // Parser for the result response; setview's listener uses it.
        jsonParser = new JsonParser(aContext);
        // The PDF button belongs to the host activity, so this fragment shows it and replaces its
        // click listener below each time the view is created.
        aContext.btnPdf.setVisibility(View.VISIBLE);
        subjectItems = new ArrayList<>();
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        // Shown before the request starts; both the success and the error listener dismiss it.
        progressDialog.show();
        spnSubject = (Spinner) view.findViewById(R.id.spnSubject);
        // Starts the asynchronous fetch; its results reach the views later through the response
        // listener.
        setview();
        spnSubject.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Guard for selection events that arrive before the response has filled `cat`.
                    if (cat.size() != 0)
                        subjectFrag(cat.get(position));
                } catch (Exception e) {
                    // A failure here is only logged, so the views keep the previously shown exam.
                    Log.d("Exception", "=" + e.getMessage());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        aContext.btnPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns false when it had to ask for permissions; in that case the PDF is
                // produced from onRequestPermissionsResult once the user grants them.
                if (checkExternalPermissions()) {
                    // The spinner's selected position is used directly as an index into `cat`,
                    // which relies on the adapter being built from that same list.
                    if (cat != null && !cat.isEmpty() && cat.get(spnSubject.getSelectedItemPosition()) != null) {
                        progressDialog.show();
                        createPDF(cat.get(spnSubject.getSelectedItemPosition()));
                    }
                }
            }
        });

        return view;
    }

    /**
     * Collects only the permissions not yet granted, asks for them through the host activity under
     * EXTERNAL_STORAGE, and returns true only when nothing is missing. For example, with write
     * granted and read denied, it requests a one-element array and returns false.
     */
    public boolean checkExternalPermissions() {
        ArrayList<String> permissions_list = new ArrayList<>();
        for (String PermissionsStr : ExternalStorage) {
            int result1 = ContextCompat.checkSelfPermission(getActivity(), PermissionsStr);
            if (result1 != PackageManager.PERMISSION_GRANTED) {
                permissions_list.add(PermissionsStr);
            }
        }
        if (!permissions_list.isEmpty()) {
            ActivityCompat.requestPermissions(aContext, permissions_list.toArray(new String[permissions_list.size()]), EXTERNAL_STORAGE);
            return false;
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case EXTERNAL_STORAGE:

                // Every returned result must be granted before the PDF is made; one denial stops
                // it.
                boolean allAccept = true;
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        allAccept = false;
                        break;
                    }
                }
                if (allAccept) {
                    // Builds the PDF for whatever exam is selected at the moment the permission
                    // answer comes back.
                    createPDF(cat.get(spnSubject.getSelectedItemPosition()));

                }
        }
    }

    public void setview() {

        // POSTs form parameters; Volley calls the listeners below on the main thread, so they can
        // touch the views directly.
        StringRequest strReq = new StringRequest(Request.Method.POST,
                "https://school.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                Log.d(TAG, "Response" + response);
                try {
                    // Replaces the whole list; the spinner adapter is then built from this same
                    // list so positions stay aligned.
                    cat = jsonParser.getExamresult(response);
                    setUpSpinnerSpnTo(cat);
                    // Shows the first exam at once. If the parsed list is empty, this throws and
                    // is caught below, leaving the result views blank.
                    subjectFrag(cat.get(0));

                } catch (Exception e) {
                    // The dialog was already dismissed above, so a parse or display failure only
                    // shows up in the log.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                // Dismissed on failure as well, so the wait dialog does not stay on screen.
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Posting parameters
                Map<String, String> params = new HashMap<String, String>();

                // Selects the API action; the student id comes from the stored session details
                // under the key "ID".
                params.put("smgt-json-api", "student-result");
                params.put("student_id", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // Uses the app-wide timeout with Volley's default retry count and backoff multiplier.
        strReq.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, aContext);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host lacks the members this fragment calls, so it is rejected at attach time.
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }

    /**
     * Rebuilds the subject list with a new adapter over this item's subjects, then calls
     * ListViewSize after the adapter is set so it works on the new rows. The four summary views
     * are then filled from the same item.
     */
    public void subjectFrag(ExamResultItem examResultItem) {
        resultsubject_list.setAdapter(
                new ExamResultSubject_Adapter(aContext, (ArrayList) examResultItem.getSubject(), this));
        ListViewSize.getListViewSize(resultsubject_list);
        // The GPA is cast to float before formatting, so a value of 3.5 is shown as "3.5".
        tv_gpa.setText(Float.toString((float) examResultItem.getGPA()));
        tv_marks.setText(Integer.toString(examResultItem.getTotalMarks()));
        tv_total.setText(Integer.toString(examResultItem.getOutof_mark()));
        tv_fail.setText(examResultItem.getResult_status());
    }


    private void setUpSpinnerSpnTo(ArrayList<ExamResultItem> users) {

        // Built over the same list that is stored in `cat`, so a spinner position maps directly to
        // a result item.
        adapter = new ExamNameList_spinner(aContext, R.layout.spinner_item, users);
        spnSubject.setAdapter(adapter);

    }

    /**
     * Picks an unused file name under Exam_Result on external storage, writes the title, subject
     * table, summary block and GPA note, then posts a notification and a toast. It returns the
     * chosen File even when writing failed.
     */
    public File createPDF(ExamResultItem examResultItem) {

        Document document = new Document(PageSize.A4);

        File extStorageDirectory = new File(Environment.getExternalStorageDirectory().toString() + "/Exam_Result");
        // The result of mkdirs is ignored; when the folder already exists it is simply reused.
        extStorageDirectory.mkdirs();
        String extstr = extStorageDirectory.toString();
        Log.d("extStorageDirectory", "" + extstr);
        int count = 1;
        // Pick the first file name that is not taken yet
        File file = new File(extstr, examResultItem.getExam() + ".pdf");
        // For exam "Midterm", if "Midterm.pdf" and "Midterm(1).pdf" both exist, the loop stops at
        // "Midterm(2).pdf"; the count cap keeps the counter from overflowing.
        while (file.exists() && count < Integer.MAX_VALUE)
            file = new File(extstr, examResultItem.getExam() + "(" + (count++) + ").pdf");
        String name = file.toString();
        String title = examResultItem.getExam();
        if (name == null) {
            Toasty.success(aContext, "Download Faild!!!",
                    Toast.LENGTH_SHORT).show();
        } else {
            // Writing runs synchronously on the calling thread, and the dialog is closed before it
            // starts.
            progressDialog.dismiss();
            try {
                // The writer must be bound to the document before open(); closing the document
                // later finishes the file and closes this stream.
                PdfWriter.getInstance(document, new FileOutputStream(file));
                document.open();
                // f is used for the title and GPA note, f1 for the table text; f2 and f3 are the
                // bold and plain 8-point fonts.
                Font f = FontFactory.getFont("helvetica", 20);
                Font f1 = FontFactory.getFont("helvetica", 15);
                Font f2 = FontFactory.getFont("helvetica", 8, Font.BOLD);
                Font f3 = FontFactory.getFont("helvetica", 8);
                Paragraph p1 = new Paragraph(examResultItem.getExam(), f);
                p1.setAlignment(Element.ALIGN_CENTER);
                document.add(p1);
                // A blank line separates the title from the subject table.
                Paragraph p4 = new Paragraph(" ", f3);
                p1.setAlignment(Element.ALIGN_CENTER);
                document.add(p4);
                // Header row first, then one four-cell row per subject, in the order the subject
                // list holds them.
                final PdfPTable tables = createTable(f1, f2);
                for (int i = 0; i < examResultItem.getSubject().size(); i++) {
                    fillRow(tables, f1, examResultItem.getSubject().get(i).getSubject(), examResultItem.getSubject().get(i).getObtainedMarks(),
                            examResultItem.getSubject().get(i).getGrade(), examResultItem.getSubject().get(i).getGradeComment());
                }
                document.add(tables);

                // The summary block is three equal columns; each cell draws the same circle image
                // behind white text.
                PdfPTable tablesob = new PdfPTable(3);
                tablesob.setWidths(new float[]{20, 20, 20});
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // The drawable is decoded, compressed to JPEG at quality 100 and read back as an
                // iText image.
                Bitmap bitmap = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.bluecircle);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Image myImg = null;
                try {
                    myImg = Image.getInstance(stream.toByteArray());
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                myImg.setAlignment(Image.RIGHT);
                tablesob.setSpacingBefore(50f);
                // White fonts so the numbers stay readable over the circle image drawn behind
                // them.
                Font oFont = new Font(Font.FontFamily.UNDEFINED, 30, Font.NORMAL, GrayColor.GRAYWHITE);
                Font obFont = new Font(Font.FontFamily.UNDEFINED, 15, Font.NORMAL, GrayColor.GRAYWHITE);
                Font obFont1 = new Font(Font.FontFamily.UNDEFINED, 10, Font.NORMAL, GrayColor.GRAYWHITE);
                Font obFont2 = new Font(Font.FontFamily.UNDEFINED, 20, Font.NORMAL, GrayColor.GRAYWHITE);
                Paragraph o1 = new Paragraph(String.valueOf(examResultItem.getTotalMarks()), oFont);
                // Carries only a white 3-point line, used as a divider; the same paragraph is
                // added to both the first and the second cell.
                Paragraph o2 = new Paragraph("", obFont);
                Paragraph o3 = new Paragraph(String.valueOf(examResultItem.getOutof_mark()), oFont);
                Paragraph o4 = new Paragraph(getResources().getString(R.string.gpa), oFont);
                Paragraph o5 = new Paragraph(Float.toString((float) examResultItem.getGPA()), oFont);
                Paragraph o6 = new Paragraph(examResultItem.getResult_status(), oFont);
                Paragraph n1 = new Paragraph(" ", obFont1);
                Paragraph n2 = new Paragraph(" ", obFont2);
                LineSeparator line = new LineSeparator();
                line.setAlignment(Element.ALIGN_CENTER);
                line.setLineColor(BaseColor.WHITE);
                line.setLineWidth(3f);
                o1.setAlignment(Element.ALIGN_CENTER);
                o2.setAlignment(Element.ALIGN_CENTER);
                o2.add(new Chunk(line));
                o3.setAlignment(Element.ALIGN_CENTER);
                o4.setAlignment(Element.ALIGN_CENTER);
                o5.setAlignment(Element.ALIGN_CENTER);
                o6.setAlignment(Element.ALIGN_CENTER);
                // scaleToFit keeps the proportions. Because the height limit of 10000 is about 76
                // times the width limit, the width is the bound that applies unless the image is
                // more than 76 times taller than it is wide.
                Image def = Image.getInstance(myImg);
                float scaler = 130.90909f;
                def.scaleToFit(scaler, 10000);

                PdfPCell one = new PdfPCell();
                one.addElement(o1);
                one.addElement(o2);
                one.addElement(o3);
                // The cell event paints the image on the background canvas, underneath the cell's
                // text.
                one.setCellEvent(new ImageBackgroundEvent(def));
                one.setBorderWidth(0);
                tablesob.addCell(one);
                PdfPCell two = new PdfPCell();
                two.setCellEvent(new ImageBackgroundEvent(def));
                two.addElement(o4);
                two.addElement(o2);
                two.addElement(o5);
                // n1 and n2 are blank spacer lines that pad the second and third cells vertically.
                two.addElement(n1);
                two.setBorderWidth(0);
                tablesob.addCell(two);
                PdfPCell threes = new PdfPCell();
                threes.setCellEvent(new ImageBackgroundEvent(def));
                threes.addElement(n2);
                threes.addElement(o6);
                threes.setBorderWidth(0);
                tablesob.addCell(threes);

                document.add(tablesob);
                Paragraph p3 = new Paragraph(getResources().getString(R.string.GPAgrad), f);
                p3.setAlignment(Element.ALIGN_LEFT);
                document.add(p3);

                // The document is closed before the notification is posted, so the file it points
                // to is complete.
                document.newPage();
                document.close();
                sendNotification(name, title);
                Toasty.success(aContext, name + " Download",
                        Toast.LENGTH_SHORT).show();

            } catch (
                    FileNotFoundException e2)

            {
                // On failure the user gets an error toast, and the method still returns the chosen
                // File.
                e2.printStackTrace();
                Toasty.error(aContext, "Download Failed!!!", Toast.LENGTH_SHORT).show();
            } catch (DocumentException e)

            {
                e.printStackTrace();
                Toasty.error(aContext, "Download Failed!!!", Toast.LENGTH_SHORT).show();
            }
        }
        return file;

    }

    /**
     * Builds the full-width, four-column subject table with a bordered header row and then one row
     * of blank cells. Any exception is ignored and the table built so far is returned.
     */
    public PdfPTable createTable(Font f1, Font f2) {
        PdfPTable table = new PdfPTable(4);
        try {

            table.setSpacingBefore(4.0f);
            table.setWidthPercentage(100.0f);

            // The widths are relative: 100:50:50:100 gives the subject and comment columns one
            // third of the width each, and marks and grade one sixth each.
            table.setWidths(new float[]{100f, 50f, 50f, 100f});

            PdfPCell cell1 = new PdfPCell();
            Paragraph pSubject = new Paragraph(getResources().getString(R.string.subject), f1);
            pSubject.setAlignment(Element.ALIGN_CENTER);
            cell1.addElement(pSubject);
            // A fixed height on the first cell sets this row's height to 50 points.
            cell1.setFixedHeight(50f);

            PdfPCell cell2 = new PdfPCell();
            Paragraph pMarks = new Paragraph(getResources().getString(R.string.marks), f1);
            pMarks.setAlignment(Element.ALIGN_CENTER);
            cell2.addElement(pMarks);

            PdfPCell cell3 = new PdfPCell();
            Paragraph pGrade = new Paragraph(getResources().getString(R.string.grade), f1);
            pGrade.setAlignment(Element.ALIGN_CENTER);
            cell3.addElement(pGrade);

            PdfPCell cell4 = new PdfPCell();
            Paragraph pComment = new Paragraph(getResources().getString(R.string.comment), f1);
            pComment.setAlignment(Element.ALIGN_CENTER);
            cell4.addElement(pComment);

            cell1.setBorderWidthBottom(1f);
            cell2.setBorderWidthBottom(1f);
            cell3.setBorderWidthBottom(1f);
            cell4.setBorderWidthBottom(1f);

            cell1.setBorderWidthTop(1f);
            cell2.setBorderWidthTop(1f);
            cell3.setBorderWidthTop(1f);
            cell4.setBorderWidthTop(1f);

            table.addCell(cell1);
            table.addCell(cell2);
            table.addCell(cell3);
            table.addCell(cell4);

            // One cell instance is added four times to fill a complete blank row below the header;
            // it has no top border.
            PdfPCell cell5 = new PdfPCell();
            cell5.setBorderWidthTop(0f);
            table.addCell(cell5);
            table.addCell(cell5);
            table.addCell(cell5);
            table.addCell(cell5);

        } catch (Exception e) {

        }
        return table;
    }

    /**
     * Adds exactly four cells, which is one full row of the four-column table. The order must
     * match the header: subject, marks, grade, comment.
     */
    private void fillRow(PdfPTable tables, Font f1, String subject, String obtainmarks, String grade, String comment) {
        PdfPCell cell1 = new PdfPCell();
        Paragraph pSubject = new Paragraph(subject, f1);
        pSubject.setAlignment(Element.ALIGN_CENTER);
        cell1.addElement(pSubject);
        cell1.setFixedHeight(50f);

        PdfPCell cell2 = new PdfPCell();
        Paragraph pMarks = new Paragraph(obtainmarks, f1);
        pMarks.setAlignment(Element.ALIGN_CENTER);
        cell2.addElement(pMarks);

        PdfPCell cell3 = new PdfPCell();
        Paragraph pGrade = new Paragraph(grade, f1);
        pGrade.setAlignment(Element.ALIGN_CENTER);
        cell3.addElement(pGrade);

        PdfPCell cell4 = new PdfPCell();
        Paragraph pComment = new Paragraph(comment, f1);
        pComment.setAlignment(Element.ALIGN_CENTER);
        cell4.addElement(pComment);

        cell1.setBorderWidthBottom(1f);
        cell2.setBorderWidthBottom(1f);
        cell3.setBorderWidthBottom(1f);
        cell4.setBorderWidthBottom(1f);

        // Rows have only a bottom border, so neighbouring rows do not draw a doubled line.
        cell1.setBorderWidthTop(0f);
        cell2.setBorderWidthTop(0f);
        cell3.setBorderWidthTop(0f);
        cell4.setBorderWidthTop(0f);
        tables.addCell(cell1);
        tables.addCell(cell2);
        tables.addCell(cell3);
        tables.addCell(cell4);
    }


    /**
     * Posts a notification that opens the written PDF with a view intent when tapped.
     */
    private void sendNotification(String fileName, String title) {
        File file = new File(fileName);
        Uri path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // On Android N and later a content URI from FileProvider is needed, because passing a
            // file URI to another app throws there. The authority string must match the provider
            // declared for the app.
            path = FileProvider.getUriForFile(getActivity(), "com.syritix.app.provider", file);
        } else {
            path = Uri.fromFile(file);
        }

        resultIntent = new Intent(Intent.ACTION_VIEW, path);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Lets the receiving viewer read the content URI.
        resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        notification = new NotificationCompat.Builder(getActivity());
        notification.setContentTitle(title + ".pdf");
        notification.setContentText("Download Complete");
        notification.setTicker("Download....");
        notification.setSound(Settings.System.DEFAULT_NOTIFICATION_URI);
        notification.setSmallIcon(R.drawable.ic_pdfs);
        notification.setAutoCancel(true);
        stackBuilder = TaskStackBuilder.create(getActivity());
        // Request code 0 with no flags.
        PendingIntent pIntent = PendingIntent.getActivity(getContext(), 0, resultIntent, 0);
        stackBuilder.addNextIntent(resultIntent);
        notification.setContentIntent(pIntent);
        manager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Android O and later drop notifications that have no channel; creating a channel whose id
        // already exists leaves the existing channel in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            String id = String.valueOf(0);
            CharSequence name = "Channel human readable title";
            NotificationChannel mChannel = new NotificationChannel(id, name, importance);
            manager.createNotificationChannel(mChannel);
            notification.setChannelId(id);
        }
        // The fixed id 0 means each new download notification replaces the previous one.
        manager.notify(0, notification.build());

    }
    /**
     * Cell event that draws its image at the cell's lower-left corner on the table's background
     * canvas, under the cell content. One image object is shared by three cells, so its position
     * is reset before every draw. A DocumentException is rethrown as iText's unchecked
     * ExceptionConverter, because cellLayout cannot declare checked exceptions.
     */
    public class ImageBackgroundEvent implements PdfPCellEvent {

        protected Image image;

        public ImageBackgroundEvent(Image image) {
            this.image = image;
        }

        @Override
        public void cellLayout(PdfPCell cell, Rectangle rect, PdfContentByte[] canvas) {
            try {
                PdfContentByte cb = canvas[PdfPTable.BACKGROUNDCANVAS];
                image.setAbsolutePosition(rect.getLeft(), rect.getBottom());
                cb.addImage(image);
            } catch (DocumentException exc) {
                throw new ExceptionConverter(exc);
            }
        }

    }
}
