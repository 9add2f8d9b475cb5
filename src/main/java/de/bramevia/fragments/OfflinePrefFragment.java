/*
 * Settings screen for offline reading, loaded from the offline_pref XML. It shows the stored
 * article count as that preference's summary. While registered on the default shared preferences,
 * it reacts to edits: toggling the offline option enables or disables the count and starts the
 * article download, and changing the count refreshes the summary. Registration happens in onCreate
 * and ends in onDestroy.
 */
package de.bramevia.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;

import de.bramevia.R;
import de.bramevia.services.ArticleDownloaderService;

public class OfflinePrefFragment extends PreferenceFragment implements
    SharedPreferences.OnSharedPreferenceChangeListener {
    Preference mNrArticle;
    Preference mForOffline;

    /**
     * Both keys come from string resources, so they are filled in onCreate before the listener is
     * registered and before any changed key is compared with them.
     */
    private static String PREF_FOR_OFFLINE;
    private static String PREF_NR_ARTICLES;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PREF_FOR_OFFLINE = getString(R.string.pref_for_offline);
        PREF_NR_ARTICLES = getString(R.string.pref_nr_of_articles);

        addPreferencesFromResource(R.xml.offline_pref);

        // Without a stored value the summary shows 20.
        String currentlySelected = PreferenceManager.getDefaultSharedPreferences(getActivity())
            .getString(PREF_NR_ARTICLES, "20");
        mNrArticle = findPreference(PREF_NR_ARTICLES);
        mNrArticle.setSummary(currentlySelected + " Artikel");
        mForOffline = findPreference(PREF_FOR_OFFLINE);
        // Paired with the unregister call in onDestroy.
        PreferenceManager.getDefaultSharedPreferences(getActivity()).registerOnSharedPreferenceChangeListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        PreferenceManager.getDefaultSharedPreferences(getActivity())
            .unregisterOnSharedPreferenceChangeListener(this);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // Turning the offline preference off disables the article count. A missing value counts as
        // true. The download service checks the preference and the network itself.
        if (key.equals(PREF_FOR_OFFLINE)) {
            mNrArticle.setEnabled(sharedPreferences.getBoolean(key, true));
            ArticleDownloaderService.startOffline(getActivity());
        } else if (key.equals(PREF_NR_ARTICLES)) {
            // An empty default makes the summary read only the suffix.
            mNrArticle.setSummary(sharedPreferences.getString(key, "") + " Artikel");
        }
    }
}
