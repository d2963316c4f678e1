/*
 * Fetches the teacher list from the server with a POST that carries the signed-in user's ID, and
 * shows it in a ListView with a slide-in layout animation. onAttach must run before onCreateView,
 * because onCreateView reads the host activity through aContext to build the parser, load the
 * animation and hide four toolbar buttons. A progress dialog opens before the request is queued,
 * and either callback closes it. Pull-to-refresh starts with a listener that does nothing. After
 * the first successful parse it is replaced by one that rebinds the already parsed list without
 * contacting the server again.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritix.Adapter.Teacher_Adapter;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Teacher extends Fragment {
    ListView lv;
    private String TAG = Fragment_Teacher.class.getSimpleName();
    private ProgressDialog progressBar;
    /**
     * Host activity, assigned in onAttach; every use in this class relies on it being a
     * HomeActivity.
     */
    private HomeActivity aContext;
    private Animation animation;
    private JsonParser parser;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false, so the fragment manager, not the inflater, adds this view to
        // container.
        final View view = inflater.inflate(R.layout.fragment_teacher, container, false);


        lv = (ListView) view.findViewById(R.id.teacher_list);

        swipeRefreshLayout = view.findViewById(R.id.activity_main_swipe_refresh_layout);

        parser = new JsonParser(aContext);

        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        // The dialog is closed by onResponse or by onErrorResponse, whichever Volley calls for
        // this request.
        progressBar.show();

        // This one animation instance is shared by every LayoutAnimationController built below, on
        // the first load and on each later pull.
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);

        // The host's btnPdf1, btnPdf, btngride and btnlist are hidden while this list is shown;
        // nothing in this class shows them again.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);

        // Until the first list is shown, a pull has nothing to redraw and only stops its spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // The request is built and queued once per onCreateView; no other path in this class sends
        // it.
        final StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {

            @Override
            public void onResponse(String s) {
                progressBar.dismiss();
                Log.d(TAG, s.toString());



                try {

                    // The parsed list is kept in a final local so the refresh listener below can
                    // capture it, and every later pull rebinds this same object.
                    final ArrayList cat = parser.getTeacher(s);
                    Teacher_Adapter adapter = new Teacher_Adapter(getActivity(), cat);
                    lv.setAdapter(adapter);
                    lv.setLayoutAnimation(new LayoutAnimationController(animation));

                    // This pull-to-refresh listener is attached after a successful parse. It
                    // rebinds the list already held in cat and sends no new request, so a pull
                    // redraws cached data.
                    swipeRefreshLayout.setOnRefreshListener(
                            new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    lv.setAdapter(new Teacher_Adapter(getActivity(), cat));
                                    lv.setLayoutAnimation(new LayoutAnimationController(animation));
                                    swipeRefreshLayout.setRefreshing(false);
                                    // The colour scheme is set only when a pull finishes. The
                                    // first pull after loading spins in the default colours, and
                                    // later pulls use green, orange and blue.
                                    swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.green), getResources().getColor(R.color.orange),getResources().getColor(R.color.blue));

                                }
                            }
                    );


                } catch (Exception e) {
                    // A parse or adapter failure is only printed. The list keeps its earlier
                    // content and a pull only stops its spinner.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                Log.d(TAG, "Error: " + error.getMessage());
                // A failure only logs and closes the dialog, so the list stays empty and the pull
                // listener stays the one that only stops its spinner.
                progressBar.dismiss();

            }
        }) {

            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "teacher-listing");
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // The first attempt waits StaticData.API_RESPONSE_TIMEOUT milliseconds, and after that
        // Volley's default retry count and backoff multiplier apply.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().

                addToRequestQueue(jsonRequest, aContext);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs after onCreateView has returned, so the title is set once the view exists,
        // whatever the state of the request.
        aContext.setActionBarTitle(getResources().getString(R.string.TeacherList));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host activity fails here at attach time, before the first use of aContext in
        // onCreateView.
        if (!(activity instanceof HomeActivity)) {
            throw new ClassCastException();
        }
        aContext = (HomeActivity) activity;
    }
}
