/*
 * Receives push broadcasts and redirects the same intent to PushIntentService. It starts the
 * service while holding a wake lock, which the service releases when it finishes.
 */
package de.bramevia.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Used to receive Push-Messages and start PushIntentService
 */
public class PushReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName comp = new ComponentName(context, PushIntentService.class);
        // The component is set on the received intent itself, so the service gets the same extras
        // that arrived in the broadcast.
        intent.setComponent(comp);

        startWakefulService(context, intent);
    }
}
