package de.bramevia.fragments;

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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Switch;
import android.widget.TextView;

import de.bramevia.AppTesting;
import de.bramevia.R;
import de.bramevia.activities.BaseApplication;
import de.bramevia.activities.MainActivity;
import de.bramevia.push.PushHelper;
import de.bramevia.tracking.TrackingHelper;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class InfoFragmentTest extends AppTesting {

    @Test
    public void imprintShowsTheVersionAndMoreShowsTheLicences() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InfoFragment imprint = open(activity, R.id.fragment_menu_impressum, "impressum");
        List<String> texts = texts(imprint.getView());
        assertTrue(texts.get(0).startsWith("Bramevia – Nachrichten-App") && texts.get(0).endsWith("Version: 1.7.1"));

        imprint.getView().findViewById(R.id.fragment_info_more_content).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment licences = (DialogFragment) imprint.getChildFragmentManager().findFragmentByTag("license");
        String html = shadowOf(find(licences.getDialog().getWindow().getDecorView(), WebView.class)).getLastLoadDataWithBaseURL().data;
        for (String library : new String[]{"Universal Image Loader", "Material Menu", "HockeySDK Android", "Joda Time", "LicensesDialog",
                "Butter Knife", "Retrofit", "GSON", "OkHttp", "PhotoView", "Google Play Serivces"}) {
            assertTrue(library, html.contains("<li>" + library));
        }
    }

    @Test
    public void privacySwitchesStopTrackingAndAdTargeting() throws Exception {
        // The device's advertising id, which the ad-targeting prediction sends
        Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "limit_ad_tracking", 0);
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "advertising_id", "38400000-8cf0-11bd-b23e-10b96e40000d");
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the ad configuration and the menu", () -> BaseApplication.mAdsHelper.isAdConfigLoaded()
                && find(activity.findViewById(R.id.fragment_menu_menu), TextView.class) != null);
        openDrawer(activity);
        assertEquals(1, ShadowLog.getLogsForTag("IOLSession").size());
        assertNotNull(BaseApplication.getTracker(activity));
        click(activity.findViewById(R.id.main_menu), "Hollywood");
        waitFor("the ad-targeting prediction", () -> requests("GET /rc?") == 1);

        InfoFragment privacy = open(activity, R.id.fragment_menu_datenschutz, "tracking");
        assertTrue(texts(privacy.getView()).get(0).startsWith("Datenschutzerklärung"));
        for (int id : new int[]{R.id.fragment_info_tracking_switch, R.id.fragment_info_nugg_ad_switch}) {
            Switch s = (Switch) privacy.getView().findViewById(id);
            assertTrue(s.isChecked());
            s.performClick();
        }

        ShadowLog.clear();
        openDrawer(activity);
        click(activity.findViewById(R.id.main_menu), "Musik");
        waitFor("the Musik page", () -> backend.requests().toString().contains("category=2299")
                && activity.findViewById(R.id.fragment_mainnews_hllist) != null
                && ((ViewGroup) activity.findViewById(R.id.fragment_mainnews_hllist)).getChildCount() > 0);
        assertEquals(0, ShadowLog.getLogsForTag("IOLSession").size());
        assertEquals(1, requests("GET /rc?"));
        assertNull(BaseApplication.getTracker(activity));
    }

    @Test
    public void pushSwitchStoresWhetherPushesShow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        InfoFragment push = open(activity, R.id.fragment_menu_push_settings, "pushsettings");
        Switch s = (Switch) push.getView().findViewById(R.id.fragment_info_push_settings_switch);
        assertTrue(s.isChecked());
        s.performClick();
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

    private int requests(String start) {
        int n = 0;
        for (String request : backend.requests()) {
            n += request.startsWith(start) ? 1 : 0;
        }
        return n;
    }

    private static InfoFragment open(MainActivity activity, int entry, String tag) {
        activity.findViewById(entry).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (InfoFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static void openDrawer(MainActivity activity) {
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.main_drawer);
        drawer.closeDrawer(Gravity.START, false);
        drawer.openDrawer(Gravity.START, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the menu entry showing the text.
     */
    private static void click(View view, String text) {
        TextView entry = null;
        for (TextView t : all(view, TextView.class)) {
            entry = text.equals(t.getText().toString()) ? t : entry;
        }
        View v = entry;
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static <T extends View> T find(View view, Class<T> cls) {
        List<T> found = all(view, cls);
        return found.isEmpty() ? null : found.get(0);
    }

    private static <T extends View> List<T> all(View view, Class<T> cls) {
        List<T> found = new java.util.ArrayList<>();
        if (cls.isInstance(view)) {
            found.add(cls.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), cls));
            }
        }
        return found;
    }
}
