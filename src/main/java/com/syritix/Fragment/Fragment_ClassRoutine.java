/*
 * Shows a class's weekly timetable one day at a time, in a swipe-to-refresh list with seven day
 * tabs and two arrows. onCreateView finds the views and calls setView, which POSTs a Volley
 * request; on success the parsed list replaces cat and line(0) fills the list with Sunday's
 * entries. Taps on a tab or an arrow go through onClick, which keeps the selected day in pos (0 to
 * 6) and calls line(pos). Clicks are wired only after a successful load, so until then the tabs
 * and arrows do nothing.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.syritix.Adapter.ClassRoutine_Adapter;
import com.syritix.Bean.ClassRoutine;
import com.syritix.HomeActivity;
import com.syritix.SessionManager;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Can only attach to a HomeActivity, because it drives that activity's buttons, title and request
 * queue.
 */
public class Fragment_ClassRoutine extends Fragment implements View.OnClickListener {
    private String TAG = Fragment_ClassRoutine.class.getSimpleName();
    /**
     * Set in onAttach, which Android calls before onCreateView, so it is already non-null when
     * onCreateView and setView use it.
     */
    private HomeActivity aContext;
    ListView lv;
    private TextView tv_classroutine,tv_classroutine_section, tv_sun, tv_mon, tv_tue, tv_wed, tv_thu, tv_fri, tv_sat;
    private ImageView arrow_left, arrow_right;
    /**
     * Index into cat of the routine on show; this class never changes it, so every label and list
     * reads the first entry.
     */
    private int current = 0;
    private View class_sun, class_mon, class_tue, class_wed, class_thu, class_fri, class_sat;
    private ProgressDialog progressDialog;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Starts empty and is replaced whole by each successful parse; line reads the day lists from
     * it.
     */
    private ArrayList<ClassRoutine> cat;
    private ClassRoutine classRoutine;
LinearLayout linear;
    private JsonParser parser;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classroutine, container, false);
        arrow_left = (ImageView) view.findViewById(R.id.classroutine_arrow1);
        arrow_right = (ImageView) view.findViewById(R.id.classroutine_arrow2);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_rec);
       refreshLayout.setColorSchemeColors(Color.RED,Color.GREEN,Color.BLUE,Color.MAGENTA);
        // A pull-down sends the same request again; both callbacks in setView stop the spinner.
        refreshLayout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        setView();
                    }
                }
        );
        cat = new ArrayList<>();
        classRoutine = new ClassRoutine();
        lv = (ListView) view.findViewById(R.id.classroutine_listview);
        // The host's buttons are hidden while this screen is shown.
        aContext.btnPdf1.setVisibility(View.GONE);
        aContext.btnPdf.setVisibility(View.GONE);
        aContext.btngride.setVisibility(View.GONE);
        aContext.btnlist.setVisibility(View.GONE);
        tv_classroutine = (TextView) view.findViewById(R.id.classroutine_txt);
        tv_classroutine_section = (TextView) view.findViewById(R.id.classroutine_section);

        tv_sun = (TextView) view.findViewById(R.id.sun);
        tv_mon = (TextView) view.findViewById(R.id.mon);
        tv_tue = (TextView) view.findViewById(R.id.tue);
        tv_wed = (TextView) view.findViewById(R.id.wed);
        tv_thu = (TextView) view.findViewById(R.id.thu);
        tv_fri = (TextView) view.findViewById(R.id.fri);
        tv_sat = (TextView) view.findViewById(R.id.sat);

        class_sun = view.findViewById(R.id.classroutine_sun);
        class_mon = view.findViewById(R.id.classroutine_mon);
        class_tue = view.findViewById(R.id.classroutine_tue);
        class_wed = view.findViewById(R.id.classroutine_wed);
        class_thu = view.findViewById(R.id.classroutine_thu);
        class_fri = view.findViewById(R.id.classroutine_fri);
        class_sat = view.findViewById(R.id.classroutine_sat);
        // Shown once here; both response callbacks dismiss it, so it stays up until the first
        // request succeeds or fails.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.show();
        parser = new JsonParser(aContext);
        setView();
        return view;
    }

    /**
     * Queues one POST that loads the routine for the signed-in user and updates the screen in its
     * callbacks; it returns at once, and each call, from onCreateView or a refresh, queues a new
     * request.
     */
    public void setView() {
        StringRequest postReq = new StringRequest(Request.Method.POST, "https://school.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared first, ahead of any parsing, so the spinner and dialog stop even
                        // when the body can't be used.
                        refreshLayout.setRefreshing(false);
                        progressDialog.dismiss();
                        Log.d(TAG, response.toString());
                        try {
                            // This replaces the whole routine list on every load or refresh. If
                            // the body can't be parsed, or the list comes back empty, the
                            // exception is caught below before the swap, and the screen and
                            // the day taps keep the previous routine.
                            ArrayList<ClassRoutine> routine = parser.getClassRoutine(response);
                            routine.get(current);
                            cat = routine;

                            // The class name is framed as " name-" with the section shown in the
                            // view beside it. If either getter returns null, the exception is
                            // caught below, but cat has already been swapped by then.
                            tv_classroutine.setText(" "+ cat.get(current).getJsonMemberClass().toString()+"-");
                            tv_classroutine_section.setText(cat.get(current).getSection().toString());
                                class_sun.setVisibility(View.VISIBLE);
                                // Each successful load, a refresh included, resets the selection
                                // to Sunday, so the arrows count from 0 again.
                                pos = 0;
                                line(0);
                                // Called on every success; it sets the same listener again, so
                                // repeat calls change nothing.
                                setListener();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.d(TAG, "Error: " + error.getMessage());
                refreshLayout.setRefreshing(false);
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Posting params
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "class-routin");
                params.put("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                Log.d("current_user", new SessionManager(getActivity()).getUserDetails().get("ID"));
                return params;
            }

        };
        // The timeout comes from StaticData, with Volley's default retry count and backoff
        // multiplier, so a slow server is retried before the error listener runs.
        RetryPolicy policy = new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postReq.setRetryPolicy(policy);
        AppController.getInstance().addToRequestQueue(postReq, aContext);
    }

    /**
     * Routes all seven tabs and both arrows to onClick.
     */
    private void setListener() {
        tv_sun.setOnClickListener(this);
        tv_mon.setOnClickListener(this);
        tv_tue.setOnClickListener(this);
        tv_wed.setOnClickListener(this);
        tv_thu.setOnClickListener(this);
        tv_fri.setOnClickListener(this);
        tv_sat.setOnClickListener(this);
        arrow_left.setOnClickListener(this);
        arrow_right.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The title is set here rather than in onCreateView; it is still ready before the screen
        // is seen.
        aContext.setActionBarTitle(getResources().getString(R.string.ClassTimetable));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof HomeActivity)
            aContext = (HomeActivity) activity;
        else
            throw new ClassCastException();
    }

    /**
     * Selected day, 0 for Sunday up to 6 for Saturday, which matches the branches in line.
     */
    private int pos;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.classroutine_arrow1:
                // From pos 2 a left tap gives pos 1 and Monday; at pos 0 the tap does nothing, as
                // does a right tap at pos 6, so there is no wrap-around.
                if (pos > 0) {
                    pos--;
                    line(pos);
                }
                break;

            case R.id.classroutine_arrow2:
                if (pos < 6) {
                    pos++;
                    line(pos);
                }
                break;
            case R.id.sun:
                pos = 0;
                line(0);
                break;
            case R.id.mon:
                pos = 1;
                line(1);
                break;
            case R.id.tue:
                pos = 2;
                line(2);
                break;
            case R.id.wed:
                pos = 3;
                line(3);
                break;
            case R.id.thu:
                pos = 4;
                line(4);
                break;
            case R.id.fri:
                pos = 5;
                line(5);
                break;
            case R.id.sat:
                pos = 6;
                line(6);
                break;
        }
    }

    /**
     * Each branch highlights one tab in light blue and greys the other six. It shows that day's
     * indicator and makes the rest INVISIBLE, so they keep their space and the row layout does not
     * shift. It then gives the ListView a new adapter over that day's list from cat. A value
     * outside 0 to 6 matches no branch and changes nothing.
     */
    public void line(int item) {
        if (item == 0) {
            tv_sun.setTextColor(getResources().getColor(R.color.lightblue));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_sun.setVisibility(View.VISIBLE);
            class_mon.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            // A fresh adapter is made on each call, so the list always shows the cat from the
            // latest successful load.
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getSunday()));
        } else if (item == 1) {
            tv_mon.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.VISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getMonday()));
        } else if (item == 2) {
            tv_tue.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.VISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getTuesday()));
        } else if (item == 3) {
            tv_wed.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.VISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getWednesday()));
        } else if (item == 4) {
            tv_thu.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.VISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getThursday()));
        } else if (item == 5) {
            tv_fri.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_sat.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.VISIBLE);
            class_sat.setVisibility(View.INVISIBLE);
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getFriday()));
        } else if (item == 6) {
            tv_sat.setTextColor(getResources().getColor(R.color.lightblue));
            tv_sun.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_mon.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_tue.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_wed.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_thu.setTextColor(getResources().getColor(R.color.ColorGray));
            tv_fri.setTextColor(getResources().getColor(R.color.ColorGray));
            class_mon.setVisibility(View.INVISIBLE);
            class_sun.setVisibility(View.INVISIBLE);
            class_tue.setVisibility(View.INVISIBLE);
            class_wed.setVisibility(View.INVISIBLE);
            class_thu.setVisibility(View.INVISIBLE);
            class_fri.setVisibility(View.INVISIBLE);
            class_sat.setVisibility(View.VISIBLE);
            // Saturday is the last branch; the right arrow's pos < 6 check keeps item from going
            // past it.
            lv.setAdapter(new ClassRoutine_Adapter(getActivity(), cat.get(current).getSaturday()));
        }
    }



}
