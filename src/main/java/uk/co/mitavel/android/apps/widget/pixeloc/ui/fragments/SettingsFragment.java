/*
 * Shows the core settings screen inside a CustomisationActivity. It loads the core_settings
 * preferences, sets the host's action bar to an up arrow with the settings title, and fills in the
 * about entries. One about entry starts CoreActivity to show the open-source license list. The
 * options menu offers a feedback email prefilled with device, system and app details, and a
 * version info dialog. The host must be a CustomisationActivity, because onCreate casts
 * getActivity to it to reach the action bar.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import uk.co.mitavel.android.apps.dialog.VersionInfoDialog;
import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CustomisationActivity;

public class SettingsFragment extends PreferenceFragment {
    @SuppressWarnings({"ConstantConditions"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preferences must be added before the findPreference lookups below, which return null
        // for keys not yet loaded.
        addPreferencesFromResource(R.xml.core_settings);

        ((CustomisationActivity) getActivity()).getAppCompatDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true); // Show arrow in toolbar
        ((CustomisationActivity) getActivity()).getAppCompatDelegate().getSupportActionBar().setTitle(R.string.ui_title_settings);

        setHasOptionsMenu(true);

        // A tap starts CoreActivity with the package-prefixed FRAGMENT extra set to
        // open_source_licenses and returns true to mark the click as handled.
        Preference pref = findPreference("pref_key_coresettings_about_open_source_licenses");
        pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public final boolean onPreferenceClick(Preference preference) {
                Activity activity = getActivity();
                //noinspection checkstyle:MultipleStringLiterals
                Intent intent = new Intent(activity,
                        (CoreActivity.class.getName().startsWith("uk.co.mitavel.android"))
                                ? CoreActivity.class : null);
                intent.putExtra(activity.getPackageName() + ".ui.FRAGMENT", "open_source_licenses");
                activity.startActivity(intent);
                return true;
            }
        });

        pref = findPreference("pref_key_coresettings_about_app_core_version");
        // These about entries show fixed text. The build number 160803 is the same literal that
        // HomeFragment saves as CURRENT_VERSION.
        pref.setSummary("Widget Framework 1.0.2.0.002 [Release]"+", Build 39802");
        pref = findPreference("pref_key_coresettings_about_version");
        pref.setTitle("Version 1.0.2.0.062 [Release]");
        pref.setSummary("Build "+160803);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_settings, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_item_settings_send_feedback:
                // The body has a DEVICE INFO block, a SYSTEM INFO block and an APP INFO block with
                // versionName and versionCode, each field on its own line, then a prompt line. It
                // is sent in a mailto VIEW intent with the feedback subject, through a chooser.
                StringBuilder messageBuilder = new StringBuilder();
                Intent intentEmail = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("mailto:" + getResources().getString(R.string.send_feedback_email)));
                intentEmail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.send_feedback_subject));

                messageBuilder.append("DEVICE INFO");
                messageBuilder.append("\nBrand: ").append(Build.BRAND);
                messageBuilder.append("\nDevice: ").append(Build.DEVICE);
                messageBuilder.append("\nManufacturer: ").append(Build.MANUFACTURER);
                messageBuilder.append("\nModel: ").append(Build.MODEL);
                messageBuilder.append("\nProduct: ").append(Build.PRODUCT);
                messageBuilder.append("\n\nSYSTEM INFO");
                messageBuilder.append("\nOS Build ID: ").append(Build.DISPLAY);
                messageBuilder.append("\nSDK Version: ").append(Build.VERSION.SDK_INT);
                // packageInfo is read from the installed package for the two APP INFO lines.
                PackageInfo packageInfo = null;
                try {
                    packageInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
                assert packageInfo != null;
                messageBuilder.append("\n\nAPP INFO");
                messageBuilder.append("\nVersion: ").append(packageInfo.versionName);
                messageBuilder.append("\nBuild: ").append(packageInfo.versionCode);
                messageBuilder.append("\n\nType your feedback here:").append("\n");
                intentEmail.putExtra(Intent.EXTRA_TEXT, messageBuilder.toString());
                startActivity(Intent.createChooser(intentEmail, getResources().getString(R.string.send_feedback_title)));
                return true;
            case R.id.menu_item_settings_version_info:
                VersionInfoDialog.AltVersionInfoDialog altVersionInfoDialog =
                        new VersionInfoDialog.AltVersionInfoDialog(getActivity());
                altVersionInfoDialog.copyright =
                        altVersionInfoDialog.context.getResources().getString(R.string.app_copyright);
                altVersionInfoDialog.versionName = "Version";
                altVersionInfoDialog.showDialog();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
