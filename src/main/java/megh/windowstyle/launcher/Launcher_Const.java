/*
 * Holds app-wide settings: the privacy policy address, the interstitial on/off switch, ad
 * placement ids for the ad screens, and this app's package name sent to the ad host.
 */
package megh.windowstyle.launcher;

public class Launcher_Const {

    public static String PRIVACY_POLICY="http://launcher-site.example/2017/08/privacy-policy.html";
    public static boolean isActive_adMob=true;
    public static String FB_BANNER_PUB_ID="YOUR_FB_BANNER_PLACEMENT_ID";
    public static String FB_NATIVE_PUB_ID_1="YOUR_FB_NATIVE_PLACEMENT_ID_1";
    public static String FB_NATIVE_PUB_ID_2="YOUR_FB_NATIVE_PLACEMENT_ID_2";
    public static String FB_INTERSTITIAL_AD_PUB_ID_1="YOUR_FB_INTERSTITIAL_PLACEMENT_ID_1";
    public static String FB_INTERSTITIAL_AD_PUB_ID_2="YOUR_FB_INTERSTITIAL_PLACEMENT_ID_2";
    public static String APP_PACKAGE="megh.windowstyle.launcher";

}
