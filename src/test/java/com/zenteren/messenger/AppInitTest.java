package com.zenteren.messenger;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.zenteren.messenger.Data.BackupData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class AppInitTest {
    File live = new File(Environment.getDataDirectory(), "data/com.zenteren.messenger/app_xwalkcore");
    File backup1 = new File(Environment.getDataDirectory(), "data/com.zenteren.messenger/CloneZap/Backup1");
    File backup2 = new File(Environment.getDataDirectory(), "data/com.zenteren.messenger/CloneZap/Backup2");

    @Before
    public void installHost() {
        BillingStandIn.install(RuntimeEnvironment.getApplication(), new BillingStandIn());
        BackupData.deleteRecursive(live.getParentFile());
    }

    static AppInit launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(AppInit.class, launcher).setup().get();
    }

    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes());
    }

    static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()));
    }

    @Test
    public void startCreatesProfileAndBillingAndOffersTheActions() {
        AppInit app = launch();
        assertNotNull(app.profile);
        assertTrue(app.inApp.readyToPurchase);
        assertNull(ShadowToast.getLatestToast());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, shadowOf(app).getOptionsMenu().size());
    }

    @Test
    public void profileTwoSavesLiveDataToBackup1AndRestoresBackup2ThenProfileOneSwapsBack() throws Exception {
        AppInit app = launch();
        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        write(new File(live, "db/one.db"), "profile 1");
        write(new File(backup2, "db/two.db"), "profile 2");

        choose(app, 2);
        assertEquals("profile 1", read(new File(backup1, "db/one.db")));
        assertEquals("profile 2", read(new File(live, "db/two.db")));
        assertFalse(new File(live, "db/one.db").exists());
        assertFalse(app.getSharedPreferences("ProfileSelect", Context.MODE_PRIVATE).getBoolean("select_open", true));
        assertEquals(app.getString(R.string.restarts), ShadowToast.getTextOfLatestToast());
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertTrue(shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs() > System.currentTimeMillis() + 5000);
        Intent restart = shadowOf(shadowOf(alarms).getNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(AppInit.class.getName(), restart.getComponent().getClassName());

        choose(app, 1);
        assertEquals("profile 1", read(new File(live, "db/one.db")));
        assertFalse(new File(live, "db/two.db").exists());
        assertTrue(app.getSharedPreferences("ProfileSelect", Context.MODE_PRIVATE).getBoolean("select_open", false));
    }

    static void choose(AppInit app, int item) {
        shadowOf(app).clickMenuItem(item);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void activeProfileOnlyShowsSelectNow() {
        AppInit app = launch();
        shadowOf(app).clickMenuItem(1);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(app.getString(R.string.select_now), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutStoragePermissionOrWhenBackupFailsNothingMovesAndPermissionIsAsked() throws Exception {
        AppInit app = launch();
        write(new File(live, "one.db"), "profile 1");
        choose(app, 2);
        assertTrue(ShadowToast.showedToast("Error"));
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(app).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(new File(live, "one.db").exists());
        assertFalse(app.getSharedPreferences("ProfileSelect", Context.MODE_PRIVATE).contains("select_open"));

        shadowOf(app.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        new File(backup1, "one.db").mkdirs();
        choose(app, 2);
        assertEquals("Error", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(live, "one.db").exists());
        assertFalse(app.getSharedPreferences("ProfileSelect", Context.MODE_PRIVATE).contains("select_open"));
    }
}
