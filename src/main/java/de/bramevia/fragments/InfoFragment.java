/*
 * Shows one dialog fragment in three modes, chosen by an int in its arguments: an imprint text
 * with a button for open-source licences, a privacy text with two tracking switches, or a push
 * settings switch. A static show method builds the arguments and shows the fragment. onCreate then
 * reads the type and title, onCreateDialog sets the title, and onViewCreated binds the views, logs
 * a view event and fills only the parts for that mode. Each switch first takes its helper's stored
 * state and only then gets a listener, which writes later changes back through that helper.
 */
package de.bramevia.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GooglePlayServicesUtil;

import de.infonline.lib.IOLEventType;
import de.infonline.lib.IOLSession;
import de.bramevia.R;
import de.bramevia.ads.NuggAdHelper;
import de.bramevia.push.PushHelper;
import de.bramevia.tracking.TrackingHelper;
import de.psdev.licensesdialog.LicensesDialogFragment;
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20;
import de.psdev.licensesdialog.licenses.License;
import de.psdev.licensesdialog.model.Notice;
import de.psdev.licensesdialog.model.Notices;

import java.io.InputStream;

/**
 * Dialog wird benutzt um Impressum und Tracking dialog zu zeigen
 */
public class InfoFragment extends DialogFragment {

    /**
     * Argument keys are shared by the static show methods and onCreate. The three TYPE values pick
     * the section that onViewCreated fills, so they must stay distinct.
     */
    private static final String KEY_DIALOG_TITLE = "keyDialogTitle";
    private static final String KEY_DIALOG_TYPE = "keyDialogType";
    private static final int TYPE_IMPRESSUM = 0;
    private static final int TYPE_TRACKING = 1;
    private static final int TYPE_PUSH_SETTINGS = 2;

    /**
     * These fields are null until ButterKnife.bind runs in onViewCreated, and the generated binder
     * nulls them again on unbind.
     */
    @Bind(R.id.fragment_menu_text)
    TextView mTextView;
    @Bind(R.id.fragment_info_more_content)
    TextView mMoreTextView;
    @Bind(R.id.fragment_info_tracking_switch)
    android.widget.Switch mTrackingSwitch;
    @Bind(R.id.fragment_info_nugg_ad_switch)
    Switch mNuggAdSwitch;
    @Bind(R.id.fragment_info_push_settings_switch)
    android.widget.Switch mPushSettingsSwitch;
    @Bind(R.id.fragment_info_push_settings_layout)
    ViewGroup mPushView;
    /**
     * Both are copied from the arguments in onCreate. Without arguments they stay null and 0, and
     * 0 equals TYPE_IMPRESSUM.
     */
    private String mDialogTitle;
    private int mType;

    /**
     * Each listener writes the new checked state straight to its helper. Because each one calls
     * getActivity() or getContext(), it only works while the fragment is attached.
     */
    private CompoundButton.OnCheckedChangeListener mPushSettingsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            PushHelper.setPushEnabled(getActivity().getApplicationContext(), b);
        }
    };

    private CompoundButton.OnCheckedChangeListener mTrackingListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            TrackingHelper.setTrackingEnabled(getActivity(), b);
        }
    };

    private CompoundButton.OnCheckedChangeListener mNuggAdListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            NuggAdHelper.setTrackingEnabled(getContext(), b);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // One layout serves all three modes, and the show methods reveal the views each mode
        // needs.
        return inflater.inflate(R.layout.fragment_impressum, container, false);
    }

    /**
     * The three show methods differ only in title string, type constant and fragment tag. The
     * values go into arguments so that onCreate can read them again after the fragment is
     * recreated.
     */
    public static void showImpressumDialog(FragmentActivity act) {
        InfoFragment f = new InfoFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_DIALOG_TITLE, act.getString(R.string.impressum_title));
        arg.putInt(KEY_DIALOG_TYPE, TYPE_IMPRESSUM);
        f.setArguments(arg);
        f.show(act.getSupportFragmentManager(), "impressum");
    }

    public static void showDatenschutzDialog(FragmentActivity act) {
        InfoFragment f = new InfoFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_DIALOG_TITLE, act.getString(R.string.datenschutz_title));
        arg.putInt(KEY_DIALOG_TYPE, TYPE_TRACKING);
        f.setArguments(arg);
        f.show(act.getSupportFragmentManager(), "tracking");
    }

    public static void showPushDialog(FragmentActivity act) {
        InfoFragment f = new InfoFragment();
        Bundle arg = new Bundle();
        arg.putString(KEY_DIALOG_TITLE, act.getString(R.string.push_settings_title));
        arg.putInt(KEY_DIALOG_TYPE, TYPE_PUSH_SETTINGS);
        f.setArguments(arg);
        f.show(act.getSupportFragmentManager(), "pushsettings");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A bundle without a type falls back to TYPE_IMPRESSUM, so a bundle with only a title
            // still shows the imprint.
            mType = getArguments().getInt(KEY_DIALOG_TYPE, TYPE_IMPRESSUM);
            mDialogTitle = getArguments().getString(KEY_DIALOG_TITLE);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title is already known here because onCreate runs before onCreateDialog.
        Dialog d = super.onCreateDialog(savedInstanceState);
        d.setTitle(mDialogTitle);
        return d;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must happen before the switch below, since every show method uses the bound
        // views.
        ButterKnife.bind(this, view);
        // Logs a view-appeared event with a fixed identifier each time the view is created,
        // whatever the mode.
        IOLSession.logEvent(IOLEventType.ViewAppeared, "dTxRcCpMqAyFz20star", null);
        // An unknown type matches no case and leaves the layout unfilled.
        switch (mType) {
            case TYPE_IMPRESSUM:
                showImpressum();
                break;
            case TYPE_TRACKING:
                showTracking();
                break;
            case TYPE_PUSH_SETTINGS:
                showPushSettings();
                break;
        }
    }

    private void showPushSettings() {
        mPushView.setVisibility(View.VISIBLE);
        // The switch takes its stored value before the listener is attached, so restoring it does
        // not call back into PushHelper.
        mPushSettingsSwitch.setChecked(PushHelper.isPushEnabled(getActivity().getApplicationContext()));
        mPushSettingsSwitch.setOnCheckedChangeListener(mPushSettingsListener);
    }

    private void showTracking() {
        //NuggAD
        mTrackingSwitch.setVisibility(View.VISIBLE);
        mNuggAdSwitch.setVisibility(View.VISIBLE);
        // As with push settings, each switch is set before its listener is attached, so opening
        // the dialog writes nothing back to either helper.
        mTrackingSwitch.setChecked(TrackingHelper.isTrackingEnabled(getActivity()));
        mTrackingSwitch.setOnCheckedChangeListener(mTrackingListener);
        mNuggAdSwitch.setChecked(NuggAdHelper.isTrackingEnabled(getContext()));
        mNuggAdSwitch.setOnCheckedChangeListener(mNuggAdListener);
        try {
            // Reads the privacy text as HTML from a raw resource and renders it with
            // Html.fromHtml. new String decodes the bytes with the platform default charset, and
            // any exception is only printed, leaving mTextView as the layout defines it.
            InputStream in = getResources().openRawResource(R.raw.datenschutz);
            byte[] stringInByte = new byte[in.available()];
            in.read(stringInByte);
            in.close();
            mTextView.setText(Html.fromHtml(new String(stringInByte)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showImpressum() {
        // The version label is appended directly after the imprint string, with no separator added
        // here.
        mTextView.setText(getString(R.string.impressum) + "Version: 1.7.1");
        // The more-content view is made visible only in imprint mode, so that is the only mode in
        // which onMoreButtonClick can be triggered.
        mMoreTextView.setVisibility(View.VISIBLE);
        mMoreTextView.setText(getString(R.string.open_source_licence));
    }

    @OnClick(R.id.fragment_info_more_content)
    void onMoreButtonClick(View v) {
        // Only the imprint type reacts to the click, and any other type falls through and does
        // nothing.
        switch (mType) {
            case TYPE_IMPRESSUM:
                showLicenseDialog();
                break;
        }
    }

    private void showLicenseDialog() {
        Notices notices = new Notices();
        // The Play services licence text is fetched at runtime and wrapped in PlayLicense so it
        // can join the fixed library notices. The licence dialog is shown with the child fragment
        // manager, which ties it to this dialog.
        String licenseInfo = GooglePlayServicesUtil.getOpenSourceSoftwareLicenseInfo(getActivity());
        final PlayLicense googlePlay = new PlayLicense(licenseInfo, getResources());
        notices.addNotice(new Notice("Universal Image Loader", "https://github.com/nostra13/Android-Universal-Image-Loader", "Copyright 2011-2014 Sergey Tarasevich", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Material Menu", "https://github.com/balysv/material-menu", "Copyright 2014 Balys Valentukevicius", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("HockeySDK Android", "https://github.com/bitstadium/HockeySDK-Android", "Copyright 2011, 2012 HockeyApp, Bit Stadium GmbH.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Joda Time", "https://github.com/JodaOrg/joda-time", "Copyright 2002-2013 Joda.org", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("LicensesDialog", "https://github.com/PSDev/LicensesDialog", "Copyright 2013 Philip Schiffer", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Butter Knife", "https://github.com/JakeWharton/butterknife", "Copyright 2014 Jake Wharton", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Retrofit", "http://square.github.io/retrofit/", "Copyright 2014 Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("GSON", "https://code.google.com/p/google-gson/", "Copyright 2014 Google, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("OkHttp", "http://square.github.io/okhttp/", "Copyright 2014 Square, Inc.", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("PhotoView", "https://github.com/chrisbanes/PhotoView", "Copyright 2011, 2012 Chris Banes", new ApacheSoftwareLicense20()));
        notices.addNotice(new Notice("Google Play Serivces", "", "", googlePlay));
        LicensesDialogFragment licensesDialogFragment = LicensesDialogFragment.newInstance(notices, false, true);
        licensesDialogFragment.show(getChildFragmentManager(), "license");
    }

    /**
     * Licence whose text is supplied at runtime rather than fixed in code. It implements
     * Parcelable so it can be written to a Parcel along with the other notices.
     */
    private static class PlayLicense extends License implements Parcelable {

        private final String mText;
        private final String mVersion;

        public PlayLicense(String text, Resources res) {
            mText = text;
            // The version is read from an integer resource and stored as a string for getVersion.
            mVersion = String.valueOf(res.getInteger(R.integer.google_play_services_version));
        }

        /**
         * Fields are read in the same order writeToParcel writes them, and changing only one of
         * the two orders would swap text and version.
         */
        private PlayLicense(Parcel in) {
            mText = in.readString();
            mVersion = in.readString();
        }

        public static final Parcelable.Creator<PlayLicense> CREATOR = new Parcelable.Creator<PlayLicense>() {
            @Override
            public PlayLicense createFromParcel(Parcel source) {
                return new PlayLicense(source);
            }

            @Override
            public PlayLicense[] newArray(int size) {
                return new PlayLicense[size];
            }
        };

        @Override
        public String getName() {
            return "Google Play Serivces";
        }

        @Override
        public String getSummaryText(Context mContext) {
            // The whole fetched text is returned as the summary, while getFullText returns an
            // empty string.
            return mText;
        }

        @Override
        public String getFullText(Context mContext) {
            return "";
        }

        @Override
        public String getVersion() {
            return mVersion;
        }

        @Override
        public String getUrl() {
            return "Google Play Serivces";
        }

        @Override
        public int describeContents() {
            // No file descriptors are written to the parcel, so no content flags are set.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(mText);
            dest.writeString(mVersion);
        }
    }
}
