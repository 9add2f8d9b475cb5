package de.bramevia.activities;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class PushDialogActivity extends Activity {

    public static Intent getStartIntent(Context ctx, PendingIntent intent, String title, String message) {
        return new Intent(ctx, PushDialogActivity.class);
    }
}
