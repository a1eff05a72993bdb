/*
 * Hosts the app's main screen: it builds the toolbar, the navigation drawer and the spinner, then
 * requests the startup data with the device identifiers and routes the user to the first fragment.
 * The init request's callback stores the point, district and product constants before setFirstView
 * picks a project, a cached offer or the dashboard. Drawer items, the toolbar buttons and the back
 * key push or pop fragments, and the back-stack listener keeps the back and drawer icons in step.
 * The work-status switch, the update check and the finance report each send a request and report
 * the result in a dialog.
 */
package ir.zallanex.piping24;

import android.app.Fragment;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.pushpole.sdk.PushPole;

import ir.zallanex.piping24.di.AppInjector;
import ir.zallanex.piping24.entities.Message;
import ir.zallanex.piping24.entities.Offer;
import ir.zallanex.piping24.entities.Project;
import ir.zallanex.piping24.entities.User;
import ir.zallanex.piping24.entities.Version;
import ir.zallanex.piping24.fragments.BaseFragment;
import ir.zallanex.piping24.fragments.FragmentsManager;
import ir.zallanex.piping24.services.AuthService;
import ir.zallanex.piping24.services.DataService;
import ir.zallanex.piping24.services.OrmService;
import ir.zallanex.piping24.services.ProjectService;
import ir.zallanex.piping24.services.UserService;
import ir.zallanex.piping24.system.SharedPref;
import ir.zallanex.piping24.utilities.Analytics;
import ir.zallanex.piping24.utilities.Cache;
import ir.zallanex.piping24.utilities.Constants;
import ir.zallanex.piping24.utilities.CustomStringRequest;
import ir.zallanex.piping24.utilities.Utility;
import ir.zallanex.piping24.utilities.view.PersianTextView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Inject;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener, UIHandler {
    /**
     * Set in onCreate and cleared in onDestroy only by the same activity, so a newer instance is
     * never cleared by an older one being destroyed; dialogs elsewhere use it as their context.
     */
    private static MainActivity instance;
    private Bundle bundlePaymentResult;
    CardView alert;
    MenuItem menuItemDrawer, menuItemBack;
    ImageButton btnDrawer, btnBack;
    DrawerLayout drawer;
    Switch switchStatus;
    LinearLayout pbMain;
    TextView infoError;
    CardView layoutAlert;
    Button btnReload;
    /**
     * Static, so the offer outlives this activity and is shared through setOffer and getOffer.
     */
    static Offer offer;
    PersianTextView txtActionBarTitle, txtActivityStatus;
    CustomStringRequest dataRequest;
    Map<String, String> deviceIds;
    Map<String, Object> data;
    /**
     * Becomes true as soon as the init response arrives, even if parsing that response then fails.
     */
    Boolean dataLoaded = false;
    /**
     * Filled by the injector in the constructor, before onCreate, so setDistricts and setProducts
     * can use it from the init callback.
     */
    @Inject SharedPref mSharedPref;


    public static MainActivity getInstance() {
        return instance;
    }

    public MainActivity() {
        //Inject
        AppInjector.getComponent().inject(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The whole startup runs in one try: any failure here shows only a short error toast.
        try{
            super.onCreate(savedInstanceState);
            // Set before checkPaymentActivityResult, whose dialogs take their context from
            // getInstance().
            instance = this;
            setTheme(R.style.SplashTheme);

            // Has to run before initialize, which sends deviceIds with the init request.
            initOneSignalData();
            initialize();
            checkPaymentActivityResult(getIntent());

        }catch (Exception err){
            err.printStackTrace();
            Toast.makeText(getApplicationContext(), "خطا", Toast.LENGTH_LONG).show();
        }
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    private void displayTestNotification(){
    }

    private void displayNotification(){
        // Reusing notification id 1 means each call replaces the previous notification instead of
        // adding another.
        String channelId = "MyID-107";
        final int mNotificationNo = 1;
        String title = "title";
        String message = "message";
        NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent notificationIntent = new Intent(this, MainActivity.class);
        // FLAG_ONE_SHOT lets the pending intent that reopens this activity fire only once.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);
        mBuilder.setAutoCancel(true)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ic_cup)
                .setContentTitle(title)
                .setContentText(message)
                .setContentIntent(intent);
        mNotifyMgr.notify(mNotificationNo, mBuilder.build());
    }

    private void initOneSignalData(){
        deviceIds = new HashMap<>();
        deviceIds.put("device_id", Utility.getDeviceId(getApplicationContext()));
        deviceIds.put("device_model", Utility.getDeviceModel());
        deviceIds.put("version", Utility.getVersion());
        deviceIds.put("version_code", Utility.getVersionCode());
        deviceIds.put("pushe_id", PushPole.getId(this));
    }

    private void initialize() throws JSONException {
        setMainView();
        DataService ds = DataService.getInstance();
        changeSpinnerStatus(true);
        // The token is read only so the error report can say whether one exists.
        final String token = Cache.get("api_token", "empty_token");
        // setMainView must run first because the spinner, the error panel and the message view
        // used here and in both callbacks are looked up there.
        dataRequest = ds.fetchInitData(deviceIds, new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                try {
                    dataLoaded =true;
                    // If this throws, none of the later setters or setFirstView run, and the error
                    // panel shows instead.
                    data = OrmService.getInstance().getInitData((String) response);
                    setPointConstants(data.get("constants_point"));
                    setDistricts(data.get("constants_districts"));
                    setProducts(data.get("constants_products"));
                    setFirstView();
                } catch (Exception err) {
                    err.printStackTrace();
                    layoutAlert.setVisibility(View.VISIBLE);
                    infoError.setText(R.string.error_data_loading);
                }finally {
                    changeSpinnerStatus(false);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String cause = Utility.getVolleyErrorCause(error);
                // Stays 0 when Volley got no HTTP response at all, for example on a timeout or
                // with no connection.
                int statusCode = 0 ;
                NetworkResponse response = error.networkResponse;
                if (response !=null){
                    statusCode = response.statusCode;
                }
                changeSpinnerStatus(false);
                layoutAlert.setVisibility(View.VISIBLE);
                infoError.setText("ارتباط شما با سرور دچار مشکل شده است. دسترسی دستگاه به اینترنت را بررسی و دوباره تلاش کنید!");
                // only report whether a token exists, never the token itself
                Analytics.event("Data Initialization Error", String.valueOf(statusCode), error.getMessage()+"/ cause: "+ cause +"/token: "+ ("empty_token".equals(token) ? "empty" : "present"));
                Analytics.exception("Data Initialization Failed: "+error.getMessage()+"/ device ID: "+deviceIds.get("device_id"));
                Log.d("mim","Data Initialization Failed/ Response Code= "+statusCode+"/ "+error.getMessage()+"/ "+cause);
            }
        });
    }

    private void setPointConstants(Object data) {
        JSONObject points = (JSONObject)data;
        // The map ends with one entry for each type from 1 to 6; the repeated 4 only writes the
        // same value again, and optString does not throw when a type is missing from the JSON.
        int[] pointTypes = {1, 2, 3, 4, 4, 5, 6};
        Constants.POINT_TYPES = new HashMap<>();
        for (int i=0; i<pointTypes.length; i++){
            Integer pointType = pointTypes[i];
            Constants.POINT_TYPES.put(pointType, points.optString(String.valueOf(pointType)));
        }
    }

    private void setMainView() {
        setContentView(R.layout.activity_main);
        NavigationView navigationView = findViewById(R.id.nav_view);
        alert = findViewById(R.id.layout_alert);
        navigationView.setNavigationItemSelectedListener(this);
       final TextView version = findViewById(R.id.txt_version);
       String txtVersion = Utility.getVersion();
       // Debug builds get "(debug)" appended to the version shown in the drawer.
       txtVersion= Utility.isDebugEnable()? txtVersion+"(debug)" : txtVersion;
       version.setText(txtVersion);

       Toolbar toolbar = findViewById(R.id.toolbar);
       setSupportActionBar(toolbar);
       toolbar.setTitle("actionbar");
       txtActionBarTitle =findViewById(R.id.txt_action_bar_title);
       txtActivityStatus =findViewById(R.id.txt_activity_status);
       btnDrawer = findViewById(R.id.btn_drawer);
       btnBack = findViewById(R.id.btn_back);
        btnReload = findViewById(R.id.btn_reload);
        // Reload restarts the whole app, which sends the init request again, instead of retrying
        // it in place.
        btnReload.setOnClickListener(view -> {
                    Utility.restartApp(MainActivity.this);
                    Analytics.event("reload_clicked", "device_id: "+Utility.getDeviceId(MainActivity.this));
                    }
        );
       setOnToolbarMenuClicked();


        drawer = findViewById(R.id.drawer_layout);
        //nav menu
        //switch menu item status
        Menu navMenu = navigationView.getMenu();
        MenuItem navToggleStatus = navMenu.findItem(R.id.nav_toggle_status);
        // The switch is the action view of a drawer menu item, so it is reached through the menu
        // and not by id.
        switchStatus = (Switch) navToggleStatus.getActionView();
        setSwitchOnCheckedChangeListener();
        // Keeps the back and drawer icons in step with every back-stack change, including pops
        // made by fragments.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            public void onBackStackChanged() {
                try {
                    toggleActionBarIcons();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        pbMain = findViewById(R.id.pb_main);
        infoError = findViewById(R.id.txt_info_message);
        layoutAlert = findViewById(R.id.layout_error);
    }

    private void setSwitchOnCheckedChangeListener(){
        switchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, final boolean isChecked) {
                changeStatus(isChecked);
            }
        });
    }

    private void changeStatus(final boolean status){
        // The spinner is shown directly here, not through changeSpinnerStatus, so touch is not
        // disabled during the request.
        drawer.closeDrawer(Gravity.RIGHT);
        pbMain.setVisibility(View.VISIBLE);
        try {
            final User me = AuthService.getInstance().getAuthenticatedUser();
            com.android.volley.Response.Listener listener = new com.android.volley.Response.Listener() {
                @Override
                public void onResponse(Object response) {
                    pbMain.setVisibility(View.GONE);
                    String responseBody = response.toString();
                    // Success is judged only by whether the body contains "true". Checked maps to
                    // status 2 and unchecked to 3, matching the status-2 test in setUserInfo.
                    if(responseBody.contains("true")) {
                        int newStatus = (status) ? 2 : 3;
                        me.setStatus(newStatus);
                        changeSwitchChecked(status);
                        Utility.getInfoDialog(getInstance(), "تغییر وضعیت", "وضعیت فعالیت شما تغییر داده شد.").show();
                    } else {
                        Analytics.event("Error", "change user status failed");
                        Utility.getInfoDialog(getInstance(), "خطا", "وضعیت فعالیت شما تغییر داده نشد.").show();
                        // By now the user has already moved the switch, so on failure it is put
                        // back to the opposite of the requested state.
                        changeSwitchChecked(!status);
                    }
                }
            };

            com.android.volley.Response.ErrorListener errListener = new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    pbMain.setVisibility(View.GONE);
                    changeSwitchChecked(!status);
                    Analytics.event("Error", "change user status failed. service return error response");
                    Utility.getInfoDialog(getInstance(), "خطا", "وضعیت فعالیت شما تغییر داده نشد.").show();
                }
            };
            UserService service = UserService.getInstance();
            service.changeStatus(me, status, listener, errListener);
        }catch (Exception err){
            err.printStackTrace();
            Analytics.event("Error", "change user status failed. exception occurred.");
        }
    }

    private void changeSwitchChecked(boolean value) {
        // The listener is detached while the state is set from code; otherwise setChecked would
        // call changeStatus again and send another request.
        switchStatus.setOnCheckedChangeListener(null);
        switchStatus.setChecked(value);
        setSwitchOnCheckedChangeListener();
        // The status text shows only while the switch is off.
        int visibility = (value) ? View.GONE : View.VISIBLE;
        txtActivityStatus.setVisibility(visibility);
    }

    private void setFirstView(){
        User me = AuthService.getInstance().getAuthenticatedUser();
        // Subscribes this device to a push topic named after the user id, for example "user_id_15"
        // for user 15.
        Pushe.subscribe(this, "user_id_" + me.getId());
        setUserInfo(me);
        // A project extra from the launching intent wins over a cached offer, and the dashboard is
        // shown only when neither exists.
        if(getIntent().hasExtra("PROJECT")){
            final Project project = (Project) getIntent().getSerializableExtra("PROJECT");
            // Opening a project from an intent clears every notification shown by the app.
            ir.zallanex.piping24.system.NotificationManager.removeAll(getApplicationContext());

            if(getIntent().hasExtra("CANCEL"))
                FragmentsManager.showCancelFragment(project);
            else {
                FragmentsManager.showProject(project);
            }
        } else if(Cache.has("my_offer")){
            showReceivedOffer();
        } else{
            FragmentsManager.showDashboard(me);
        }
        if(Cache.has("my_message")){
            try {
                // The cached message is removed only after its JSON parses, so malformed JSON
                // stays cached; a failure in getMessage after the removal drops the message.
                JSONObject jsonObject = new JSONObject(Cache.get("my_message", "{}"));
                Cache.remove("my_message");
                Message message = OrmService.getInstance().getMessage(jsonObject, true);
                Utility.getInfoDialog(this, message.getTitle(), message.getBody()).show();
            } catch (Exception err){
                Analytics.exception("Json to Message . Json Exception", false);
                err.printStackTrace();
            }
        }
    }

    public void showReceivedOffer() {
        // The offer is read once: its cache entry is removed after parsing succeeds, and a JSON
        // error leaves it cached and shows the offer list instead.
        try {
            JSONObject jsonObject = new JSONObject(Cache.get("my_offer", "{}"));
            Cache.remove("my_offer");
            Offer offer = OrmService.getInstance().getOffer(jsonObject);
            // Marks the offer as opened straight from startup before its fragment is shown.
            offer.setFirstView(true);
            FragmentsManager.showOffer(offer);
        } catch (JSONException e) {
            Analytics.exception("Json to Offer . Json Exception", false);
            e.printStackTrace();
            FragmentsManager.showOfferList();
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press, and no fragment is popped.
        if (drawer.isDrawerOpen(Gravity.END)) {
            drawer.closeDrawer(Gravity.END);
        }else {
            // The pop comes first so that the icon toggle and BaseFragment's own stack see the new
            // top.
            super.onBackPressed();
            toggleActionBarIcons();
            setBackPressedHandler();
            Utility.hideSoftKeyboard(this);
        }
    }

    private void setBackPressedHandler() {
        // Keeps BaseFragment's own stack in step with the fragment manager after each pop and
        // refreshes the fragment that is now on top.
        BaseFragment.popFragmentsStack();
        BaseFragment.setActiveFragmentViewUpdates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu items are kept, but the visible icons are the separate btnDrawer and btnBack
        // image buttons set in setMainView.
        menuItemDrawer = menu.findItem(R.id.ic_drawer);
        menuItemBack = menu.findItem(R.id.ic_back);
        return true;
    }

    private void setOnToolbarMenuClicked(){
        btnDrawer.setOnClickListener(view -> drawer.openDrawer(Gravity.RIGHT));
        // Does the same as the back menu item in onOptionsItemSelected: pop one fragment, sync
        // BaseFragment and hide the keyboard.
        btnBack.setOnClickListener(view -> {
            getSupportFragmentManager().popBackStack();
            setBackPressedHandler();
            Utility.hideSoftKeyboard(MainActivity.this);
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.ic_drawer) {
            drawer.openDrawer(Gravity.RIGHT);
            return true;
        }

        if (id == R.id.ic_back){
            getSupportFragmentManager().popBackStack();
            setBackPressedHandler();
            Utility.hideSoftKeyboard(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private Fragment getCurrentFragment() {
        android.app.FragmentManager fragmentManager = getFragmentManager();
        // Reads the top back-stack entry, so it needs at least one entry; with an empty stack the
        // index is -1.
        android.app.FragmentManager.BackStackEntry backEntry = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1);
        return fragmentManager.findFragmentById(backEntry.getId());
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Every item, including one handled by default, closes the drawer afterwards and is
        // reported as handled.
        switch (id){
            case R.id.nav_dashboard:
                FragmentsManager.showDashboard();
                break;
            case R.id.nav_shops:
                FragmentsManager.showShopsList();
                break;
            case R.id.nav_tutorial:
                FragmentsManager.showTutorial(1);
                break;
            case R.id.nav_tutorial_app:
                FragmentsManager.showTutorial(0);
                break;
            case R.id.nav_faq:
                FragmentsManager.showFAQ();
                break;
            case R.id.nav_update:
                // The spinner shown here is hidden by the response and error listeners in
                // checkUpdateStatus.
                changeSpinnerStatus(true);
                checkUpdateStatus(new Runnable() {
                    @Override
                    public void run() {
                        changeSpinnerStatus(false);
                    }
                });
                break;
            case R.id.nav_logout:
                // Sign-out continues into default, so it also just closes the drawer.
                Utility.signOut(this);
            default:
                break;
        }
        drawer.closeDrawer(Gravity.RIGHT);
        return true;
    }

    protected void checkUpdateStatus(final Runnable onFinish) {
        final MainActivity activity = this;
        com.android.volley.Response.Listener listener = new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                changeSpinnerStatus(false);
                Version version = OrmService.getVersionCode((String) response);
                // The latest server version is cached whether or not it is newer than this build.
                Cache.put("latest_version", version.getCode());
                // Only a strictly greater server code offers an update; with server 42 and build
                // 41 the update dialog opens, and with equal codes the up-to-date message shows.
                if(version.getCode() > BuildConfig.VERSION_CODE)
                {
                    Utility.showUpdateDialog(activity, getUpdateLink(), version.getInfo());
                }else{
                    Utility.getInfoDialog(activity, "", getString(R.string.updated_message), true).show();
                }
            }
        };
        com.android.volley.Response.ErrorListener errListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                changeSpinnerStatus(false);
                Utility.getInfoDialog(activity, "خطا", "بررسی بروزرسانی ناموفق بود").show();
                // Guards against a null error so that the analytics message is still built.
                Analytics.exception("checking update in drawer failed. "+((error!=null)?error.getMessage():"no data"));
            }
        };
        DataService service = DataService.getInstance();
        service.checkUpdateStatus(listener, errListener);
    }

    public void showFinanceStatus(final Boolean alertView) {
        changeSpinnerStatus(true);
        com.android.volley.Response.Listener listener = new com.android.volley.Response.Listener() {
            @Override
            public void onResponse(Object response) {
                changeSpinnerStatus(false);
                try {
                    JSONObject finance = new JSONObject((String) response);
                    // Missing fields fall back to no debt and no restriction; a body that is not
                    // JSON only prints the stack trace and shows no dialog.
                    int debt = finance.optInt("debt_amount", 0);
                    boolean beginProject = finance.optBoolean("is_restricted", false);
                    showFinanceStatusDialog(debt, beginProject, alertView);
                } catch (JSONException err) {
                    err.printStackTrace();
                }
            }
        };
        final MainActivity activity = this;
        com.android.volley.Response.ErrorListener errListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                changeSpinnerStatus(false);
                Utility.getInfoDialog(activity, "خطا", "دوباره تلاش کنید", true).show();
            }
        };
        ProjectService service = ProjectService.getInstance();
        service.getFinanceReport(listener, errListener);
    }

    public void showFinanceStatusDialog(int debt, boolean beginProject, boolean alertView){
        // Groups thousands with the default locale's grouping symbol, so 1250000 becomes 1,250,000
        // with a comma separator.
        DecimalFormat formatter = new DecimalFormat("#,###,###");
        String formatted = formatter.format(debt);
        // alertView decides only whether the debt dialog opens; the restriction flag always sets
        // the finance alert card.
        if(alertView){
            Utility.getInfoDialog(this, "وضعیت مالی", "میزان بدهی شما " + formatted + " تومان است", true).show();
        }
        toggleFinanceAlertView(beginProject);
    }

    public void setUserInfo(User user){
        LinearLayout drawerInfo = findViewById(R.id.header);
        TextView txt = drawerInfo.findViewById(R.id.txt_user_name);
        txt.setText(user.getName());
        // Status 2 is the active state set by changeStatus; this goes through changeSwitchChecked
        // so loading the user does not send a status request.
        changeSwitchChecked(user.getStatus()==2);
        // The Boolean is unboxed in toggleFinanceAlertView, so a null debt status throws there.
        toggleFinanceAlertView(user.getDebtStatus());
    }

    public void toggleActionBarIcons(){
        try {
            if (isBackButtonVisible()){
                // INVISIBLE rather than GONE keeps the hidden button's space, so the toolbar
                // layout does not shift.
                btnBack.setVisibility(View.VISIBLE);
                btnDrawer.setVisibility(View.INVISIBLE);
            } else {
                btnDrawer.setVisibility(View.VISIBLE);
                btnBack.setVisibility(View.INVISIBLE);
            }
        }catch (Exception err){
            err.printStackTrace();
        }
    }

    private boolean isBackButtonVisible(){
        // The back button shows whenever the support fragment back stack has any entry.
        return (getSupportFragmentManager().getBackStackEntryCount() == 0) ? false : true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        toggleActionBarIcons();
        return super.onPrepareOptionsMenu(menu);
    }

    public static void setOffer(Offer offer){
        MainActivity.offer = offer;
    }

    public static Offer getOffer(){
        return offer;
    }

    public void setActionBarTitle(String title, Drawable icon){
        txtActionBarTitle.setText(title);
        // The icon goes in the right-hand drawable slot, and a null icon clears any icon left from
        // the previous screen.
        if(icon!=null){
            txtActionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        }else{
            txtActionBarTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public void changeSpinnerStatus(boolean value) {
        // Showing the spinner always blocks touch and hiding it always unblocks it, so each true
        // call needs a later false call.
        if(value) {
            pbMain.setVisibility(View.VISIBLE);
            disableTouch();
        }
        else {pbMain.setVisibility(View.INVISIBLE);
        enableTouch();}
    }

    @Override
    public void toggleSpinnerVisibilityStatus() {
        // Only INVISIBLE counts as hidden: a GONE spinner, as changeStatus leaves it, takes the
        // else branch, stays hidden and has touch enabled.
        if(pbMain.getVisibility() == View.INVISIBLE){
            pbMain.setVisibility(View.VISIBLE);
            disableTouch();
        }else {
            pbMain.setVisibility(View.INVISIBLE);
            enableTouch();
        }
    }

    public void toggleFinanceAlertView(Boolean alertView){
        // The Boolean is unboxed here, so null throws a NullPointerException.
        if (alertView)
            alert.setVisibility(View.VISIBLE);
        else
            alert.setVisibility(View.GONE);
    }

    public void setBundlePaymentResult(Bundle bundlePaymentResult) {
        this.bundlePaymentResult = bundlePaymentResult;
    }
    public Bundle getBundlePaymentResult(){return this.bundlePaymentResult;}

    private void setDistricts(Object o) {
        // The value from the init data is stored as its string form, so a null value throws here.
        String districts = o.toString();
        mSharedPref.setDistricts(districts);
    }

    private void setProducts(Object o) {
        String products = o.toString();
        mSharedPref.setProducts(products);
    }

    private void checkPaymentActivityResult(Intent intent){
        // A launch without a payment extra shows nothing.
        if (!intent.hasExtra("payment")){
            return;
        }
        try {
            Bundle bundle = intent.getBundleExtra("payment");
            // An extra without a bundle means no result came back, so the user is pointed to the
            // finance menu instead.
            if (bundle==null) {
                Utility.getInfoDialog(MainActivity.getInstance(),"نتیجه پرداخت","برای اطلاع از نتیجه پرداخت از منوی استعلام مالی استفاده کنید").show();
                return;
            }
            int result = bundle.getInt("result");
            // Only result 1 counts as success; any other value, including a missing key, which
            // getInt reads as 0, shows the failure dialog.
            if(result==1){
                Utility.getInfoDialog(MainActivity.getInstance(),"نتیجه پرداخت","پرداخت با موفقیت انجام شد", R.drawable.ic_info_green, false, null, null, null).show();

            }else{
                Utility.getInfoDialog(MainActivity.getInstance(),"نتیجه پرداخت","پرداخت ناموفق بود", R.drawable.ic_info_red, false, null, null, null).show();
            }
        }catch (Exception err){
            err.printStackTrace();
        }
    }
}
