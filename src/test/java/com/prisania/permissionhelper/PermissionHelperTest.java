/*
 * Tests PermissionHelper on Robolectric. requestPermission starts the system permission dialog as
 * an activity for result, and answerPermissionDialog plays the system's part by returning an
 * intent with the permission names and grant results. The tests pin down canRequestPermission: it
 * is true on first use, false below API 23, false while a rationale would show or once granted,
 * and false after a denial given with no rationale, while cancelling the dialog changes nothing.
 * Each test starts from a fresh activity made current through UnityPlayer.currentActivity.
 */
package com.prisania.permissionhelper;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionHelperTest {
    private static final String CAMERA = Manifest.permission.CAMERA;

    private Activity activity;
    /**
     * It gathers every string the receiver is given, in order, so a test can check both the count
     * and the values.
     */
    private final List<String> results = new ArrayList<>();
    private final PermissionReceiver receiver = results::add;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /** Answers the permission dialog that the activity started, as the system would. */
    public static void answerPermissionDialog(Activity activity, String permission, int grantResult) {
        // The main looper is idled first, so any work the request posted has run and the dialog's
        // start is queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult dialog = shadowOf(activity).getNextStartedActivityForResult();
        Intent answer = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{grantResult});
        // The result goes back to the activity that started the dialog and is matched by the
        // dialog's intent, as the system does.
        shadowOf(activity).receiveResult(dialog.intent, Activity.RESULT_OK, answer);
        // The looper is idled again, so the receiver is called before the test checks results.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void hasPermissionOnceGranted() {
        assertFalse(PermissionHelper.hasPermission(CAMERA));
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertTrue(PermissionHelper.hasPermission(CAMERA));
    }

    @Test
    public void requestPermissionTellsTheReceiverAuthorizedOrDenied() {
        PermissionHelper.requestPermission(CAMERA, activity, receiver);
        answerPermissionDialog(activity, CAMERA, PackageManager.PERMISSION_GRANTED);
        PermissionHelper.requestPermission(CAMERA, activity, receiver);
        answerPermissionDialog(activity, CAMERA, PackageManager.PERMISSION_DENIED);
        assertEquals(List.of("Authorized", "Denied"), results);
    }

    @Test
    public void anInterruptedRequestIsDeniedWithoutRecordingNeverAskAgain() {
        assertTrue(PermissionHelper.canRequestPermission(CAMERA));
        PermissionHelper.requestPermission(CAMERA, activity, receiver);
        shadowOf(Looper.getMainLooper()).idle();
        // A cancelled dialog with no data counts as "Denied", yet the next check shows that
        // canRequestPermission stays true.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(List.of("Denied"), results);
        assertTrue(PermissionHelper.canRequestPermission(CAMERA));
    }

    @Test
    public void aRequestPendingWhileTheActivityIsRecreatedStillReachesTheReceiver() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        PermissionHelper.requestPermission(CAMERA, controller.get(), receiver);
        shadowOf(Looper.getMainLooper()).idle();
        // The request was made on the first activity, but the dialog is answered on the recreated
        // one, and the receiver must still get "Authorized".
        UnityPlayer.currentActivity = controller.recreate().get();
        answerPermissionDialog(UnityPlayer.currentActivity, CAMERA, PackageManager.PERMISSION_GRANTED);
        assertEquals(List.of("Authorized"), results);
    }

    @Test
    public void canRequestPermissionOnTheFirstCallAndNeverBelowApi23() {
        assertTrue(PermissionHelper.canRequestPermission(CAMERA));
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is a static field shared by every test in the JVM, so it is set to 22 (below 23)
        // only inside the try, and the finally block restores it.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        try {
            assertFalse(PermissionHelper.canRequestPermission(CAMERA));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void canRequestPermissionStoresItsMarkerOnlyWhenNoRationaleWouldShow() {
        // While a rationale would show, the answer is false on each call.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        assertFalse(PermissionHelper.canRequestPermission(CAMERA));
        assertFalse(PermissionHelper.canRequestPermission(CAMERA));
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        // Without a rationale the answer is true, and stays true on a second call.
        assertTrue(PermissionHelper.canRequestPermission(CAMERA));
        assertTrue(PermissionHelper.canRequestPermission(CAMERA));
        // Once the permission is granted, the answer is false.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        assertFalse(PermissionHelper.canRequestPermission(CAMERA));
    }

    @Test
    public void onlyADenialWithNoRationaleRecordsNeverAskAgain() {
        assertTrue(PermissionHelper.canRequestPermission(CAMERA));
        // With a rationale showing, a denial is not taken as "never ask again", so asking stays
        // possible.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        PermissionHelper.requestPermission(CAMERA, activity, receiver);
        answerPermissionDialog(activity, CAMERA, PackageManager.PERMISSION_DENIED);
        assertTrue(PermissionHelper.canRequestPermission(CAMERA));

        // The same denial given with no rationale is taken as "never ask again", and
        // canRequestPermission turns false; the receiver still gets "Denied" both times.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, false);
        PermissionHelper.requestPermission(CAMERA, activity, receiver);
        answerPermissionDialog(activity, CAMERA, PackageManager.PERMISSION_DENIED);
        assertFalse(PermissionHelper.canRequestPermission(CAMERA));
        assertEquals(List.of("Denied", "Denied"), results);
    }

    @Test
    public void showAppSettingsOpensThisAppsDetails() {
        PermissionHelper.showAppSettings(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, intent.getAction());
        // The data is a package: Uri naming this app, so the settings page opens on this app's own
        // details.
        assertEquals(Uri.fromParts("package", activity.getPackageName(), null), intent.getData());
    }
}
