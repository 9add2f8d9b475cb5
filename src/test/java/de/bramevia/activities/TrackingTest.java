/*
 * Drives the start page, the drawer, a category page and an article row, and checks the Google
 * Analytics hits and the recorded view messages. Analytics runs in dry-run mode, and sent()
 * searches its log lines. InfoFragmentTest.messages() supplies the view messages. The @After
 * method turns dry run off again on the instance that getInstance returns, so later tests send
 * hits normally.
 */
package de.bramevia.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.analytics.GoogleAnalytics;

import de.bramevia.AppTesting;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@Config(qualifiers = "h2000dp")
public class TrackingTest extends AppTesting {
    /**
     * The expected start-page message, which the final check lists twice.
     */
    private static final String HOME = "ViewAppeared dTxRcHpMqAyFz03starhome";

    @Test
    public void screensEventsTheDrawerAndTheDeepestPageReachAnalyticsAndInfonline() throws Exception {
        // Analytics logs each hit that its dry run keeps back.
        GoogleAnalytics.getInstance(DetailActivityTest.context()).setDryRun(true);
        MainActivity main = MainActivityTest.start(MainActivity.getStartIntent(DetailActivityTest.context()));
        waitFor("the start page's screen", () -> sent("t=screenview", "cd=Startseite"));
        assertEquals(Arrays.asList(HOME), InfoFragmentTest.messages());

        // Moving the start pager to its second page before opening the drawer is what the later
        // Scrolling event, with el=2 and ev=2, is expected to report.
        MainActivityTest.pager(main).setCurrentItem(1);
        View menu = MainActivityTest.openMenu(main);
        waitFor("the drawer's event", () -> sent("t=event", "cd=Menu", "ec=Menü", "ea=Öffnen"));
        ((View) MainActivityTest.withText(menu, "Hollywood").getParent()).performClick();
        MainActivityTest.waitForPage(main, "Die Nacht der Sieger in Los Angeles");
        DetailActivityTest.row(main, 1005).performClick();

        // All hits are awaited in one condition because they are logged asynchronously and in no
        // fixed order. Each sent() call must match a single hit on its own.
        waitFor("the events", () -> sent("t=event", "ec=Menü", "ea=Menüeintrag", "el=Hollywood")
                && sent("t=event", "cd=Startseite", "ec=Scrolling", "ea=Startseite", "el=2", "ev=2")
                && sent("t=screenview", "cd=Rubrikseite")
                && sent("t=event", "cd=Rubrikseite", "ec=Artikel", "ea=Rubrik", "el=Die Aftershow-Party", "ev=1005"));
        // The list is compared whole, so both the order and the repeated start-page message count.
        assertEquals(Arrays.asList(HOME, HOME, "ViewAppeared dTxRcCpMqAyFz35star", "ViewAppeared dTxRcCpMqAyFz03starholly"),
                InfoFragmentTest.messages());
    }

    @After
    public void hitsSentAgain() {
        GoogleAnalytics.getInstance(DetailActivityTest.context()).setDryRun(false);
    }

    /**
     * Whether Analytics got a hit with all these parameters.
     */
    private static boolean sent(String... parameters) {
        // Only log items under the tag GAv4 are searched.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GAv4")) {
            String prefix = "Dry run enabled. Would have sent hit: ";
            // The hit text after the dry-run prefix is split at ", ", and every parameter must
            // equal one whole piece. So "ec=Menü" does not match a hit that only has
            // "ec=Menüeintrag".
            if (item.msg.startsWith(prefix)
                    && new ArrayList<>(Arrays.asList(item.msg.substring(prefix.length()).split(", "))).containsAll(Arrays.asList(parameters))) {
                return true;
            }
        }
        return false;
    }
}
