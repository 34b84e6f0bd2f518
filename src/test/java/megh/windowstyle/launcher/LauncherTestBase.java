package megh.windowstyle.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.AdServer;

/** Starts the launcher as the system does, on a device whose apps each test installs. */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /** Runs the app's AsyncTasks' background work when background() is called. */
    final PausedExecutorService executor = new PausedExecutorService();
    HttpServer adServer;

    @Before
    public void resetStatics() {
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Launcher_Const.isActive_adMob = true;
        Megh_LaunchActivity.packagesCustomMap.clear();
        Megh_LaunchActivity.packagesMap.clear();
        Megh_LaunchActivity.packagesNameMap.clear();
        Megh_LaunchActivity.apps = null;
        MyLocalAdsService.AdData.setArrAdDataExit(new ArrayList<MyLocalAdsService.AdData>());
        GoogleApiClient.signedInAccount = null;
    }

    @After
    public void stopAdServer() {
        if (adServer != null) {
            adServer.stop(0);
        }
    }

    /** Serves the given ads, one "name\tpackage\ticon file" line each, from the ad server stand-in. */
    void serveAds(String... ads) throws IOException {
        Path adsFile = folder.getRoot().toPath().resolve("ads.txt");
        Files.write(adsFile, String.join("\n", ads).getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(adsFile.resolveSibling("icons"));
        Files.copy(java.nio.file.Paths.get("stubs/adserver/icons/puzzle.png"), adsFile.resolveSibling("icons/puzzle.png"));
        adServer = AdServer.start(80, adsFile);
    }

    /** Runs the pending background work, then what it posted back to the main thread. */
    void background() {
        executor.runAll();
        idle();
    }

    static void install(String packageName, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        ShadowPackageManager packageManager = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packageManager.installPackage(info);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = app;
        packageManager.addOrUpdateActivity(activity);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
    }

    static Megh_LaunchActivity startLauncher() {
        Megh_LaunchActivity launcher = Robolectric.buildActivity(Megh_LaunchActivity.class).setup().get();
        idle();
        return launcher;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LauncherFragment page(Megh_LaunchActivity launcher, int page) {
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.pagerView);
        return (LauncherFragment) ((Megh_LaunchActivity.ScreenSlidePagerAdapter) pager.getAdapter()).getItem(page);
    }

    static View tile(Megh_LaunchActivity launcher, int page, int resId) {
        return page(launcher, page).rootView.findViewById(resId);
    }

    static View inLatestPopup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static View inLatestDialog(int id) {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
    }

    static void setOnline(boolean online) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, android.net.ConnectivityManager.TYPE_WIFI, 0, true,
                android.net.NetworkInfo.State.CONNECTED) : null);
    }

    static int adsShown(String network) {
        int shown = 0;
        for (org.robolectric.shadows.ShadowLog.LogItem item : org.robolectric.shadows.ShadowLog.getLogsForTag("AdStandIn")) {
            shown += item.msg.startsWith(network) ? 1 : 0;
        }
        return shown;
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Builds the activity that from started last, checking that it is of the given class. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        org.junit.Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
