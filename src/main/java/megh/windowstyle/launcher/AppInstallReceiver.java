/*
 * Forwards each broadcast it receives, with its context and intent unchanged, to
 * Megh_LaunchActivity.receiveBroadCast.
 */
package megh.windowstyle.launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppInstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Megh_LaunchActivity.receiveBroadCast(context,intent);
    }
}
