/*
 * Shows one page of a tile-style home screen and lets the user launch, replace and recolour its
 * tiles. onCreateView picks one of three layouts by the page number given to create, fills each
 * tile ImageView from the activity's app lists, and lays any per-tile customisation from the
 * static Megh_LaunchActivity.packagesCustomMap over it. That map is keyed by the tile's view id as
 * a string. A tap launches the tile's app, or offers a dialog when no launch intent exists. A long
 * press opens a popup whose choices start an app picker for result or a colour dialog; both paths
 * write back into the map and persist it through savedata. Two interstitial ads are loaded
 * alongside, and Ad_Display shows them on a counter of user actions.
 */
package megh.windowstyle.launcher;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.graphics.ColorUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.json.JSONObject;

public class LauncherFragment extends Fragment implements View.OnClickListener,View.OnLongClickListener{
    public static final String ARG_PAGE = "page";
    public static final String ACCOUNT = "page";
    public  static String LOGIN_HEADING = "Name";
    String ApplicationName;

    ArrayAdapter<AppData> adapter;

    private List<AppData> applications;
    private PackageManager manager;
    /**
     * Set by onCreateView to the inflated page layout. loadAppIcons searches it for tiles, so it
     * must be assigned before any activity result arrives.
     */
    public ViewGroup rootView;
    private ViewGroup rootView2,rootView3;
    private int mPageNumber;
    private InterstitialAd interstitialAd;
    /**
     * The tile that a long press or tap last touched. onActivityResult and the colour handlers in
     * onClick write to this view, so one of those events must come first.
     */
    private ImageView selectedView;
    SharedPreferences sharedpreferences;
    /**
     * Shared by both startActivityForResult call sites, so onActivityResult cannot tell whether
     * the picker was opened from the popup or from the missing-app dialog.
     */
    private int ActRequestCode = 5478;
    private ListView list;
    String appinfo;
    /**
     * Prefixed to every palette entry below. The palette's own alpha is replaced by
     * setAlphaComponent before a colour is shown, so it only matters to parseColor.
     */
    private String transP = "c8";
   /**
    * Palette for the colour dialog. Entry i belongs to button btn(i+1), so the order here must
    * match the switch in onClick.
    */
   private String[] colors = {
            "#"+transP+"efa209",
            "#"+transP+"825a2c",
            "#"+transP+"0050ef",
            "#"+transP+"a20025",
            "#"+transP+"1aa1e1",
            "#"+transP+"d80073",
            "#"+transP+"a4c400",
            "#"+transP+"6900fe",
            "#"+transP+"60a917",
            "#"+transP+"008900",
            "#"+transP+"76608a",
            "#"+transP+"6c8764",
            "#"+transP+"f96700",
            "#"+transP+"f472d0",
            "#"+transP+"e51400",
            "#"+transP+"7a3b3e",
            "#"+transP+"637586",
            "#"+transP+"00aba9",
            "#"+transP+"aa00ff",
            "#"+transP+"d7c000"
    };
    int currentAppIndex = 0;
   /**
    * Alpha applied to a chosen tile colour. showCustomDialog resets it and the seek bar listener
    * overwrites it with the bar's progress.
    */
   int transValue = 200;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Counts ad-eligible actions in a cycle of six and is reset to 0 on the sixth.
     */
    public int Ad_Count=0;
    /**
     * On the 3rd call the Google interstitial is shown if loaded, and on the 6th the
     * com.facebook.ads one is shown if loaded, then the count restarts. Calls 1, 2, 4 and 5 only
     * count. A call that finds its ad unloaded still uses its slot in the cycle.
     */
    public void Ad_Display()
    {
        Ad_Count++;
        if (Ad_Count == 3) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        if (Ad_Count == 6) {
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
            Ad_Count = 0;
        }
    }

    /**
     * Loads the next Google interstitial. It is called once at setup and again from onAdClosed, so
     * a fresh ad is pending after each one is shown.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }
    /**
     * Stores the page index in the arguments rather than a field, because the framework rebuilds
     * fragments through the empty constructor and restores only the arguments.
     */
    public static LauncherFragment create(int pageNumber) {
        LauncherFragment fragment = new LauncherFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, pageNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public LauncherFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is only non-null when the fragment was made by create or given arguments
        // otherwise, so direct construction fails here.
        mPageNumber = getArguments().getInt(ARG_PAGE);
    }
    /**
     * Hides the keyboard now; the field keeps its input type, so a later tap can raise it again.
     */
    protected void hideSoftKeyboard(EditText input) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The page number must be 0, 1 or 2. Only those branches assign rootView, which the ad
        // setup below dereferences.
        if (mPageNumber ==2 ) {
            rootView3 = (ViewGroup) inflater.inflate(R.layout.launcher_screen_3, container, false);
            try {
                // Casts the host to Megh_LaunchActivity, so this fragment only works inside that
                // activity. The list needs at least 11 entries for the loop.
                ArrayList<AppData> apps = ((Megh_LaunchActivity) getActivity()).appPackages.appsC;
                for (int i = 0; i < 11; i++) {
                    // A customised tile shows its saved colour as the background and the chosen
                    // app's icon on top. It is tagged with the custom entry. A plain tile uses the
                    // default app's icon as its background and is tagged with that AppData.
                    if (Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId) != null) {
                        ((ImageView) rootView3.findViewById(apps.get(i).resId)).setBackgroundDrawable(convertColorIntoBitmap(Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId).bGColor));
                        ((ImageView) rootView3.findViewById(apps.get(i).resId)).setImageDrawable(Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId).icon);
                        rootView3.findViewById(apps.get(i).resId).setTag( Megh_LaunchActivity.packagesCustomMap.get(""+apps.get(i).resId));

                    } else {
                        ((ImageView) rootView3.findViewById(apps.get(i).resId)).setBackgroundDrawable(apps.get(i).icon);
                        rootView3.findViewById(apps.get(i).resId).setTag(apps.get(i));
                    }
                    rootView3.findViewById(apps.get(i).resId).setOnClickListener(this);
                    rootView3.findViewById(apps.get(i).resId).setOnLongClickListener(this);
                }

            } catch (Exception e) {
                // Failures on this page are only logged, so a short list leaves some tiles unset.
                // Pages 1 and 0 have no such catch and their exceptions propagate.
                e.printStackTrace();
            }rootView=rootView3;
        }

        if (mPageNumber ==1 ) {
            rootView2 = (ViewGroup) inflater.inflate(R.layout.launcher_screen_2, container, false);


                // Page 1 has the same 11-tile layout as page 2 but uses appsB.
                ArrayList<AppData> apps = ((Megh_LaunchActivity) getActivity()).appPackages.appsB;
                for (int i = 0; i < 11; i++) {
                    if (Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId) != null) {
                        ((ImageView) rootView2.findViewById(apps.get(i).resId)).setBackgroundDrawable(convertColorIntoBitmap(Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId).bGColor));
                        ((ImageView) rootView2.findViewById(apps.get(i).resId)).setImageDrawable(Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId).icon);
                        rootView2.findViewById(apps.get(i).resId).setTag( Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId));
                        } else {
                        ((ImageView) rootView2.findViewById(apps.get(i).resId)).setBackgroundDrawable(apps.get(i).icon);
                        rootView2.findViewById(apps.get(i).resId).setTag(apps.get(i));
                    }rootView2.findViewById(apps.get(i).resId).setOnClickListener(this);
                    rootView2.findViewById(apps.get(i).resId).setOnLongClickListener(this);
                }rootView=rootView2;
                    }


        if (mPageNumber == 0) {
            ViewGroup rootView1 = (ViewGroup) inflater.inflate( R.layout.launcher_screen_1, container, false);


            ArrayList<AppData> apps = ((Megh_LaunchActivity) getActivity()).appPackages.appsA;
            // Page 0 fills 10 tiles from appsA.
            for (int i = 0; i < 10; i++) {
                if (Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId) != null) {
                    ((ImageView) rootView1.findViewById(apps.get(i).resId)).setBackgroundDrawable(convertColorIntoBitmap(Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId).bGColor));
                    ((ImageView) rootView1.findViewById(apps.get(i).resId)).setImageDrawable(Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId).icon);
                    rootView1.findViewById(apps.get(i).resId).setTag(Megh_LaunchActivity.packagesCustomMap.get("" + apps.get(i).resId));
                    // Links the custom entry back to the default app that the tile held before it
                    // was customised.
                    Megh_LaunchActivity.packagesCustomMap.get(""+apps.get(i).resId).oldAppDetail = apps.get(i);
                } else {
                    ((ImageView) rootView1.findViewById(apps.get(i).resId)).setBackgroundDrawable(apps.get(i).icon);
                    rootView1.findViewById(apps.get(i).resId).setTag(apps.get(i));
                }
                rootView1.findViewById(apps.get(i).resId).setOnClickListener(this);
                rootView1.findViewById(apps.get(i).resId).setOnLongClickListener(this);
            }rootView=rootView1;
        }

        // Created unconditionally, so Ad_Display's null check only matters before onCreateView
        // runs.
        interstitialAd = new InterstitialAd(rootView.getContext(), Launcher_Const.FB_INTERSTITIAL_AD_PUB_ID_2);
        // Loading is gated by the same flag that gates the Google ad below. When it is off,
        // neither ad is ever loaded, and Ad_Display shows nothing because isLoaded and isAdLoaded
        // stay false.
        if (Launcher_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {

                        // Reloads after each dismissal so that the next sixth action has an ad
                        // ready.
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                    }

                    @Override
                    public void onAdLoaded(Ad ad) {

                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                });
            } catch (Exception e) {

            }
        }

        // Always created, even when ads are off, because Ad_Display calls isLoaded on it without a
        // null check.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(rootView.getContext());

        // set the ad unit ID
        if (Launcher_Const.isActive_adMob) {
            try {
                // Any failure while configuring the ad is swallowed, which leaves the ad unloaded
                // rather than breaking the page.
                mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_2));

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        requestNewInterstitial();
                    }

                    @Override
                    public void onAdLoaded() {
                    }
                });
                // request for interstitial ad

                requestNewInterstitial(); //Request for first interstitial ad
            } catch (Exception e) {

            }
        }
        return rootView;

    }


    public void onViewClick(View v){
        Toast.makeText(getContext(),"",Toast.LENGTH_SHORT).show();
    }

    public int getPageNumber() {
        return mPageNumber;
    }

    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // A null NetworkInfo, for example with no active network, counts as offline.
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Keeps apps whose lowercased label starts with s. s is not lowercased here, so it must
     * already be lowercase: "Ca" matches nothing, while "ca" matches a label such as "Camera".
     */
    private void getFilteredList(String s){
        List<AppData> tempList = new ArrayList<>();

        for (int i = 0; i< Megh_LaunchActivity.apps.size();i++ ) {
            if (Megh_LaunchActivity.apps.get(i).label.toString().toLowerCase().startsWith(s)) {
                tempList.add(Megh_LaunchActivity.apps.get(i));

            }
        }
        applications = tempList;
        adapter.notifyDataSetChanged();

    }

    /**
     * Handles both tile taps and the colour buttons of the dialog from showCustomDialog, which
     * registers this fragment as their listener.
     */
    @Override
    public void onClick(View v) {
        // A customised tile launches the package stored for its view id, and this takes precedence
        // over the tile's tag. A chosen app that is gone or has no launcher activity opens nothing.
        if(Megh_LaunchActivity.packagesCustomMap.get(""+v.getId())!=null){
            // The entry's name field is used as the package name, so whatever fills name must
            // store a package name.
            Intent launch = getActivity().getPackageManager().getLaunchIntentForPackage(Megh_LaunchActivity.packagesCustomMap.get(""+v.getId()).name.toString());
            if (launch != null) getActivity().startActivity(launch);
            // Counts toward the ad cycle even when no launch intent was found.
            Ad_Display();
        }else {


        // Only tagged views are tiles. The colour buttons are not tagged, so they skip straight to
        // the switch.
        if (v.getTag()!=null) {
            AppData app = (AppData) v.getTag();

                /*
                        * check app in your device or not
                        * */
            if (app.intent != null) {
                // A stored intent takes priority over looking up the package's launcher intent.
                startActivity(app.intent);
            } else {
                Intent i = getActivity().getPackageManager().getLaunchIntentForPackage(app.packageName);
                // No launcher intent means the app is absent or not launchable, so a dialog offers
                // the store page or another app instead.
                if (i == null)
                    AlertDialogbox(app);
                else {
                    startActivity(i);
                }
            }

            // Runs after AlertDialogbox has returned, so the tile is recorded before the user can
            // press Change app and the picker result can find it.
            selectedView = (ImageView) v;
        }

        // A tile whose id is none of the btn ids leaves setColor false and ends here. Each colour
        // case dismisses the dialog field, which showCustomDialog must have set.
        boolean setColor = false;
        int color=0;
        switch (v.getId()) {
            case R.id.btn1:
                color = Color.parseColor(colors[0]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn2:
                color = Color.parseColor(colors[1]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn3:
                color = Color.parseColor(colors[2]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn4:
                color = Color.parseColor(colors[3]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn5:
                color = Color.parseColor(colors[4]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn6:
                color = Color.parseColor(colors[5]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn7:
                color = Color.parseColor(colors[6]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn8:
                color = Color.parseColor(colors[7]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn9:
                color = Color.parseColor(colors[8]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn10:
                color = Color.parseColor(colors[9]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn11:
                color = Color.parseColor(colors[10]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn12:
                color = Color.parseColor(colors[11]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn13:
                color = Color.parseColor(colors[12]);
                setColor = true;
                dialog.dismiss();
                break;
            case R.id.btn14:
                color = Color.parseColor(colors[13]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn15:
                color = Color.parseColor(colors[14]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn16:
                color = Color.parseColor(colors[15]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn17:
                color = Color.parseColor(colors[16]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn18:
                color = Color.parseColor(colors[17]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn19:
                color = Color.parseColor(colors[18]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;
            case R.id.btn20:
                color = Color.parseColor(colors[19]);
                setColor = true;
                dialog.dismiss();
                Ad_Display();
                break;


        }
        if (setColor) {
            // The palette alpha is replaced by the seek bar value. With transValue 128, every
            // palette colour is shown at alpha 128.
            color = ColorUtils.setAlphaComponent(color, transValue);
            selectedView.setBackgroundDrawable(convertColorIntoBitmap(color));
            // The entry exists because showPopup hides Change Color for tiles that have no custom
            // entry, and that is the only way to reach this dialog.
            Megh_LaunchActivity.packagesCustomMap.get(""+selectedView.getId()).bGColor = color;
            savedata();
        }
    }}


    /**
     * A long press only records the tile and opens its menu; the tile is not launched.
     */
    @Override
    public boolean onLongClick(View v) {
        selectedView = (ImageView) v;
        // Returning true consumes the long press, so lifting the finger does not also deliver
        // onClick and open the tile's app under its menu.
        showPopup(v);
        return true;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        int index = 0;
        try {
            // Only a picker result with this request code and result code is applied; any other
            // result goes to super unchanged. data must be non-null here, and its index extra
            // (default 0) must be a valid position in Megh_LaunchActivity.apps.
            if (requestCode == ActRequestCode && resultCode == 5588) {
                index = data.getIntExtra("index", 0);
                Drawable d = Megh_LaunchActivity.apps.get(index).icon;
                selectedView.setImageDrawable(d);
                // Picks a random palette entry with the current alpha. randInt(0, 19) can return
                // both ends, so all 20 colours are possible.
                int color = ColorUtils.setAlphaComponent(Color.parseColor(colors[randInt(0, colors.length - 1)]), transValue);
                selectedView.setBackgroundDrawable(convertColorIntoBitmap(color));
                // The tile's custom entry is keyed by the view id as a string. The same key is
                // used by onClick, showPopup and savedata. It is a new entry, not the picked app's
                // own, so the same app on another tile keeps that tile's colour.
                Megh_LaunchActivity.packagesCustomMap.put(""+selectedView.getId(), new AppData(d, 0, 0, Megh_LaunchActivity.apps.get(index).packageName));
                Megh_LaunchActivity.packagesCustomMap.get(""+selectedView.getId()).bGColor = color;
                Megh_LaunchActivity.packagesCustomMap.get(""+selectedView.getId()).resId =selectedView.getId();
                Megh_LaunchActivity.packagesCustomMap.get(""+selectedView.getId()).icon = d;
                Megh_LaunchActivity.packagesCustomMap.get(""+selectedView.getId()).name = Megh_LaunchActivity.apps.get(index).name;
                Megh_LaunchActivity.packagesCustomMap.get(""+selectedView.getId()).label = Megh_LaunchActivity.apps.get(index).label;

                // Repaints every customised tile found on this page, then saves the whole map.
                loadAppIcons();
                savedata();
            }
            // Only NumberFormatException is caught. A null intent or an out-of-range index
            // propagates to the caller.
            super.onActivityResult(requestCode, resultCode, data);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the whole custom map as one JSON object under "AppsList", shaped like {"<view id>":
     * {"name": ..., "bgColor": ...}}. Icons are not stored, so whatever restores the tiles must
     * look them up again from the name.
     */
    private void savedata(){

        try{
            Set<String> keys = Megh_LaunchActivity.packagesCustomMap.keySet();

            JSONObject object = new JSONObject();
            for(String key : keys){
                JSONObject obj = new JSONObject();
                obj.put("name", Megh_LaunchActivity.packagesCustomMap .get(key ).name);
                obj.put("bgColor", Megh_LaunchActivity.packagesCustomMap .get(key).bGColor);

                object.put(key, obj);
            }


            // Each call rewrites the full string, so entries removed from the map disappear from
            // storage at the next save.
            sharedpreferences = getActivity().getSharedPreferences(Megh_LaunchActivity.MyPREFERENCES, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedpreferences.edit();

            editor.putString("AppsList", object.toString());


            // commit writes synchronously on the calling thread, here the UI thread. Its boolean
            // result is ignored, so a failed write goes unnoticed.
            editor.commit();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * The map holds tiles from every page. findViewById returns null for ids not on this page, and
     * the null check skips them.
     */
    private void loadAppIcons(){
        Set<String> keys = Megh_LaunchActivity.packagesCustomMap.keySet();
        for (String str : keys){
            ImageView image = (ImageView) rootView.findViewById(Megh_LaunchActivity.packagesCustomMap.get(str).resId);
            if(image!=null) {
                image.setBackgroundDrawable(convertColorIntoBitmap(Megh_LaunchActivity.packagesCustomMap.get(str).bGColor));
                image.setImageDrawable(Megh_LaunchActivity.packagesCustomMap.get(str).icon);
            }
        }
    }



    /**
     * Both bounds are inclusive: nextInt(max - min + 1) returns 0 to max - min, and adding min
     * shifts the result. For example randInt(0, 19) gives 0 to 19. max must be at least min, or
     * nextInt throws IllegalArgumentException on a non-positive bound.
     */
    public int randInt(int min, int max) {

        // Usually this can be a field rather than a method variable
        Random rand = new Random();

        // nextInt is normally exclusive of the top value,
        // so add 1 to make it inclusive
        int randomNum = rand.nextInt((max - min) + 1) + min;

        return randomNum;
    }
    /**
     * Shown for a tile whose package has no launcher intent. It offers the store page, a
     * replacement app through the picker, or cancel.
     */
    public void AlertDialogbox(AppData app1)
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.alert_dialog_box);

        Button ok = (Button) dialog.findViewById(R.id.dialog_ok);
        Button changApp = (Button) dialog.findViewById(R.id.change_app);
        Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        changApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker's result goes to onActivityResult, which applies it to selectedView.
                // onClick set selectedView to this tile right after opening the dialog.
                startActivityForResult(
                        new Intent(getActivity(),Megh_AllAppsListActivity.class), ActRequestCode);

                // Close dialog
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The online check only decides whether to try the store at all. The dialog is
                // dismissed in either case.
                if (isOnline()) {

                    try {
                        // The market: scheme needs a store app. Without one,
                        // ActivityNotFoundException falls through to the web store page.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+app1.packageName)));
                    } catch (ActivityNotFoundException anfe) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+app1.packageName)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                } else {
                    Toast.makeText(getActivity(), "Internet is not available", Toast.LENGTH_SHORT).show();
                }

                // Close dialog
                dialog.dismiss();
            }
        });


        // Display dialog
        dialog.show();
    }
    /**
     * The popup menu anchored to a long-pressed tile. Change app opens the picker, and Change
     * Color opens the colour dialog, but only for tiles that already have a custom entry.
     */
    public void showPopup(View view) {
        final AppData tag = (AppData) selectedView.getTag();
        final LayoutInflater layoutInflater
                = (LayoutInflater)getActivity() .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popUpView = layoutInflater.inflate(R.layout.change_background_popup, null, false);

        // 200 dp wide. The final true makes the popup focusable, so together with
        // setOutsideTouchable a touch outside closes it.
        final PopupWindow pw = new PopupWindow(popUpView ,(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,200, getResources().getDisplayMetrics()),
                ViewGroup.LayoutParams.WRAP_CONTENT,true);

        pw.setOutsideTouchable(true);
        pw.setTouchable(true);
        pw.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_bg_drawable));

        popUpView.findViewById(R.id.changeApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(
                        new Intent(getActivity(),Megh_AllAppsListActivity.class), ActRequestCode);
                pw.dismiss();
            }
        });


        // Hiding this option keeps the colour handlers in onClick from reaching a tile that has no
        // map entry to update.
        if(Megh_LaunchActivity.packagesCustomMap.get(""+view.getId())==null){
            popUpView.findViewById(R.id.changeColor).setVisibility(View.GONE);
        }

        RelativeLayout changeColor = (RelativeLayout)popUpView.findViewById(R.id.changeColor);
        changeColor .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCustomDialog();
                pw.dismiss();
            }
        });

        // The negative y offset lifts the popup 100 dp up from the anchor's bottom edge, so it
        // overlaps the tile instead of hanging below it.
        pw.showAsDropDown(view, 0, -getPixelFromDp(getActivity(), 100));

    }

    /**
     * Converts dp to pixels at the display density and truncates toward zero. For example, 100 dp
     * at density 2.0 gives 200 px.
     */
    public int getPixelFromDp(Context context, int dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,context.getResources().getDisplayMetrics());
    }

    /**
     * The open colour dialog. onClick dismisses it, so it must be set before a colour button can
     * be clicked.
     */
    Dialog dialog;
    /**
     * Each call creates a new dialog and replaces the field, and resets transparency to 200 so
     * that an earlier slider value does not carry over.
     */
    private void showCustomDialog(){
        dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.color_picker2);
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
        transValue = 200;
        SeekBar seekBar = (SeekBar) dialog.findViewById(R.id.seekBar);
        // The slider only updates transValue. The tile is recoloured when a colour button is
        // tapped, using the slider value at that moment.
        seekBar.setOnSeekBarChangeListener(new TransparencyChangeListener());
        dialog.show();
    }

    /**
     * Uses the progress value directly as alpha. setAlphaComponent rejects values outside 0 to
     * 255, so the seek bar's range must stay within that.
     */
    class TransparencyChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
            transValue = i;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }
    }

    /**
     * Builds a tile background. The pressed state is a 200x200 bitmap of the colour with a 4 px
     * white border, and every other state is a 1x1 bitmap of the colour that the view stretches. A
     * StateListDrawable uses the first state that matches, so the wildcard must be added last, or
     * the pressed image is never chosen.
     */
    public StateListDrawable convertColorIntoBitmap(int color){

        Rect rectPressed = new Rect(0,0,200,200);
        Bitmap imagePressed = Bitmap.createBitmap(rectPressed.width(), rectPressed.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(imagePressed);
        Paint paintPressed=new Paint();

        paintPressed.setAntiAlias(true);
        paintPressed.setStyle(Paint.Style.FILL);
        paintPressed.setColor(color);
        canvas.drawRect(rectPressed, paintPressed);

        paintPressed.setColor(Color.WHITE);
        paintPressed.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the rectangle's edge, so only about half its width lands inside
        // the bitmap.
        paintPressed.setStrokeWidth(4);
        canvas.drawRect(rectPressed, paintPressed);

        // Normal image
        Rect rectNormal = new Rect(0, 0, 1, 1);
        Bitmap imageNormal = Bitmap.createBitmap(rectNormal.width(), rectNormal.height(), Bitmap.Config.ARGB_8888);
        Canvas canvasNormal = new Canvas(imageNormal);
        Paint paintNormal = new Paint();

        paintNormal.setAntiAlias(true);

        paintNormal.setColor(color);
        canvasNormal.drawRect(rectNormal, paintNormal);

        // create the state list drawable
        StateListDrawable states = new StateListDrawable();
        // add pressed state drawable
        states.addState(new int[]{android.R.attr.state_pressed}, new BitmapDrawable(imagePressed));
        // add default state drawable
        states.addState(StateSet.WILD_CARD, new BitmapDrawable(imageNormal));

        //return drawable
        return states;
    }

    /**
     * Opens the system details page for pkgName. If no activity handles that action, the general
     * application list is opened instead.
     */
    private void AppInfo(String pkgName){
        try {
            //Open the specific App Info page:
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:" + pkgName));
            startActivity(intent);

        } catch ( ActivityNotFoundException e ) {
            //Open the generic Apps page:
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            // This fallback is not wrapped, so a device without either settings screen throws from
            // here.
            startActivity(intent);
        }
    }
    /**
     * Scans installed applications linearly and stops at the first exact package-name match. It
     * returns false when no match is found.
     */
    public boolean isPackageExisted(String targetPackage){
        boolean found = false;
        // Flags 0 requests the basic ApplicationInfo for each package, which is enough to compare
        // package names.
        List<ApplicationInfo> packages = getContext().getPackageManager().getInstalledApplications(0);
        for (ApplicationInfo packageInfo : packages) {
            if(packageInfo.packageName.equals(targetPackage)){
                found = true;
                break;
            }
        }
        return found;
    }
}
