/*
 * Tests AppLinker against Robolectric's package manager and activity shadow. Apps count as
 * installed once they have a launcher activity, and the intents that tryOpenApp and the store
 * links start are read back off the activity. Being opened from a portal is simulated by building
 * a fresh activity from the very intent that tryOpenApp started and making it current, so the
 * getters read real extras. Each test starts from a new activity set as
 * UnityPlayer.currentActivity.
 */
package com.prisania.applinker;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppLinkerTest {
    /**
     * Never installed unless a test calls installApp, so it also serves as the missing-app case.
     */
    private static final String OTHER_GAME = "com.example.othergame";

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // AppLinker's calls take no activity, yet their started intents are read off this
        // activity's shadow, so this must be the current one.
        UnityPlayer.currentActivity = activity;
    }

    /** Installs an app with a launcher activity, as the device would have it. */
    public static void installApp(Activity activity, String packageName) {
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        ComponentName launcher = new ComponentName(packageName, packageName + ".MainActivity");
        // The component is added before its filter is attached, so the filter has an activity to
        // hang on.
        packageManager.addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        // The MAIN action plus the LAUNCHER category is what lets this package count as installed
        // and be started by tryOpenApp in these tests.
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(launcher, filter);
    }

    /** Opens this app from a portal: the intent that tryOpenApp starts becomes this app's launch intent. */
    private void openThisAppFromPortal(int sourceGameIndex, int targetSceneID) {
        // This app's own package gets a launcher too, so that tryOpenApp can open it and return
        // true.
        installApp(activity, activity.getPackageName());
        assertTrue(AppLinker.tryOpenApp(activity.getPackageName(), sourceGameIndex, targetSceneID));
        Intent launch = shadowOf(activity).getNextStartedActivity();
        // The new activity's launch intent carries the portal extras, and making it current is
        // what lets getSourceGameID and getTargetSceneID read them.
        UnityPlayer.currentActivity = Robolectric.buildActivity(Activity.class, launch).setup().get();
    }

    @Test
    public void isAppInstalledTellsInstalledFromMissingApps() {
        assertFalse(AppLinker.isAppInstalled(OTHER_GAME));
        installApp(activity, OTHER_GAME);
        assertTrue(AppLinker.isAppInstalled(OTHER_GAME));
    }

    @Test
    public void tryOpenAppPutsExtrasUnderTheTargetsPackageName() {
        assertFalse(AppLinker.tryOpenApp(OTHER_GAME, 3, 30100));
        // A missing app starts nothing, so the queue stays empty.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        installApp(activity, OTHER_GAME);
        assertTrue(AppLinker.tryOpenApp(OTHER_GAME, 3, 30100));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(OTHER_GAME, intent.getComponent().getPackageName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The default of -1 makes the check fail if the extra is absent. With the package name as
        // prefix, the key for OTHER_GAME is "com.example.othergame.usedPortal".
        assertEquals(3, intent.getIntExtra(OTHER_GAME + ".usedPortal", -1));
        assertEquals(30100, intent.getIntExtra(OTHER_GAME + ".targetSceneID", 0));
        assertFalse(intent.hasExtra(OTHER_GAME + ".specialTargetSceneID"));

        // Scenes 30800 and 30900 are stored under specialTargetSceneID in place of targetSceneID,
        // while 30100 stays under targetSceneID; only one of the two keys is ever set.
        for (int special : new int[]{30800, 30900}) {
            assertTrue(AppLinker.tryOpenApp(OTHER_GAME, 3, special));
            intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(special, intent.getIntExtra(OTHER_GAME + ".specialTargetSceneID", 0));
            assertFalse(intent.hasExtra(OTHER_GAME + ".targetSceneID"));
        }
    }

    @Test
    public void sourceGameAndTargetSceneAreReadFromThisAppsLaunchIntent() {
        openThisAppFromPortal(5, 30100);
        assertEquals(5, AppLinker.getSourceGameID());
        assertEquals(30100, AppLinker.getTargetSceneID());
    }

    @Test
    public void targetSceneFallsBackToTheSpecialKeyAndDefaultsWithoutAPortal() {
        // Before any portal launch, the current intent has no extras, so the defaults -1 and 0
        // come back.
        assertEquals(-1, AppLinker.getSourceGameID());
        assertEquals(0, AppLinker.getTargetSceneID());
        openThisAppFromPortal(5, 30800);
        // 30800 was stored under the special key only, so getTargetSceneID must read that key when
        // targetSceneID is absent.
        assertEquals(30800, AppLinker.getTargetSceneID());
    }

    @Test
    public void resetOpennedFromPortalClearsTheSourceAndTarget() {
        openThisAppFromPortal(5, 30100);
        AppLinker.resetOpennedFromPortal();
        assertEquals(-1, AppLinker.getSourceGameID());
        assertEquals(0, AppLinker.getTargetSceneID());
    }

    @Test
    public void storesAreOpenedInANewTask() {
        AppLinker.openGooglePlayStore(OTHER_GAME);
        Intent googlePlay = shadowOf(activity).getNextStartedActivity();
        AppLinker.openAmazonStore(OTHER_GAME);
        Intent amazon = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, googlePlay.getAction());
        assertEquals(Uri.parse("market://details?id=" + OTHER_GAME), googlePlay.getData());
        assertEquals(Uri.parse("http://www.amazon.com/gp/mas/dl/android?p=" + OTHER_GAME), amazon.getData());
        // The two flag sets are ANDed with NEW_TASK, so the result is nonzero only if both store
        // intents carry that flag.
        assertTrue((amazon.getFlags() & googlePlay.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
