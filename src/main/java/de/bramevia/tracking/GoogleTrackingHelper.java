/*
 * Sends Google Analytics events and screen views through the tracker from BaseApplication, and
 * holds the German label, category and action strings that callers pass in. Both methods set the
 * tracker's screen name from an SN constant before building and sending a hit, so that name stays
 * set on the tracker for later hits. Nothing is sent when getTracker returns null.
 */
package de.bramevia.tracking;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import de.bramevia.activities.BaseApplication;

import hugo.weaving.DebugLog;

import timber.log.Timber;

public class GoogleTrackingHelper {

    /**
     * The values here are sent exactly as written, so editing one changes the text recorded from
     * then on.
     */
    public class Label {

        public static final String DATENSCHUTZ = "Datenschutz";
        public static final String ERRO_TRY_AGAIN = "Menü erneut laden";
        public static final String IMPRESSUM = "Impressum";
        public static final String OPEN = "offen";


        public static final String SETTINGS = "Einstellungen";


        public static final String STARTPAGE_LOGO = "Startseite";

    }

    public class Category {

        public static final String Artikel = "Artikel";

        public static final String Menu = "Menü";
        public static final String Quiz = "Quiz";
        public static final String Scrolling = "Scrolling";
        public static final String Share = "Share";
        public static final String SpecialGallery = "Bildergalerie Spezial";

        public static final String Voting = "Voting";

    }

    /**
     * Some values repeat others: StartMaxScroll and ArtikelClickWithoutCat are both "Startseite",
     * and ShareArticle equals Category.Artikel. Those entries cannot be told apart by their text
     * alone.
     */
    public class Action {
        public static final String ArticleGalleryPreviewPic = "Gallerievorschau";
        public static final String ArtikelClickHeader = "Header";
        public static final String ArtikelClickLink = "Link";
        public static final String ArtikelClickSimmilar = "Ähnliche Artikel";
        public static final String ArtikelClickWithCat = "Rubrik";
        public static final String ArtikelClickWithoutCat = "Startseite";

        public static final String ImgMaxScrollGallery = "Gallerie";
        public static final String ImgMaxScrollSpecialGallery = "Spezial Gallerie";

        /**
         * Menu
         */
        public static final String MenuItem = "Menüeintrag";

        public static final String MenuOpen = "Öffnen";

        /**
         * Quiz
         */
        public static final String QuizComplete = "Beendet";

        /**
         * Quiz
         */
        public static final String QuizResults = "Ergebnisse anzeigen";

        /**
         * Quiz
         */
        public static final String QuizStarted = "Gestartet";

        public static final String ShareArticle = "Artikel";

        public static final String StartMaxScroll = "Startseite";


        public static final String VotingResult = "Ergebnisse";

        public static final String VotingVote = "abgegeben";
    }

    /**
     * toString yields the constant name, which becomes the screen name; for example, Video_Article
     * is sent as "Video_Article".
     */
    public enum SN {
        Startseite,
        Rubrikseite,
        Artikel,
        Video_Article,
        Gallery,
        Special_Gallery,
        Menu
    }

    /**
     * Sentinel for the value argument. Passing -1 leaves the event value unset, so a real value of
     * -1 cannot be recorded.
     */
    public static final long EMPTY_VALUE = -1;

    @DebugLog
    public static void event(@NonNull Context context, @Nullable SN type, @NonNull String category, @NonNull String action, @Nullable String label, @Nullable long value, @Nullable CD... customDimen) {
        // Any exception while building or sending is logged and caught here, so a tracking failure
        // does not reach the caller.
        try {
            Tracker t = BaseApplication.getTracker(context);
            if (t != null) {

                // A null type keeps the screen name set by the previous hit, so the event is
                // attributed to that earlier screen.
                if (type != null) {
                    t.setScreenName(type.toString());
                }

                HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();
                // A null category, action or label is simply left unset on the builder instead of
                // being sent.
                if (category != null) {
                    eventBuilder.setCategory(category);
                }
                if (action != null) {
                    eventBuilder.setAction(action);
                }
                if (label != null) {
                    eventBuilder.setLabel(label);
                }
                if (value != EMPTY_VALUE) {
                    eventBuilder.setValue(value);
                }

                if (customDimen != null && customDimen.length > 0) {
                    for (int i = 0; i < customDimen.length; i++) {
                    }
                }

                t.send(eventBuilder.build());
            }
        } catch (Exception e) {
            Timber.e(e, "event", e);
        }
    }

    @DebugLog
    public static void screen(Context context, SN type, CD... customDimen) {
        Tracker t = BaseApplication.getTracker(context);
        if (t != null) {
            t.setScreenName(type.toString());

            // Builds a screen-view hit that picks up the screen name set just above on the
            // tracker.
            HitBuilders.AppViewBuilder screenViewBuilder = new HitBuilders.AppViewBuilder();
            if (customDimen != null && customDimen.length > 0) {
                for (int i = 0; i < customDimen.length; i++) {
                }
            }

            t.send(screenViewBuilder.build());
        }
    }

    public static class CD {

    }

    public interface CountInterface {
        public void onChanged(int count);
    }

}
