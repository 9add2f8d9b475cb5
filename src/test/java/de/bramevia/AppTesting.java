package de.bramevia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.nostra13.universalimageloader.core.ImageLoader;

import de.bramevia.activities.InterstitialActivity;
import de.bramevia.backend.BackendStandIn;
import de.bramevia.persistance.DaoSession;
import de.bramevia.persistance.DbManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the tests that run the app against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTesting {
    protected BackendStandIn backend;

    @Before
    public void startBackend() {
        backend = BackendStandIn.start();
    }

    @After
    public void stopBackend() throws Exception {
        backend.stop();
        // Process-wide singletons would otherwise keep the previous test's files.
        ImageLoader.getInstance().destroy();
        resetDbManager();
        // Butter Knife's click handlers stay off until a runnable that a finished test may not run.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    /** Closes and forgets the DbManager singleton so that the next init opens a new database. */
    public static void resetDbManager() throws Exception {
        DbManager manager = (DbManager) dbManagerField("mInstance").get(null);
        if (manager != null) {
            ((DaoSession) dbManagerField("daoSession").get(manager)).getDatabase().close();
        }
        dbManagerField("mInstance").set(null, null);
        dbManagerField("mContext").set(null, null);
    }

    private static Field dbManagerField(String name) throws NoSuchFieldException {
        Field field = DbManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * Lets animations and posted work of the next two seconds run.
     */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * The first view of the type at or below the view, or null.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Runs the main looper until the condition holds, while network answers and images arrive on
     * other threads.
     */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Starts the activity that the given one started last, passing through an interstitial.
     */
    public static Activity startNext(Activity from) throws Exception {
        final Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", next);
        return launch(next);
    }

    /**
     * Starts the intent's activity, passing through an interstitial.
     */
    public static Activity launch(Intent next) throws Exception {
        @SuppressWarnings("unchecked")
        Activity started = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        if (started instanceof InterstitialActivity) {
            final Activity interstitial = started;
            waitFor("the interstitial to finish", () -> interstitial.isFinishing());
            return startNext(interstitial);
        }
        return started;
    }

    /**
     * The texts of the shown text views below the view.
     */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
