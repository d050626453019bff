/*
 * Links this app to other installed apps from Unity code. It checks whether a package is installed
 * and launches it with extras that name the source game and a target scene. It reads those extras
 * back on the receiving side, and it opens a store page by package name. Each extra key is the
 * receiving app's package name plus a fixed suffix, so the sender's keys match what the launched
 * app reads through its own getPackageName. Every call goes through UnityPlayer.currentActivity.
 */
package com.prisania.applinker;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

public class AppLinker {
    /**
     * Key suffixes that are appended to a package name. Sending and receiving builds must use
     * identical suffixes, or the launched app reads only the defaults.
     */
    private static String UsedPortalString = ".usedPortal";
    private static String TargetSceneIDString = ".targetSceneID";
    private static String SpecialTargetSceneIDString = ".specialTargetSceneID";

    public static boolean isAppInstalled(String packageName) {
        boolean isInstalled = false;
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();

        try {
            // Only the absence of NameNotFoundException matters here, and the returned PackageInfo
            // is discarded. Any other exception is logged and reported as not installed.
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            //Its ok. This catch indicates the app is not installed.
        } catch (Exception e) {
            Log.e("Exception", "Could not verify if app " + packageName + " is installed.");
        }

        return isInstalled;
    }

    public static boolean tryOpenApp(String packageName, int sourceGameIndex, int targetSceneID){
        PackageManager pm = UnityPlayer.currentActivity.getPackageManager();
        // This is null when the package is missing or has no launcher activity. In that case no
        // extras are added, and startActivity returns false without launching anything.
        Intent intent = pm.getLaunchIntentForPackage(packageName);
        if(intent != null) {
            intent.putExtra(packageName + UsedPortalString, sourceGameIndex);
            // Only 30800 and 30900 go under the special key; any other value, including 0 or a
            // negative one, goes under the regular key. For example, 30900 for package p yields
            // the extra p.specialTargetSceneID=30900.
            if(targetSceneID == 30800 || targetSceneID == 30900){
                intent.putExtra(packageName + SpecialTargetSceneIDString, targetSceneID);
            }
            else{
                intent.putExtra(packageName + TargetSceneIDString, targetSceneID);
            }
        }
        return startActivity(intent);
    }

    public static int getSourceGameID(){
        Intent intent = UnityPlayer.currentActivity.getIntent();
        String packageName = UnityPlayer.currentActivity.getPackageName();
        // -1 means the app was not started through tryOpenApp, or the extra has been reset.
        int sourceID = intent.getIntExtra(packageName + UsedPortalString, -1);
        return sourceID;
    }

    public static int getTargetSceneID(){
        Intent intent = UnityPlayer.currentActivity.getIntent();
        String packageName = UnityPlayer.currentActivity.getPackageName();
        // A positive regular value wins. With regular 0 and special 30800 the result is 30800, and
        // with neither set it is 0.
        int targetSceneID = intent.getIntExtra(packageName + TargetSceneIDString, 0);
        //Fall back to the special target scene extra when no regular target is set
        if(targetSceneID<=0) targetSceneID = intent.getIntExtra(packageName + SpecialTargetSceneIDString, 0);
        return targetSceneID;
    }

    /**
     * Overwrites the portal and both target extras on the current intent, so later reads
     * through getIntent see -1 and 0.
     */
    public static void resetOpennedFromPortal(){
        Intent intent = UnityPlayer.currentActivity.getIntent();
        String packageName = UnityPlayer.currentActivity.getPackageName();
        intent.putExtra(packageName + UsedPortalString, -1);
        intent.putExtra(packageName + TargetSceneIDString, 0);
        intent.putExtra(packageName + SpecialTargetSceneIDString, 0);
    }

    public static void openGooglePlayStore(String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // If no installed app handles the market scheme, startActivity throws
        // ActivityNotFoundException, which propagates to the caller.
        intent.setData(Uri.parse("market://details?id=" + packageName));
        AppLinker.startActivity(intent);
    }

    public static void openAmazonStore(String packageName){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + packageName));
        AppLinker.startActivity(intent);
    }

    private static boolean startActivity(Intent intent){
        if(intent != null) {
            // NEW_TASK is added to every intent passed here, including launch intents. The method
            // returns true once startActivity returns, whether or not the target app then shows.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UnityPlayer.currentActivity.startActivity(intent);
            return true;
        }
        return false;
    }
}
