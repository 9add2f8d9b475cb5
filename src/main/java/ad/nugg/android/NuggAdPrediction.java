/*
 * Requests a targeting prediction and sends UT product data for an Android app, wrapping
 * background tasks and routing every result to one host-supplied listener. The public
 * retrievePrediction overloads build an optional "content,style" referrer string and a
 * PredictionConfig, then converge on one private method. That method first gates on disclaimer
 * approval held in LocalStorage, then builds and executes an RCPredictionTask. The task's results,
 * survey requests and failures are relayed to the listener, posted to the UI thread when the
 * context is an Activity. The sendUT overloads wrap their arguments in a UTProduct array and run a
 * UTTask under the same threading rule.
 */
package ad.nugg.android;

import ad.nugg.android.Config.AdvertisingIdConfig;
import ad.nugg.android.Config.LocalStorage;
import ad.nugg.android.Config.PredictionConfig;
import ad.nugg.android.Tasks.RCPredictionTask;
import ad.nugg.android.Tasks.UTTask;
import ad.nugg.android.UI.NuggAdAlerts;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

/**
 * Each retrievePrediction or sendUT call creates and executes its own task, and every task reports
 * back to the same listener held by this instance.
 */
public class NuggAdPrediction {
    /** NuggAdTG content enums. */
    public enum Content {
        /**
         * Acts as the "no content" value: the enum-based retrievePrediction overloads send no
         * referrer when either this or the style's NONE is passed.
         */
        NUGG_AD_TG_CONTENT_NONE,
        NUGG_AD_TG_CONTENT_CONSUMER_ELECTRONIC_AUDIO,
        NUGG_AD_TG_CONTENT_COMPUTER_HARDWARE,
        NUGG_AD_TG_CONTENT_COMPUTER_SOFTWARE_NON_GAMES,
        NUGG_AD_TG_CONTENT_CONSUMER_ELECTRONIC_COMPUTER,
        NUGG_AD_TG_CONTENT_HARDWARE_HARDWARE_EQUIPMENT,
        NUGG_AD_TG_CONTENT_DEVICES_NOTEBOOK,
        NUGG_AD_TG_CONTENT_DEVICES_PC,
        NUGG_AD_TG_CONTENT_DEVICES_TABLETS_GADGETS,
        NUGG_AD_TG_CONTENT_CELL_PHONE_EQUIPMENT,
        NUGG_AD_TG_CONTENT_CELL_PHONE_DEVICES,
        NUGG_AD_TG_CONTENT_CELL_PHONE,
        NUGG_AD_TG_CONTENT_PHOTO,
        NUGG_AD_TG_CONTENT_PHOTO_DEVICES,
        NUGG_AD_TG_CONTENT_PHOTO_EQUIPMENT,
        NUGG_AD_TG_CONTENT_CONSUMER_ELECTRONIC_TV,
        NUGG_AD_TG_CONTENT_CONSUMER_ELECTRONIC_TV_EQUIPMENT,
        NUGG_AD_TG_CONTENT_CONSUMER_ELECTRONIC,
        NUGG_AD_TG_CONTENT_DATING,
        NUGG_AD_TG_CONTENT_ENTERTAINMENT_CHAT,
        NUGG_AD_TG_CONTENT_ENTERTAINMENT_HOROSCOPE,
        NUGG_AD_TG_CONTENT_LOTTERY,
        NUGG_AD_TG_CONTENT_ENTERTAINMENT_HUMOUR,
        NUGG_AD_TG_CONTENT_LOTTERY_SPORTS_BETTING,
        NUGG_AD_TG_CONTENT_ENTERTAINMENT_QUIZ,
        NUGG_AD_TG_CONTENT_ENTERTAINMENT,
        NUGG_AD_TG_CONTENT_EROTIC,
        NUGG_AD_TG_CONTENT_BEAUTY_AND_CARE,
        NUGG_AD_TG_CONTENT_FASHION,
        NUGG_AD_TG_CONTENT_FASHION_FASHION_MEN,
        NUGG_AD_TG_CONTENT_FASHION_FASHION_WOMEN,
        NUGG_AD_TG_CONTENT_HEALTH,
        NUGG_AD_TG_CONTENT_HEALTH_PSYCHOLOGY,
        NUGG_AD_TG_CONTENT_FASHION_AND_BEAUTY,
        NUGG_AD_TG_CONTENT_FAMILY_KIDS,
        NUGG_AD_TG_CONTENT_FAMILY,
        NUGG_AD_TG_CONTENT_COOKING,
        NUGG_AD_TG_CONTENT_FURNITURE,
        NUGG_AD_TG_CONTENT_FURNISHING,
        NUGG_AD_TG_CONTENT_GARDEN,
        NUGG_AD_TG_CONTENT_GROCERIES,
        NUGG_AD_TG_CONTENT_HOME_IMPROVEMENT,
        NUGG_AD_TG_CONTENT_HOME_AND_GARDEN_HOUSEHOLD,
        NUGG_AD_TG_CONTENT_HOME_AND_GARDEN_INSURANCE,
        NUGG_AD_TG_CONTENT_HOME_AND_GARDEN_PETS,
        NUGG_AD_TG_CONTENT_RATES,
        NUGG_AD_TG_CONTENT_RATES_TELECOM,
        NUGG_AD_TG_CONTENT_RATES_MOBILE_PHONE,
        NUGG_AD_TG_CONTENT_RATES_LANDLINE_PHONE,
        NUGG_AD_TG_CONTENT_RATES_INTERNET_ACCESS,
        NUGG_AD_TG_CONTENT_RATES_ELECTRICITY,
        NUGG_AD_TG_CONTENT_RATES_GAS,
        NUGG_AD_TG_CONTENT_HOME_AND_GARDEN_ADVICE_AND_CONSULTING,
        NUGG_AD_TG_CONTENT_HOME_AND_GARDEN,
        NUGG_AD_TG_CONTENT_INFO_NEWS_ECONOMY,
        NUGG_AD_TG_CONTENT_INFO_NEWS_WARRANTS_AND_OPTIONS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_CREDITS_AND_LOANS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_FINANCE,
        NUGG_AD_TG_CONTENT_INFO_NEWS_KNOWLEDGE,
        NUGG_AD_TG_CONTENT_INFO_NEWS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_POLITICS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_REGIONAL,
        NUGG_AD_TG_CONTENT_INFO_NEWS_INTERNAL_POLICY,
        NUGG_AD_TG_CONTENT_INFO_NEWS_FOREIGN_POLICY,
        NUGG_AD_TG_CONTENT_INFO_NEWS_SOCIETY,
        NUGG_AD_TG_CONTENT_INFO_NEWS_SOCIETY_VIPS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_SPORTS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_MOTORSPORTS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_BOXING,
        NUGG_AD_TG_CONTENT_INFO_NEWS_GOLF,
        NUGG_AD_TG_CONTENT_INFO_NEWS_TENNIS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_TREND_SPORTS,
        NUGG_AD_TG_CONTENT_INFO_NEWS_FOOTBALL,
        NUGG_AD_TG_CONTENT_INFO_NEWS_FOOTBALL_LEAGUES,
        NUGG_AD_TG_CONTENT_INFO_NEWS_FOOTBALL_INTERNATIONAL,
        NUGG_AD_TG_CONTENT_INFO_NEWS_SPORT_OTHER,
        NUGG_AD_TG_CONTENT_ART,
        NUGG_AD_TG_CONTENT_WEATHER,
        NUGG_AD_TG_CONTENT_BOOKS_COMIC,
        NUGG_AD_TG_CONTENT_LIFESTYLE_AND_LEISURE_BOOKS,
        NUGG_AD_TG_CONTENT_COMPUTER_GAMES_CONSOLE,
        NUGG_AD_TG_CONTENT_COMPUTER_GAMES,
        NUGG_AD_TG_CONTENT_EDUCATION_UNIVERSITY,
        NUGG_AD_TG_CONTENT_EDUCATION_SCHOOL,
        NUGG_AD_TG_CONTENT_EDUCATION,
        NUGG_AD_TG_CONTENT_EVENTS,
        NUGG_AD_TG_CONTENT_GASTRONOMY_RESTAURANTS,
        NUGG_AD_TG_CONTENT_GASTRONOMY_CLUBBING,
        NUGG_AD_TG_CONTENT_GASTRONOMY,
        NUGG_AD_TG_CONTENT_MOVIES,
        NUGG_AD_TG_CONTENT_RADIO,
        NUGG_AD_TG_CONTENT_MUSIC_ROCK,
        NUGG_AD_TG_CONTENT_MUSIC_POP,
        NUGG_AD_TG_CONTENT_MUSIC_CLASSICAL_MUSIC,
        NUGG_AD_TG_CONTENT_MUSIC_HIPHOP,
        NUGG_AD_TG_CONTENT_MUSIC_MUSIC_INSTRUMENTS,
        NUGG_AD_TG_CONTENT_MUSIC_REGGAE,
        NUGG_AD_TG_CONTENT_MUSIC_ELECTRO,
        NUGG_AD_TG_CONTENT_MUSIC_BLUES_JAZZ,
        NUGG_AD_TG_CONTENT_MUSIC_AUDIO_BOOK,
        NUGG_AD_TG_CONTENT_MUSIC_SONGS_CHILDREN,
        NUGG_AD_TG_CONTENT_MUSIC,
        NUGG_AD_TG_CONTENT_SPORTS_EQUIPMENT,
        NUGG_AD_TG_CONTENT_SPORTS_ACCESSORIES,
        NUGG_AD_TG_CONTENT_SPORTS_EQUIPMENT_BIKE,
        NUGG_AD_TG_CONTENT_SPORTS_OUTDOOR,
        NUGG_AD_TG_CONTENT_LIFESTYLE_AND_LEISURE,
        NUGG_AD_TG_CONTENT_MARKET_PLACE_JOBS,
        NUGG_AD_TG_CONTENT_MARKET_PLACE_REAL,
        NUGG_AD_TG_CONTENT_MARKET_PLACE,
        NUGG_AD_TG_CONTENT_SERVICE_CUSTOMER_SERVICE,
        NUGG_AD_TG_CONTENT_SERVICE_DIRECTORIES,
        NUGG_AD_TG_CONTENT_SERVICE_OBLIGATORY,
        NUGG_AD_TG_CONTENT_TV_COMEDY,
		NUGG_AD_TG_CONTENT_TV_DRAMA,
		NUGG_AD_TG_CONTENT_TV_MYSTERY,
		NUGG_AD_TG_CONTENT_TV_HORROR,
		NUGG_AD_TG_CONTENT_TV_THRILLER,
		NUGG_AD_TG_CONTENT_TV_ACTION,
		NUGG_AD_TG_CONTENT_TV_SF_F,
		NUGG_AD_TG_CONTENT_TV_WESTERN,
		NUGG_AD_TG_CONTENT_TV_EROTIC,
		NUGG_AD_TG_CONTENT_TV_DOCUMENTARY,
		NUGG_AD_TG_CONTENT_TV_LIFESTYLE_MAGAZINES,
		NUGG_AD_TG_CONTENT_TV_SHOW,
		NUGG_AD_TG_CONTENT_TV_TALK_SHOWS,
		NUGG_AD_TG_CONTENT_TV_TV_PROGRAMME,
		NUGG_AD_TG_CONTENT_TV_TV_SERIES,
		NUGG_AD_TG_CONTENT_TV_SERIES_COMEDY,
		NUGG_AD_TG_CONTENT_TV_SERIES_WOMEN,
		NUGG_AD_TG_CONTENT_TV_SERIES_THRILLER,
		NUGG_AD_TG_CONTENT_TV_SERIES_MYSTERY,
		NUGG_AD_TG_CONTENT_TV_SERIES_DRAMA,
		NUGG_AD_TG_CONTENT_TV_SERIES_HORROR,
		NUGG_AD_TG_CONTENT_TV_SERIES_ACTION,
		NUGG_AD_TG_CONTENT_TV_SERIES_SF_F,
		NUGG_AD_TG_CONTENT_TV_SERIES_WESTERN,
		NUGG_AD_TG_CONTENT_TV_SERIES_EROTIC,
		NUGG_AD_TG_CONTENT_TELEVISION,
        NUGG_AD_TG_CONTENT_TRAVEL_ACCOMODATIONS,
        NUGG_AD_TG_CONTENT_TRAVEL_BOOKING,
        NUGG_AD_TG_CONTENT_TRAVEL_CAR_RENTAL,
        NUGG_AD_TG_CONTENT_TRAVEL_LAST_MINUTE,
        NUGG_AD_TG_CONTENT_TRAVEL_ROUTE_PLANNER,
        NUGG_AD_TG_CONTENT_TRAVEL_TICKETS,
        NUGG_AD_TG_CONTENT_TRAVEL_TRAVEL_PLANNING,
        NUGG_AD_TG_CONTENT_TRAVEL,
        NUGG_AD_TG_CONTENT_VEHICLES_CAMPMOBILES_AND_CARAVANS,
        NUGG_AD_TG_CONTENT_CARS,
        NUGG_AD_TG_CONTENT_CARS_CAR_SUPPLIES,
        NUGG_AD_TG_CONTENT_CARS_MARKETPLACE_FOR_CARS,
        NUGG_AD_TG_CONTENT_CARS_MARKETPLACE_NEW,
        NUGG_AD_TG_CONTENT_CARS_MARKETPLACE_USED,
        NUGG_AD_TG_CONTENT_CARS_VINTAGE_CARS,
        NUGG_AD_TG_CONTENT_VEHICLES_MOTOR_BIKE,
        NUGG_AD_TG_CONTENT_VEHICLES_UTILITY_VEHICLE;

		@Override
		public String toString() {
			// Strips the shared prefix, so NUGG_AD_TG_CONTENT_INFO_NEWS_SPORTS becomes
			// INFO_NEWS_SPORTS, which is the token placed into the referrer. toUpperCase leaves
			// the already upper-case constant name unchanged.
			return name().toUpperCase().replace("NUGG_AD_TG_CONTENT_", "");
		}
    }

    /** NuggAdTG style enums. */
    public enum Style {
        /**
         * Acts as the "no style" value; pairing it with any content leaves the referrer null.
         */
        NUGG_AD_TG_STYLE_NONE,
        NUGG_AD_TG_STYLE_CLASSIFIED,
        NUGG_AD_TG_STYLE_ECOMMERCE,
        NUGG_AD_TG_STYLE_EDITORIAL_CONTENT,
        NUGG_AD_TG_STYLE_EDITORIAL_CONT_PICTURE,
        NUGG_AD_TG_STYLE_EDITORIAL_CONT_VIDEO,
        NUGG_AD_TG_STYLE_GENERATED,
        NUGG_AD_TG_STYLE_UGC_FORUM,
        NUGG_AD_TG_STYLE_UGC_IMAGES,
		NUGG_AD_TG_STYLE_UGC_VIDEO;

		@Override
		public String toString() {
			// Same prefix stripping as Content, so NUGG_AD_TG_STYLE_UGC_VIDEO becomes UGC_VIDEO.
			return name().toUpperCase().replace("NUGG_AD_TG_STYLE_", "");
		}
    }

    /** Callbacks for prediction and UT results. */
    public interface PredictionListener {
        /**
         * Callback to receive the prediction response
         * @param response The prediction response
         */
        void onResponse(JSONObject response);

        /**
         * Callback to receive any error
         * @param e the exception
         */
        void onError(Exception e);

        /** Called if interest-based ads are disabled on the device */
        void onPermissionDenied();

        /**
         * Callback to handle the surveyUrl
         * @param surveyUrl The surveyUrl string
         * @return False if unhandled, OR true if handled
         **/
        boolean onShowSurvey(String surveyUrl);

        /**
         * This method is called before prediction while the disclaimer is not approved,
         * allowing the caller to show the disclaimer dialog independently.
         *
         * @return False if unhandled, OR true if handled
         */
        boolean onShowDisclaimerDialog();

        /**
         * Callback function for UT success
         */
        void onUTSuccess();

        /**
         * Callback function for UT error
         * @param e The exception on error
         */
        void onUTError(Exception e);
    }

    /** A listener with empty default implementations. */
    public static class Listener implements PredictionListener {
        /**
         * Each void callback here drops its event. The two boolean methods return false, which
         * makes retrievePrediction fall back to the built-in disclaimer dialog and the built-in
         * survey dialog.
         */
        public void onResponse(JSONObject response) {}
        public void onError(Exception e) {}
        public void onPermissionDenied() {}
        public boolean onShowSurvey(String surveyUrl) { return false; }
        public boolean onShowDisclaimerDialog() { return false; }

        public void onUTSuccess() {}
        public void onUTError(Exception e) {}
    }

    /**
     * The single receiver for every prediction and UT callback, assigned only by the constructor.
     * All callbacks dereference it directly, except the survey path, which checks it for null
     * first.
     */
    private PredictionListener mListener;

    /**
     Constructor for NuggAdPrediction. Establishes our listener.

     @param listener The listener to obtain callbacks from.
     */
    public NuggAdPrediction(PredictionListener listener) {
        this.mListener = listener;
    }

    /**
     * Sends no referrer and uses a fresh default PredictionConfig built from the context.
     */
    public void retrievePrediction(Context context) {
        retrievePrediction( context, null );
    }

    /**
     * Keeps the caller's config and passes a null referrer through the private adapter overload.
     */
    public void retrievePrediction(PredictionConfig predictionConfig, Context context) {
        retrievePrediction( predictionConfig, context, null );
    }

    public void retrievePrediction(Context context, Content content, Style style) {
        String referrer = null;

        // Handle empty values
        if( content != Content.NUGG_AD_TG_CONTENT_NONE && style != Style.NUGG_AD_TG_STYLE_NONE ) {
            // A referrer is sent only when both parts are set. For example, CARS with
            // EDITORIAL_CONTENT gives "CARS,EDITORIAL_CONTENT", while NONE for either part leaves
            // the referrer null, so the request carries none.
            referrer = content.toString() + "," + style.toString();
        }

        retrievePrediction( context, referrer );
    }

    public void retrievePrediction(PredictionConfig predictionConfig, Context context, Content content, Style style) {
        String referrer = null;

        // Handle empty values
        if( content != Content.NUGG_AD_TG_CONTENT_NONE && style != Style.NUGG_AD_TG_STYLE_NONE ) {
            // Same rule as the config-less enum overload, but the caller's config is kept instead
            // of a default one.
            referrer = content.toString() + "," + style.toString();
        }

        retrievePrediction( predictionConfig, context, referrer );
    }

    public void retrievePrediction(Context context, String content, String style) {
        // There is no NONE or empty check on this path. The strings are joined as given, so
        // ("CARS", "") yields "CARS," and a null argument appears as the text null in the
        // referrer.
        String referrer = content + "," + style;
        retrievePrediction( context, referrer );
    }

    public void retrievePrediction(PredictionConfig predictionConfig, Context context, String content, String style) {
        String referrer = content + "," + style;
        // Goes straight to the core overload with the caller's config, skipping the adapter.
        retrievePrediction( context, referrer, predictionConfig );
    }

    private void retrievePrediction(final Context context, final String referrer) {

        // A new default config is built for each call; nothing is cached between calls.
        PredictionConfig predictionConfig = new PredictionConfig( context );

		retrievePrediction( context, referrer, predictionConfig );
    }

    /**
     * Only reorders the arguments into the core overload's parameter order.
     */
    private void retrievePrediction(PredictionConfig predictionConfig, final Context context, final String referrer) {

        retrievePrediction( context, referrer, predictionConfig );
    }

    /**
     * Every prediction overload ends here. The order of steps matters: the disclaimer gate must
     * pass before the task is built, so no request is made until approval is found in storage,
     * granted by the host through the listener, or given in the built-in dialog.
     */
    private void retrievePrediction(final Context context, final String referrer, final PredictionConfig predictionConfig) {

        // If first time, show disclaimer
        if( !LocalStorage.isDisclaimerApproved( context ) ) {

            // mListener is dereferenced without a null check. A null listener therefore throws
            // here on the first run, before any request is made.
            boolean disclaimerWasHandled = this.mListener.onShowDisclaimerDialog();

            // When the host did not handle the disclaimer, the built-in dialog takes over and this
            // call ends. The request can then continue only from the dialog's completion callback.
            if( !disclaimerWasHandled ) {

                NuggAdAlerts.showDisclaimerDialog( context, new NuggAdAlerts.DisclaimerDialogListener() {
                    @Override
                    public void onComplete(Boolean approved) {
                        Log.d("Nugg.ad", "Disclaimer was shown and the user selected: " + approved);
                        // On approval the whole method is re-entered, so the disclaimer check runs
                        // again before any request. On refusal no listener callback fires and no
                        // request is made.
                        if (approved) {
                            // The retry keeps the predictionConfig passed into this call.
                            NuggAdPrediction.this.retrievePrediction( context, referrer, predictionConfig );
                        }
                    }
                });
					
				return;
            }
            
            // If the host handled the disclaimer but the context is null, the call stops here
            // without recording approval or making a request.
            if( context == null ) {
                
                return; 
            }
        
            // The host app handled the disclaimer, so mark it as approved.
            LocalStorage.setDisclaimerApproved( context );
        }

        // A null context ends the call silently: no task runs and no callback fires.
        if( context != null ) {
            // The task receives the referrer (possibly null) and the config; its three callbacks
            // below are relayed to mListener.
            RCPredictionTask rcPredictionTask = new RCPredictionTask( context, referrer, predictionConfig, new RCPredictionTask.RCPredictionTaskListener() {

                @Override
                public void onResponse(final JSONObject jsonObject) {

                    // An Activity context gets the result posted to its UI thread so the host can
                    // touch views. Any other context receives it on whichever thread the task
                    // calls back on.
                    if( context instanceof Activity ) {

                        // Might as well thread the callback as well.
                        Activity activity = ( Activity ) context;

                        activity.runOnUiThread( new Runnable() {
                            @Override
                            public void run() {

								mListener.onResponse( jsonObject );
                            }
                        });
                    } else {

						mListener.onResponse( jsonObject );
                    }
                }

                @Override
                public void onShowSurvey(final String surveyUrl) {

                    if( context == null ) {

                        return;
                    }

                    /* If a listener is set, let the host app handle the survey first. */
                    if( mListener != null ) {

                        // Only an Activity context lets the host see the survey URL. With any
                        // other context the built-in dialog is shown directly and
                        // mListener.onShowSurvey is never asked.
                        if (context instanceof Activity) {

                            // Thread the callback if available
                            final Activity activity = (Activity) context;

                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {

                                    // The host app did not handle it, default to our dialog
                                    if( !mListener.onShowSurvey( surveyUrl ) ) {

                                        // Runs inside the posted runnable, so the fallback dialog
                                        // is created on the UI thread with the Activity.
                                        NuggAdAlerts.showSurveyDialog( activity, surveyUrl );
                                    }
                                }
                            });
                        } else {

                            NuggAdAlerts.showSurveyDialog( context, surveyUrl );
                        }

                    } else {

                        // Without a listener, the built-in dialog is the only handler.
                        NuggAdAlerts.showSurveyDialog( context, surveyUrl );
                    }
                }

                @Override
                public void onFailure(final Exception e) {

                    // The exception test below compares exact classes with getClass, so a subclass
                    // of InterestBasedAdsDisabledException does not match and is reported through
                    // onError rather than onPermissionDenied.
                    Log.d("Nugg.ad", "Fail");

    				// Handle if advertising id is disabled
    				if( e.getClass() == AdvertisingIdConfig.InterestBasedAdsDisabledException.class ) {

    					Log.d("Nugg.ad", "NOTE: DISABLED INTEREST");
    				}

                    if (context != null) {

                        // Thread the callback if available
                        if (context instanceof Activity) {

                            Activity activity = (Activity) context;

                            activity.runOnUiThread(new Runnable() {

                                @Override
                                public void run() {

                                    // The same exact-class test picks the callback. Because
                                    // onPermissionDenied takes no argument, the exception itself
                                    // is not passed on in that case.
                                    if( e.getClass() == AdvertisingIdConfig.InterestBasedAdsDisabledException.class ) {

        								mListener.onPermissionDenied();
                                    } else {

        								mListener.onError( e );
                                    }
                                }
                            });
                        } else {

    						if( e.getClass() == AdvertisingIdConfig.InterestBasedAdsDisabledException.class ) {

    							mListener.onPermissionDenied();
    						} else {

    							mListener.onError( e );
    						}
                        }
                    }
                }
            });
            // Results from this task reach the host only through mListener; this method returns
            // nothing itself.
            rcPredictionTask.execute();
        }
    }

    /**
     * A null context makes this call a no-op. Failures are delivered through onUTError, and success
     * through onUTSuccess.
     */
    public void sendUT(final Context context, UTProduct[] products) {

        // The products array is handed to UTTask as given, with no check here for null or empty
        // arrays.
        if (context != null) {

            UTTask utTask = new UTTask(context, products, new UTTask.UTTaskListener() {
                @Override
                public void onResponse() {

                    if( context != null ) {

                        // Same threading rule as the prediction path: the callback is posted to
                        // the UI thread for an Activity, and is otherwise called on the task's
                        // callback thread.
                        if (context instanceof Activity) {

                            // Might as well thread the callback as well.
                            Activity activity = (Activity) context;

                            activity.runOnUiThread( new Runnable() {
                                @Override
                                public void run() {

                                    mListener.onUTSuccess();
                                }
                            });
                        } else {

                            mListener.onUTSuccess();
                        }
                    }
                }

                @Override
                public void onFailure(final Exception e) {

                    if (context != null) {

                        // Failures follow the same threading rule and go to onUTError, never to
                        // the prediction onError.
                        if (context instanceof Activity) {

                            // Might as well thread the callback as well.
                            Activity activity = (Activity) context;

                            activity.runOnUiThread( new Runnable() {
								
                                @Override
                                public void run() {

                                    mListener.onUTError( e );
                                }
                            });
                        } else {

                            mListener.onUTError( e );
                        }
                    }
                }
            });
            utTask.execute();
        }
    }

    public void sendUT(Context context, String data, Integer aida, Integer ttl) {
        // The UTProduct constructor takes ttl first, then aida, then data, which is the reverse of
        // this method's parameter order.
        UTProduct product = new UTProduct(ttl, aida, data);
        // The single product is wrapped as a one-element array so that every overload shares the
        // array-based path.
        UTProduct[] products = { product };
        this.sendUT(context, products);
    }

	 public void sendUT(Context context, String data, Integer aida) {
		// Passes null for ttl and keeps the caller's aida.
		this.sendUT(context, data, aida, null);
	}

	public void sendUT(Context context, String data) {
		// Passes -1 for aida and null for ttl.
		this.sendUT(context, data, -1, null);
	}
}
