/*
 * Builds the Google logo settings screen from an XML resource and wires each control to the
 * widget. Every change handler returns true, so the framework saves the new value, and each one
 * starts the widget update service through WidgetUpdater. The two list preferences get their
 * summaries refreshed once at creation and again with each new value. Choosing a logo position can
 * also rewrite the stored voice icon position in the default shared preferences, so that picking a
 * side pushes the voice icon to the other one.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.preference.SwitchPreference;

import com.rarepebble.colorpicker.ColorPreference;

import uk.co.mitavel.android.apps.preferences.SummaryMode;
import uk.co.mitavel.android.apps.preferences.SummaryUpdater;
import uk.co.mitavel.android.apps.widget.pixeloc.R;

public final class GoogleLogoCustomisationFragment extends PreferenceFragment {
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // The XML must define every key looked up below with the matching preference type. A
        // missing key gives null and the next call on it throws. A different type fails the cast.
        addPreferencesFromResource(R.xml.customisation_google_logo);
        
        final SwitchPreference configureEnablePreference = 
                (SwitchPreference)findPreference(
                        "pref_customisation_google_logo_configure_enable");
        final ColorPreference colourPreference = 
                (ColorPreference)findPreference(
                        "pref_customisation_google_logo_colour_colour");
        final ListPreference pressActionPreference =
                (ListPreference)findPreference(
                        "pref_key_customisation_google_logo_press_action_press_action");
        final ListPreference positionPreference =
                (ListPreference)findPreference(
                        "pref_key_customisation_google_logo_position_position");
        
        // Refreshes the summaries of both list preferences at creation, using MODE_ALL over an
        // array. The handlers below refresh one preference at a time with MODE_VALUE and the
        // pending value.
        SummaryUpdater summaryUpdater = new SummaryUpdater();
        summaryUpdater.mode = SummaryMode.MODE_ALL;
        summaryUpdater.preferences = new ListPreference[]{
                pressActionPreference, positionPreference};
        summaryUpdater.apply();
        
        configureEnablePreference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The switch only triggers a widget update. Its value is stored by the framework
                // once this returns true.
                WidgetUpdater.updateWidget(getActivity());
                
                return true;
            }
        });
        
        colourPreference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                WidgetUpdater.updateWidget(getActivity());
                
                return true;
            }
        });
        
        pressActionPreference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SummaryUpdater summaryUpdater = new SummaryUpdater();
                summaryUpdater.mode = SummaryMode.MODE_VALUE;
                summaryUpdater.preference = preference;
                // The new value is passed in because the listener runs before the framework stores
                // it, so reading the preference here would still give the old choice.
                summaryUpdater.value = newValue;
                summaryUpdater.apply();
                
                WidgetUpdater.updateWidget(getActivity());
                
                return true;
            }
        });
        
        positionPreference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The voice icon position is read with a default of right, so an unset value
                // counts as right. For example, picking right for the logo with the voice key
                // unset stores left for the voice icon.
                SharedPreferences sharedPreferences = PreferenceManager
                        .getDefaultSharedPreferences(getActivity());
                
                // Move the voice icon to the other side when it would share the logo's side
                if(newValue.toString().equals("left")
                        && sharedPreferences.getString(
                                "pref_key_customisation_voice_icon_position_position",
                                "right")
                                    .equals("left")) {
                    // apply() updates the in-memory preferences at once and writes to disk in the
                    // background, so this handler does not block.
                    sharedPreferences
                            .edit()
                                .putString("pref_key_customisation_voice_icon_position_position",
                                        "right")
                            .apply();
                } else if(newValue.toString().equals("right")
                        && sharedPreferences.getString(
                                "pref_key_customisation_voice_icon_position_position",
                                "right")
                                    .equals("right")) {
                    // This is the mirror case: the logo on the right and the voice icon stored on
                    // or defaulting to the right moves the voice icon left. Any value other than
                    // left or right leaves the voice icon alone.
                    sharedPreferences
                            .edit()
                                .putString("pref_key_customisation_voice_icon_position_position",
                                        "left")
                            .apply();
                }
                
                // The summary shows the newly chosen position, not the stored one, for the reason
                // given in the press action handler.
                SummaryUpdater summaryUpdater = new SummaryUpdater();
                summaryUpdater.mode = SummaryMode.MODE_VALUE;
                summaryUpdater.preference = preference;
                summaryUpdater.value = newValue;
                summaryUpdater.apply();
                
                WidgetUpdater.updateWidget(getActivity());
                
                // Returning true lets the framework save the logo position after this handler
                // finishes, so the swap above is written first.
                return true;
            }
        });
    }
}
