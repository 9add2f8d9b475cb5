package de.bramevia.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import de.bramevia.push.PushHelper;

/**
 * Asks over the running app whether to open a push's screen; it shows no layout of its own, only
 * the dialog of PushHelper, which finishes it.
 */
public class PushDialogActivity extends Activity {
    private static final String EXTRA_INTENT = "pendingIntent";
    private static final String EXTRA_TITLE = "title";
    private static final String EXTRA_MESSAGE = "message";

    /**
     * Started from PushIntentService, a service, so in a new task.
     */
    public static Intent getStartIntent(Context ctx, PendingIntent intent, String title, String message) {
        return new Intent(ctx, PushDialogActivity.class)
                .putExtra(EXTRA_INTENT, intent)
                .putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_MESSAGE, message)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        PushHelper.showPushDialog(this, intent.getStringExtra(EXTRA_TITLE), intent.getStringExtra(EXTRA_MESSAGE),
                (PendingIntent) intent.getParcelableExtra(EXTRA_INTENT));
    }
}
