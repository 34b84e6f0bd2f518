/*
 * Builds three fixed lists of launcher tiles, one per page. Each tile pairs a selector drawable
 * and a layout view id with the package it names. The constructor fills all three lists at once,
 * so they are ready as soon as the object exists. Three tiles carry an intent: music player,
 * system settings and camera. The photos and calculator tiles take their package from
 * Megh_LaunchActivity.packagesMap when it has an entry for them, so that map has to be filled
 * before construction for its values to apply.
 */
package megh.windowstyle.launcher;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.ArrayList;

public class AppPackages {
    private Context context;
    /**
     * Default packages for the calculator and photos tiles. getAppListThirdFrag overwrites each
     * with the name from packagesMap when an entry exists.
     */
    public String packageCalculator="com.digitalchemy.calculator.freedecimal", packagePhotos="com.google.android.apps.photos";
    /**
     * Tiles for the first page; appsB and appsC hold the second and third pages.
     */
    public ArrayList<AppData> appsA;
    public ArrayList<AppData> appsB;

    public ArrayList<AppData> appsC;
    /**
     * Image-capture intent built in getAppListThirdFrag and attached to the camera tile.
     */
    private Intent cameraIntent;

    public AppPackages(Context cn) {

        this.context = cn;
        getAppListFirstFrag();
        getAppListSecFrag();
        getAppListThirdFrag();


    }

    /**
     * Ten tiles, each with background color 0. The view id, not the list order, ties each tile to
     * its place in the layout; img_3 is added before img_2.
     */
    public  void getAppListFirstFrag(){
        appsA = new ArrayList<>();
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.viber_selector),0,R.id.img_1,"com.viber.voip"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.calander_selector),0,R.id.img_3,"com.android.calendar"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.office_selector),0,R.id.img_2,"com.infraware.office.link"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.line_selector),0,R.id.img_4,"jp.naver.line.android"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.store_selector),0,R.id.img_5,"com.android.vending"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.facebo_selector),0,R.id.img_6,"com.facebook.katana"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.internet_selector),0,R.id.img_7,"com.android.chrome"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.skype_selector),0,R.id.img_8,"com.skype.raider"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.messages_selector),0,R.id.img_9,"com.google.android.apps.messaging"));
        appsA.add(new AppData(context.getResources().getDrawable(R.drawable.whatsapp_selector),0,R.id.img_10,"com.whatsapp"));

    }

    /**
     * Eleven tiles; view id img_17 is not used, so the settings tile is followed by img_18.
     */
    public  void getAppListSecFrag(){
        appsB = new ArrayList<>();
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.imo_selector),0,R.id.img_11,"com.imo.android.imoim"));
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.messanger_selector),0,R.id.img_12,"com.facebook.orca"));
        // This tile has an empty package name and carries the music-player action intent instead;
        // the settings tile below follows the same pattern.
        AppData appData= new AppData(context.getResources().getDrawable(R.drawable.mediaplayer_selector),0,R.id.img_13,"");
        appData.intent=new Intent(android.provider.MediaStore.INTENT_ACTION_MUSIC_PLAYER);
        appsB.add(appData);
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.twitter_selector),0,R.id.img_14,"com.twitter.android"));
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.xbox_selector),0,R.id.img_15,"com.real.dirt.shift.nitro.racer"));
        AppData appDat= new AppData(context.getResources().getDrawable(R.drawable.setting_selector),0,R.id.img_16,"");
        appDat.intent=new Intent(Settings.ACTION_SETTINGS);
        appsB.add(appDat);
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.email_selector),0,R.id.img_18,"com.google.android.gm"));
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.youtube_selector),0,R.id.img_19,"com.google.android.youtube"));
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.gdrive_selector),0,R.id.img_20,"com.google.android.apps.docs"));
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.gplus_selector),0,R.id.img_21,"com.google.android.apps.plus"));
        appsB.add(new AppData(context.getResources().getDrawable(R.drawable.chrome_selector),0,R.id.img_22,"com.android.chrome"));

    }

    /**
     * Eleven tiles. The photos and calculator entries read packagesMap at call time, so calling
     * this again picks up later changes to the map.
     */
    public  void getAppListThirdFrag(){

        appsC = new ArrayList<>();
        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.dropbox_selector),0,R.id.img_23,"com.dropbox.android"));
        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.hangout_selector),0,R.id.img_24,"com.google.android.talk"));
        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.map_selector),0,R.id.img_25,"com.google.android.apps.maps"));

        // Only an existing "Photos" entry replaces the default; its name is turned into a string
        // by concatenation.
        if(Megh_LaunchActivity.packagesMap.get("Photos")!=null){
           packagePhotos=""+Megh_LaunchActivity.packagesMap.get("Photos").name;
        }
          appsC.add(new AppData(context.getResources().getDrawable(R.drawable.album_selector),0,R.id.img_26,packagePhotos ));

        AppData appData2= new AppData(context.getResources().getDrawable(R.drawable.camera_selector),0,R.id.img_27,"com.google.android.GoogleCamera");
        try {
            // The camera tile carries the image-capture action intent alongside its package name.
            cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");

            // Resolves the camera activity; the launcher intent built here is not used further
            try{
                ResolveInfo mInfo = context.getPackageManager().resolveActivity(cameraIntent, 0);
                Intent intent =  new Intent();
                intent.setComponent(new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name));
                intent.setAction("android.intent.action.MAIN");
                intent.addCategory("android.intent.category.LAUNCHER");

            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
        // Assigned even when resolving fails, because cameraIntent was set before that step.
        appData2.intent=cameraIntent;
        appsC.add(appData2);
        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.flash_selector),0,R.id.img_28,"com.surpax.ledflashlight.panel"));
        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.fileexp_selector),0,R.id.img_29,"com.estrongs.android.pop"));
        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.clock_selector),0,R.id.img_30,"com.google.android.deskclock"));
        if(Megh_LaunchActivity.packagesMap.get("Calculator")!=null){
            packageCalculator=""+Megh_LaunchActivity.packagesMap.get("Calculator").name;
        }

        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.calculator_selector),0,R.id.img_31,packageCalculator));
        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.pdf_selector),0,R.id.img_33,"com.adobe.reader"));
        // img_32 is added after img_33, so the list order differs from the id order.
        appsC.add(new AppData(context.getResources().getDrawable(R.drawable.music_selector),0,R.id.img_32,"com.mxtech.videoplayer.ad"));
    }



}
