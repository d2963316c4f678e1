/*
 * Loads the signed-in user's inbox from the API and shows it in a list, and deletes the messages
 * the user has selected. onCreateView sets up the views, shows a progress dialog and calls
 * setView, which also runs on every swipe-to-refresh. Each successful load replaces cat and gives
 * the list a new Message_Adapter. The delete button calls deleteItem, which reads the static
 * Message_Adapter.selected list it shares with the adapter, posts the ids, and on success removes
 * the matching rows from cat and rebuilds the adapter. The host must be a HomeActivity, because
 * its toolbar buttons and title are driven from here.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritix.Adapter.Message_Adapter;
import com.syritix.Bean.MessageInbox;
import com.syritix.Bean.StudentList;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class Fragment_MessageInbox extends Fragment {
    private HomeActivity aContext;
    private ListView listView;
    private String id;
    private ProgressDialog dialog;
    private Message_Adapter adapter;
    private Animation animation;
    private ArrayList<StudentList> studentLists;
    /**
     * Hidden as soon as it is tapped, before the delete request is sent.
     */
    public ImageButton delete;
    /**
     * Holds the rows from the last successful inbox load; deleteItem removes from this same list
     * after a delete succeeds.
     */
    private ArrayList<MessageInbox> cat;
    private View view;
    private JsonParser parser;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Used both as the log tag and as the first action bar title.
     */
    private final String TAG = "Inbox Messages";
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // aContext must be set before onCreateView runs, so a host that is not a HomeActivity
        // fails at attach time with ClassCastException.
        if (!(activity instanceof HomeActivity)) {
            throw new ClassCastException();
        } else {
            aContext = (HomeActivity) activity;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated runs after onCreateView returns, so this string replaces the TAG title set
        // during inflation.
        aContext.setActionBarTitle(getResources().getString(R.string.Inbox));
    }
        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup parent, @Nullable Bundle savedInstanceState){
            view = inflater.inflate(R.layout.fragment_inbox, parent, false);

            aContext.setActionBarTitle(TAG);

            listView = (ListView) view.findViewById(R.id.listView);
            delete = (ImageButton) view.findViewById(R.id.fab_delete);

            dialog = new ProgressDialog(aContext);
            dialog.setMessage(getString(R.string.wait));
            // Both setView listeners dismiss this dialog, so it closes whether the first load
            // succeeds or fails.
            dialog.show();

            animation = AnimationUtils.loadAnimation(aContext, R.anim.translate);

            aContext.btnBack.setVisibility(View.VISIBLE);
            aContext.btnPdf1.setVisibility(View.GONE);
            aContext.btnPdf.setVisibility(View.GONE);
            aContext.btngride.setVisibility(View.GONE);
            aContext.btnlist.setVisibility(View.GONE);
            refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_rec);
            refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);
            // A pull reloads the whole inbox through the same path as the first load; both setView
            // listeners stop the spinner.
            refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    setView();
                }
            });
            parser = new JsonParser(aContext);
            setView();

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    delete.setVisibility(View.GONE);
                    deleteItem();
                }
            });

            // setView has only queued its request at this point, so a freshly inflated list has no
            // adapter and no rows yet, and messageLiner is hidden.
            if(listView.getCount() <= 0){
                aContext.messageLiner.setVisibility(View.GONE);
            }else{
                aContext.messageLiner.setVisibility(View.VISIBLE);
            }
            return view;
        }
    /**
     * Sends nothing when the selection is empty. Both branches build the same comma-joined id
     * string, so one id or many follow the same form.
     */
    private void deleteItem(){
       final int size = Message_Adapter.selected.size();
        StringBuilder msgId= new StringBuilder();
        if (size == 1) {
            msgId = new StringBuilder(Message_Adapter.selected.get(0).id.toString());

        } else if (size > 1) {
            // With selected ids 5, 9 and 12 the loop builds "5,9,12": the first id starts the
            // builder and each later one is appended after a comma.
            for (int i = 0; i < size; i++) {
                if (i == 0) {
                    msgId = new StringBuilder(Message_Adapter.selected.get(i).id.toString());
                } else {
                    msgId.append(",").append(Message_Adapter.selected.get(i).id);
                }
            }

        }

        final String finalList = msgId.toString();
        if (size > 0) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    dialog.dismiss();
                    Log.d(TAG, "Response" + response);
                    try {
                        JSONObject j = new JSONObject(response);
                        //fetching the data from the json object
                        String status = j.getString("status");
                        // Only a status of "0" counts as failure; any other value is treated as a
                        // successful delete.
                        if (status.equals("0")) {
                            Toasty.error(aContext, "Error", Toast.LENGTH_LONG).show();
                        } else {

                            // size was captured before the request, so the count shows how many
                            // ids were sent.
                            Toasty.success(aContext, size + " Message Deleted", Toast.LENGTH_LONG).show();
                            // Compares each selected id with each row's message id and removes
                            // matches from cat, then builds a new adapter so the list reflects the
                            // shorter cat.
                            for (int i = 0; i < Message_Adapter.selected.size(); i++) {
                                for (int j1 = 0; j1 < cat.size(); j1++) {
                                    if (Message_Adapter.selected.get(i).id.equals(cat.get(j1).getMessageId())) {
                                        cat.remove(j1);
                                    }

                                }

                            }
                            adapter = new Message_Adapter(aContext, cat,Fragment_MessageInbox.this);
                            listView.setAdapter(adapter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toasty.error(aContext, e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.w(TAG, "Error: " + error.getMessage());
                    dialog.dismiss();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("smgt-json-api", "delete-message");
                    params.put("message_id", finalList);
                    Log.d("Message_id", finalList);
                    return params;
                }

            };
            // Timeout is 20000 ms with one retry and a backoff multiplier of 1.0, so
            // the retry also waits 20 seconds and the dialog can stay up about 40 seconds before
            // the error listener runs.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            AppController.getInstance().addToRequestQueue(stringRequest,aContext);
        }
    }
    /**
     * Posts the "inbox" action for the current user. On success it parses the body into cat, sets
     * a new adapter and a layout animation; on either outcome it closes the dialog and the refresh
     * spinner.
     */
    public void setView(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dialog.dismiss();
                refreshLayout.setRefreshing(false);
                Log.d(TAG, response);
                try {
                    // If parsing throws, the catch only prints the trace, and the list keeps its
                    // previous adapter.
                    cat = parser.getMessageInbox(response);
                    listView.setAdapter(new Message_Adapter(aContext, cat,Fragment_MessageInbox.this));
                    listView.setLayoutAnimation(new LayoutAnimationController(animation));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                // hide the progress dialog
                dialog.dismiss();
                refreshLayout.setRefreshing(false);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "inbox");
                // The user id comes from the session's "ID" entry and is read when Volley builds
                // the request body.
                SessionManager sessionManager = new SessionManager(getActivity());
                HashMap<String, String> user = sessionManager.getUserDetails();
                String userId = user.get("ID");
                params.put("current_user", userId);
                return params;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(stringRequest,aContext);
    }

}
