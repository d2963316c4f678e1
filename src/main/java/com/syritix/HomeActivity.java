/*
 * Runs the app's home screen: a navigation drawer, a dashboard of shortcut tiles with unread
 * notice, message and holiday lists, and a content area where feature fragments are swapped in.
 * onCreate binds the views and then sends three Volley POSTs. The menu-access reply fills
 * resourceItems, saves each page's permission flag in SessionManager, hides tiles and builds the
 * drawer from permitted entries; the unread reply fills the three lists and their counts; the
 * profile reply refreshes email and picture. Tile and drawer taps both go through setFragment,
 * dashboard() pops back home, and a back-stack listener keeps the back button and title in step
 * with the stack depth.
 */
package com.syritix;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.syritix.Adapter.HomeNavigationAdapter;
import com.syritix.Adapter.NoticeList_Adapter;
import com.syritix.Adapter.NotificationHoliday_Adapter;
import com.syritix.Adapter.NotificationMessage_Adapter;
import com.syritix.Adapter.NotificationNotice_Adapter;
import com.syritix.Bean.EditProfile;
import com.syritix.Bean.NoticeBoard;
import com.syritix.Bean.Notification;
import com.syritix.Bean.ResourceItem;
import com.syritix.Fragment.Fragment_Attedance_Pager;
import com.syritix.Fragment.Fragment_Book;
import com.syritix.Fragment.Fragment_ClassRoutine;
import com.syritix.Fragment.Fragment_EditProfile;
import com.syritix.Fragment.Fragment_Exam;
import com.syritix.Fragment.Fragment_Fee_Payment;
import com.syritix.Fragment.Fragment_Holiday;
import com.syritix.Fragment.Fragment_MessageInbox;
import com.syritix.Fragment.Fragment_NoticeBoard;
import com.syritix.Fragment.Fragment_Parents;
import com.syritix.Fragment.Fragment_Payment;
import com.syritix.Fragment.Fragment_Result;
import com.syritix.Fragment.Fragment_Subject;
import com.syritix.Fragment.Fragment_Teacher;
import com.syritix.Fragment.Fragment_Transport;
import com.syritix.Fragment.Fragment_student;
import com.syritix.Interface.ClickListener;
import com.syritix.RecyclerTouchListner.RecyclerTouchListener;
import com.syritix.Util.AppController;
import com.syritix.Util.JsonParser;
import com.syritix.Util.ListViewSize;
import com.syritix.Util.StaticData;
import com.syritix.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import me.leolin.shortcutbadger.ShortcutBadger;

import net.cachapa.expandablelayout.ExpandableLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Serves as the one click listener for every toolbar button and dashboard tile registered in
 * setView, and onClick tells them apart by view id.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, ExpandableLayout.OnExpansionUpdateListener, Observer {
    /**
     * Set from the "message" field of the menu-access reply before the status is checked, so it is
     * assigned whether the status is success or failure.
     */
    private String AccessRigths;
    private ExpandableLayout expandableLayout;
    private ExpandableLayout expandableLayout1;
    private CircleImageView btn_image;
    private TextView tv_name, tv_email;
    private Toolbar toolbar;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle toggle;
    private TextView textTitle, item_home, item_dashboard, item_feepayment, item_account, item_subject, item_class_routine, item_teacher,
            item_student, item_transport, item_attendance, item_payment, item_exam, item_noticeboard, item_message, item_holiday, item_library;
    /**
     * Default toolbar text. The back-stack listener writes it back whenever the stack empties, so
     * any title a fragment set through setActionBarTitle is replaced on return to the dashboard.
     */
    private String Title = "Dashboard";
    private ImageView img_user;
    /**
     * Picture URL from the last successful view-profile reply. changeImage declares a local of the
     * same name, so that method does not read this field.
     */
    private String img = "";

    SharedPreferences.Editor editor;
    private PopupWindow popupWindow;
    private TextView msgInbox, memberlist, msgSent,msgCompose;
    public TextView noticecount1;
    private NoticeList_Adapter adapter;
    private ArrayList<NoticeBoard> notice;
    private boolean flag, isflag;
    EditProfile edit;
    private RelativeLayout relativeLayout;
    public HomeNavigationAdapter navigationAdapter;
    boolean isavail;
    private FrameLayout messageframe;
    private FrameLayout noticeframe;
    private LinearLayout profile, classroutine, exam, message, result, attendance, notice1, holiday;
    /**
     * Filled by unReadNotification. Each list gets a fresh adapter on every reply and is then
     * passed to ListViewSize.
     */
    public ListView dashboard_noticeList, dashboard_messageList, dashboard_holidayList;
    public TextView noticeCount, messageCount, holidayCount, noticeCount1, holidayCount1, messageCount1;
    public LinearLayout noticeLiner, messageLiner, holidayLiner, noticeLiner1, messageLiner1, holidayLiner1;
    private JsonParser parser;
    private static final String key = "read_request_count";
    /**
     * A single dialog shared by navigationview and unReadNotification. Both show it in onCreate
     * and each dismisses it in its own handlers, so whichever reply arrives first hides it while
     * the other may still be pending.
     */
    public ProgressDialog progressDialog;
    private String TAG = HomeActivity.class.getSimpleName();
    private Notification notification;
    public ImageButton btnBack, btnMenu;
    public ImageButton btnPdf, btngride, btnlist, btnPdf1;
    private TextView booklist;
    public ImageButton tWorkout, tMsg;

    /**
     * Alias for this activity, used inside anonymous request classes, where this would refer to
     * the request. It is passed to AppController.addToRequestQueue and to the SessionManager built
     * in getParams.
     */
    final Context context = this;
    /**
     * Every entry from the menu-access reply, permitted or not. checkAccessRight scans this list.
     */
    ArrayList<ResourceItem> resourceItems = new ArrayList<>();
    /**
     * Only the entries whose flag is true, in reply order. Drawer row positions index into this
     * list, not into resourceItems.
     */
    ArrayList<ResourceItem> filteredResourceItems = new ArrayList<>();
    /**
     * Scratch reference reassigned for each entry parsed in navigationview.
     */
    private ResourceItem resourceItem;

    private RecyclerView rvnavigationdrawer;
    FragmentManager fragmentManager;
    SharedPreferences sharedPrefs;
    /**
     * Two SessionManager instances, one on the activity and one on the application context. Login
     * and profile details are read through session; permission flags are written and read through
     * sessionManager.
     */
    SessionManager session;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Clears the launcher icon's badge count each time the home screen is created.
        ShortcutBadger.removeCount(this);
        session = new SessionManager(this);
        notice = new ArrayList<>();
        edit = new EditProfile();
        popupWindow = new PopupWindow();
        img_user = (ImageView) findViewById(R.id.img_user);
        tv_name = (TextView) findViewById(R.id.user_name);
        tv_email = (TextView) findViewById(R.id.user_addr);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is blanked so that only the custom textTitle view shows text in the toolbar.
        toolbar.setTitle("");
        textTitle = (TextView) findViewById(R.id.toolbar_text);
        textTitle.setText(Title);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        fragmentManager = getSupportFragmentManager();
        parser = new JsonParser(getApplication());
        sessionManager = new SessionManager(getApplicationContext());


        // Must be created before navigationview and unReadNotification, because both call show()
        // on it at once.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.wait));
        progressDialog.setCancelable(false);

        // navigationview and unReadNotification are sent before setView binds the tiles and lists.
        // This works because Volley delivers replies on the main thread after onCreate has
        // returned, and by then setView has assigned every field the handlers touch.
        setupFragmentManager();
        navigationview();
        setView();
        // setProfie shows the cached name and email at once. setprofile then asks the server and
        // overwrites the email and picture when its reply arrives.
        setProfie();
        setprofile();
        unReadNotification();

        img_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
    }

    /**
     * Takes a View so its signature fits a layout onClick handler. It closes every open drawer.
     */
    public void closeBar(View v){
        drawer.closeDrawers();
    }


    /**
     * Fills the drawer header from the details stored at login, under the keys display_name and
     * email. When logged out it changes nothing and leaves the layout's own text.
     */
    public  void setProfie(){
        if (session.isLoggedIn()) {
            HashMap<String, String> user = session.getUserDetails();
            tv_name.setText(user.get("display_name"));
            tv_email.setText(user.get("email"));
        }
    }

    /**
     * Loads the image URL stored in the session into img_user. Memory and network caches are both
     * bypassed, so a picture replaced on the server at the same URL is fetched again, and the logo
     * placeholder shows while it loads.
     */
    public void changeImage() {

        HashMap<String, String> user = session.getUserDetails();
        String img = user.get("image");

        Picasso.with(getApplicationContext())
                .load(img)
                .placeholder(getResources().getDrawable(R.drawable.logo))
                .memoryPolicy(MemoryPolicy.NO_CACHE)
                .networkPolicy(NetworkPolicy.NO_CACHE)
                .fit()
                .centerCrop()
                .into(img_user);
    }

    /**
     * checkConnection runs first but only raises a dialog; the transaction is still committed
     * behind it. Each call replaces whatever is in content_home and adds a back-stack entry, which
     * makes the back-stack listener reveal btnBack. A null fragment is only logged, and the drawer
     * stays as it was.
     */
    public void setFragment(Fragment fragment) {
        checkConnection();
        if (fragment != null) {
            fragmentManager
                    .beginTransaction()
                    .replace(R.id.content_home, fragment)
                    .addToBackStack(null)
                    .commit();
            drawer.closeDrawer(Gravity.START);
        } else {
            Log.e("HomeActivity", "Error in creating fragment");
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets the toolbar text and attaches a one-second fade from fully transparent to opaque.
     */
    public void setActionBarTitle(String title) {

        Animation animation = new AlphaAnimation(0, 1);
        animation.setDuration(1000);

        textTitle.setText(title);
        textTitle.setAnimation(animation);
    }

    /**
     * Depth 0 means the dashboard is showing: the back button is hidden and Title restored. Any
     * positive depth shows the button. Each branch changes the button only from the opposite
     * state, VISIBLE or INVISIBLE, so a button set to GONE in onClick stays GONE until a tile tap
     * sets it VISIBLE again.
     */
    private void setupFragmentManager() {

        fragmentManager = getSupportFragmentManager();
        fragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {

                if (fragmentManager.getBackStackEntryCount() == 0) {
                    if (btnBack.getVisibility() == View.VISIBLE) {
                        btnBack.setVisibility(View.INVISIBLE);
                    }
                    textTitle.setText(Title);
                } else {
                    if (btnBack.getVisibility() == View.INVISIBLE) {
                        btnBack.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }


    /**
     * Binds the toolbar buttons, dashboard tiles and unread-list views, and routes their clicks to
     * onClick. It must run before any reply handler or the back-stack listener reads these fields.
     */
    public void setView(){
        relativeLayout = (RelativeLayout)findViewById(R.id.popup_close);
        item_dashboard = (TextView)findViewById(R.id.item_dashboard);
        item_dashboard.setOnClickListener(this);

        btnBack = (ImageButton) findViewById(R.id.btn_back);
        btnBack.setOnClickListener(this);

        btnMenu = (ImageButton) findViewById(R.id.btn_menu);
        btnMenu.setOnClickListener(this);

        btn_image = (CircleImageView) findViewById(R.id.btn_image);
        btn_image.setOnClickListener(this);

        btnPdf = (ImageButton) findViewById(R.id.btn_pdf);
        btnPdf.setOnClickListener(this);

        btnPdf1 = (ImageButton) findViewById(R.id.btn_pdf1);
        btnPdf1.setOnClickListener(this);

        btngride = (ImageButton) findViewById(R.id.btn_grid);
        btngride.setOnClickListener(this);

        btnlist = (ImageButton) findViewById(R.id.btn_list);
        btnlist.setOnClickListener(this);

        profile = (LinearLayout)findViewById(R.id.profile);
        profile.setOnClickListener(this);

        classroutine = (LinearLayout)findViewById(R.id.classroutine);
        classroutine.setOnClickListener(this);

        exam = (LinearLayout)findViewById(R.id.exam);
        exam.setOnClickListener(this);

        message = (LinearLayout)findViewById(R.id.message);
        message.setOnClickListener(this);

        result = (LinearLayout)findViewById(R.id.result);
        result.setOnClickListener(this);

        attendance = (LinearLayout)findViewById(R.id.attendance);
        attendance.setOnClickListener(this);

        notice1 = (LinearLayout)findViewById(R.id.notice);
        notice1.setOnClickListener(this);

        holiday = (LinearLayout)findViewById(R.id.holiday);
        holiday.setOnClickListener(this);




        // toggleDashBordData hides the notice and message tiles through these frames rather than
        // through the tiles themselves.
        messageframe= (FrameLayout)findViewById(R.id.messageframe);
        noticeframe= (FrameLayout)findViewById(R.id.noticeframe);

        dashboard_noticeList = (ListView) findViewById(R.id.dashboard_noticeList);
        dashboard_messageList = (ListView) findViewById(R.id.dashboard_messageList);
        dashboard_holidayList = (ListView) findViewById(R.id.dashboard_holidayList);
        noticeCount = (TextView) findViewById(R.id.noticeCount);
        messageCount = (TextView) findViewById(R.id.messageCount);
        holidayCount = (TextView) findViewById(R.id.holidayCount);

        noticeCount1 = (TextView) findViewById(R.id.noticeCount1);
        holidayCount1 = (TextView) findViewById(R.id.holidayCount1);
        messageCount1 = (TextView) findViewById(R.id.messageCount1);




        // Section wrappers that unReadNotification sets to GONE when their list comes back empty.
        noticeLiner = (LinearLayout) findViewById(R.id.noticeLiner);
        messageLiner = (LinearLayout) findViewById(R.id.messageLiner);
        holidayLiner = (LinearLayout) findViewById(R.id.holidayLiner);



    }


    /**
     * No active network, or one that is not connected, counts as offline. getActiveNetworkInfo
     * returns null when there is no default network, which the null check covers before
     * isConnected is called.
     */
    private void checkConnection(){

        ConnectivityManager conMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        boolean Isconnect =  ((netInfo != null) && netInfo.isConnected());
        alertMassege(Isconnect);
    }

    /**
     * Does nothing when online. When offline it shows a dialog that cannot be cancelled: YES calls
     * recreate, which runs onCreate and all three requests again, and NO finishes the activity.
     */
    private void alertMassege(boolean status){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!status){
            builder.setMessage("No Internet Connection Available.Do you want to try again?");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    recreate();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    finish();
                }
            });
            builder.setCancelable(false);
            builder.create().show();
        }
    }

    /**
     * Wrapping the base context lets Calligraphy apply its fonts to views this activity inflates.
     * It has to happen here because the context is attached before onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Hides the four toolbar action buttons, then clears the whole back stack to show the
            // dashboard.
            case R.id.item_dashboard:
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                dashboard();
                break;

            case R.id.btn_menu:
                drawer.openDrawer(Gravity.START);
                break;

            // super.onBackPressed bypasses this class's exit dialog and pops the top fragment, or
            // finishes the activity if the stack is empty. dashboard() then pops whatever remains,
            // so this button returns straight to the dashboard from any depth.
            case R.id.btn_back:
                super.onBackPressed();
                btnBack.setVisibility(View.GONE);
                btnPdf.setVisibility(View.GONE);
                btnPdf1.setVisibility(View.GONE);
                btngride.setVisibility(View.GONE);
                btnlist.setVisibility(View.GONE);
                dashboard();
                break;

            // Tapping the profile picture hides the back button and returns to the dashboard.
            case R.id.btn_image:
                btnBack.setVisibility(View.GONE);
                dashboard();
                break;
            // Gated tiles read the flag that setViewVisiblity saved from the menu-access reply. If
            // the flag is false, an error toast appears and the screen stays unchanged.
            case R.id.classroutine:
                if (sessionManager.getClassroutineStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_ClassRoutine());
                }else {
                    Toasty.error(this, "You have Not AccessRigths",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.exam:
                if (sessionManager.getExamStatus()){
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_Exam());
                }else {
                    Toasty.error(this, "You have Not AccessRigths",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.message:
                if (sessionManager.getMessageStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_MessageInbox());
                } else {
                    Toasty.error(this, "You have Not AccessRigths",Toast.LENGTH_SHORT).show();
                }
                break;
            // Result and attendance open with no permission check.
            case R.id.result:
                btnBack.setVisibility(View.VISIBLE);
                setFragment(new Fragment_Result());
                break;
            case R.id.attendance:
                btnBack.setVisibility(View.VISIBLE);
                setFragment(new Fragment_Attedance_Pager());
                break;
            case R.id.notice:
                if (sessionManager.getNoticeboardStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_NoticeBoard());
                } else {
                    Toasty.error(this, "You have Not AccessRigths",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.holiday:
                if (sessionManager.getHolidayStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_Holiday());
                } else {
                    Toasty.error(this, "You have Not AccessRigths",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.profile:
                if (sessionManager.getAccountStatus()) {
                    btnBack.setVisibility(View.VISIBLE);
                    setFragment(new Fragment_EditProfile());
                } else {
                    Toasty.error(this, "You have Not AccessRigths",Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    /**
     * Case-insensitive linear scan over all loaded entries, so "Exam" matches an entry whose link
     * is "exam". It tests only whether a link exists, not its flag, and returns false until the
     * menu-access reply has filled the list.
     */
    public Boolean checkAccessRight(String link) {
        boolean isavail = false;

        for (ResourceItem d : resourceItems) {
            if (d.getPageLink().equalsIgnoreCase(link)) {
                isavail = true;
                break;
            }
        }
        return isavail;
    }


    // Loads the menu access rights and builds the navigation drawer from them
    public void navigationview() {
        // Stays visible until the reply or error handler dismisses it.
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://campus-api.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        progressDialog.dismiss();
                        Log.d(TAG, response.toString());
                        String status = null;
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // getString throws JSONException if status or message is missing. That
                            // skips the entry loop but not the drawer setup below, which runs
                            // after the catch.
                            status = jsonObject.getString("status");
                            AccessRigths = jsonObject.getString("message");
                            Log.w("status", status);
                            // Status is compared as the string "1". Any other value only logs the
                            // message and saves no permissions.
                            if (status.equals("1")) {
                                JSONArray resourceArray = jsonObject.getJSONArray("resource");
                                // Each entry supplies an icon, title, permission flag, id and page
                                // link. getBoolean also accepts the strings "true" and "false",
                                // and any other value throws and ends parsing at that entry.
                                for (int i = 0; i < resourceArray.length(); i++) {
                                    JSONObject resObj = resourceArray.getJSONObject(i);
                                    resourceItem = new ResourceItem();
                                    resourceItem.setMenuIcone(resObj.getString("menu_icone"));
                                    resourceItem.setMenuTitle(resObj.getString("menu_title"));
                                    resourceItem.setAvail(resObj.getBoolean("flag"));
                                    resourceItem.setId(resObj.getInt("id"));
                                    resourceItem.setPageLink(resObj.getString("page_link"));
                                    resourceItems.add(resourceItem);
                                }
                                // Permissions are saved before the tiles are toggled because
                                // toggleDashBordData reads them back from SessionManager rather
                                // than from the list.
                                setViewVisiblity(resourceItems);
                                toggleDashBordData();
                            } else {
                                Log.d("message", "=" + jsonObject.getString("message"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Drawer setup runs after a failure status or a parse error as well,
                        // building from whatever entries were added before the failure.
                        rvnavigationdrawer = (RecyclerView) findViewById(R.id.rvnavigation);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(HomeActivity.this);
                        rvnavigationdrawer.setLayoutManager(layoutManager);
                        ViewCompat.setNestedScrollingEnabled(rvnavigationdrawer, false);
                        rvnavigationdrawer.addItemDecoration(new DividerItemDecoration(HomeActivity.this,DividerItemDecoration.VERTICAL));

                        // Entries with a false flag stay out of the drawer, but their false
                        // permission was still saved above.
                        for (ResourceItem rs : resourceItems) {
                            if (rs.getAvail()) {

                                filteredResourceItems.add(rs);
                            }
                        }

                        navigationAdapter = new HomeNavigationAdapter(HomeActivity.this, filteredResourceItems);
                        rvnavigationdrawer.setAdapter(navigationAdapter);

                        // A tap is resolved by the page link of the row's entry in
                        // filteredResourceItems, the same list the adapter was given, so positions
                        // line up. A link with no case here, such as child, does nothing on tap.
                        rvnavigationdrawer.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(), rvnavigationdrawer, new ClickListener() {
                            @Override
                            public void onClick(View view, int position) {
                                switch (filteredResourceItems.get(position).getPageLink()) {
                                    case "teacher":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Teacher());

                                        break;
                                    case "student":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_student());

                                        break;
                                    case "parent":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Parents());

                                        break;
                                    case "subject":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Subject());

                                        break;
                                    case "schedule":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_ClassRoutine());

                                        break;
                                    case "attendance":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Attedance_Pager());
                                        break;
                                    case "exam":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Exam());

                                        break;
                                    case "manage_marks":

                                        btnBack.setVisibility(View.VISIBLE);
                                        break;
                                    case "feepayment":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Fee_Payment());

                                        break;

                                    case "payment":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Payment());

                                        break;

                                    case "transport":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Transport());

                                        break;

                                    case "notice":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_NoticeBoard());

                                        break;
                                    case "message":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_MessageInbox());

                                        break;
                                    case "holiday":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Holiday());

                                        break;
                                    case "library":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_Book());

                                        break;
                                    case "account":
                                        btnBack.setVisibility(View.VISIBLE);
                                        setFragment(new Fragment_EditProfile());

                                        break;
                                    case "report":
                                        btnBack.setVisibility(View.VISIBLE);
                                        break;
                                }
                            }

                            @Override
                            public void onLongClick(View view, int position) {

                            }
                        }));
                    }
                },
                new Response.ErrorListener() {
                    // On a network error only the dialog is dismissed. No permissions are saved,
                    // no tiles are toggled and the drawer gets no adapter.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.d(TAG, "error" + error.getMessage());
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "menu-accessrigths");
                return params;
            }
        };
        // The timeout comes from StaticData; the retry count and backoff multiplier are Volley's
        // defaults.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued through the app-wide AppController instance, with this activity passed as the
        // second argument.
        AppController.getInstance().addToRequestQueue(postRequest, context);
    }


    /**
     * Copies each entry's flag into SessionManager through a setter chosen by page link, so later
     * tile taps and toggleDashBordData read permissions without the list. Links with no case are
     * ignored. If a link repeats, the last one wins: exam true followed by exam false leaves the
     * exam flag false.
     */
    private void setViewVisiblity(ArrayList<ResourceItem> resourceItems) {

        for (ResourceItem rs : resourceItems) {
            switch (rs.getPageLink()) {
                case "teacher":
                    sessionManager.setTeacherStatus(rs.getAvail());
                    break;
                case "student":
                    sessionManager.setStudentStatus(rs.getAvail());
                    break;
                case "child":
                    sessionManager.setchildstatus(rs.getAvail());
                    break;
                case "parent":
                    sessionManager.setParentStatus(rs.getAvail());
                    break;
                case "subject":
                    sessionManager.setSubjectStatus(rs.getAvail());
                    break;
                case "schedule":
                    sessionManager.setClassroutineStatus(rs.getAvail());
                    break;
                case "attendance":
                    sessionManager.setAttandanceStatus(rs.getAvail());
                    break;

                case "exam":
                    sessionManager.setExamStatus(rs.getAvail());
                    break;
                case "manage_marks":
                    sessionManager.setMarksStaus(rs.getAvail());
                    break;
                case "feepayment":
                    sessionManager.setFreePaymentStauts(rs.getAvail());
                    break;
                case "payment":
                    sessionManager.setPaymentStatus(rs.getAvail());
                    break;
                case "transport":
                    sessionManager.setTransportStatus(rs.getAvail());
                    break;
                case "notice":
                    sessionManager.setNoticeboardStatus(rs.getAvail());
                    break;
                case "message":
                    sessionManager.setMessageStatus(rs.getAvail());
                    break;
                case "holiday":
                    sessionManager.setHolidayStaus(rs.getAvail());
                    break;
                case "library":
                    sessionManager.setLibraryStatus(rs.getAvail());
                    break;
                case "account":
                    sessionManager.setAccountStatus(rs.getAvail());
                    break;
                case "report":
                    sessionManager.setReportStatus(rs.getAvail());
                    break;

            }
        }

    }


    /**
     * Denied tiles are set INVISIBLE rather than GONE, so they keep their space and the remaining
     * tiles do not shift. Notice and message are toggled through their frames, and the result tile
     * is always left visible.
     */
    private void toggleDashBordData() {
        if (sessionManager.getClassroutineStatus()) {
            classroutine.setVisibility(View.VISIBLE);
        } else {
            classroutine.setVisibility(View.INVISIBLE);
        }
        if (sessionManager.getExamStatus()){
            exam.setVisibility(View.VISIBLE);
        }
        else {
            exam.setVisibility(View.INVISIBLE);
        }
        if (sessionManager.getNoticeboardStatus()){
            noticeframe.setVisibility(View.VISIBLE);
        }else {
            noticeframe.setVisibility(View.INVISIBLE);
        }
        if (sessionManager.getMessageStatus()){
            messageframe.setVisibility(View.VISIBLE);
        }else {
            messageframe.setVisibility(View.INVISIBLE);
        }
        if (sessionManager.getHolidayStatus()){
            holiday.setVisibility(View.VISIBLE);
        }else {
            holiday.setVisibility(View.INVISIBLE);
        }
        if (sessionManager.getAccountStatus()){
            profile.setVisibility(View.VISIBLE);
        }else {
            profile.setVisibility(View.INVISIBLE);
        }
        if (sessionManager.getAttandanceStatus()){
            attendance.setVisibility(View.VISIBLE);
        }else {
            attendance.setVisibility(View.INVISIBLE);
        }

    }


    /**
     * Fetches the current user's unread items and fills the three dashboard lists. Any exception
     * while parsing or binding is caught and logged, leaving any list not yet reached unchanged.
     */
    public void unReadNotification() {
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://campus-api.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        progressDialog.dismiss();
                        try {
                            // The parser turns the raw reply into a Notification whose resource
                            // holds the notice, message and holiday lists.
                            notification = parser.getNotification(response);
                            dashboard_noticeList.setAdapter(new NotificationNotice_Adapter(HomeActivity.this, (ArrayList) notification.getResource().getNoticelist()));
                            ListViewSize.getListViewSize(dashboard_noticeList);
                            dashboard_messageList.setAdapter(new NotificationMessage_Adapter(HomeActivity.this, (ArrayList) notification.getResource().getMessagelist()));
                            ListViewSize.getListViewSize(dashboard_messageList);
                            dashboard_holidayList.setAdapter(new NotificationHoliday_Adapter(HomeActivity.this, (ArrayList) notification.getResource().getHolidaylist()));
                            ListViewSize.getListViewSize(dashboard_holidayList);

                            // Each count comes from its adapter. An empty list hides its section,
                            // and a list with three rows stays visible and shows "3" in its count
                            // below.
                            if (dashboard_noticeList.getCount() <= 0) {
                                noticeLiner.setVisibility(View.GONE);
                            } else {
                                noticeLiner.setVisibility(View.VISIBLE);
                            }
                            if (dashboard_messageList.getCount() <= 0) {
                                messageLiner.setVisibility(View.GONE);
                            } else {
                                messageLiner.setVisibility(View.VISIBLE);
                            }
                            if (dashboard_holidayList.getCount() <= 0) {
                                holidayLiner.setVisibility(View.GONE);
                            } else {
                                holidayLiner.setVisibility(View.VISIBLE);
                            }

                            messageCount.setText(String.valueOf(dashboard_messageList.getCount()));
                            noticeCount.setText(String.valueOf(dashboard_noticeList.getCount()));
                            holidayCount.setText(String.valueOf(dashboard_holidayList.getCount()));

                        } catch (Exception e) {
                            e.printStackTrace();
                            Log.d("Error", "=" + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.w(TAG, "Error: " + error.getMessage());
                        progressDialog.dismiss();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "unread-list");
                // The user id is read from the session under the key ID when the request body is
                // built.
                params.put("current_user", new SessionManager(context).getUserDetails().get("ID"));
                return params;
            }
        };
        // Same timeout and retry policy as the menu-access request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest, context);
    }

    /**
     * Reports one item, identified by type and id, for the current user. The reply is only logged.
     * This method never shows the progress dialog, yet the success handler dismisses it, which
     * hides it if another request left it showing.
     */
    public void ReadNotification(String id, final String type) {

        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://campus-api.example/",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // response
                        progressDialog.dismiss();
                        try {
                            Log.d("res", "=" + response);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toasty.error(HomeActivity.this, "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // A network error is only logged, with no dialog change and no message to the
                    // user.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // error
                        Log.w(TAG, "Error: " + error.getMessage());
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("smgt-json-api", "check-status");
                params.put("type", type);
                params.put("type_id", id);
                params.put("user_id", new SessionManager(context).getUserDetails().get("ID"));
                Log.d(TAG, id + "");
                return params;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(StaticData.API_RESPONSE_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        AppController.getInstance().addToRequestQueue(postRequest, context);
    }
    @Override
    public void onExpansionUpdate(float expansionFraction) {
    }


    /**
     * Replaces system back at every stack depth: instead of popping a fragment it always asks
     * whether to exit. Yes finishes the activity and No simply closes the dialog. Stepping back
     * out of fragments is left to the on-screen back button, which calls super.onBackPressed
     * directly.
     */
    public void onBackPressed() {

        new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Exit")
                .setMessage("Are you sure you want to exit?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }

                })
                .setNegativeButton("No", null)
                .show();
    }


    /**
     * A null name with POP_BACK_STACK_INCLUSIVE pops every entry, returning to the dashboard. The
     * pop runs asynchronously, and when it lands the back-stack listener hides btnBack and
     * restores Title.
     */
    public void dashboard(){
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        drawer.closeDrawer(Gravity.START);
    }


    /**
     * Runs only when a session is logged in. On status "1" it parses resource into an EditProfile,
     * shows its email and loads its picture. changeImage then loads the session's stored URL into
     * the same view, and Picasso drops the earlier request for that target, so the session URL's
     * image is the one finally shown.
     */
    public void setprofile() {
        if (session.isLoggedIn()) {
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://campus-api.example/",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // response
                            Log.d(TAG, response.toString());
                            try {
                                JSONObject obj = new JSONObject(response);
                                String status = obj.getString("status");
                                Log.w("Status", status);
                                if (status.equals("1")) {
                                    // The resource field is read as a string and handed to the
                                    // parser rather than walked here.
                                    String resource = obj.getString("resource");
                                    edit = parser.getEditprofile(resource);
                                    img = edit.getImage();
                                    tv_email.setText(edit.getEmail());
                                    Picasso.with(HomeActivity.this)
                                            .load(img)
                                            .placeholder(getResources().getDrawable(R.drawable.logo))
                                            .fit()
                                            .centerCrop()
                                            .into(img_user);
                                    changeImage();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        // A failure is only logged, so the cached name, email and placeholder from
                        // onCreate stay on screen.
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            // error
                            Log.d(TAG, "Error: " + error.getMessage());

                        }
                    }
            ) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("smgt-json-api", "view-profile");

                    params.put("user_id", new SessionManager(HomeActivity.this).getUserDetails().get("ID"));
                    return params;
                }
            };
            // No retry policy is set here, so this request uses Volley's default timeout and shows
            // no progress dialog.
            AppController.getInstance().addToRequestQueue(postRequest, HomeActivity.this);
        }
    }

    @Override
    public void update(Observable observable, Object o) {
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


}
