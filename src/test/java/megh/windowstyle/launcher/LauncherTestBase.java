package megh.windowstyle.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the launcher as the system does, on a device whose apps each test installs. */
@RunWith(RobolectricTestRunner.class)
public abstract class LauncherTestBase {

    @Before
    public void resetStatics() {
        Megh_LaunchActivity.packagesCustomMap.clear();
        Megh_LaunchActivity.packagesMap.clear();
        Megh_LaunchActivity.packagesNameMap.clear();
        Megh_LaunchActivity.apps = null;
        MyLocalAdsService.AdData.setArrAdDataExit(new ArrayList<MyLocalAdsService.AdData>());
        GoogleApiClient.signedInAccount = null;
    }

    static void install(String packageName, String label) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.nonLocalizedLabel = label;
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".Main";
        activity.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        info.activities = new ActivityInfo[] {activity};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        try {
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                    .addIntentFilterForActivity(new ComponentName(packageName, activity.name), filter);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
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

    static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
