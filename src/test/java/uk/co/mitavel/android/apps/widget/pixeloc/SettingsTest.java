/*
 * Robolectric tests of the settings screen that CustomisationActivity shows for type settings.
 * They cover its about entries and change log switch, the open source licences flow through
 * CoreActivity, and the version info and feedback menu items. The version name and build number
 * are checked as literal strings, so a version or build change needs these strings updated.
 */
package uk.co.mitavel.android.apps.widget.pixeloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.SwitchPreference;
import android.support.v7.app.ActionBar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CustomisationActivity;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments.LicenseDetailFragment;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments.OpenSourceLicensesFragment;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CustomisationActivity activity;

    // CustomisationActivity as the drawer's Settings item starts it.
    private PreferenceFragment start() {
        // Same extra key as the customise start; only the value settings differs, and it selects
        // SettingsFragment.
        Intent intent = new Intent(app, CustomisationActivity.class)
                .putExtra(app.getPackageName() + ".ui.CUSTOMISATION_TYPE", "settings");
        activity = Robolectric.buildActivity(CustomisationActivity.class, intent).setup().get();
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    /**
     * Reads the text of a TextView in the dialog by id; an id that is missing or not a TextView
     * throws.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void settingsShowTheAboutEntriesAndTheChangeLogSwitch() {
        PreferenceFragment settings = start();
        assertTrue(settings instanceof SettingsFragment);
        ActionBar actionBar = activity.getAppCompatDelegate().getSupportActionBar();
        assertEquals(app.getString(R.string.ui_title_settings), actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // The core version, release type and build share one summary, while the app's version sits
        // in the title and its build in the summary.
        assertEquals("Widget Framework 1.0.2.0.002 [Release], Build 39802",
                settings.findPreference("pref_key_coresettings_about_app_core_version").getSummary());
        Preference version = settings.findPreference("pref_key_coresettings_about_version");
        assertEquals("Version 1.0.2.0.062 [Release]", version.getTitle());
        assertEquals("Build 160803", version.getSummary());
        // Checked on fresh preferences, so the change log is on by default.
        assertTrue(((SwitchPreference) settings.findPreference("pref_key_change_log_enable_change_log")).isChecked());
    }

    @Test
    public void licencesListTheLibrariesWithTheirTexts() {
        Preference licences = start().findPreference("pref_key_coresettings_about_open_source_licenses");
        // The click listener is called directly; returning true marks the click handled, and the
        // started intent must target CoreActivity.
        assertTrue(licences.getOnPreferenceClickListener().onPreferenceClick(licences));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(CoreActivity.class.getName(), intent.getComponent().getClassName());

        // That intent builds CoreActivity, which must open straight on the licence list.
        CoreActivity core = Robolectric.buildActivity(CoreActivity.class, intent).setup().get();
        assertTrue(core.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OpenSourceLicensesFragment);
        ListView list = core.findViewById(R.id.listLicenses);
        // Three libraries; row n pairs with the string resources license_details_copyright_n and
        // license_details_full_license_n, looked up by name.
        assertEquals(3, list.getCount());
        for (int n = 0; n < list.getCount(); n++) {
            list.performItemClick(null, n, n);
            // Runs the replace transaction now, so the detail fragment is in place.
            core.getSupportFragmentManager().executePendingTransactions();
            assertTrue(core.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof LicenseDetailFragment);
            assertEquals(app.getString(app.getResources().getIdentifier("license_details_copyright_" + n, "string", app.getPackageName())),
                    ((TextView) core.findViewById(R.id.txtCopyright)).getText().toString());
            assertEquals(app.getString(app.getResources().getIdentifier("license_details_full_license_" + n, "string", app.getPackageName())),
                    ((TextView) core.findViewById(R.id.txtLicense)).getText().toString());

            assertTrue(shadowOf(core).clickMenuItem(android.R.id.home));
            core.getSupportFragmentManager().executePendingTransactions();
            assertTrue(core.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof OpenSourceLicensesFragment);
            // Looked up again, so the next click goes to the list now shown rather than the one
            // from before the detail screen.
            list = core.findViewById(R.id.listLicenses);
        }
    }

    @Test
    public void versionInfoShowsIconNameVersionAndCopyright() {
        start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_settings_version_info));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(((ImageView) dialog.findViewById(R.id.imgAppIcon)).getDrawable());
        assertEquals(app.getString(R.string.app_name), text(dialog, R.id.txtAppName));
        assertEquals("Version 1.0.2.0.062", text(dialog, R.id.txtAppVersionName));
        assertEquals(app.getString(R.string.app_copyright), text(dialog, R.id.txtAppCopyright));
    }

    @Test
    public void feedbackMailsDeviceAndAppInfo() {
        start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_item_settings_send_feedback));
        // Feedback goes through a chooser over an ACTION_VIEW mailto intent, whose address and
        // subject come from string resources.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, mail.getAction());
        assertEquals(Uri.parse("mailto:" + app.getString(R.string.send_feedback_email)), mail.getData());
        assertEquals(app.getString(R.string.send_feedback_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the start and the section break are checked, since device and system values differ
        // between runs; the app section is exact and ends with an empty prompt line.
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(body, body.startsWith("DEVICE INFO\nBrand: "));
        assertTrue(body, body.contains("\n\nSYSTEM INFO\nOS Build ID: "));
        assertTrue(body, body.endsWith("\n\nAPP INFO\nVersion: 1.0.2.0.062\nBuild: 160803\n\nType your feedback here:\n"));
    }
}
