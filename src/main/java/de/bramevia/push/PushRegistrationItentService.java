/*
 * Runs on the IntentService worker thread: it fetches a GCM token, reads the most-watched tags
 * from TagUtil, registers the token with those tags at an Azure Notification Hub, and posts the
 * same tags to the backend through PushRequester. Only after all of that does it store the hub
 * registration id in the default shared preferences and set the revalidation date through
 * PushHelper. Any exception along the way skips every remaining step, so the stored id and the
 * revalidation date keep their previous values.
 */
package de.bramevia.push;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.android.gms.iid.InstanceID;
import com.microsoft.windowsazure.messaging.NotificationHub;
import com.microsoft.windowsazure.messaging.Registration;

import de.bramevia.R;
import de.bramevia.tags.TagUtil;
import de.bramevia.webapi.models.pushtags.BackendTagsBody;
import de.bramevia.webapi.request.PushRequester;
import de.bramevia.webapi.request.RequestHelper;

import java.util.Arrays;
import java.util.List;

import org.joda.time.DateTime;

import retrofit.client.Response;

import timber.log.Timber;

public class PushRegistrationItentService extends IntentService {
    private static final String TAG = PushRegistrationItentService.class.getSimpleName();

    public PushRegistrationItentService() {
        super(PushRegistrationItentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        try {
            InstanceID instanceID = InstanceID.getInstance(this);
            final String SenderID = "YOUR_GCM_SENDER_ID";
            // getToken blocks on the network; this is acceptable because onHandleIntent never runs
            // on the main thread.
            String token = instanceID.getToken(SenderID, "GCM");

            Timber.d("Received GCM Registration Token: " + token);

            // Creating a new NotificationHub client connection.
            NotificationHub hub = new NotificationHub("YOUR_NOTIFICATION_HUB_NAME", "Endpoint=sb://YOUR_NAMESPACE.servicebus.windows.net/;SharedAccessKeyName=DefaultListenSharedAccessSignature;SharedAccessKey=YOUR_SHARED_ACCESS_KEY", this);
            // Prepare hub tags
            List<String> tagList = TagUtil.readMostwatchedTags(TagUtil.NUMBER_OF_TOP_TAGS, TagUtil.NUMBER_OF_DAYS_FOR_TAGS);
            // The array is presized to the list, so toArray fills this exact array instead of
            // allocating a new one.
            String[] tagsArray = new String[tagList.size()];
            tagList.toArray(tagsArray);

            Timber.d("Attempting to register with NH using token : %s \n for tags : %s", token, Arrays.toString(tagsArray));
            // Register device for push notifications with the hub.
            Registration hubRegistration = hub.register(token, tagsArray);
            final String regID = hubRegistration.getRegistrationId();

            // The backend body is built from the same tagList given to the hub, so both sides get
            // identical tags; a null body is only logged, and the registration id is still saved
            // below.
            final BackendTagsBody backendTags = TagUtil.asBackendTags(SenderID, tagList);
            if (backendTags != null) {
                Timber.d("send to Backend: %s", backendTags.toString());
                PushRequester pushRequester = RequestHelper.getPushRestAdapter().build().create(PushRequester.class);
                // The call is synchronous and its status is only logged, so any status code lets
                // the flow go on to save the registration id.
                Response res = pushRequester.sendTags(backendTags);
                Timber.d("%s response code = %d", TAG, res.getStatus());
            } else {
                Timber.e("Create BackendTagsBody failed!");
            }

            Timber.d("Registered Successfully - RegId : %s", regID);

            // Save the registration id
            sharedPreferences.edit().putString(getString(R.string.pref_key_gcm_reg_id), regID).apply();
            // The registered tags cover the last NUMBER_OF_DAYS_FOR_TAGS days; the next registration
            // is due 10 days before they run out.
            PushHelper.setDateToRevalidate(this, DateTime.now().plusDays(TagUtil.NUMBER_OF_DAYS_FOR_TAGS));
        } catch (Exception e) {
            // This catch covers every step from the token fetch onward, not just the backend call.
            Timber.e(e, "Failed to send tags to backend");
        }
    }
}
