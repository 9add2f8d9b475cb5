/*
 * Stores push settings in a private SharedPreferences file and reads the fields of an incoming
 * push Bundle. The enabled flag is cached in a static after its first read and is updated together
 * with the stored value. The saved revalidation date decides when the push registration should be
 * renewed. showPushDialog asks whether to open the article; after either button or a cancel, it
 * dismisses the dialog and finishes the hosting activity.
 */
package de.bramevia.push;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;

import de.bramevia.activities.MainActivity;
import de.bramevia.activities.PushDialogActivity;
import de.bramevia.helper.StringHelper;

import org.joda.time.DateTime;

public class PushHelper {

    private static final String SHARED_PREF_KEY = "pushPrefs";
    private static final String KEY_PUSH_ENABLED = "keyPushSettings";
    private static final String KEY_DATE_TO_REVALIDATE = "keyTimeToRevalidate";
    /**
     * Null until the first read; isPushEnabled fills it, and setPushEnabled keeps it in step with
     * the stored preference.
     */
    private static Boolean sPushEnabled;
    private static final String KEY_PAYLOAD_RAW = "rawJson";
    private static final String KEY_PAYLOAD_TITLE = "title";
    private static final String KEY_PAYLOAD_MESSAGE = "message";
    private static final String KEY_PAYLOAD_LINK = "link";

    public static boolean isPushEnabled(Context ctx) {
        if (sPushEnabled == null) {
            // When nothing has been stored yet, push counts as enabled.
            sPushEnabled = get(ctx).getBoolean(KEY_PUSH_ENABLED, true);
        }
        return sPushEnabled;
    }

    public static void setPushEnabled(Context ctx, boolean pushEnabled) {
        get(ctx).edit().putBoolean(KEY_PUSH_ENABLED, pushEnabled).commit();
        sPushEnabled = pushEnabled;
    }

    private static SharedPreferences get(Context ctx) {
        return ctx.getSharedPreferences(SHARED_PREF_KEY, Context.MODE_PRIVATE);
    }

    /**
     * The stored time is ten days before the given date. Example: given the 30th, the 20th is
     * stored, and isTimeToReRegister returns true from the 20th on.
     */
    public static void setDateToRevalidate(Context ctx, DateTime date) {
        get(ctx).edit().putLong(KEY_DATE_TO_REVALIDATE, date.minusDays(10).getMillis()).commit();
    }

    public static boolean isTimeToReRegister(Context ctx) {
        long time = get(ctx).getLong(KEY_DATE_TO_REVALIDATE, -1);
        // -1 means no date has been saved, which also asks for registration.
        return (time == -1) || (new DateTime(time).isBefore(DateTime.now()));
    }

    public static String nextRegisterDate(Context con) {
        long time = get(con).getLong(KEY_DATE_TO_REVALIDATE, -1);
        return (time != -1) ? new DateTime(time).toString() : "unknown";
    }

    /*
     * Getter from here on
     */

    public static boolean hasJsonExtra(Bundle pushBundle) {
        // True only when the raw JSON field holds a non-empty string.
        return !pushBundle.getString(KEY_PAYLOAD_RAW, "").isEmpty();
    }

    public static String getPayloadTitle(Bundle pushBundle) {
        // A missing title or message falls back to fixed placeholder text.
        return pushBundle.getString(KEY_PAYLOAD_TITLE, "Unbekannt");
    }

    public static String getPayloadMessage(Bundle pushBundle) {
        return pushBundle.getString(KEY_PAYLOAD_MESSAGE, "Unbekannt");
    }

    public static String getJsonExtras(Bundle pushBundle) {
        return pushBundle.getString(KEY_PAYLOAD_RAW, "{}");
    }

    public static String getPayloadLink(Bundle pushBundle) {
        // Null when the push carries no link, which PushIntentService handles as the default case.
        return pushBundle.getString(KEY_PAYLOAD_LINK, null);
    }

    public static boolean shouldShowPushDialog() {
        return MainActivity.isRunning();
    }

    public static void showPushDialog(final PushDialogActivity activity, final String title, final String message, final PendingIntent intent) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("Artikel anzeigen");
        String htmlMessage = StringHelper.getHtmlFormatedPushDialogMessage(title, message);
        builder.setMessage(Html.fromHtml(htmlMessage));
        builder.setPositiveButton("Ja", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The target is opened before the dialog activity closes. If the PendingIntent
                    // was cancelled, the failure is logged and the activity still closes.
                    intent.send();
                    closePushDialogActivity(dialog, activity);
                } catch (PendingIntent.CanceledException e) {
                    Log.e("PushDialog - open: ", "Could not start PendingIntent to open Activity");
                    e.printStackTrace();
                    closePushDialogActivity(dialog, activity);
                }
            }
        });

        builder.setNegativeButton("Nein", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                closePushDialogActivity(dialog, activity);
            }
        });

        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Back or an outside touch also closes the hosting activity, so it does not stay
                // open without its dialog.
                closePushDialogActivity(dialog, activity);
            }
        });

        builder.create().show();
    }

    /**
     * Each of the three listeners ends here, which ties the activity's lifetime to the dialog.
     */
    private static void closePushDialogActivity(DialogInterface dialog, Activity activity) {
        if (dialog != null) {
            dialog.dismiss();
        }
        activity.finish();
    }

}
