/*
 * Fetches the same view-profile reply as the account screen but shows only its parents list,
 * through ParentsList_Adapter, in a plain ListView. onAttach keeps the HomeActivity. onCreateView
 * shows a wait dialog and sends the request, and the response listener sets the adapter later on
 * the main thread. The list stays empty when the status is not "1", when parsing throws, or when
 * the request fails, and each of these still closes the dialog.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritix.Adapter.ParentsList_Adapter;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lists the signed-in user's parents with name, relation and photo, as the view-profile answer
 * holds them.
 */
public class Fragment_Parents extends Fragment {
    private String TAG = Fragment_Parents.class.getSimpleName();
    /**
     * Assigned in onAttach, which runs before onCreateView, so the parser and the title can use
     * it.
     */
    private HomeActivity aContext;
    private JsonParser parser;
    private ProgressDialog progressDialog;
    private ListView lv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_list, container, false);
        // lv must be bound before setView because the listener fills it.
        lv = (ListView) view.findViewById(R.id.simple_list);
        parser = new JsonParser(aContext);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();
        // Hides four views owned by the host activity for this screen.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        setView();
        return view;
    }

    public void setView() {
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://campus-api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed first, so a parse exception below cannot leave the dialog showing.
                progressDialog.dismiss();
                Log.d(TAG, response);
                try {
                    JSONObject obj = new JSONObject(response);
                    // Only status "1" fills the list. A missing key throws JSONException, which is
                    // caught below.
                    if (obj.getString("status").equals("1")) {
                        // The whole profile is parsed and only getParents is kept. The fragment
                        // itself is passed as the adapter's third argument.
                        lv.setAdapter(new ParentsList_Adapter(getActivity(),
                                parser.getEditprofile(obj.getString("resource")).getParents(), Fragment_Parents.this));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "view-profile");
                // Asks for the profile of the id stored in the session under "ID", read when
                // Volley builds the form body.
                params.put("user_id", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }
        };
        // The per-attempt timeout comes from StaticData, with Volley's default retries and
        // backoff.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest, aContext);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.Parents));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity) {
            aContext = (HomeActivity) activity;
        } else {
            throw new ClassCastException();
        }
    }
}
