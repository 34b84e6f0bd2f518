/*
 * Checks that the launcher starts with three pager pages holding 10, 11 and 11 tiles. Each tile is
 * tagged with its own AppData object from appsA, appsB or appsC, looked up by that AppData's
 * resId.
 */
package megh.windowstyle.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.support.v4.view.ViewPager;

import java.util.List;

import org.junit.Test;

public class LauncherStartTest extends LauncherTestBase {

    @Test
    public void startShowsThreePagesOfTiles() {
        Megh_LaunchActivity launcher = startLauncher();

        ViewPager pager = (ViewPager) launcher.findViewById(R.id.pagerView);
        assertEquals(3, pager.getChildCount());
        List<?>[] lists = {launcher.appPackages.appsA, launcher.appPackages.appsB, launcher.appPackages.appsC};
        int[] sizes = {10, 11, 11};
        for (int page = 0; page < 3; page++) {
            assertEquals(sizes[page], lists[page].size());
            // assertSame, so each tile must carry that very object, not an equal copy.
            for (Object o : lists[page]) {
                AppData app = (AppData) o;
                assertSame(app, tile(launcher, page, app.resId).getTag());
            }
        }
    }
}
