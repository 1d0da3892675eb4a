/*
 * Stand-in for Umeng's update service, which cannot be reached here. No newer version is published
 * unless a test calls publishVersion. A check answers later on the main thread: with a listener
 * set, status 0 with an UpdateResponse when the published version differs from the installed
 * versionName, else status 1; with no listener, an update shows the update dialog (once per screen), which cannot
 * be cancelled and hands its buttons to the dialog listener.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
    private static String publishedVersion;
    private static UmengUpdateListener updateListener;
    private static UmengDialogButtonListener dialogListener;
    private static AlertDialog updateDialog;
    private static Context updateDialogOwner;

    /** Test hook: makes the update service publish this version; null publishes none. */
    public static void publishVersion(String version) {
        publishedVersion = version;
    }

    /** Checks here answer on any network. */
    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDialogListener(UmengDialogButtonListener listener) {
        dialogListener = listener;
    }

    public static void update(Context context) {
        check(context);
    }

    public static void forceUpdate(Context context) {
        check(context);
    }

    private static void check(final Context context) {
        String installed;
        try {
            installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            installed = null;
        }
        final UpdateResponse response = publishedVersion != null && !publishedVersion.equals(installed)
                ? new UpdateResponse(publishedVersion) : null;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (updateListener != null) {
                    updateListener.onUpdateReturned(response != null ? 0 : 1, response);
                } else if (response != null) {
                    showUpdateDialog(context, response);
                }
            }
        });
    }

    public static void showUpdateDialog(Context context, UpdateResponse response) {
        if (updateDialog != null && updateDialog.isShowing() && updateDialogOwner == context) {
            return;
        }
        DialogInterface.OnClickListener buttons = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialogListener != null) {
                    dialogListener.onClick(which == DialogInterface.BUTTON_POSITIVE ? 5 : 6);
                }
            }
        };
        updateDialogOwner = context;
        updateDialog = new AlertDialog.Builder(context)
                .setTitle("发现新版本")
                .setMessage("最新版本: v" + response.version)
                .setPositiveButton("立即更新", buttons)
                .setNegativeButton("以后再说", buttons)
                .setCancelable(false)
                .show();
    }
}
