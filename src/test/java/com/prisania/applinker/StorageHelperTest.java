/*
 * Tests StorageHelper's external-storage checks against Robolectric's environment, permission and
 * activity shadows. Mount state and granted permissions are set through shadows before each call,
 * and the one request that is made is read back from the activity. Each test starts from a fresh
 * activity made current through UnityPlayer.currentActivity, so the grants and requests apply to
 * the activity the helper reaches.
 */
package com.prisania.applinker;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StorageHelperTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    @Test
    public void externalStorageIsWritableWhenMountedAndBothPermissionsAreGranted() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Writable needs both WRITE and READ granted as well as mounted storage.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(StorageHelper.isExternalStorageWritable());
    }

    @Test
    public void externalStorageIsNotWritableUnmountedOrWithoutRead() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // With only WRITE granted, mounted storage is still not writable.
        assertFalse(StorageHelper.isExternalStorageWritable());
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Now both permissions are granted, but unmounted storage alone is enough to make it
        // false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        assertFalse(StorageHelper.isExternalStorageWritable());
    }

    @Test
    public void rationaleShowsWhenEitherPermissionWouldShowOne() {
        assertFalse(StorageHelper.shouldShowExternalStoragePermissionRationale());
        // A rationale for READ alone is enough; WRITE's rationale is never set here.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        assertTrue(StorageHelper.shouldShowExternalStoragePermissionRationale());
    }

    @Test
    public void requestAsksForWriteWithRequestCodeZero() {
        StorageHelper.requestExternalStoragePermission();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request uses code 0 and asks for WRITE only, not READ.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void externalStoragePathIsAPrisaNiaFolderThatExists() {
        String path = StorageHelper.getExternalStoragePath();
        // The path is the "PrisaNia" folder directly under the external storage directory, and the
        // next check shows the call creates that folder when it is missing.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "PrisaNia").getPath(), path);
        assertTrue(new File(path).isDirectory());
    }
}
