/*
 * Requests a student listing for the logged-in user with a Volley POST and shows it in a ListView
 * through MemberList_Adapter. onAttach stores the host HomeActivity first; onCreateView uses it to
 * build the parser and hide the host's buttons, shows a progress dialog and calls setview. A
 * successful response binds the parsed list and swaps in a refresh listener that rebinds that same
 * list without a new request; a failure closes the dialog and the spinner.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritix.Adapter.MemberList_Adapter;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_MemberList extends Fragment {

    private String TAG = Fragment_MemberList.class.getSimpleName();
    /**
     * Package-private, unlike the other fields; bound by setview's response handler and by its
     * refresh listener.
     */
    ListView lv;
    private ProgressDialog progressBar;
    private JsonParser parser;
    private HomeActivity aContext;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        /* Inflate the layout for this fragment */
        View rootView = inflater.inflate(R.layout.fragment_memberlist,
                container, false);
        lv = (ListView) rootView.findViewById(R.id.member_list);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.activity_main_swipe_refresh_layout);
        parser = new JsonParser(aContext);
        progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage(getString(R.string.wait));
        // Shown before setview queues the request; both response listeners dismiss it.
        progressBar.show();

        // The host's PDF, grid and list buttons are hidden while this screen is shown.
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
        // Called last, after every view and the parser exist, because the response handler uses
        // them.
        setview();
        return rootView;
    }

    /**
     * Queues one POST per call. No retry policy is set here, so Volley's default timeout and retry
     * count apply to this request.
     */
    public void setview() {
        StringRequest myReq = new StringRequest(Request.Method.POST,
                "https://school.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Closed first so it goes away even when parsing throws.
                        progressBar.dismiss();
                        Log.d(TAG, response.toString());
                        try {
                            // The raw list goes straight to the adapter. If parsing or binding
                            // throws, the exception is only printed, the list stays empty and the
                            // first refresh listener stays in place.
                            final ArrayList cat = parser
                                    .getStudentList(response);

                            // The fragment itself is passed to the adapter along with the list.
                            lv.setAdapter(new MemberList_Adapter(getActivity(), cat, Fragment_MemberList.this));

                            // Registered only after a successful parse. A refresh reuses the
                            // captured list.
                            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    lv.setAdapter(new MemberList_Adapter(
                                            getActivity(), cat, Fragment_MemberList.this));

                                    swipeRefreshLayout.setRefreshing(false);
                                    // The colours are set after the spinner is stopped, so they
                                    // show from the next pull on.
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
                Log.d(TAG, "Error: " + error.getMessage());
                progressBar.dismiss();
                // Stops a spinner left running; the list keeps whatever it showed before.
                swipeRefreshLayout.setRefreshing(false);
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "student-listing");
                // The user ID is read from SessionManager's user details under the key "ID".
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }

        };
        // Handed to AppController.addToRequestQueue together with the host activity.
        AppController.getInstance().addToRequestQueue(myReq,aContext);

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set through the activity's own setTitle with a fixed English string, not a
        // string resource.
        getActivity().setTitle("Member List");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            // Any other host throws ClassCastException, so aContext is set before onCreateView
            // uses it.
            aContext = ((HomeActivity) activity);
        } else {
            throw new ClassCastException();
        }
    }
}
