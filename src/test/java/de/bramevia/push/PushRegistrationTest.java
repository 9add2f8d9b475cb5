/*
 * Tests the push registration service. After articles are read, it posts the top three tags to the
 * backend and saves the registration id in the default shared preferences. With the backend down,
 * nothing is saved and a new registration stays due. register() runs the service that the app
 * queued at start-up by calling it directly, because Robolectric only records started services.
 */
package de.bramevia.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.activities.TagsActivityTest;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PushRegistrationTest extends AppTesting {

    @Test
    public void registrationSendsTheTopThreeTagsAndSavesTheId() throws Exception {
        // Stores Hochzeit and Royals twice each, and Brad Pitt, Hollywood and Oscars once each.
        TagsActivityTest.read(7, 1002, 1001, 1002);

        register();

        // Only the first three of the five tags go out, ranked by count, and Brad Pitt is sent
        // without its space.
        assertEquals(Collections.singletonList(Arrays.asList("Hochzeit", "Royals", "BradPitt")), backend.pushTags());
        assertNotNull(registrationId());
        // A saved id means no new registration is due.
        assertFalse(PushHelper.isTimeToReRegister(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void withoutTagsAnEmptyListIsSentOnceTheBackendAnswers() throws Exception {
        // While down, every request answers 503, so no id is saved and a new registration stays
        // due.
        backend.setDown(true);
        register();
        assertNull(registrationId());
        assertTrue(PushHelper.isTimeToReRegister(RuntimeEnvironment.getApplication()));

        backend.setDown(false);
        register();
        // The failed attempt never reached BackendStandIn's tag store, so there is one entry: the
        // empty list from the second attempt, as no articles were read.
        assertEquals(Collections.singletonList(Collections.<String>emptyList()), backend.pushTags());
        assertNotNull(registrationId());
    }

    /**
     * Runs the registration that the app started on its start, as it is due.
     */
    private static void register() {
        // peekNextStartedService leaves the intent queued, so a second register() in the same test
        // finds it again.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
        assertEquals(PushRegistrationItentService.class.getName(), started.getComponent().getClassName());
        // onHandleIntent runs directly on the test thread, and the assertions follow once it
        // returns.
        Robolectric.buildIntentService(PushRegistrationItentService.class, started).create().get().onHandleIntent(started);
    }

    private static String registrationId() {
        Context app = RuntimeEnvironment.getApplication();
        return PreferenceManager.getDefaultSharedPreferences(app).getString(app.getString(R.string.pref_key_gcm_reg_id), null);
    }
}
