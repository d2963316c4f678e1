/*
 * Requests the logged-in user's exam list from the server once, when the view is built, and shows
 * it in a ListView with a slide-in layout animation. onAttach must run first: it stores the host
 * HomeActivity, which onCreateView uses to build the parser, load the animation and hide the
 * host's PDF, grid and list buttons. The response handler parses the body, binds the list and
 * swaps in a refresh listener that rebinds that same list. The progress dialog shown before the
 * request is closed by both the success and the error handler.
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
import com.syritix.Adapter.Exam_Adapter;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Exam extends Fragment {

    /**
     * Log tag; the raw response body and any error message are logged under it.
     */
    private String TAG = Fragment_Exam.class.getSimpleName();
    private ListView lv;
    private ProgressDialog progressBar;
    private JsonParser parser;
    /**
     * Host activity stored by onAttach. onCreateView and onViewCreated use it without a check,
     * which works because the fragment lifecycle calls onAttach before either of them.
     */
    private HomeActivity aContext;
    private Animation animation;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        /* Inflate the layout for this fragment */
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        lv = (ListView) view.findViewById(R.id.exam_list);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.activity_main_swipe_refresh_layout1);
        parser = new JsonParser(aContext);
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        // Shown before the request is queued so it covers the whole wait; each of the two response
        // listeners dismisses it.
        progressBar.show();

        // The same animation is reused for the first binding and for every later refresh.
        animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);

        // These four host buttons are hidden while this list is shown.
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
        StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://school.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before the isAdded check so it does not stay on
                        // screen when the fragment has already been removed.
                        progressBar.dismiss();
                        // The user may have left the screen before the answer came.
                        if (!isAdded()) {
                            return;
                        }
                        Log.d(TAG, response.toString());
                        try {

                            // Any exception from parsing or binding lands in the catch below and
                            // is only printed; the list then stays empty and the first refresh
                            // listener stays registered.
                            final ArrayList cat = parser
                                    .getExam(response);

                            // getActivity is non-null here because the isAdded check above passed.
                            lv.setAdapter(new Exam_Adapter(getActivity(), cat));

                            lv.setLayoutAnimation(new LayoutAnimationController(
                                    animation));

                            // This refresh listener is registered only after a successful parse.
                            // A refresh rebinds the captured list and does not send a new request.
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    lv.setAdapter(new Exam_Adapter(
                                            getActivity(), cat));
                                    lv.setLayoutAnimation(new LayoutAnimationController(
                                            animation));

                                    swipeRefreshLayout.setRefreshing(false);
                                    // The colours are set after this pull's spinner is stopped, so
                                    // they take effect from the next pull on.
                                    swipeRefreshLayout
                                            .setColorSchemeColors(
                                                    getResources().getColor(R.color.green),
                                                    getResources().getColor(R.color.orange),
                                                    getResources().getColor(R.color.blue));

                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the dialog is closed; the list stays empty, and a pull still
                // only stops its spinner.
                Log.d(TAG, "Error: " + error.getMessage());
                progressBar.dismiss();

            }
        })

        {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "examlist");
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }

        };


        // The timeout comes from StaticData.API_RESPONSE_TIMEOUT; the retry count and backoff
        // multiplier are Volley's defaults.
        myReq.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Handed to AppController.addToRequestQueue together with the host activity.
        AppController.getInstance().addToRequestQueue(myReq,aContext);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set once the view exists, from the ExamList string resource.
        aContext.setActionBarTitle(getResources().getString(R.string.ExamList));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any host other than HomeActivity fails here with ClassCastException, so aContext is set
        // whenever later callbacks run.
        if (activity instanceof HomeActivity) {
            aContext = ((HomeActivity) activity);
        } else {
            throw new ClassCastException();
        }

    }
}
