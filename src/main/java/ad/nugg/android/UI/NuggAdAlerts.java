package ad.nugg.android.UI;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import ad.nugg.android.Config.LocalStorage;

/**
 * The SDK's own dialogs: the disclaimer asked before the first prediction, and the survey offer.
 * Both need a context that can show a dialog, i.e. an Activity.
 */
public class NuggAdAlerts {

    public interface DisclaimerDialogListener {
        void onComplete(Boolean approved);
    }

    /**
     * An approval is stored before the listener hears of it, so a retry from the listener passes
     * the disclaimer check.
     */
    public static void showDisclaimerDialog(final Context context, final DisclaimerDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("Datenschutzhinweis")
                .setMessage("Diese App nutzt nugg.ad, um Werbung an Ihre Interessen anzupassen. "
                        + "Dazu werden anonyme Nutzungsdaten verarbeitet. Stimmen Sie zu?")
                .setCancelable(false)
                .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LocalStorage.setDisclaimerApproved(context);
                        if (listener != null) {
                            listener.onComplete(true);
                        }
                    }
                })
                .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onComplete(false);
                        }
                    }
                })
                .show();
    }

    /**
     * Asks the user to take part and opens the survey URL in the browser if they agree.
     */
    public static void showSurveyDialog(final Context context, final String surveyUrl) {
        new AlertDialog.Builder(context)
                .setTitle("Umfrage")
                .setMessage("Möchten Sie an einer kurzen Umfrage teilnehmen?")
                .setPositiveButton("Ja", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(surveyUrl));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            Log.d("Nugg.ad", "No browser for survey: " + e);
                        }
                    }
                })
                .setNegativeButton("Nein", null)
                .show();
    }
}
