/*
 * Builds the search bar settings screen from XML, with a colour picker and a list preference for
 * the press action. Both change handlers start the widget update service and return true so the
 * framework stores the value. The list preference also has its summary refreshed at creation and
 * on each change.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation;

import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.rarepebble.colorpicker.ColorPreference;

import uk.co.mitavel.android.apps.preferences.SummaryMode;
import uk.co.mitavel.android.apps.preferences.SummaryUpdater;
import uk.co.mitavel.android.apps.widget.pixeloc.R;

public final class SearchBarCustomisationFragment extends PreferenceFragment {
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        addPreferencesFromResource(R.xml.customisation_search_bar);
        
        final ColorPreference colourPreference = 
                (ColorPreference)findPreference(
                        "pref_customisation_search_bar_colour_colour");
        // Both keys must exist in the XML with these types, or a null or a failed cast stops
        // onCreate.
        final ListPreference pressActionPreference =
                (ListPreference)findPreference(
                        "pref_key_customisation_search_bar_press_action_press_action");
        
        SummaryUpdater summaryUpdater = new SummaryUpdater();
        summaryUpdater.mode = SummaryMode.MODE_ALL;
        // This is a one-element array because this screen has only one list preference whose
        // summary is kept in step. Unlike the logo and voice icon screens, there is no position or
        // enable setting here.
        summaryUpdater.preferences = new ListPreference[1];
        summaryUpdater.preferences[0] = pressActionPreference;
        summaryUpdater.apply();
        
        colourPreference.setOnPreferenceChangeListener(
                new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // A colour change only needs the widget updated. A colour picker has no list
                // summary to refresh.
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
                // newValue is handed over because the framework stores the choice only after this
                // handler returns true.
                summaryUpdater.value = newValue;
                summaryUpdater.apply();
                
                WidgetUpdater.updateWidget(getActivity());
                
                return true;
            }
        });
    }
}
