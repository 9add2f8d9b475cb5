package de.bramevia.push;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

import timber.log.Timber;

/**
 * Starts the registration service to update the token when it is refreshed.
 */
public class InstanceIDService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {
        Timber.i("Refreshing GCM Registration Token");
        // The re-registration work happens in the started service, not in this callback.
        startService(new Intent(this, PushRegistrationItentService.class));
    }
}
