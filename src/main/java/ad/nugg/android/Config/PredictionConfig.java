package ad.nugg.android.Config;

import android.content.Context;

import de.bramevia.R;
import de.bramevia.webapi.request.RequestHelper;

/**
 * The nugg.ad ids of this app, read from the app's string resources.
 */
public class PredictionConfig {

    private final String mDomain;
    private final String mNetworkId;
    private final String mAppId;
    private final String mDataProviderId;

    public PredictionConfig(Context context) {
        mDomain = context.getString(R.string.nuggad_domain);
        mNetworkId = context.getString(R.string.nuggad_network_id);
        mAppId = context.getString(R.string.nuggad_app_id);
        mDataProviderId = context.getString(R.string.nuggad_data_provider_id);
    }

    /**
     * Base URL with scheme and without a trailing slash. The backend setting can redirect it.
     */
    public String getDomain() {
        return RequestHelper.backend(mDomain);
    }

    public String getNetworkId() {
        return mNetworkId;
    }

    public String getAppId() {
        return mAppId;
    }

    public String getDataProviderId() {
        return mDataProviderId;
    }
}
