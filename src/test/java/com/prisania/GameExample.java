/*
 * Calls each static entry of the plug-in once inside a Robolectric activity, in the order a game
 * would: IAP setup and one payment first, then app linking, storage and permissions.
 * UnityPlayer.currentActivity is set before any call, because every later shadow read (started
 * intents, requested permissions) goes through that same activity. The HMSAgent.Pay key and
 * catalogue must be filled before Initialize, which reads both. Each started intent is read off
 * the activity's queue right after the call that started it, so the printed data lines up with its
 * call.
 */
package com.prisania;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.ProductDetail;
import com.prisania.applinker.AppLinker;
import com.prisania.applinker.AppLinkerTest;
import com.prisania.applinker.StorageHelper;
import com.prisania.huawei.iap.HuaweiUnityIAP;
import com.prisania.huawei.iap.HuaweiUnityIAPTest;
import com.prisania.permissionhelper.PermissionHelper;
import com.prisania.permissionhelper.PermissionHelperTest;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.security.KeyPair;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the game's part: calls each static entry of the plug-in once, as the Unity game would, and
 * prints what each returns beside the messages that the plug-in sends back. Run it with
 * mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Installed below with a launcher filter, and also used as the store id in both store links.
     */
    private static final String OTHER_GAME = "com.example.othergame";

    /**
     * Concatenation uses each value's toString, so a Bundle, Uri or Boolean prints in its own
     * form, and null prints as "null".
     */
    private static void print(String call, Object returned) {
        System.out.println(call + " -> " + returned);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The static calls below take no activity, yet their started intents appear on this
        // activity's shadow, so it must be the current one.
        UnityPlayer.currentActivity = activity;

        // The store's console: the developer's key pair and products. The player pays for nothing.
        KeyPair keys = HuaweiUnityIAPTest.newKeyPair();
        // The service signs its results with this private key, and config(keys) gives the plug-in
        // the public half of the same pair, so the signature checks pass. With a public key from
        // another pair, every check fails, as HuaweiUnityIAPTest shows.
        HMSAgent.Pay.privateKey = HuaweiUnityIAPTest.encode(keys.getPrivate().getEncoded());
        // catalogue is a LinkedHashMap, so products keep this insertion order, and any id missing
        // from it is reported as not found.
        HMSAgent.Pay.catalogue.put("gems", new ProductDetail("gems", "Gems", "A bag of gems", "0.99"));
        HMSAgent.Pay.catalogue.put("coins", new ProductDetail("coins", "Coins", "A pile of coins", "1.99"));
        HMSAgent.Pay.catalogue.put("noads", new ProductDetail("noads", "No ads", "Removes the ads", "2.99"));
        // The product ids are joined by '-': here three ids, gems, coins and noads.
        HuaweiUnityIAP.Initialize(HuaweiUnityIAPTest.config(keys), "gems-coins-noads");
        // HMSAgent.Pay.paid is still false, so productPay answers 30000 (cancelled), records no
        // purchase, and the game gets a pay-failed message.
        HuaweiUnityIAP.Pay("gems");

        AppLinkerTest.installApp(activity, OTHER_GAME);
        print("AppLinker.isAppInstalled(" + OTHER_GAME + ")", AppLinker.isAppInstalled(OTHER_GAME));
        // 2 is the source game index and 30100 the target scene; AppLinkerTest shows both placed
        // as extras keyed by OTHER_GAME plus ".usedPortal" and ".targetSceneID".
        print("AppLinker.tryOpenApp(" + OTHER_GAME + ", 2, 30100)", AppLinker.tryOpenApp(OTHER_GAME, 2, 30100));
        // getNextStartedActivity removes the intent from the queue, so each later read sees only
        // the intent started after it.
        print("  started", shadowOf(activity).getNextStartedActivity().getExtras());
        // This activity was not opened from a portal, so AppLinkerTest's defaults apply: -1 here
        // and 0 for the target scene.
        print("AppLinker.getSourceGameID()", AppLinker.getSourceGameID());
        print("AppLinker.getTargetSceneID()", AppLinker.getTargetSceneID());
        AppLinker.resetOpennedFromPortal();
        print("AppLinker.resetOpennedFromPortal()", activity.getIntent().getExtras());
        AppLinker.openGooglePlayStore(OTHER_GAME);
        print("AppLinker.openGooglePlayStore(" + OTHER_GAME + ")", shadowOf(activity).getNextStartedActivity().getData());
        AppLinker.openAmazonStore(OTHER_GAME);
        print("AppLinker.openAmazonStore(" + OTHER_GAME + ")", shadowOf(activity).getNextStartedActivity().getData());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Mounted storage is not enough: no read or write permission has been granted, so
        // StorageHelperTest's rule makes this print false.
        print("StorageHelper.isExternalStorageWritable()", StorageHelper.isExternalStorageWritable());
        print("StorageHelper.shouldShowExternalStoragePermissionRationale()", StorageHelper.shouldShowExternalStoragePermissionRationale());
        StorageHelper.requestExternalStoragePermission();
        // The request asks only for WRITE_EXTERNAL_STORAGE, so the first element is the whole
        // request.
        print("StorageHelper.requestExternalStoragePermission()", shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        print("StorageHelper.getExternalStoragePath()", StorageHelper.getExternalStoragePath());

        String camera = Manifest.permission.CAMERA;
        print("PermissionHelper.hasPermission(CAMERA)", PermissionHelper.hasPermission(camera));
        print("PermissionHelper.canRequestPermission(CAMERA)", PermissionHelper.canRequestPermission(camera));
        // The lambda stands in for the game's receiver; it prints only once the dialog below is
        // answered.
        PermissionHelper.requestPermission(camera, activity, result -> print("PermissionReceiver.OnRequestPermissionResult", result));
        // Granting makes the receiver print "Authorized".
        PermissionHelperTest.answerPermissionDialog(activity, camera, PackageManager.PERMISSION_GRANTED);
        PermissionHelper.showAppSettings(activity);
        // Prints this app's package: Uri, the page on which the player can change permissions by
        // hand.
        print("PermissionHelper.showAppSettings(activity)", shadowOf(activity).getNextStartedActivity().getData());
    }
}
