/*
 * Runs a home-screen style launcher screen: it lists the launcher activities reported by the
 * package manager in a slide-in panel with prefix search, shows three LauncherFragment pages in a
 * ViewPager, and offers taskbar shortcuts for contacts, phone and web search. The installed-app
 * list lives in the static apps list and the static label and package-name maps, which loadApps
 * fills and which loadSavedApps, the panel adapter and the taskbar shortcuts read, so loadApps
 * must run before any of them. Package broadcasts are relayed as private install and uninstall
 * actions, and AppChangeReceiver rebuilds the list on each. Many taps also route through
 * Ad_Display or show one of two interstitials, and an optional Plus sign-in fills the user's name
 * and a round profile picture.
 */
package megh.windowstyle.launcher;

import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class Megh_LaunchActivity extends FragmentActivity implements View.OnClickListener ,GoogleApiClient.ConnectionCallbacks,GoogleApiClient.OnConnectionFailedListener {

    /**
     * Tile key to a per-tile copy of an installed app, filled only by loadSavedApps from the saved
     * JSON.
     */
    public static HashMap<String, AppData> packagesCustomMap = new HashMap<String, AppData>();
    /**
     * Installed apps keyed by their visible label; loadApps only ever puts into it, so when two
     * apps share a label the one scanned last wins, and the phone shortcut looks up the label
     * "Phone" here.
     */
    public static HashMap<String, AppData> packagesMap = new HashMap<String, AppData>();
    /**
     * Installed apps keyed by package name, used by loadSavedApps to turn a saved package name
     * back into its icon and label.
     */
    public static HashMap<String, AppData> packagesNameMap = new HashMap<String, AppData>();
    /**
     * Private action names that receiveBroadCast sends and appInstallReceiver registers for.
     */
    public static String APP_INSTALL="com.wp.app.install.receiver";
    public static String APP_UNINSTALL="com.wp.app.uninstall.receiver";
    /**
     * Package of the last launcher entry whose label is "Browser" or "Internet", ignoring case;
     * null if loadApps found none.
     */
    public static String browserPackage;
    /**
     * Request code for the uninstall screen started on a long press, matched in onActivityResult.
     */
    public static int UNINSTALL_REQUEST_CODE = 23123;
    public static final String MyPREFERENCES = "MyPrefs" ;
    private static final String TAG = "Main Activity";
    /**
     * Zero, which is also the request code onConnectionFailed passes when it starts a resolution,
     * so onActivityResult can tell sign-in results apart.
     */
    private static final int RC_SIGN_IN = 0;
    private static final int NUM_PAGES = 3;

    private EditText searchBar;
    /**
     * Set while a sign-in resolution screen is open, so that further connection failures do not
     * start a second one.
     */
    private boolean mIntentInProgress;
    private ImageView UserImage;
    private TextView userName;
    private String contactsPackage;
    private Person.Image userDP;
    private LinearLayout empty_linear_layout;
    private ListView list;
    private LinearLayout appListWindow;
    ArrayAdapter<AppData> adapter;
    /**
     * The list the panel adapter actually draws: either the same object as apps or a filtered copy
     * made by getFilteredList.
     */
    private List<AppData> applications;
    /**
     * Every launcher activity found by loadApps. It is cleared and refilled in place rather than
     * replaced, so that applications and the adapter keep pointing at the same object.
     */
    public static ArrayList<AppData> apps;
    private GoogleApiClient mGoogleApiClient;
    private LinearLayout backgroundLayout;
    private ViewPager mPager;
    private ScreenSlidePagerAdapter mPagerAdapter;
    /**
     * Twenty colours; picker button btnN sets colors[N-1] as the background.
     */
    private String[] colors = {"#efa209", "#825a2c", "#0050ef", "#a20025", "#1aa1e1","#d80073","#a4c400","#6900fe","#60a917","#008900","#76608a","#6c8764","#f96700","#f472d0","#e51400","#7a3b3e","#000000","#00aba9","#aa00ff","#d7c000"};
    /**
     * The colour picker dialog most recently built by showCustomDialog; the colour and wallpaper
     * cases in onClick dismiss it.
     */
    Dialog dialog;

    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    private InterstitialAd interstitialAd;
    int bGColor;
    String packageName;
    int resId;
    Drawable icon;

    /**
     * Alternates the two interstitials through Ad_Count: the first call shows the Play services
     * ad, and the second shows the com.facebook.ads ad and resets the count. Four calls in a row
     * therefore try Play services, Facebook, Play services, Facebook. The count moves on even when
     * the chosen ad is not loaded, so that turn is simply skipped.
     */
    public void Ad_Display() {
        Ad_Count++;
        if (Ad_Count == 1) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        if (Ad_Count == 2) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            Ad_Count = 0;
        }
    }

    /**
     * Loads the next Play services interstitial; both onCreate and the ad's close callback call
     * it, so a new ad is fetched after each one is shown.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
    mInterstitialAd.loadAd(adRequest);
}


    /**
     * Builds both interstitials, wires the views, then loads the app list before anything that
     * reads it. loadSavedApps needs packagesNameMap, loadListView needs apps, and addClickListener
     * needs the list view found by loadListView, so these calls must stay in this order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        setContentView(R.layout.launcher_fragment);

        // Both ad objects are created even when ads are off, so the isLoaded and isAdLoaded checks
        // elsewhere simply report false instead of failing on null.
        interstitialAd = new InterstitialAd(this, Launcher_Const.FB_INTERSTITIAL_AD_PUB_ID_2);
        if (Launcher_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {
                    @Override
                    public void onError(Ad ad, AdError error) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
                        // Fetches a fresh ad as soon as the shown one is closed, so the next
                        // Ad_Display turn has one ready.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception e) {

            }
        }

        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Launcher_Const.isActive_adMob) {
            try {
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_2));
                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {

                    }

                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }
                });
                requestNewInterstitial();
            } catch (Exception e) {

            }
        }

        // backgroundLayout is the view whose colour or wallpaper the picker changes.
        backgroundLayout = (LinearLayout) findViewById(R.id.mainLayout);
        Buttons();
        loadApps();
       loadSavedApps();
        appPackages = new AppPackages(this);

        mPager = (ViewPager) findViewById(R.id.pagerView);
        // The pager uses the platform fragment manager, which matches the v13
        // FragmentStatePagerAdapter.
        mPagerAdapter = new ScreenSlidePagerAdapter(getFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // A limit of two keeps both neighbouring pages alive, so with three pages all of them stay
        // in memory.
        mPager.setOffscreenPageLimit(2);

        // Registered here and unregistered in onDestroy.
        appInstallReceiver();
        loadListView();
        addClickListener();
        startService(new Intent(this, MyLocalAdsService.class));


    }


    /**
     * Restores tiles saved under "AppsList" in the preferences, a JSON object whose keys are tile
     * keys and whose values hold the package "name" and an int "bgColor". An empty or missing
     * value makes the JSONObject constructor throw, which is caught and leaves packagesCustomMap
     * unchanged. A saved package that is not in packagesNameMap makes the lookup return null and
     * the next line throw, so that tile and every key after it in iteration order are skipped.
     */
    public void loadSavedApps(){
        try {
            SharedPreferences sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
            String   savedUserApplications = sharedpreferences.getString("AppsList", "");
            JSONObject j = new JSONObject(savedUserApplications);
            Iterator<String> iters = j.keys();
            while (iters.hasNext()) {
                String key = iters.next();
                String pack = ((JSONObject) j.get(key)).getString("name");
                // Each tile gets its own copy, so one app on several tiles keeps each tile's colour.
                AppData saved = packagesNameMap.get(pack);
                AppData app = new AppData(saved.icon, ((JSONObject) j.get(key)).getInt("bgColor"), 0, saved.packageName);
                app.name = saved.name;
                app.label = saved.label;
                packagesCustomMap.put(key, app);
            }
        }catch (Exception e){
            e.printStackTrace();
        }



    }

    /**
     * Listens only for the two private actions, not for the platform package broadcasts
     * themselves.
     */
    public void appInstallReceiver(){
       IntentFilter filter=new IntentFilter();
        filter.addAction(APP_INSTALL);
        filter.addAction(APP_UNINSTALL);
        registerReceiver(br, filter);
    }
    /**
     * Turns a platform package broadcast into one of the private actions: PACKAGE_ADDED or
     * PACKAGE_INSTALL become APP_INSTALL, and any other action becomes APP_UNINSTALL.
     */
    public static void receiveBroadCast(Context c, Intent i) {

        if(i.getAction().equals(Intent.ACTION_PACKAGE_ADDED) || i.getAction().equals(Intent.ACTION_PACKAGE_INSTALL)){
            c.sendBroadcast(new Intent(APP_INSTALL));
        }else{
            c.sendBroadcast(new Intent(APP_UNINSTALL));
        }

    }
    /**
     * Created with the activity, so it is non-null by the time onDestroy unregisters it.
     */
    BroadcastReceiver br=new AppChangeReceiver();

    @Override
    protected void onDestroy() {
        if(br!=null){
            unregisterReceiver(br);
        }

        super.onDestroy();
    }

    /**
     * Builds a new Plus client with this activity as both callback listeners and starts
     * connecting. The outcome arrives in onConnected or onConnectionFailed.
     */
    private void googlePlus() {
        // A client from an earlier tap is let go before a new one is built.
        if (mGoogleApiClient != null) {
            mGoogleApiClient.disconnect();
        }
        try {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(Plus.API)
                    .addScope(Plus.SCOPE_PLUS_LOGIN)
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (mGoogleApiClient != null) {
                mGoogleApiClient.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches this activity's onClick to the taskbar, the empty area, the colour picker and the
     * login icon, and keeps the views that other methods change later.
     */
    private void Buttons() {
        findViewById(R.id.taskbar_1).setOnClickListener(this);
        findViewById(R.id.taskbar_2).setOnClickListener(this);
        findViewById(R.id.taskbar_3).setOnClickListener(this);
        findViewById(R.id.taskbar_4).setOnClickListener(this);
        Button taskBar_5 = (Button) findViewById(R.id.taskbar_5);
        appListWindow = (LinearLayout) findViewById(R.id.mainLinear_layout);
        empty_linear_layout = (LinearLayout) findViewById(R.id.empty_linear_layout);
        empty_linear_layout.setOnClickListener(this);
        taskBar_5.setOnClickListener(this);
        findViewById(R.id.colorpicker).setOnClickListener(this);
        findViewById(R.id.loginIcon).setOnClickListener(this);
        userName = (TextView) findViewById(android.R.id.text1);
        UserImage= (ImageView) findViewById(R.id.loginIcon);
        // personName still holds its initial value here; onConnected replaces the text once
        // sign-in succeeds.
        userName.setText(""+personName);
    }

    /**
     * Rescans the packages and redraws the panel. This works because loadApps refills the same
     * list object the adapter reads.
     */
    private void reLoadApps() {
        loadApps();
        adapter.notifyDataSetChanged();
    }

        /**
         * Queries every activity that answers MAIN with the LAUNCHER category and records each one
         * in apps and both maps. The maps are never cleared, so a key stays until a later scan
         * puts the same label or package name.
         */
        private void loadApps(){

        PackageManager manager = getPackageManager();
        // Clearing the existing list, instead of making a new one, keeps applications and the
        // adapter attached to it.
        if(apps != null){apps.clear();
        }
        else {apps = new ArrayList<AppData>();
    }

        Intent i = new Intent(Intent.ACTION_MAIN, null);
        i.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> availableActivities = manager.queryIntentActivities(i, 0);

        for(ResolveInfo ri:availableActivities){

            // Built from the activity's icon, bGColor, resId and packageName fields; the label,
            // name and icon are then set from the ResolveInfo.
            AppData app = new AppData(icon,bGColor,resId, packageName);
            app.label = ri.loadLabel(manager);
            app.name = ri.activityInfo.packageName;
            app.icon = ri.activityInfo.loadIcon(manager);
            apps.add(app);
            packagesMap.put("" + app.label, app);
            packagesNameMap.put("" + app.name, app);
            // Labels are compared ignoring case, and if several apps match, the one scanned last
            // wins.
            if(app.label.toString().equalsIgnoreCase("Contacts")){
                contactsPackage = (String) app.name;
            }else if (app.label.toString().equalsIgnoreCase("Browser") || app.label.toString().equalsIgnoreCase("Internet")) {
                browserPackage = (String) app.name;
            }
        }
    }

   /**
    * Crops a bitmap to a circle whose diameter is the source width. The output is a square of
    * width by width, and the whole source is scaled into it, so a 200×300 picture becomes 200×200
    * with its height squeezed.
    */
   public static Bitmap getBlackBoundaryCircleBitmap(Bitmap bitmap) {
        final int color =Color.BLACK;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        final int w = bitmap.getWidth();
        final Bitmap output = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);
        final Rect rectD = new Rect(0, 0, w, w);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The opaque black disc acts as the mask for the next draw.
        canvas.drawCircle(w / 2, w / 2, w / 2, paint);

        // SRC_IN keeps the bitmap only where the disc was drawn, leaving the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rectD, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setARGB(0, 0, 0, 0);
        return output;
    }
/**
 * Counts resumes against a threshold that starts at five and becomes seven after the first wrap.
 * Resumes one to five take the count to 5; the sixth sees 5 ≥ 5, resets it to 0 and then raises it
 * to 1; after that the count wraps every seven resumes.
 */
int resumeCount=0;
    int showCount=5;
    @Override
    protected void onResume() {
        if (resumeCount >= showCount) {
            resumeCount=0;
            showCount=7;
        }
        resumeCount++;
        super.onResume();
    }

    /**
     * Back never finishes this activity, because super is not called. It closes the app panel and
     * opens AdActivityFirst instead.
     */
    @Override
    public void onBackPressed() {
        hideMenu();
        Intent i=new Intent(this,AdActivityFirst.class);
        startActivity(i);
    }

    /**
     * Starts the resolution screen only when the failure has one and none is already open. Its
     * request code is 0, the same as RC_SIGN_IN, so the result comes back to onActivityResult.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if (!mIntentInProgress && connectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                startIntentSenderForResult(connectionResult.getResolution().getIntentSender(),
                        0, null, 0, 0, 0);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution cannot be sent, the flag is cleared and the connection is
                // tried again directly.
                mIntentInProgress = false;
                if(mGoogleApiClient!=null) {
                    mGoogleApiClient.connect();
                }
            }
        }
    }

    private String personName="";
    /**
     * On a successful connection, shows the signed-in person's display name and keeps their image
     * so that GetGooglePlusProfile can download it.
     */
    @Override
    public void onConnected(Bundle bundle) {
        if(mGoogleApiClient!=null){
            if(Plus.PeopleApi.getCurrentPerson(mGoogleApiClient)!=null) {
                Person currentPerson = Plus.PeopleApi.getCurrentPerson(mGoogleApiClient);
                personName = currentPerson.getDisplayName();
                userName.setText("" + personName);
                userDP = currentPerson.getImage();
                GetGooglePlusProfile();
            }
        }
    }
    /**
     * Starts the background download of userDP's URL. A missing image makes getUrl throw, which is
     * caught, so only the name is shown.
     */
    private void GetGooglePlusProfile(){
        try {
            userName.setVisibility(View.VISIBLE);
            new ProfileImageTask().execute(userDP.getUrl());
        }
        catch(Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Disconnects on stop. onStart does not reconnect, so after the screen returns the user has to
     * tap the login icon again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mGoogleApiClient != null) {
            if(mGoogleApiClient.isConnected()) {
                mGoogleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    class AdListenerStub extends AdListener {

        @Override
        public void onAdClosed() {
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
        }

        @Override
        public void onAdLoaded() {
        }

    }
    /**
     * Handles two kinds of result. For sign-in it clears the in-progress flag and, on success,
     * reconnects unless a connection is already under way. For uninstall it removes the entry that
     * was long-pressed.
     */
    @Override
        protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
            if (requestCode == RC_SIGN_IN) {
                mIntentInProgress = false;

                if (responseCode == RESULT_OK) {
                    if (mGoogleApiClient != null) {
                        if (!mGoogleApiClient.isConnecting()) {
                            mGoogleApiClient.connect();
                        }
                    }
                }
            }

            if (requestCode == UNINSTALL_REQUEST_CODE) {

                if (responseCode == RESULT_OK) {
                     // currentAppIndex was taken from applications at long-press time, so the
                     // removal hits whichever list, full or filtered, the panel showed then. When
                     // that list is apps itself, the shared static list shrinks too.
                     applications.remove(currentAppIndex);
                    adapter.notifyDataSetChanged();

                } else if (responseCode == RESULT_CANCELED) {
                    // A cancelled or first-user result is only logged; the list is left as it is.
                    Log.d("LauncherX", "0");
                } else if (responseCode == RESULT_FIRST_USER) {
                    Log.d("LauncherX", "1");
                }
            }
        }


        /**
         * Posted by hideMenu so the panel is hidden only after its exit animation has had time to
         * play.
         */
        private class HideMenuRunnable implements Runnable {

            @Override
            public void run() {

                appListWindow.setVisibility(View.GONE);
                appListWindow.clearAnimation();
            }
        }

        /**
         * Toggles the app panel: if it is not visible it is shown and slides in, otherwise
         * hideMenu animates it out.
         */
        private void showHideMenu() {

            if (appListWindow.getVisibility() != View.VISIBLE) {
                appListWindow.setVisibility(View.VISIBLE);
                Animation animIn = AnimationUtils.loadAnimation(this.getApplicationContext(),
                        R.anim.translate_out);
                appListWindow.startAnimation(animIn);
            } else {

                hideMenu();


            }
        }

        /**
         * Does nothing when the panel is already hidden. Otherwise the view stays visible for the
         * animation and HideMenuRunnable sets it to GONE 400 ms later.
         */
        private void hideMenu() {
            if (appListWindow.getVisibility() == View.VISIBLE) {

                Animation animOut = AnimationUtils.loadAnimation(this.getApplicationContext(),
                        R.anim.translate_in);
                appListWindow.startAnimation(animOut);

                appListWindow.postDelayed(new HideMenuRunnable(), 400);
            }
        }

    /**
     * A single click handler for the taskbar, the panel area, the login icon and every button in
     * the colour picker dialog. Most branches close the app panel, and many end by showing an
     * interstitial directly or through Ad_Display.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The btn cases exist only inside the dialog from showCustomDialog, so dialog is
            // already set whenever one of them fires.
            case R.id.btn1: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[0]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn2: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[1]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn3: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[2]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn4: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[3]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn5: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[4]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn6: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[5]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn7: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[6]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn8: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[7]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn9: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[8]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn10: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[9]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn11: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[10]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn12: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[11]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn13: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[12]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn14: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[13]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn15: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[14]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn16: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[15]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn17: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[16]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn18: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[17]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn19: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[18]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.btn20: {
                backgroundLayout.setBackgroundColor(Color.parseColor(colors[19]));
                dialog.dismiss();
                Ad_Display();
                break;
            }
            // The two wallpaper choices set a drawable resource instead of a colour.
            case R.id.wallPapper1: {
                backgroundLayout.setBackgroundResource(R.drawable.wallpaper1);
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.wallPapper2: {
                backgroundLayout.setBackgroundResource(R.drawable.wallpaper2);
                dialog.dismiss();
                Ad_Display();
                break;
            }
            case R.id.transparentColor: {
                backgroundLayout.setBackgroundColor(Color.TRANSPARENT);
                dialog.dismiss();
                Ad_Display();
                break;
            }

            // Sign-in is only attempted while isOnline reports an active connection; otherwise a
            // toast asks the user to check it.
            case R.id.loginIcon: {
                hideMenu();
                if (isOnline()) {
                    googlePlus();
                } else {
                    Toast.makeText(getApplicationContext(), "Internet Problem, Please check your internet connection ", Toast.LENGTH_LONG).show();
                }
                break;
            }
            // Opens the settings popup under the tapped view and shows the Play services ad if one
            // is loaded.
            case R.id.colorpicker: {
                hideMenu();
                settingShowPopup(v);
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            }
            // A tap on the empty area toggles the panel and takes an Ad_Display turn.
            case R.id.empty_linear_layout: {
                showHideMenu();
                Ad_Display();
                break;
            }
            // The first taskbar button toggles the app panel and shows the Facebook ad if one is
            // loaded.
            case R.id.taskbar_1: {
                showHideMenu();
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                break;
            }
            case R.id.taskbar_2: {
                try {
                    if(contactsPackage!=null) {
                        Intent contacts = getApplicationContext().getPackageManager().getLaunchIntentForPackage(contactsPackage);
                        startActivity(contacts);
                    }else{
                        // if there is no contacts app, launch the device default contact list
                        startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
                    }
                } catch (Exception e) {
                    // launching the contacts app failed, so launch the device default contact list
                    startActivity(new Intent(Intent.ACTION_VIEW, ContactsContract.Contacts.CONTENT_URI));
                }
                hideMenu();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            }
            // Jumps the pager back to its first page.
            case R.id.taskbar_3: {
                mPager.setCurrentItem(0);
                hideMenu();
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                break;
            }
            case R.id.taskbar_4: {
                try {
                    // Relies on an app labelled exactly "Phone" in packagesMap. A missing entry
                    // makes get return null and the name lookup throw, so the catch opens the call
                    // log instead.
                    Intent phone = getApplicationContext().getPackageManager().getLaunchIntentForPackage("" + packagesMap.get("Phone").name);
                    startActivity(phone);
                } catch (Exception e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, CallLog.Calls.CONTENT_URI));
                }
                hideMenu();
                if (mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                break;
            }
            // Fires a web search intent; if nothing handles it, the exception is only printed.
            case R.id.taskbar_5: {
                try {

                    Intent intentWebsearch = new Intent(Intent.ACTION_WEB_SEARCH);
                    intentWebsearch.putExtra("word", "seaarch");
                    startActivity(intentWebsearch);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                hideMenu();
                if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
                break;
            }
            default:
                break;
        }
    }
    /**
     * True only when there is an active network and it reports itself connected.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }
    /**
     * Builds a new untitled picker dialog on each call and sends all 23 of its buttons (20
     * colours, transparent and two wallpapers) to onClick, which dismisses the dialog through the
     * dialog field.
     */
    void showCustomDialog() {
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_picker1);
        dialog.findViewById(R.id.btn1).setOnClickListener(this);
        dialog.findViewById(R.id.btn2).setOnClickListener(this);
        dialog.findViewById(R.id.btn3).setOnClickListener(this);
        dialog.findViewById(R.id.btn4).setOnClickListener(this);
        dialog.findViewById(R.id.btn5).setOnClickListener(this);
        dialog.findViewById(R.id.btn6).setOnClickListener(this);
        dialog.findViewById(R.id.btn7).setOnClickListener(this);
        dialog.findViewById(R.id.btn8).setOnClickListener(this);
        dialog.findViewById(R.id.btn9).setOnClickListener(this);
        dialog.findViewById(R.id.btn10).setOnClickListener(this);
        dialog.findViewById(R.id.btn11).setOnClickListener(this);
        dialog.findViewById(R.id.btn12).setOnClickListener(this);
        dialog.findViewById(R.id.btn13).setOnClickListener(this);
        dialog.findViewById(R.id.btn14).setOnClickListener(this);
        dialog.findViewById(R.id.btn15).setOnClickListener(this);
        dialog.findViewById(R.id.btn16).setOnClickListener(this);
        dialog.findViewById(R.id.btn17).setOnClickListener(this);
        dialog.findViewById(R.id.btn18).setOnClickListener(this);
        dialog.findViewById(R.id.btn19).setOnClickListener(this);
        dialog.findViewById(R.id.btn20).setOnClickListener(this);
        dialog.findViewById(R.id.transparentColor).setOnClickListener(this);
        dialog.findViewById(R.id.wallPapper1).setOnClickListener(this);
        dialog.findViewById(R.id.wallPapper2).setOnClickListener(this);
        dialog.show();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows a focusable, outside-touch-dismissable popup, 220 dp wide, below the tapped view. The
     * width is converted to pixels, so at a density of 2.0 it is 440 px. It offers two rows: the
     * background picker and reloading the app list.
     */
    public void settingShowPopup(View v) {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext()
                .getSystemService(LAYOUT_INFLATER_SERVICE);
        // Inflate the custom layout/view
        View popUpView = inflater.inflate(R.layout.setting_popup, null, false);
        // Initialize a new instance of popup window
        final PopupWindow pw = new PopupWindow(popUpView,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics()),
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        // Set some properties of popup window
        pw.setOutsideTouchable(true);
        pw.setTouchable(true);

        // Set a background for popup window
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_bg_drawable));
        // Opens the colour dialog and closes the popup.
        RelativeLayout colorPickerLay = (RelativeLayout) popUpView.findViewById(R.id.bg);
        colorPickerLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
                pw.dismiss();
            }
        });
        // Rescans installed apps, refreshes the panel and closes the popup.
        RelativeLayout reoload_apps = (RelativeLayout) popUpView.findViewById(R.id.reoload_apps);
        reoload_apps.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reLoadApps();
                pw.dismiss();
            }
        });
        pw.showAsDropDown(v);
    }
    /**
     * Sets up the search field and the app panel. The adapter is built over applications, which
     * must already point at the apps list filled by loadApps.
     */
    public void loadListView() {
        searchBar = (EditText) findViewById(R.id.search_field);
        searchBar.addTextChangedListener(new SearchTextWatcher());
        searchBar.setOnKeyListener(new SearchKeyListener());
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchBar.requestFocus();
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(searchBar, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        list = (ListView) findViewById(R.id.apps_list_window);
        applications=apps;
        // getView and getCount read the applications field rather than the adapter's own list, so
        // when getFilteredList or the search watcher swap that field, the next
        // notifyDataSetChanged shows the new list.
        adapter = new ArrayAdapter<AppData>(getApplicationContext(), R.layout.list_item_row, applications) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused and only their icon, label and package name are
                // replaced.
                if (convertView == null) {
                    convertView = getLayoutInflater().inflate(R.layout.list_item_row, null);
                }

                ((ImageView) convertView.findViewById(R.id.item_app_icon)).setImageDrawable(applications.get(position).icon);
                ((TextView) convertView.findViewById(R.id.item_app_label)).setText(applications.get(position).label);
                ((TextView) convertView.findViewById(R.id.item_app_name)).setText(applications.get(position).name);
                return convertView;
            }

            @Override
            public int getCount() {
                return applications.size();
            }

        };
        list.setAdapter(adapter);
        // A long press asks the platform to uninstall that package. With EXTRA_RETURN_RESULT set,
        // the outcome reaches onActivityResult under UNINSTALL_REQUEST_CODE.
        list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int pos, long l) {
                Intent uninstallIntent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
                uninstallIntent.setData(Uri.parse("package:" + applications.get(pos).name));
                uninstallIntent.putExtra(Intent.EXTRA_RETURN_RESULT, true);
                startActivityForResult(uninstallIntent, UNINSTALL_REQUEST_CODE);
                // Stored so that onActivityResult knows which row to remove; the result always
                // arrives later than this line.
                currentAppIndex = pos;
                searchBar.clearFocus();

                return true;
            }
        });
    }
    /**
     * Position in applications of the last long-pressed row.
     */
    int currentAppIndex=0;

    /**
     * Builds a new list of the apps whose label starts with the text, ignoring case, and points
     * applications at it; apps itself is left as it is. For example, "ca" keeps "Calculator" and
     * "Camera" but not a label like "Photo Camera".
     */
    private void getFilteredList(String text) {
        List<AppData> tempApplicationslist=new ArrayList<>();
        for (int i=0; i<apps.size(); i++) {
            if (apps.get(i).label.toString().toLowerCase().startsWith(text.toLowerCase())){
                tempApplicationslist.add(apps.get(i));
            }
        }
        applications=tempApplicationslist;
        adapter.notifyDataSetChanged();
    }

    /**
     * Hides the soft keyboard tied to the given field's window.
     */
    protected void hideSoftKeyboard(EditText et) {
        InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et.getWindowToken(), 0);
    }
    /**
     * Filters again after every edit. An empty field puts the full apps list back; any other text
     * goes through getFilteredList.
     */
    class SearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if(s.toString().equals(""))
            {
                applications=apps;
                adapter.notifyDataSetChanged();
            } else {
                getFilteredList(s.toString());
            }
        }
    }

    /**
     * Enter hides the keyboard, and every key event clears the field's focus. Returning false lets
     * the field still handle the key itself.
     */
    class SearchKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                hideSoftKeyboard(searchBar);
            }

            searchBar.clearFocus();
            return false;
        }
    }



    /**
     * A tap launches the row's package through its launch intent. On success it closes the panel
     * and empties the search field, which through the watcher brings back the full list. Any
     * failure is only printed.
     */
    public void addClickListener() {
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int pos, long l) {
                try {
                    Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage(applications.get(pos).name.toString());
                    startActivity(intent);
                    hideMenu();
                    searchBar.setText("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                 // Runs whether or not the launch worked, so every tap takes an Ad_Display turn.
                 Ad_Display();
            }
        });
    }
    /**
     * Turn counter for Ad_Display; it is only ever 0 or 1 between calls.
     */
    public  int Ad_Count=0;
    public AppPackages appPackages;
    public Context context;

    /**
     * Serves the three LauncherFragment pages and creates each one the first time its position is
     * asked for, then returns the same instance.
     */
    public class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public LauncherFragment fragmentInstance;

        LauncherFragment fragment1;
        LauncherFragment fragment2;
        LauncherFragment fragment3;



        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: {
                    if (fragment1 == null) {
                        fragment1 = LauncherFragment.create(position);
                        return fragment1;
                    } else {
                        return fragment1;
                    }
                }
                case 1: {
                    if (fragment2 == null) {
                        fragment2 = LauncherFragment.create(position);
                        return fragment2;
                    } else {
                        return fragment2;
                    }
                }
                case 2: {
                    if (fragment3 == null) {
                        fragment3 = LauncherFragment.create(position);
                        return fragment3;
                    } else {
                        return fragment3;
                    }
                }
            }
            // Not reached in practice, since getCount limits positions to 0 through 2.
            return null;
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
    /**
     * Receives the private install and uninstall actions. It rescans the packages on every
     * broadcast, and on uninstall reLoadApps rescans a second time before refreshing the panel.
     */
    class AppChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            loadApps();
            if(intent.getAction().equals(APP_INSTALL)) {
                adapter.notifyDataSetChanged();
            }
            if(intent.getAction().equals(APP_UNINSTALL)){

                reLoadApps();
            }
        }
    }
    /**
     * Downloads the profile picture off the main thread and shows it as a circle on the login
     * icon.
     */
    class ProfileImageTask extends AsyncTask<String, Void, Bitmap> {

        @Override
        protected Bitmap doInBackground(String... params) {
            if (params.length > 0) {
                try {
                    // The URL is read from userDP, the same value GetGooglePlusProfile passed in;
                    // any network or decode failure returns null.
                    URL url = new URL(userDP.getUrl());
                    return BitmapFactory.decodeStream(url.openConnection().getInputStream());
                }catch(Exception e){
                    e.printStackTrace();
                }

            }

            return null;
        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Toast.makeText(getApplicationContext(), "Profile Opening, Please wait.....", Toast.LENGTH_LONG).show();
        }

        @Override
        protected void onPostExecute(Bitmap bmp) {
            super.onPostExecute(bmp);
            try {
                // A failed download leaves the current login icon unchanged.
                if (bmp != null) {
                    UserImage.setImageBitmap(getBlackBoundaryCircleBitmap(bmp));
                }
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

}
