/*
 * Fetches the list of transport routes with a POST that sends only the action name, and shows one
 * route at a time in a fixed set of text fields plus a circular driver image. setView sends the
 * request. Its success callback fills the fields from the first route, resets the page index i to
 * zero and installs new left and right arrow listeners that step through the routes.
 * Pull-to-refresh calls setView again, so each refresh can replace transport and restart at route
 * one. The index i and the transport list are shared by the callback and both arrow listeners.
 */
package com.syritix.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.Picasso;
import com.syritix.Bean.Transport;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class Fragment_Transport extends Fragment {

    @Nullable
    TextView tv_drivername, tv_routename, tv_v_n, tv_v_r_n, tv_d_p_n,tv_routefare,tv_transport;
    CircleImageView imageView;
    ImageView arrow_left, arrow_right;
    private String TAG = Fragment_Transport.class.getSimpleName();
    private HomeActivity aContext;
    private ProgressDialog progressDialog;
    private JsonParser parser;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Zero-based index of the route on screen; the counter text shows i + 1.
     */
    private int i=0;
    /**
     * Routes from the most recent response that held at least one record; the arrows read its size
     * to know where to stop.
     */
    ArrayList<Transport> transport ;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transport, container, false);

        tv_drivername = (TextView) view.findViewById(R.id.transport_drivername);
        tv_routename = (TextView) view.findViewById(R.id.transport_routename);
        tv_v_n = (TextView) view.findViewById(R.id.transport_vehiclenumber);
        tv_v_r_n = (TextView) view.findViewById(R.id.transport_vehicleregistration);
        tv_d_p_n = (TextView) view.findViewById(R.id.transport_drivernumber);
        tv_routefare = (TextView) view.findViewById(R.id.transport_routefare);
        imageView = (CircleImageView) view.findViewById(R.id.transport_image);
        arrow_left = (ImageView) view.findViewById(R.id.arrow1);
        arrow_right = (ImageView) view.findViewById(R.id.arrow2);
        tv_transport = (TextView) view.findViewById(R.id.transport);

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();
        // setView runs before parser and refreshLayout are assigned below. The response callback
        // reads both, but Volley delivers it on the main thread, which is still running this
        // method, so both are set by the time it runs.
        setView();

        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);

        // This empty list stays in transport until a response with at least one route replaces it.
        transport = new ArrayList<Transport>();

        parser = new JsonParser(aContext);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_rec);
        // The pull spinner cycles through these four colours.
        refreshLayout.setColorSchemeColors(Color.RED, Color.GREEN, Color.BLUE, Color.MAGENTA);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // A pull reruns the whole request. The progress dialog is not shown again; only
                // the swipe spinner is, and both callbacks stop it.
                setView();
            }
        });


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        aContext.setActionBarTitle(getResources().getString(R.string.Transport));
    }

    public void setView(){
        final StringRequest jsonRequest = new StringRequest(Request.Method.POST, "https://api.example/", new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {

                progressDialog.dismiss();
                // Stops a pull-to-refresh spinner; on the first load none is showing, so this has
                // no visible effect.
                refreshLayout.setRefreshing(false);
                Log.d(TAG, response.toString());
                try {
                    // Every successful response replaces the list the arrows read from. If the
                    // response holds no records, get(0) throws before the swap; the catch below
                    // handles it and the fields and the arrows keep the previous routes.
                    ArrayList<Transport> routes = parser.getTransport(response);
                    routes.get(0);
                    transport = routes;

                    tv_routename.setText(transport.get(0).getRouteName());

                    tv_v_n.setText(transport.get(0).getNumberOfVehicle());

                    tv_v_r_n.setText(transport.get(0).getVehicleRegNum());

                    tv_drivername.setText(transport.get(0).getDriverName());

                    tv_d_p_n.setText(transport.get(0).getDriverPhoneNum());

                    // The fare is prefixed with the session currency and a space; for example,
                    // currency "$" and fare "50" show "$ 50".
                    tv_routefare.setText(new SessionManager(getActivity()).getCurrency() + " " +transport.get(0).getRouteFare());

                    Picasso.
                            with(aContext).
                            load(transport.get(0).getSmgtUserAvatar()).
                            placeholder(aContext.getResources().getDrawable(R.drawable.logo)).
                            fit().
                            centerCrop().
                            into(imageView);

                    // With three routes the counter reads "1 of 3".
                    tv_transport.setText("1 of "+transport.size());
                    // Reset so that after every refresh the arrows start again from the first
                    // route.
                    i = 0;

                    // Each success installs a new listener in place of the old one, so the arrows
                    // page only the latest response.
                    arrow_right.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Steps only while a next route exists. With 3 routes, i moves from 0
                            // to 1 to 2, and further presses do nothing.
                            if (i < transport.size() - 1)
                            {
                                i++;

                                tv_transport.setText((i + 1)+ " OF " + transport.size());

                                // The right arrow parses the captured response text again on every
                                // press instead of reading the transport field.
                                ArrayList<Transport> trans1 = parser.getTransport(response);

                                tv_routename.setText(trans1.get(i).getRouteName());

                                tv_v_n.setText(trans1.get(i).getNumberOfVehicle());

                                tv_v_r_n.setText(trans1.get(i).getVehicleRegNum());

                                tv_drivername.setText(trans1.get(i).getDriverName());

                                tv_d_p_n.setText(trans1.get(i).getDriverPhoneNum());

                                // When both the currency text and the fare are empty, the previous
                                // route's fare stays on screen.
                                if(!TextUtils.isEmpty(String.valueOf(new SessionManager(getActivity()).getCurrency())) || !TextUtils.isEmpty(trans1.get(i).getRouteFare()))
                                    tv_routefare.setText(new SessionManager(getActivity()).getCurrency() + " " +trans1.get(i).getRouteFare());

                                // An empty avatar URL loads nothing, so the previous route's image
                                // stays in place.
                                if(!TextUtils.isEmpty(trans1.get(i).getSmgtUserAvatar()))
                                    Picasso.
                                        with(aContext).
                                        load(trans1.get(i).getSmgtUserAvatar()).
                                        placeholder(aContext.getResources().getDrawable(R.drawable.logo))
                                        .fit().
                                        centerCrop().
                                        into(imageView);

                            }
                        }
                    });
                    arrow_left.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Stops at the first route, so i never goes below zero.
                            if (i > 0) {
                                // i-- yields the old value, which equals the new zero-based index
                                // plus one, so the counter matches the route shown. From i = 2 it
                                // prints "2 OF 3" and shows index 1.
                                tv_transport.setText((i--) + " OF " + transport.size());

                                // Unlike the right arrow, the left arrow reads the transport
                                // field, not a fresh parse of the response.
                                tv_routename.setText(transport.get(i).getRouteName());
                                tv_v_n.setText(transport.get(i).getNumberOfVehicle());
                                tv_v_r_n.setText(transport.get(i).getVehicleRegNum());
                                tv_drivername.setText(transport.get(i).getDriverName());
                                tv_d_p_n.setText(transport.get(i).getDriverPhoneNum());
                                // Here the fare is always rewritten, with no emptiness check.
                                tv_routefare.setText(new SessionManager(getActivity()).getCurrency() + " " +transport.get(i).getRouteFare());

                                Picasso.
                                        with(aContext).
                                        load(transport.get(i).getSmgtUserAvatar()).
                                        placeholder(aContext.getResources().getDrawable(R.drawable.logo)).
                                        fit().
                                        centerCrop().
                                        into(imageView);

                            }
                        }
                    });

                } catch (Exception e) {
                    // Any parse or view error ends here. The spinner and dialog were already
                    // stopped at the top of onResponse.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // hide the progress dialog
                Log.d(TAG, "Error: " + error.getMessage());
                // Both the spinner and the dialog are stopped, so a failed pull does not keep
                // spinning and the current route stays shown.
                refreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        }) {

            /**
             * Passing the request parameters
             */
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Only the action name is sent; this request carries no user ID.
                params.put("smgt-json-api", "transport-list");
                return params;
            }

        };

        // The first attempt waits StaticData.API_RESPONSE_TIMEOUT milliseconds, with Volley's
        // default retry count and backoff multiplier after that.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(
                StaticData.API_RESPONSE_TIMEOUT,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(jsonRequest, aContext);
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Any other host fails here, before onCreateView and setView touch aContext.
        if (!(activity instanceof HomeActivity)) {
            throw new ClassCastException();
        }
        aContext = (HomeActivity) activity;
    }
}
