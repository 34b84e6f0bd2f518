/*
 * Serializable record for one launcher tile: icon, background color, view id and package name,
 * plus an optional label, custom package and icon, name, launch intent and a link to an earlier
 * AppData.
 */
package megh.windowstyle.launcher;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

public class AppData implements Serializable {
    public String packageName;
    public int bGColor;
    public Drawable icon;
    public int resId;

    public AppData(Drawable icon, int bGColor,int resId, String packageName) {
        this.icon = icon;
        this.bGColor = bGColor;
        this.resId=resId;
        this.packageName=packageName;
    }

    public CharSequence label;
    public String packageNameCustom;
    public Drawable iconCustom;
    public CharSequence name;
    public Intent intent;
    public AppData oldAppDetail;
}
