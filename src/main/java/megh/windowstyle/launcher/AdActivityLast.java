/*
 * Runs a full-screen exit screen that asks the user to confirm leaving. The screen shows a
 * spinning gear, a horizontal strip of native ads and a four-column grid of promoted apps that
 * open their store pages when tapped. onCreate loads an interstitial and the native ads, then
 * setUpButtonsAndAds wires the yes/no buttons. It then either shows the shared promoted-app list
 * kept in MyLocalAdsService.AdData or starts AdDataExitFetch. That task posts this app's package
 * name to the ad host off the main thread, parses the JSON reply into the shared list, and calls
 * showAd back on the main thread. Pressing back shows the loaded interstitial, and dismissing it
 * finishes the activity.
 */
package megh.windowstyle.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdScrollView;
import com.facebook.ads.NativeAdView;
import com.facebook.ads.NativeAdsManager;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdActivityLast extends Activity implements View.OnClickListener {
    Button btnYes, btnNo;
    private InterstitialAd interstitialAd;
    /**
     * Entries bound to the grid. setUpButtonsAndAds and showAd replace it with the shared exit
     * list, and getAdDataExit appends to it.
     */
    ArrayList<MyLocalAdsService.AdData> arrAdData = new ArrayList<>();
    /**
     * Base address of the promoted-app service; getAdDataExit appends the script name to it.
     */
    public static final String HOST_URL = "http://ads-host.example/prank_adservice/";
    private NativeAdsManager manager;
    RecyclerView ad_exit_recycle_view;
    /**
     * The "success" value from the last ad host reply; the data array is parsed only when it is 1.
     */
    int success = 0;
    private NativeAdScrollView nativeAdScrollView;
    private Context mContext;
    ListView listView;
    TextView txt_nav, txt_privacyPolicy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.adview_layout_last);

        mContext = this;

        interstitialAd = new InterstitialAd(this, Launcher_Const.FB_INTERSTITIAL_AD_PUB_ID_1);

        // The interstitial is loaded only while this switch is on. When it is off, onBackPressed
        // never finds a loaded ad and simply finishes.
        if (Launcher_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try {
                interstitialAd.setAdListener(new InterstitialAdListener() {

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
                    public void onInterstitialDismissed(Ad ad) {

                        // Closing the interstitial ends the exit screen, after which another load
                        // is requested.
                        AdActivityLast.this.finish();
                        interstitialAd.loadAd();
                    }

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }


                });
            } catch (Exception e) {

            }
        }

        // Asks for up to five native ads for this placement. onAdsLoaded builds a scroll view of
        // 120-high ad views from the manager and adds it to the horizontal container.
        manager = new NativeAdsManager(this, Launcher_Const.FB_NATIVE_PUB_ID_2, 5);
        manager.setListener(new NativeAdsManager.Listener() {
            @Override
            public void onAdsLoaded() {
                nativeAdScrollView = new NativeAdScrollView(AdActivityLast.this, manager,
                        NativeAdView.Type.HEIGHT_120);
                LinearLayout hscrollContainer =
                        (LinearLayout) findViewById(R.id.hscrollContainer);
                hscrollContainer.addView(nativeAdScrollView);
            }

            @Override
            public void onAdError(AdError adError) {

            }
        });
        manager.loadAds(NativeAd.MediaCacheFlag.ALL);

        // Turns 0 to 360 degrees around the view's own centre, once every 3000 ms at a constant
        // speed, repeating forever.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setDuration(3000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        View imgv_gear = findViewById(R.id.img1);

        imgv_gear.startAnimation(rotateAnimation);

        // Must run after the layout is set, because it looks up views in that layout.
        setUpButtonsAndAds();

    }


    private void setUpButtonsAndAds() {


        btnNo = (Button) findViewById(R.id.btn_no);
        btnNo.setOnClickListener(this);
        btnYes = (Button) findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(this);


        // A non-empty shared list means the ads were already fetched, so the grid is shown without
        // a network call. An empty list starts the background fetch, whose onPostExecute then
        // calls showAd.
        arrAdData = MyLocalAdsService.AdData.getArrAdDataExit();
        if(arrAdData.size() > 0){
            showAd();
        }else{
            new AdDataExitFetch().execute();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Yes opens the home screen, finishes this activity and then ends the whole process
            // with System.exit.
            case R.id.btn_yes:
                Log.e("Press", "Okay");
                Intent startMain = new Intent(Intent.ACTION_MAIN);
                startMain.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startMain.addCategory(Intent.CATEGORY_HOME);
                startActivity(startMain);
                finish();
                System.exit(0);
                break;
            // No returns to AdActivityFirst; if it is already in the task, the activities above it
            // are cleared.
            case R.id.btn_no:
                Intent intent = new Intent(this, AdActivityFirst.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // With a loaded interstitial, back shows it, and the activity later finishes from
        // onInterstitialDismissed. Otherwise it finishes at once.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
            interstitialAd.show();
        } else {
            finish();
        }

    }

    /**
     * Called by showAd when there are no promoted apps; its body is empty, so the grid simply
     * stays unset.
     */
    private void callWhenAdNotVisible(){

    }
    /**
     * Reads the shared exit list again so that it also sees entries the background fetch just
     * stored. With at least one entry it builds the grid; otherwise it hands off to
     * callWhenAdNotVisible.
     */
    private void showAd(){

        arrAdData = MyLocalAdsService.AdData.getArrAdDataExit();
        boolean isAdVisible = arrAdData.size() > 0;

        if(isAdVisible){


            ad_exit_recycle_view = (RecyclerView) findViewById(R.id.ad_inter_recycle_view);
            ad_exit_recycle_view.setHasFixedSize(true);
            ad_exit_recycle_view.setLayoutFrozen(true);

            // Four columns, filled row by row from the top.
            GridLayoutManager llm = new GridLayoutManager(AdActivityLast.this, 4);
            llm.setOrientation(RecyclerView.VERTICAL);

            ad_exit_recycle_view.setLayoutManager(llm);


            AdViewAdapter adViewAdapter = new AdViewAdapter(mContext, arrAdData);
            ad_exit_recycle_view.setAdapter(adViewAdapter);
            ItemClickSupport.addTo(ad_exit_recycle_view).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {
                    // The position indexes arrAdData, the same list object the adapter binds, so a
                    // tapped cell maps to its own entry's package.
                    gotoAppStore(arrAdData.get(position).getApp_name(), arrAdData.get(position).getPackage_name());
                }
            });



        }else{
            callWhenAdNotVisible();
        }

    }

    /**
     * Opens the store app's details page through the market scheme. If no activity handles that
     * scheme, it falls back to the web details page for the same package id. appname is not used.
     */
    private void gotoAppStore(String appname, String packagename) {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packagename)));
        } catch (ActivityNotFoundException anfe) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id="
                            + packagename)));
        }
    }

    /**
     * Runs on the AsyncTask worker thread. Posts this app's package name as the form field
     * "packagename" to the host's ad script and expects a JSON object with an integer "success".
     * When success is 1, it reads a "data" array whose objects carry app_name, package_name and
     * app_icon. After each entry is appended, the list is stored again as the shared exit list.
     * For example, with three entries where the second lacks app_icon, the first is stored and the
     * JSONException then stops the loop. Network and JSON errors are caught and dropped.
     */
    private void getAdDataExit() {

        String adurl = HOST_URL + "getallads.php";
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
            nameValuePairs.add(new BasicNameValuePair("packagename", Launcher_Const.APP_PACKAGE));


            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response AdPopup: ", "" + result);

            JSONObject jsonObject = new JSONObject(result);
            success = jsonObject.getInt("success");
            if (success == 1) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject2.getString("app_name");
                    String package_name = jsonObject2.getString("package_name");
                    String app_icon = jsonObject2.getString("app_icon");
                    MyLocalAdsService.AdData adData = new MyLocalAdsService.AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);
                    arrAdData.add(adData);
                    MyLocalAdsService.AdData.setArrAdDataExit(arrAdData);

                }


            }
        } catch (ClientProtocolException e) {

        } catch (IOException e) {

        } catch (JSONException e) {

        }
    }

    /**
     * Runs getAdDataExit off the main thread, then calls showAd on the main thread, where views
     * may be touched.
     */
    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... arg0) {

            getAdDataExit();

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            showAd();
        }
    }


    /**
     * Binds each promoted-app entry to an inflated list item, with the icon loaded by Picasso from
     * its URL and the name set in 12sp text.
     */
    public class AdViewAdapter extends RecyclerView.Adapter<AdViewHolderView> {
        /**
         * The constructor replaces this with the caller's list, which is the same object the
         * activity indexes on click.
         */
        ArrayList<MyLocalAdsService.AdData> data = new ArrayList<MyLocalAdsService.AdData>();

        Context context;
        int layoutResourceId;

        /**
         * Leaves data empty, so getItemCount returns 0.
         */
        public AdViewAdapter() {
        }

        public AdViewAdapter(Context context, ArrayList<MyLocalAdsService.AdData> data) {

            this.data = data;
            this.context = context;
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolderView(v);
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, int i){
            MyLocalAdsService.AdData adData = data.get(i);
            // Loads with the activity's context instead of the adapter's own context field.
            Picasso.with(mContext)
                    .load(adData.getApp_icon())
                    .into(holder.appicon);
            holder.appname.setText(adData.getApp_name());
            holder.appname.setTextSize(12.0f);
        }


        @Override
        public int getItemCount() {
            return data.size();
        }
    }

}
