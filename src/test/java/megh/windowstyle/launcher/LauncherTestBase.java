/*
 * Shared Robolectric setup for the launcher tests. Before each test it resets the static state the
 * activities keep and routes AsyncTask work to a paused executor. Helpers install apps into the
 * shadow package manager, start the launcher, and start the activities it launches from their
 * recorded intents. Other helpers run background and main-thread work and read popups, dialogs,
 * intents and ad log entries. Tests must call background() for queued AsyncTask work to run at
 * all.
 */
package megh.windowstyle.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stub.AdServer;

/** Starts the launcher as the system does, on a device whose apps each test installs. */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {
    /**
     * Holds ads.txt and the icons folder that serveAds writes; JUnit deletes it after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /** Runs the app's AsyncTasks' background work when background() is called. */
    final PausedExecutorService executor = new PausedExecutorService();
    /**
     * Null unless serveAds ran; a test may stop it and set it to null itself.
     */
    HttpServer adServer;

    /**
     * Statics keep their values from test to test, so each is cleared here. Tests also call this
     * mid-test, followed by startLauncher, to act as a restart that keeps only the stored
     * preferences.
     */
    @Before
    public void resetStatics() {
        // AsyncTasks queue on this executor and run only in background().
        ShadowPausedAsyncTask.overrideExecutor(executor);
        Launcher_Const.isActive_adMob = true;
        Megh_LaunchActivity.packagesCustomMap.clear();
        Megh_LaunchActivity.packagesMap.clear();
        Megh_LaunchActivity.packagesNameMap.clear();
        Megh_LaunchActivity.apps = null;
        Megh_AllAppsListActivity.Ad_Count = 0;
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
        // The lines are joined with newlines, so no ads gives an empty file; icons/puzzle.png is
        // copied beside it.
        Path adsFile = folder.getRoot().toPath().resolve("ads.txt");
        Files.write(adsFile, String.join("\n", ads).getBytes(StandardCharsets.UTF_8));
        Files.createDirectories(adsFile.resolveSibling("icons"));
        Files.copy(Paths.get("stubs/adserver/icons/puzzle.png"), adsFile.resolveSibling("icons/puzzle.png"));
        adServer = AdServer.start(80, adsFile);
    }

    /** Runs the pending background work, then what it posted back to the main thread. */
    void background() {
        executor.runAll();
        idle();
    }

    /**
     * Registers the package and one activity with a MAIN/LAUNCHER filter, the pair that a
     * launcher's query for launchable apps finds.
     */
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
        // setup() runs create, start, post-create, resume and visible; idle() then runs what they
        // posted to the main looper.
        Megh_LaunchActivity launcher = Robolectric.buildActivity(Megh_LaunchActivity.class).setup().get();
        idle();
        return launcher;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static LauncherFragment page(Megh_LaunchActivity launcher, int page) {
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.pagerView);
        // Reads the page's fragment through the pager adapter's getItem; its rootView holds that
        // page's tiles.
        return (LauncherFragment) ((Megh_LaunchActivity.ScreenSlidePagerAdapter) pager.getAdapter()).getItem(page);
    }

    static View tile(Megh_LaunchActivity launcher, int page, int resId) {
        return page(launcher, page).rootView.findViewById(resId);
    }

    static View inLatestPopup(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static View inLatestDialog(int id) {
        return ShadowDialog.getLatestDialog().findViewById(id);
    }

    /**
     * A null active network is what the app sees as no connection.
     */
    static void goOffline() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** How many interstitials of the network the ad stand-ins have shown since the log was cleared. */
    static int adsShown(String network) {
        int shown = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdStandIn")) {
            // Counts the entries whose message starts with the network's name.
            shown += item.msg.startsWith(network) ? 1 : 0;
        }
        return shown;
    }

    static Intent nextStarted(Activity activity) {
        // Takes the intent off Robolectric's queue, so each call sees the next one; returns null
        // when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    static String launchedPackage(Activity activity) {
        return nextStarted(activity).getComponent().getPackageName();
    }

    /** Builds the activity that `from` started last, checking that it is of the given class. */
    static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent = nextStarted(from);
        Assert.assertEquals(type.getName(), intent.getComponent().getClassName());
        // Built from the very intent that was started, so any extras the starter put in reach the
        // new activity.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }
}
