/*
 * Switches between two saved copies of the app's app_xwalkcore data directory. The "select_open"
 * flag in the ProfileSelect preferences records which copy is live: true means profile one, false
 * means profile two, and a missing key counts as true. After a confirmation dialog and a storage
 * permission check, profileOne and profileTwo each copy the live directory into the other
 * profile's backup folder, delete it, and copy the chosen profile's backup into its place. They
 * then flip the flag and restart the app. CreateFolder makes sure both backup folders exist before
 * any copy runs.
 */
package com.zenteren.messenger.Data;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.zenteren.messenger.AppInit;
import com.zenteren.messenger.R;

import java.io.File;
import java.io.IOException;

public class Profile {
    private SharedPreferences selected;
    public Profile(Context context) {super();selected = context.getSharedPreferences("ProfileSelect", Context.MODE_PRIVATE);}

    public void profileOne(final Context c,final Activity a) throws IOException {
    	// appDir is the app's own directory under the system data directory, and the CloneZap
    	// backup folders are resolved inside it.
    	File appDir = new File(Environment.getDataDirectory(), "/data/com.zenteren.messenger");
        File data = Environment.getDataDirectory();
        
        String currentDBPath = "/data/com.zenteren.messenger/app_xwalkcore/";
        String backupDBPath = "/CloneZap/Backup1/";
        String backupDBPath2 = "/CloneZap/Backup2/";
        final File currentDB = new File(data, currentDBPath);
        final File backupDB1 = new File(appDir, backupDBPath);
        final File backupDB2 = new File(appDir, backupDBPath2);
        CreateFolder();
        // Proceeds only when profile two is live. Because the default is true, on first use
        // profile one counts as active and only the toast appears.
        if (!selected.getBoolean("select_open",true)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setTitle(R.string.change_profile);
            builder.setMessage(R.string.msg_multiprofile)
                    .setPositiveButton(R.string.msg_continue,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {

                            if (isStoragePermissionGranted(c,a)) {

                                // Save the active profile to Backup2, then restore Backup1 into place
                                try {
                                    // Saving the live data must succeed before it is deleted. If
                                    // the copy fails while currentDB still exists, the switch
                                    // aborts; if there is no live directory, the failure is
                                    // ignored.
                                    BackupData.copyDirectoryOneLocationToAnotherLocation(currentDB, backupDB2);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if (currentDB.exists()) {
                                        Toast.makeText(c, "Error", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }

                                // Clearing the live directory first keeps files from the old
                                // profile from mixing with the restored one.
                                BackupData.deleteRecursive(currentDB);

                                try {
                                    // A failed restore is only logged; the flag is still flipped
                                    // and the app still restarts.
                                    BackupData.copyDirectoryOneLocationToAnotherLocation(backupDB1, currentDB);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // Marks profile one as live, so a later profileOne call shows
                                // select_now and profileTwo becomes the allowed switch.
                                selected.edit().putBoolean("select_open",true).apply();
                                restartApp(c,a);
                            } else {
                                // When this branch runs, isStoragePermissionGranted has already
                                // asked for the permission, so the user must confirm again after
                                // granting it.
                                Toast.makeText(c, "Error", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Reached only on the success path, because the else branch returns.
                            // The toast appears during the delay before restartApp exits the
                            // process.
                            showRestartMessage(c);

                        }

                    })
                    .setNegativeButton(R.string.msg_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
            builder.create();
            builder.show();
        } else {
            Toast.makeText(c, R.string.select_now, Toast.LENGTH_LONG).show();
        }
    }

    public void profileTwo(final Context c,final Activity a) throws IOException {
        File appDir = new File(Environment.getDataDirectory(), "/data/com.zenteren.messenger");
        File data = Environment.getDataDirectory();

        String currentDBPath = "/data/com.zenteren.messenger/app_xwalkcore/";
        String backupDBPath = "/CloneZap/Backup1/";
        String backupDBPath2 = "/CloneZap/Backup2/";
        final File currentDB = new File(data, currentDBPath);
        final File backupDB1 = new File(appDir, backupDBPath);
        final File backupDB2 = new File(appDir, backupDBPath2);
        CreateFolder();
        // Mirror of profileOne: this runs only while profile one is live, including the first-use
        // default.
        if (selected.getBoolean("select_open",true)) {

            AlertDialog.Builder builder = new AlertDialog.Builder(c);
            builder.setTitle(R.string.change_profile);
            builder.setMessage(R.string.msg_multiprofile)
                    .setPositiveButton(R.string.msg_continue,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (isStoragePermissionGranted(c,a)) {
                                // Save the active profile to Backup1, then restore Backup2 into place
                                try {
                                    // The live data is saved into Backup1, the folder that
                                    // profileOne later restores. A failed save aborts only if
                                    // currentDB still exists.
                                    BackupData.copyDirectoryOneLocationToAnotherLocation(currentDB, backupDB1);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    if (currentDB.exists()) {
                                        Toast.makeText(c, "Error", Toast.LENGTH_LONG).show();
                                        return;
                                    }
                                }

                                BackupData.deleteRecursive(currentDB);

                                try {
                                    BackupData.copyDirectoryOneLocationToAnotherLocation(backupDB2, currentDB);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                // Marks profile two as live, which enables profileOne and blocks a
                                // second profileTwo.
                                selected.edit().putBoolean("select_open",false).apply();
                                restartApp(c,a);
                            } else {
                                Toast.makeText(c, "Error", Toast.LENGTH_LONG).show();
                                return;
                            }
                            showRestartMessage(c);

                        }

                    })
                    .setNegativeButton(R.string.msg_cancel,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
            builder.create();
            builder.show();
        } else {
            Toast.makeText(c, R.string.select_now, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * On API 23 and above, the permission is checked at runtime. If it is missing, a request with
     * code 1 is started and false is returned at once, without waiting for the user's answer.
     * Below API 23 the permission is granted at install time, so true is returned.
     */
    private boolean isStoragePermissionGranted(final Context c, Activity a) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (c.checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                System.out.println("Permission is granted");
                return true;
            } else {
                System.out.println("Pemission Revogate");
                ActivityCompat.requestPermissions(a, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else {
            System.out.println("Permission is Default in Sdk");
            return true;
        }
    }

    /**
     * Creates CloneZap before its two subfolders, because mkdir does not create missing parent
     * directories. Folders that already exist are left as they are.
     */
    public void CreateFolder() {
        File init = new File(Environment.getDataDirectory() + "/data/com.zenteren.messenger/CloneZap");
        if (!init.exists()){
            init.mkdir();
        }
        File Folder1 = new File(Environment.getDataDirectory() + "/data/com.zenteren.messenger/CloneZap/Backup1");
        if (!Folder1.exists()){
            Folder1.mkdir();
        }
        File Folder2 = new File(Environment.getDataDirectory() + "/data/com.zenteren.messenger/CloneZap/Backup2");
        if (!Folder2.exists()){
            Folder2.mkdir();
        }
    }
    private void showRestartMessage(Context c) {
        Toast.makeText(c, R.string.restarts, Toast.LENGTH_LONG).show();
    }
    /**
     * Restarts the app without user action. An RTC alarm starts AppInit 6000 ms from now, while
     * the process exits after 5000 ms, so the alarm fires about one second after exit.
     * FLAG_CANCEL_CURRENT replaces any pending intent with the same request id.
     */
    private void restartApp(Context c,final Activity a) {
        Intent mStartActivity = new Intent(c, AppInit.class);
        int mPendingIntentId = 123456;
        PendingIntent mPendingIntent = PendingIntent.getActivity(c, mPendingIntentId, mStartActivity,PendingIntent.FLAG_CANCEL_CURRENT);
        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 6000, mPendingIntent);
        // The Handler is created on the calling thread's Looper; here that is the dialog click
        // callback on the main thread.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                System.exit(0);
                a.finish();
            }
        }, 5000);
    }
}
