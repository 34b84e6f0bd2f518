/*
 * Fetches a list of promoted apps from a remote ad service in the background each time the service
 * is started, and may open an ad screen afterwards. onStartCommand runs an AsyncTask whose
 * doInBackground posts this app's package name, parses the JSON reply into AdData objects and
 * publishes them to the static AdData.arrAdDataExit for other screens to read. onPostExecute runs
 * on the main thread, checks the size of the service's own list and starts AdActivityFirst when it
 * exceeds the threshold. AdData serves both as the item model and as the holder of three shared
 * static lists.
 */
package megh.windowstyle.launcher;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;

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

public class MyLocalAdsService extends Service {
    public static final String HOST_URL = "http://adservice.example/prank_adservice/";
    ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
    /**
     * Last value of the reply's success field; it keeps the previous fetch's value if a request
     * fails before that field is parsed.
     */
    int success=0;
    public static final String ACTION_CLOSE = "ACTION_CLOSE";

    public MyLocalAdsService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        new AdDataExitFetch().execute();
        // Not sticky: if the process is killed, the system does not restart the service, so the
        // fetch is not retried.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound; binding returns no interface.
        return null;
    }

    /**
     * Runs on the AsyncTask's worker thread because the network call blocks. It sends one form
     * field and expects a JSON object with an int success and, when that is 1, a data array of
     * objects holding app_name, package_name and app_icon strings. Errors are swallowed: one
     * before the data array is read leaves the previous list, and one part-way through leaves the
     * partly built list. A reply whose success is not 1 also keeps the previous list.
     */
    private void getAdDataExit() {

        String adurl = HOST_URL + "getallads.php";

        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost(adurl);
        try {
            List<NameValuePair> nameValuePairs = new ArrayList<>(3);

            nameValuePairs.add(new BasicNameValuePair(
                    "packagename", Launcher_Const.APP_PACKAGE));
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            HttpResponse response = httpclient.execute(httppost);
            String result = EntityUtils.toString(response.getEntity());
            Log.i("Response : ", "" + result);
            final JSONObject jsonObject = new JSONObject(result);
            success = jsonObject.getInt("success");
            if (success == 1) {
                // A fresh list per successful reply, so entries from an earlier fetch are dropped
                // rather than duplicated.
                arrAdDataExit = new ArrayList<AdData>();
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                    String app_name = jsonObject2.getString("app_name");
                    String package_name = jsonObject2.getString("package_name");
                    String app_icon = jsonObject2.getString("app_icon");

                    AdData adData = new AdData();
                    adData.setApp_name(app_name);
                    adData.setPackage_name(package_name);
                    adData.setApp_icon(app_icon);

                    arrAdDataExit.add(adData);
                    // Publishes the same list object on each pass, so readers of the static list
                    // see it grow as the loop runs.
                    AdData.setArrAdDataExit(arrAdDataExit);
                }
            }


        } catch (ClientProtocolException e) {

        } catch (IOException | JSONException e) {

        }
    }


    /**
     * One promoted app (name, package, icon string) plus static lists shared across the app; only
     * the exit list is filled in this service.
     */
    public static class AdData {

        public static ArrayList<AdData> arrAdDataStart = new ArrayList<AdData>();
        public static ArrayList<AdData> arrAdDataInterstitial = new ArrayList<AdData>();
        public static ArrayList<AdData> arrAdDataExit = new ArrayList<AdData>();
        /**
         * Empty strings rather than null, so the getters return a value even when unset.
         */
        String app_name = "", package_name = "", app_icon = "";

        public static ArrayList<AdData> getArrAdDataInterstitial() {
            return arrAdDataInterstitial;
        }

        public static void setArrAdDataInterstitial(ArrayList<AdData> arr) {
            arrAdDataInterstitial = arr;
        }

        public static ArrayList<AdData> getArrAdDataStart() {
            return arrAdDataStart;
        }

        public static void setArrAdDataStart(ArrayList<AdData> arr) {
            arrAdDataStart = arr;
        }

        public String getApp_name() {
            return app_name;
        }

        public void setApp_name(String app_name) {
            this.app_name = app_name;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public String getApp_icon() {
            return app_icon;
        }

        public void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }

        public static ArrayList<AdData> getArrAdDataExit() {
            return arrAdDataExit;
        }

        public static void setArrAdDataExit(ArrayList<AdData> arr) {
            arrAdDataExit = arr;
        }
    }

    private class AdDataExitFetch extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            getAdDataExit();
            return null;
        }

        /**
         * Runs on the main thread after the fetch. FLAG_ACTIVITY_NEW_TASK is needed because a
         * service is not an activity context. The ad screen opens only when more than 170 entries
         * were loaded, and any exception from starting it is swallowed.
         */
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
            if (arrAdDataExit != null) {
                if (arrAdDataExit.size() > 170) {
                    Intent adp = new Intent(MyLocalAdsService.this, AdActivityFirst.class);
                    adp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(adp);
                }
            }
        }

        catch (Exception e) {
        }
    }
}
}
