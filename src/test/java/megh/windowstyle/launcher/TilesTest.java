/*
 * Robolectric tests of the launcher's tiles. Tapping a tile launches its app or intent, holding
 * opens its menu, and a missing app brings a dialog offering the store or another app. The menu's
 * change-app path swaps the tile's app through Megh_AllAppsListActivity. Changed tiles live in
 * packagesCustomMap, keyed by the tile id as a string, and are stored in preferences, so a restart
 * by resetStatics and startLauncher restores them. The third and sixth taps of a changed tile also
 * show interstitials.
 */
package megh.windowstyle.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Looper;
import android.support.v4.graphics.ColorUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class TilesTest extends LauncherTestBase {

    /** Long-presses the tile, picks the one app that the query finds, and hands the result back. */
    private static Megh_AllAppsListActivity changeApp(Megh_LaunchActivity launcher, View tile, String query) {
        // The long press opens the tile menu, whose change-app item starts the picker.
        tile.performLongClick();
        inLatestPopup(R.id.changeApp).performClick();
        Megh_AllAppsListActivity picker = open(launcher, Megh_AllAppsListActivity.class);
        ((EditText) picker.findViewById(R.id.search_field)).setText(query);
        ListView list = (ListView) picker.findViewById(R.id.apps_list);
        // The query must leave exactly one row, so the pick is unambiguous.
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        // Robolectric does not route the picker's result back, so it is delivered to the launcher
        // by hand with the picker's own code and data.
        shadowOf(launcher).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        return picker;
    }

    @Test
    public void tappingTilesLaunchesAppsAndIntents() {
        install("com.viber.voip", "Viber");
        install("com.example.gallery", "Photos");
        Megh_LaunchActivity launcher = startLauncher();

        // img_1 on page 0 launches its installed package; img_27 on page 2 starts image capture,
        // and img_26 launches the app installed here as Photos.
        tile(launcher, 0, R.id.img_1).performClick();
        assertEquals("com.viber.voip", launchedPackage(launcher));
        tile(launcher, 2, R.id.img_27).performClick();
        assertEquals("android.media.action.IMAGE_CAPTURE", nextStarted(launcher).getAction());
        tile(launcher, 2, R.id.img_26).performClick();
        assertEquals("com.example.gallery", launchedPackage(launcher));
    }

    @Test
    public void holdingATileOpensItsMenuWithoutLaunchingIt() {
        install("com.viber.voip", "Viber");
        Megh_LaunchActivity launcher = startLauncher();
        View tile = tile(launcher, 0, R.id.img_1);

        // A down, one second of looper time and an up at the same point count as a long press: the
        // menu shows and no intent is started.
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tile.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 10, 10, 0));
        idle();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertNull(nextStarted(launcher));
    }

    @Test
    public void tappingAMissingAppOffersTheStoreOrAnotherApp() {
        Megh_LaunchActivity launcher = startLauncher();
        // No app is installed for img_4, so each tap brings the missing-app dialog.
        View line = tile(launcher, 0, R.id.img_4);

        line.performClick();
        inLatestDialog(R.id.dialog_ok).performClick();
        // OK opens the store page for the tile's package and closes the dialog.
        assertEquals("market://details?id=jp.naver.line.android", nextStarted(launcher).getDataString());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Offline, OK only shows a toast and starts nothing.
        goOffline();
        line.performClick();
        inLatestDialog(R.id.dialog_ok).performClick();
        assertEquals("Internet is not available", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(launcher));

        line.performClick();
        inLatestDialog(R.id.dialog_cancel).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(launcher));

        line.performClick();
        inLatestDialog(R.id.change_app).performClick();
        assertEquals(Megh_AllAppsListActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
    }

    @Test
    public void changingATilesAppShowsAndLaunchesIt() {
        install("com.example.chess", "Chess");
        install("com.example.notes", "Notes");
        Megh_LaunchActivity launcher = startLauncher();
        ImageView tile = (ImageView) tile(launcher, 0, R.id.img_4);

        tile.performLongClick();
        // changeColor is hidden while the tile has not been customised.
        assertEquals(View.GONE, inLatestPopup(R.id.changeColor).getVisibility());
        Megh_AllAppsListActivity picker = changeApp(launcher, tile, "CH");

        assertEquals(5588, shadowOf(picker).getResultCode());
        assertTrue(picker.isFinishing());
        // Custom entries are keyed by the tile id as a string.
        AppData chess = Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_4);
        assertEquals("com.example.chess", chess.name);
        assertSame(chess.icon, tile.getDrawable());
        assertTrue(tile.getBackground() instanceof StateListDrawable);
        // The new tile's colour gets an alpha of 200, and its background becomes a state list.
        assertEquals(200, Color.alpha(chess.bGColor));
        tile.performClick();
        assertEquals("com.example.chess", launchedPackage(launcher));

        // Once the package is gone, a tap starts nothing.
        shadowOf(launcher.getPackageManager()).deletePackage("com.example.chess");
        tile.performClick();
        assertNull(nextStarted(launcher));
    }

    @Test
    public void aCustomisedTilesColourUsesTheSeekBarAlphaAndStaysItsOwn() {
        install("com.example.chess", "Chess");
        Megh_LaunchActivity launcher = startLauncher();
        View tile = tile(launcher, 1, R.id.img_12);
        changeApp(launcher, tile, "chess");
        // img_13 is customised too, so the test can show that a colour change on img_12 leaves
        // img_13's colour alone.
        changeApp(launcher, tile(launcher, 1, R.id.img_13), "chess");
        int otherColor = Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_13).bGColor;

        tile.performLongClick();
        assertEquals(View.VISIBLE, inLatestPopup(R.id.changeColor).getVisibility());
        inLatestPopup(R.id.changeColor).performClick();
        ((SeekBar) inLatestDialog(R.id.seekBar)).setProgress(100);
        inLatestDialog(R.id.btn3).performClick();

        int color = ColorUtils.setAlphaComponent(Color.parseColor("#0050ef"), 100);
        assertEquals(color, Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_12).bGColor);
        assertEquals(otherColor, Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_13).bGColor);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // A restart: statics are cleared, and the launcher reads the stored tiles back.
        resetStatics();
        startLauncher();
        assertEquals(color, Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_12).bGColor);
        assertEquals(otherColor, Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_13).bGColor);
    }

    @Test
    public void customisedTilesSurviveARestart() {
        install("com.example.chess", "Chess");
        Megh_LaunchActivity launcher = startLauncher();
        changeApp(launcher, tile(launcher, 2, R.id.img_30), "chess");
        int color = Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_30).bGColor;

        resetStatics();
        Megh_LaunchActivity restarted = startLauncher();
        AppData restored = Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_30);
        assertEquals("com.example.chess", restored.name);
        assertEquals(color, restored.bGColor);
        assertSame(restored.icon, ((ImageView) tile(restarted, 2, R.id.img_30)).getDrawable());
        tile(restarted, 2, R.id.img_30).performClick();
        assertEquals("com.example.chess", launchedPackage(restarted));
    }

    @Test
    public void restoreStopsAtAnEntryWhoseAppIsGone() {
        install("com.example.chess", "Chess");
        // Stored entries map a tile id to a package name and a colour; the middle entry names a
        // package that is not installed.
        startLauncher().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().putString("AppsList",
                "{\"" + R.id.img_1 + "\":{\"name\":\"com.example.chess\",\"bgColor\":1},"
                        + "\"" + R.id.img_2 + "\":{\"name\":\"com.example.gone\",\"bgColor\":2},"
                        + "\"" + R.id.img_3 + "\":{\"name\":\"com.example.chess\",\"bgColor\":3}}").commit();
        resetStatics();

        Megh_LaunchActivity launcher = startLauncher();
        // Only img_1 is restored; img_3, listed after the missing package, keeps the default entry
        // at index 1 of appsA.
        assertEquals(1, Megh_LaunchActivity.packagesCustomMap.size());
        assertNotNull(Megh_LaunchActivity.packagesCustomMap.get("" + R.id.img_1));
        assertSame(launcher.appPackages.appsA.get(1), tile(launcher, 0, R.id.img_3).getTag());
    }

    @Test
    public void everyThirdAndSixthTileTapShowsAnInterstitial() {
        install("com.example.chess", "Chess");
        Megh_LaunchActivity launcher = startLauncher();
        View tile = tile(launcher, 0, R.id.img_5);
        changeApp(launcher, tile, "chess");
        ShadowLog.clear();
        // Expected counts after each tap: the AdMob interstitial first appears on tap 3, and the
        // Facebook one on tap 6.
        int[] admob = {0, 0, 1, 1, 1, 1};
        int[] facebook = {0, 0, 0, 0, 0, 1};
        for (int tap = 0; tap < 6; tap++) {
            tile.performClick();
            assertEquals(admob[tap], adsShown("AdMob"));
            assertEquals(facebook[tap], adsShown("Facebook"));
        }
    }
}
