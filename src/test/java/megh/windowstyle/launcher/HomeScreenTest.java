/*
 * Robolectric tests of the launcher's home screen. They cover the app drawer with its search,
 * launch and uninstall paths, the taskbar buttons, and the settings popup for the background and
 * app reload. They also cover package broadcasts, sign-in, and the interstitials shown on taps of
 * the empty area. Apps are installed per test through LauncherTestBase. Each test counts drawer
 * rows, reads the intents the launcher started, or checks views after idling the main looper.
 */
package megh.windowstyle.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.plus.model.people.Person;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class HomeScreenTest extends LauncherTestBase {

    private static ListView drawer(Megh_LaunchActivity launcher) {
        return (ListView) launcher.findViewById(R.id.apps_list_window);
    }

    /**
     * Idles 400 ms of looper time first, so delayed work that shows or hides the drawer has run.
     */
    private static int drawerVisibility(Megh_LaunchActivity launcher) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return launcher.findViewById(R.id.mainLinear_layout).getVisibility();
    }

    /**
     * Builds the row straight from the adapter with no recycled view, so rows can be checked
     * without laying out the list.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void drawerListsEveryAppAndSearchesByLabelPrefix() {
        install("com.example.chess", "Chess");
        install("com.example.chrome", "Chrome");
        install("com.example.gchrome", "Google Chrome");
        Megh_LaunchActivity launcher = startLauncher();
        ListView list = drawer(launcher);

        launcher.findViewById(R.id.taskbar_1).performClick();
        assertEquals(View.VISIBLE, drawerVisibility(launcher));
        // Four rows for three installed apps; the drawer in every test holds one more row than the
        // apps the test installs.
        assertEquals(4, list.getAdapter().getCount());
        // The first row mirrors the first entry of the static apps list: its label, its package
        // name and the very same icon object.
        AppData first = Megh_LaunchActivity.apps.get(0);
        View row = row(list, 0);
        assertEquals(first.label, ((TextView) row.findViewById(R.id.item_app_label)).getText().toString());
        assertEquals(first.name, ((TextView) row.findViewById(R.id.item_app_name)).getText().toString());
        assertSame(first.icon, ((ImageView) row.findViewById(R.id.item_app_icon)).getDrawable());

        EditText search = (EditText) launcher.findViewById(R.id.search_field);
        // Two rows for CH: Chess and Chrome start with it in any letter case, while Google Chrome
        // only contains it.
        search.setText("CH");
        assertEquals(2, list.getAdapter().getCount());
        search.setText("");
        assertEquals(4, list.getAdapter().getCount());
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertTrue(search.onCheckIsTextEditor());

        // taskbar_1 toggles the drawer shut, and a tap on the empty area opens it again.
        launcher.findViewById(R.id.taskbar_1).performClick();
        assertEquals(View.GONE, drawerVisibility(launcher));
        launcher.findViewById(R.id.empty_linear_layout).performClick();
        assertEquals(View.VISIBLE, drawerVisibility(launcher));
    }

    @Test
    public void drawerTapLaunchesTheAppAndClearsTheSearch() {
        install("com.example.chess", "Chess");
        Megh_LaunchActivity launcher = startLauncher();
        launcher.findViewById(R.id.taskbar_1).performClick();
        EditText search = (EditText) launcher.findViewById(R.id.search_field);
        search.setText("ches");
        ListView list = drawer(launcher);

        // Position 0 of the list filtered by "ches", the only match; the launch also clears the
        // search and hides the drawer.
        list.performItemClick(row(list, 0), 0, 0);
        assertEquals("com.example.chess", launchedPackage(launcher));
        assertEquals("", search.getText().toString());
        assertEquals(View.GONE, drawerVisibility(launcher));
    }

    @Test
    public void drawerLongPressUninstallsAndDropsTheRow() {
        install("com.example.chess", "Chess");
        Megh_LaunchActivity launcher = startLauncher();
        ListView list = drawer(launcher);
        // The chess entry's index in apps, found through the package-to-AppData map, so the long
        // press targets its row whatever the sort order.
        int chess = Megh_LaunchActivity.apps.indexOf(Megh_LaunchActivity.packagesNameMap.get("com.example.chess"));

        // Calls the long-press listener directly, with the row, its position and a zero id.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, chess), chess, 0);
        Intent uninstall = nextStarted(launcher);
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals(Uri.parse("package:com.example.chess"), uninstall.getData());

        // A RESULT_OK for the uninstall request drops the row: one row is left, and the chess
        // AppData is no longer in apps.
        shadowOf(launcher).receiveResult(uninstall, Activity.RESULT_OK, null);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(-1, Megh_LaunchActivity.apps.indexOf(Megh_LaunchActivity.packagesNameMap.get("com.example.chess")));
    }

    @Test
    public void taskbarOpensContactsHomePhoneAndSearch() {
        install("com.example.contacts", "Contacts");
        install("com.example.dialer", "Phone");
        Megh_LaunchActivity launcher = startLauncher();
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.pagerView);
        // Moves to page 2 first, so the home button's move back to page 0 can be seen.
        pager.setCurrentItem(2);

        launcher.findViewById(R.id.taskbar_2).performClick();
        assertEquals("com.example.contacts", launchedPackage(launcher));
        launcher.findViewById(R.id.taskbar_3).performClick();
        assertEquals(0, pager.getCurrentItem());
        launcher.findViewById(R.id.taskbar_4).performClick();
        assertEquals("com.example.dialer", launchedPackage(launcher));
        launcher.findViewById(R.id.taskbar_5).performClick();
        assertEquals(Intent.ACTION_WEB_SEARCH, nextStarted(launcher).getAction());
    }

    /**
     * With no contacts or phone app installed, the same buttons open the contact list and call log
     * content URIs instead.
     */
    @Test
    public void taskbarFallsBackToTheContactListAndCallLog() {
        Megh_LaunchActivity launcher = startLauncher();
        launcher.findViewById(R.id.taskbar_2).performClick();
        assertEquals(ContactsContract.Contacts.CONTENT_URI, nextStarted(launcher).getData());
        launcher.findViewById(R.id.taskbar_4).performClick();
        assertEquals(CallLog.Calls.CONTENT_URI, nextStarted(launcher).getData());
    }

    @Test
    public void settingsSetTheBackgroundAndReloadApps() {
        Megh_LaunchActivity launcher = startLauncher();
        View background = launcher.findViewById(R.id.mainLayout);
        // Each choice pairs with the background it should set: a blue, a transparent colour and
        // the second wallpaper. Colours are compared by value and the wallpaper by constant state,
        // since a fresh drawable from the same resource is a different object.
        int[] choices = {R.id.btn3, R.id.transparentColor, R.id.wallPapper2};
        Drawable[] expected = {new ColorDrawable(Color.parseColor("#0050ef")), new ColorDrawable(Color.TRANSPARENT),
                launcher.getResources().getDrawable(R.drawable.wallpaper2)};
        for (int i = 0; i < choices.length; i++) {
            launcher.findViewById(R.id.colorpicker).performClick();
            // Each round opens the settings popup, then its background item, then one choice in
            // the dialog it shows.
            inLatestPopup(R.id.bg).performClick();
            inLatestDialog(choices[i]).performClick();
            if (expected[i] instanceof ColorDrawable) {
                assertEquals(((ColorDrawable) expected[i]).getColor(), ((ColorDrawable) background.getBackground()).getColor());
            } else {
                assertEquals(expected[i].getConstantState(), background.getBackground().getConstantState());
            }
        }

        // Installed after start, so only the reload item can bring it into the drawer, which gives
        // 2 rows.
        install("com.example.chess", "Chess");
        launcher.findViewById(R.id.colorpicker).performClick();
        inLatestPopup(R.id.reoload_apps).performClick();
        assertEquals(2, drawer(launcher).getAdapter().getCount());
    }

    /**
     * Robolectric registers the manifest's receivers with their actions only, so the broadcasts are
     * sent without the package: data that the system adds; the manifest's filter is checked for it.
     */
    @Test
    public void packageBroadcastsReloadTheDrawer() {
        Megh_LaunchActivity launcher = startLauncher();
        for (String action : new String[] {Intent.ACTION_PACKAGE_ADDED, Intent.ACTION_PACKAGE_REMOVED}) {
            Intent system = new Intent(action, Uri.parse("package:com.example.chess"));
            assertEquals(AppInstallReceiver.class.getName(),
                    launcher.getPackageManager().queryBroadcastReceivers(system, 0).get(0).activityInfo.name);
        }
        install("com.example.chess", "Chess");
        // idle() lets the receiver's work reach the drawer before the rows are counted.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        idle();
        assertEquals(2, drawer(launcher).getAdapter().getCount());

        shadowOf(launcher.getPackageManager()).deletePackage("com.example.chess");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        idle();
        assertEquals(1, drawer(launcher).getAdapter().getCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signInShowsTheAccountNameAndRoundPicture() throws Exception {
        // No ads, but the server's folder still holds icons/puzzle.png, the file the account
        // picture's path names.
        serveAds();
        // The account the sign-in click is expected to come back with.
        GoogleApiClient.signedInAccount = new Person("Ann Lee", "http://ads-host.example/icons/puzzle.png");
        Megh_LaunchActivity launcher = startLauncher();
        ImageView icon = (ImageView) launcher.findViewById(R.id.loginIcon);

        icon.performClick();
        background();
        assertEquals("Ann Lee", ((TextView) launcher.findViewById(android.R.id.text1)).getText().toString());
        Bitmap picture = ((BitmapDrawable) icon.getDrawable()).getBitmap();
        // A 48 by 48 picture with a transparent corner at (0,0) and an opaque centre at (24,24),
        // as a round crop gives.
        assertEquals(48, picture.getWidth());
        assertEquals(48, picture.getHeight());
        assertEquals(0, Color.alpha(picture.getPixel(0, 0)));
        assertEquals(255, Color.alpha(picture.getPixel(24, 24)));
    }

    @Test
    public void signInChangesNothingOfflineOrWithoutAnAccount() {
        Megh_LaunchActivity launcher = startLauncher();
        ImageView icon = (ImageView) launcher.findViewById(R.id.loginIcon);
        Drawable before = icon.getDrawable();

        // The first click is made with no account set; the second is made offline with an account
        // set, and it only brings a connection toast.
        icon.performClick();
        background();
        goOffline();
        GoogleApiClient.signedInAccount = new Person("Ann Lee", "http://ads-host.example/icons/puzzle.png");
        icon.performClick();
        background();
        assertEquals("Internet Problem, Please check your internet connection ", ShadowToast.getTextOfLatestToast());
        // The name view stays empty, and the icon keeps its very drawable object.
        assertEquals("", ((TextView) launcher.findViewById(android.R.id.text1)).getText().toString());
        assertSame(before, icon.getDrawable());
    }

    @Test
    public void homeScreenTurnsAlternateAdMobAndFacebook() {
        Megh_LaunchActivity launcher = startLauncher();
        ShadowLog.clear();
        launcher.findViewById(R.id.empty_linear_layout).performClick();
        assertEquals(1, adsShown("AdMob"));
        assertEquals(0, adsShown("Facebook"));
        launcher.findViewById(R.id.empty_linear_layout).performClick();
        assertEquals(1, adsShown("Facebook"));
        launcher.findViewById(R.id.empty_linear_layout).performClick();
        assertEquals(2, adsShown("AdMob"));
    }
}
