/*
 * Shows the launcher's app list with a prefix search box and returns the picked app to the caller.
 * onCreate prepares two interstitial ads, then loadListView binds an adapter whose getView and
 * getCount read the applications field, so the search code only swaps that field and calls
 * notifyDataSetChanged. The rows come from the static Megh_LaunchActivity.apps, which is shared
 * rather than copied. Filtering builds a new list, and clearing the box points back to the shared
 * one. A tap maps the row back to its index in the shared list, sets that as the result, may show
 * an ad and finishes.
 */
package megh.windowstyle.launcher;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.List;

public class Megh_AllAppsListActivity extends Activity {

    /**
     * Rows currently shown, either the shared Megh_LaunchActivity.apps or a filtered list, read
     * directly by the adapter's getView and getCount.
     */
    private List<AppData> applications;
    private PackageManager manager;
    ArrayAdapter<AppData> adapter;
    private List<AppData> apps;
    private EditText searchBar;
    private ListView list;
    public int currentAppIndex;
    private InterstitialAd interstitialAd;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAd;
    /**
     * Static, so the tap count carries across instances of this activity; Ad_Display cycles it 1,
     * 2, then back to 0.
     */
    public static int Ad_Count = 0;

    /**
     * Alternates ad networks per call: the first call shows the AdMob interstitial if loaded, the
     * second shows the Facebook one if it exists and is loaded, then resets the counter, so calls
     * three and four repeat the pattern. An ad that is not loaded is skipped, but the count still
     * advances.
     */
    public void Ad_Display() {
        Ad_Count++;

        if (Ad_Count == 1) {
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }
        }
        if (Ad_Count == 2) {
            if (interstitialAd!=null) {
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                }
            }
            Ad_Count=0;
        }
    }

    /**
     * Loads the next AdMob interstitial; called at start and again from onAdClosed so one is ready
     * for the next Ad_Display.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.launcher_screen_4);

        // The Facebook ad object is always created, but it is loaded and given a listener only
        // when Launcher_Const.isActive_adMob is set; on dismiss it reloads itself.
        interstitialAd = new InterstitialAd(this, Launcher_Const.FB_INTERSTITIAL_AD_PUB_ID_1);
        if (Launcher_Const.isActive_adMob) {
            interstitialAd.loadAd();
            try{

                interstitialAd.setAdListener(new InterstitialAdListener() {

                    @Override
                    public void onInterstitialDisplayed(Ad ad) {
                        // Interstitial ad displayed callback
                    }

                    @Override
                    public void onInterstitialDismissed(Ad ad) {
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

                });}catch (Exception e){}
        }

        // Created in every case so Ad_Display can call isLoaded without a null check; the unit id,
        // listener and first load happen only when the same flag is set.
        mInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        if (Launcher_Const.isActive_adMob) {
            try
            {
            mInterstitialAd.setAdUnitId(getString(R.string.admob_interstitial_1));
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


        // The list view must exist before addClickListener attaches to it, so this order matters.
        loadApps();
        loadListView();
        addClickListener();
    }

    private void loadApps() {
        manager = getPackageManager();

        apps = Megh_LaunchActivity.apps;
    }

    /**
     * Case-insensitive prefix match on each app's label over the shared list, e.g. typing "Ca"
     * keeps "Calendar" and "camera" but not "Pocket Cam". Assigning the new list and notifying is
     * enough to redraw, because the adapter's overridden methods read applications.
     */
    private void getFilteredList(String character) {
        List<AppData> tempList = new ArrayList<AppData>();
        String prefix = character.toLowerCase();
        for(int i = 0; i < Megh_LaunchActivity.apps.size(); i++) {
                if(Megh_LaunchActivity.apps.get(i).label.toString().toLowerCase().startsWith(prefix)){
                tempList.add(Megh_LaunchActivity.apps.get(i));
            }
        }
        applications = tempList;
        adapter.notifyDataSetChanged();
    }

    private void loadListView() {
        searchBar = (EditText)findViewById(R.id.search_field);
        searchBar.addTextChangedListener(new SearchTextWatcher());

        list = (ListView)findViewById(R.id.apps_list);
        applications = Megh_LaunchActivity.apps;
        // The list passed here only seeds ArrayAdapter's own reference; getView and getCount below
        // ignore it and use the applications field, which is what lets filtering take effect.
        adapter = new ArrayAdapter<AppData>(this, R.layout.list_item_row, applications){
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row when one is given and inflates only otherwise.
                if(convertView == null){
                    convertView = getLayoutInflater().inflate(R.layout.list_item_row, null);
                }

                ImageView appIcon = (ImageView)convertView.findViewById(R.id.item_app_icon);
                appIcon.setImageDrawable(applications.get(position).icon);

                TextView appLabel = (TextView)convertView.findViewById(R.id.item_app_label);
                appLabel.setText(applications.get(position).label);

                TextView appName = (TextView)convertView.findViewById(R.id.item_app_name);
                appName.setText(applications.get(position).name);

                // The row's AppData is stored as the tag so the click handler can find the app by
                // identity, since row positions differ from the full list once filtered.
                convertView.setTag(applications.get(position));

                return convertView;
            }

            @Override
            public int getCount() {
                return applications.size();
            }
        };

        list.setAdapter(adapter);
    }

    private void addClickListener() {
        list.setOnItemClickListener(new ItemClickListener());
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {
            // Defaults to 0 when the view has no tag. Matching is by name over the full shared
            // list, and if several entries share a name, the last one wins. Example: tapping row 0
            // of a filtered list whose app sits at position 7 in the full list returns 7.
            int index = 0;
            if(v.getTag() != null) {
                for(int i = 0; i < Megh_LaunchActivity.apps.size(); i++) {
                    if(((AppData)v.getTag()).name.equals(Megh_LaunchActivity.apps.get(i).name)) {
                        index = i;
                    }
                }
            }
            Intent intent = new Intent();
            intent.putExtra("index", index);
            // The caller reads the chosen position from the "index" extra under result code 5588.
            setResult(5588, intent);
            Ad_Display();
            finish();
        }
    }


    class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty box restores the full shared list directly instead of running the prefix
            // filter.
            if(s.toString().equals("")) {
                applications = Megh_LaunchActivity.apps;
                adapter.notifyDataSetChanged();
            } else {
                getFilteredList(s.toString());
            }
        }
    }
}
