/*
 * Robolectric tests of the way out of the launcher: Back on the home screen opens the first ad
 * screen, and Back there opens the exit screen. The exit screen's grid shows ads fetched from the
 * local ad server or cached by MyLocalAdsService. Each test drives real activities through
 * LauncherTestBase and reads started intents, log entries under the AdStandIn tag and finishing
 * state. background() must run before any check that depends on queued background work.
 */
package megh.windowstyle.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.NativeAdScrollView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ExitScreenTest extends LauncherTestBase {

    /**
     * Ad lines in the tab-separated name, package and icon-file form that serveAds writes; only
     * puzzle.png is copied into the served icons folder.
     */
    private static final String PUZZLE = "Puzzle Blocks\tcom.example.puzzle\tpuzzle.png";
    private static final String NOTES = "Quick Notes\tcom.example.notes\tnotes.png";

    /** Back on the home screen, then Back on the first ad screen, as a user leaves. */
    private AdActivityLast openExitScreen(Megh_LaunchActivity launcher) {
        // Each step builds the activity from the intent the previous one started, so the order
        // follows a user's presses; open() fails if the wrong screen was started.
        launcher.onBackPressed();
        AdActivityFirst first = open(launcher, AdActivityFirst.class);
        first.onBackPressed();
        AdActivityLast last = open(first, AdActivityLast.class);
        // Runs the exit screen's queued background work and what it posts back, so the grid is
        // filled, or left without an adapter, before the caller looks.
        background();
        return last;
    }

    private static RecyclerView grid(AdActivityLast last) {
        return (RecyclerView) last.findViewById(R.id.ad_inter_recycle_view);
    }

    @Test
    public void launcherPrefetchesTheExitAds() throws Exception {
        serveAds(PUZZLE, NOTES);
        Megh_LaunchActivity launcher = startLauncher();
        // Robolectric records the service start without running it, so the test creates the
        // service and delivers one start command itself.
        Intent service = shadowOf(launcher).getNextStartedService();
        assertEquals(MyLocalAdsService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(MyLocalAdsService.class, service).create().startCommand(0, 1);
        background();
        assertEquals(2, MyLocalAdsService.AdData.getArrAdDataExit().size());

        // With the server gone, the two grid items can only come from what the service cached.
        adServer.stop(0);
        adServer = null;
        AdActivityLast last = openExitScreen(launcher);
        assertEquals(2, grid(last).getAdapter().getItemCount());
    }

    @Test
    public void backFromHomeHidesTheDrawerAndOpensTheAdScreens() {
        Megh_LaunchActivity launcher = startLauncher();
        launcher.findViewById(R.id.taskbar_1).performClick();
        launcher.onBackPressed();
        // Lets up to 400 ms of delayed main-thread work run before the drawer's visibility is
        // read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.GONE, launcher.findViewById(R.id.mainLinear_layout).getVisibility());
        AdActivityFirst first = open(launcher, AdActivityFirst.class);
        first.onBackPressed();
        assertEquals(AdActivityLast.class.getName(), nextStarted(first).getComponent().getClassName());
        first.findViewById(R.id.btn_home).performClick();
        assertTrue(first.isFinishing());
    }

    @Test
    public void exitScreenFetchesAdsIntoAGridThatOpensTheStore() throws Exception {
        serveAds(PUZZLE, NOTES);
        AdActivityLast last = openExitScreen(startLauncher());

        RecyclerView grid = grid(last);
        // Four columns, and two ads give two cells; cell 1 is the second line served, the notes
        // ad, whose tap opens the store page for its package.
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(2, grid.getChildCount());
        AdViewHolderView cell = (AdViewHolderView) grid.getChildViewHolder(grid.getChildAt(1));
        assertEquals("Quick Notes", cell.appname.getText().toString());
        grid.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.notes", nextStarted(last).getDataString());

        ImageView puzzleIcon = ((AdViewHolderView) grid.getChildViewHolder(grid.getChildAt(0))).appicon;
        // Picasso loads on its own threads, which wait on the main looper's clock.
        for (int i = 0; i < 50 && puzzleIcon.getDrawable() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertNotNull(puzzleIcon.getDrawable());
        assertTrue(((LinearLayout) last.findViewById(R.id.hscrollContainer)).getChildAt(0) instanceof NativeAdScrollView);
        assertNotNull(last.findViewById(R.id.img1).getAnimation());
    }

    @Test
    public void yesGoesHomeAndEndsTheProcess() {
        AdActivityLast last = openExitScreen(startLauncher());
        // Turns System.exit into a SecurityException that carries the exit status, so the test
        // process survives; checkPermission allows everything so the previous manager can be put
        // back in finally.
        SecurityManager previous = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            last.findViewById(R.id.btn_yes).performClick();
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(previous);
        }
        // Intents started before the exit are still recorded, so the home intent and finishing can
        // be checked after the exception.
        assertTrue(nextStarted(last).hasCategory(Intent.CATEGORY_HOME));
        assertTrue(last.isFinishing());
    }

    @Test
    public void noReturnsToTheFirstAdScreen() {
        AdActivityLast last = openExitScreen(startLauncher());
        last.findViewById(R.id.btn_no).performClick();
        Intent intent = nextStarted(last);
        assertEquals(AdActivityFirst.class.getName(), intent.getComponent().getClassName());
        // Masks out the other flags, so only the clear-top bit is compared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertTrue(last.isFinishing());
    }

    @Test
    public void backShowsTheLoadedInterstitialAndItsDismissalFinishes() {
        AdActivityLast last = openExitScreen(startLauncher());
        ShadowLog.clear();
        last.onBackPressed();
        // One entry under the tag means exactly one interstitial was shown before the screen
        // finished.
        assertEquals(1, ShadowLog.getLogsForTag("AdStandIn").size());
        assertTrue(last.isFinishing());
    }

    @Test
    public void backFinishesAtOnceWithoutAnAd() {
        // resetStatics switches this back on before the next test.
        Launcher_Const.isActive_adMob = false;
        AdActivityLast last = openExitScreen(startLauncher());
        ShadowLog.clear();
        last.onBackPressed();
        assertTrue(ShadowLog.getLogsForTag("AdStandIn").isEmpty());
        assertTrue(last.isFinishing());
    }

    @Test
    public void failedServiceShowsNoGrid() throws Exception {
        // First no server at all, then a server with an empty ad list; neither gives the grid an
        // adapter, and No still leads back to the first screen.
        AdActivityLast stopped = openExitScreen(startLauncher());
        assertNull(grid(stopped).getAdapter());

        serveAds();
        AdActivityLast none = openExitScreen(startLauncher());
        assertNull(grid(none).getAdapter());
        none.findViewById(R.id.btn_no).performClick();
        assertEquals(AdActivityFirst.class.getName(), nextStarted(none).getComponent().getClassName());
    }
}
