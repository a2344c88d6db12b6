/*
 * Static helpers shared by the app: string preferences, number parsing that never throws, network
 * and storage checks, the date comparison, a one-button alert and the rating prompt's click
 * listeners. Every value is stored as a string. A number is therefore read back through getPref
 * and toInt, where a missing key reads "0" and becomes 0. compareDates lets a caller choose
 * between stored and fetched data, with a bad fetched date always keeping the stored one.
 */
package com.jalvinix.south.africa.catalogue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The app's preferences and small shared helpers.
 */
public final class PrefsHelper {

    /** A key that was never set reads as "0". */
    public static String getPref(Context context, String key) {
        // Uses the same file name and mode as setPref, so what one writes the other reads.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, "0");
    }

    public static void setPref(Context context, String key, String value) {
        // apply returns at once and writes to disk later. A getPref right after still sees the new
        // value through the shared in-memory copy.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Text that isn't a number counts as 0. */
    public static int toInt(String text) {
        try {
            // parseInt throws NumberFormatException for null too, so null, "12a", "" and values
            // past the int range all give 0.
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, and that case counts
        // as offline before isConnected is asked.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Compares two dates of the form "dd-MM-yyyy HH:mm:ss": -1 when stored is earlier or isn't a
     * date, 0 when equal, 1 when later. A fetched value that isn't a date is never newer.
     */
    public static int compareDates(String stored, String fetched) {
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.US);
        // Not lenient, so a month 13 or a day 32 fails to parse instead of rolling over into the
        // next year or month.
        format.setLenient(false);
        Date fetchedDate;
        try {
            // Fetched is parsed first. When both values are unparsable the answer is therefore 1,
            // the same as for a bad fetched value alone.
            fetchedDate = format.parse(fetched);
        } catch (ParseException e) {
            return 1;
        }
        try {
            // signum keeps the answer to exactly -1, 0 or 1. A stored time one second before the
            // fetched one gives -1; identical strings give 0.
            return Integer.signum(format.parse(stored).compareTo(fetchedDate));
        } catch (ParseException e) {
            return -1;
        }
    }

    /** An alert with one button that closes it. */
    public static void showAlert(Context context, String title, String message) {
        // The button has no listener of its own; an AlertDialog dismisses itself when any of its
        // buttons is clicked.
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(context.getString(R.string.tamam), null)
                .show();
    }

    /** A network is available and external storage is mounted. */
    public static boolean canDownload(Context context) {
        // Both conditions must hold: a device that is online but has unmounted storage gets false.
        return isNetworkAvailable(context) && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Rating prompt's yes: marks the app rated, opens its store page and closes the prompt. */
    public static final class PromptPositiveClickListener implements View.OnClickListener {
        /**
         * Serves both as the preference context and as the one that starts the view intent.
         */
        private final Activity activity;
        private final Dialog dialog;

        public PromptPositiveClickListener(Activity activity, Dialog dialog) {
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Stored as "1". getPref reads a key that was never set as "0", so this flag tells
            // rated from unrated.
            setPref(activity, String.valueOf(PrefKeys.puanVerildi), "1");
            String app_link = "https://play.google.com/store/apps/details?id=" + activity.getPackageName();
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(app_link)));
            dialog.dismiss();
        }
    }

    /** Rating prompt's no: closes the prompt; it shows again at the next start. */
    public static final class PromptNegativeClickListener implements View.OnClickListener {
        private final Dialog dialog;

        public PromptNegativeClickListener(Activity activity, Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Writes nothing to preferences, unlike the positive listener, so the rated flag stays
            // as it was.
            dialog.dismiss();
        }
    }

    /** The builder's yes listener, replaced once the prompt shows; it closes the dialog. */
    public static final class PromptYesListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /** The builder's no listener, replaced once the prompt shows; it closes the dialog. */
    public static final class PromptNoListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }
}
