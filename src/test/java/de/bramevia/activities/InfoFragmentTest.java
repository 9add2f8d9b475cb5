/*
 * Robolectric tests of the info screens reached from the main activity's side menu: the imprint
 * with its licence dialog, the privacy page with its tracking and ad-targeting switches, and the
 * push-settings page. Each test reaches its screen through open(), which clicks a menu entry,
 * drains the main looper and looks the fragment up by its tag. The privacy test counts the
 * backend's recorded requests with requests() and reads the session log lines through messages(),
 * and it borrows MainActivityTest's helpers to start the activity, open the drawer and wait for
 * pages. The @After method turns both switches back on after every test.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Switch;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.fragments.InfoFragment;
import de.bramevia.push.PushHelper;
import de.bramevia.tracking.TrackingHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class InfoFragmentTest extends AppTesting {

    @Test
    public void imprintShowsTheVersionAndMoreShowsTheLicences() {
        // The imprint needs no backend data, so a plain setup is enough and nothing waits for the
        // start page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InfoFragment imprint = open(activity, R.id.fragment_menu_impressum, "impressum");
        List<String> texts = texts(imprint.getView());
        // The app title and the version line must both be in the first text of the view, at its
        // start and at its end.
        assertTrue(texts.get(0).startsWith("Bramevia – Nachrichten-App") && texts.get(0).endsWith("Version: 1.7.1"));

        imprint.getView().findViewById(R.id.fragment_info_more_content).performClick();
        // The click only posts the dialog's fragment transaction; idling the main looper commits
        // it, so the lookup by the "license" tag can find it.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment licences = (DialogFragment) imprint.getChildFragmentManager().findFragmentByTag("license");
        // Robolectric renders no web page, so the licence list is read from the HTML last given to
        // the dialog's WebView through loadDataWithBaseURL.
        String html = shadowOf(find(licences.getDialog().getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        for (String library : new String[]{"Universal Image Loader", "Material Menu", "HockeySDK Android", "Joda Time", "LicensesDialog",
                "Butter Knife", "Retrofit", "GSON", "OkHttp", "PhotoView", "Google Play Serivces"}) {
            // The library name doubles as the assertion message, so a failure names the missing
            // entry; each one must open a list item.
            assertTrue(library, html.contains("<li>" + library));
        }
    }

    @Test
    public void privacySwitchesStopTrackingAndAdTargeting() throws Exception {
        // The device's advertising id, which the ad-targeting prediction sends
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "limit_ad_tracking", 0);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
        final MainActivity activity = MainActivityTest.start(MainActivity.getStartIntent(RuntimeEnvironment.getApplication()));
        // Waits until the ads helper held by BaseApplication reports its configuration as loaded,
        // before any category is opened.
        waitFor("the ad configuration", () -> BaseApplication.mAdsHelper.isAdConfigLoaded());
        View menu = openMenu(activity);
        // Opening the drawer leaves this session log line while tracking is still on; the same
        // path leaves none after the switches are off.
        assertTrue(messages().contains("ViewAppeared dTxRcCpMqAyFz35star"));
        assertNotNull(BaseApplication.getTracker(activity));
        ((View) MainActivityTest.withText(menu, "Hollywood").getParent()).performClick();
        // Opening a category with ad targeting on sends exactly one prediction request; the count
        // is checked again at the end.
        waitFor("the ad-targeting prediction", () -> requests("GET /rc?") == 1);

        InfoFragment privacy = open(activity, R.id.fragment_menu_datenschutz, "tracking");
        assertTrue(texts(privacy.getView()).get(0).startsWith("Datenschutzerklärung"));
        // Both switches start checked, so one click on each turns tracking and ad targeting off.
        for (int id : new int[]{R.id.fragment_info_tracking_switch, R.id.fragment_info_nugg_ad_switch}) {
            Switch s = (Switch) privacy.getView().findViewById(id);
            assertTrue(s.isChecked());
            s.performClick();
        }

        // Clearing the log first means messages() below sees only what happens after the switches
        // were turned off.
        ShadowLog.clear();
        ((View) MainActivityTest.withText(openMenu(activity), "Musik").getParent()).performClick();
        MainActivityTest.waitForPage(activity, "Wie gut kennen Sie die Hits?");
        // With tracking off, neither the new drawer opening nor the new page leaves a session log
        // line.
        assertEquals(Arrays.asList(), messages());
        // Still one: the second category sent no further prediction request.
        assertEquals(1, requests("GET /rc?"));
        // Turning tracking off also drops the tracker that was present before.
        assertNull(BaseApplication.getTracker(activity));
    }

    @Test
    public void pushSwitchStoresWhetherPushesShow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InfoFragment push = open(activity, R.id.fragment_menu_push_settings, "pushsettings");
        Switch s = (Switch) push.getView().findViewById(R.id.fragment_info_push_settings_switch);
        assertTrue(s.isChecked());
        s.performClick();
        // getBoolean defaults to true here, so the assertion only passes if false was actually
        // stored under "keyPushSettings".
        assertFalse(activity.getSharedPreferences("pushPrefs", 0).getBoolean("keyPushSettings", true));
    }

    /**
     * The helpers keep the switches' values in static fields, which outlive the test.
     */
    @After
    public void switchesOn() {
        TrackingHelper.setTrackingEnabled(RuntimeEnvironment.getApplication(), true);
        PushHelper.setPushEnabled(RuntimeEnvironment.getApplication(), true);
    }

    /**
     * Counts recorded backend requests whose line starts with the given text, e.g. "GET /rc?"; 0
     * when none do. Unlike MainActivityTest.requests, no REST path is added and no query
     * parameters are checked.
     */
    private int requests(String start) {
        int n = 0;
        for (String request : backend.requests()) {
            n += request.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    private static InfoFragment open(MainActivity activity, int entry, String tag) {
        activity.findViewById(entry).performClick();
        // The click only posts the fragment transaction; idling commits it before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        // If no fragment carries the tag this returns null, and the caller fails as soon as it
        // asks for the view.
        return (InfoFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /**
     * Opens the drawer anew, which INFOnline counts.
     */
    private static View openMenu(MainActivity activity) throws Exception {
        ((DrawerLayout) activity.findViewById(R.id.main_drawer)).closeDrawer(Gravity.START, false);
        // Closing without animation first makes the open below a fresh one even when the drawer
        // was still open.
        return MainActivityTest.openMenu(activity);
    }

    /**
     * Collects, in logged order, the messages logged under the "IOLSession" tag since the log was
     * last cleared.
     */
    static List<String> messages() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IOLSession")) {
            messages.add(item.msg);
        }
        return messages;
    }
}
