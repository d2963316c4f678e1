/*
 * Fetches the student list with a POST carrying the signed-in user's ID and binds it to a ListView
 * through StudentList_adapter, which also receives this fragment. The public method pop opens a
 * popup menu on a given view. Its choices hand the host's setFragment either an attendance pager
 * or a result fragment. onAttach must run before onCreateView, since the parser, the animation and
 * the hidden toolbar buttons all come from aContext. Success swaps in a new adapter; failure only
 * logs and closes the progress dialog.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritix.Adapter.StudentList_adapter;
import com.syritix.Bean.StudentList;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.UI.CustomTypefaceSpan;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_student extends Fragment {
    ListView lv;
    private String TAG = Fragment_student.class.getSimpleName();
    private ProgressDialog progressBar;
    private HomeActivity aContext;
    private Animation animation;
    private JsonParser parser;
    private SwipeRefreshLayout refreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment manager, not the inflater, adds this view to
        // container.
        final View view = inflater.inflate(R.layout.fragment_studentlist, container,false);

        lv = (ListView) view.findViewById(R.id.student_list);

        parser = new JsonParser(aContext);

        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        progressBar.show();

        // One animation instance is shared by every LayoutAnimationController built in setview.
        animation= AnimationUtils.loadAnimation(aContext, R.anim.translate);

        // These four host buttons are hidden when the view is created; onResume hides btnPdf again
        // later.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);

        // Within this class, setview is called only here, once per created view.
        setview();
        return view;
    }

    public void setview(){
        final StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                progressBar.dismiss();
                Log.d(TAG, "RESPONSE" + s.toString() );

                try {

                    // Each success builds a new adapter, so calling setview again replaces the
                    // whole list rather than adding to it.
                    ArrayList<StudentList> list = parser.getStudentList(s);

                    // The adapter is given this fragment as well as the context and the list.
                    StudentList_adapter adapter = new StudentList_adapter(getActivity(), list, Fragment_student.this);
                    lv.setAdapter(adapter);
                    lv.setLayoutAnimation(new LayoutAnimationController(animation));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                Log.d(TAG, "Error: " + error.getMessage());
                // On failure the dialog is closed and the list keeps whatever adapter it had,
                // which is none on the first load.
                progressBar.dismiss();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "student-listing");
                // Read from the session when Volley builds the body, so the ID current at send
                // time is used.
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // The first attempt waits StaticData.API_RESPONSE_TIMEOUT milliseconds, and Volley's
        // default retry count and backoff multiplier apply after that.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest, aContext);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.StudentList));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only btnPdf is hidden again on each resume; the other three buttons are not touched
        // here.
        aContext.btnPdf.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host activity fails at attach time, before onCreateView reads aContext.
        if (!(activity instanceof HomeActivity)) {
            throw new ClassCastException();
        }
        aContext = (HomeActivity) activity;
    }

    public void pop(View v){
        // The popup is anchored to the view passed in.
        PopupMenu popup = new PopupMenu(getActivity(), v);
        popup.getMenuInflater().inflate(R.menu.student, popup.getMenu());
        // Apply the custom fonts to menu item
        MenuItem item = popup.getMenu().getItem(0);
        applyFontToMenuItem(item);
        MenuItem item1 = popup.getMenu().getItem(1);
        applyFontToMenuItem(item1);

        popup.setOnMenuItemClickListener(new android.widget.PopupMenu.OnMenuItemClickListener() {

            // Returns true for every item, so the click counts as handled even for an id the
            // switch does not match.
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.attendance:
                        aContext.setFragment(new Fragment_Attedance_Pager());
                        break;
                    case R.id.result:
                        aContext.setFragment(new Fragment_Result());
                        break;

                }
                return true;
            }
        });

        popup.show();
    }
    private void applyFontToMenuItem(MenuItem mi) {
        // A Typeface is created from the asset on every call, so pop does this twice per popup.
        Typeface font = Typeface.createFromAsset(aContext.getAssets(), "fonts/OpenSans-Regular.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        // Both spans cover the whole title, from 0 to its length. INCLUSIVE_INCLUSIVE also extends
        // the font span over text inserted at either end.
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mNewTitle.setSpan(new ForegroundColorSpan(Color.DKGRAY), 0, mNewTitle.length(), 0);
        // The item shows the styled copy; the original title object is not changed.
        mi.setTitle(mNewTitle);
    }
}
