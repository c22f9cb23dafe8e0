/*
 * Holds the inputs for refreshing ListPreference summaries and applies them in one call, chosen by
 * mode.
 */
package uk.co.mitavel.android.apps.preferences;

import android.preference.ListPreference;
import android.preference.Preference;

public final class SummaryUpdater {

    public Preference preference;
    public int mode;
    public Object value;
    public ListPreference[] preferences;

    public final SummaryUpdater apply()
    {
        // MODE_ALL sets every preference in the array to its current entry label. MODE_VALUE shows
        // the label matching value, or clears the summary when no entry matches. Any other mode
        // changes nothing.
        if (mode == SummaryMode.MODE_ALL) {
            for (ListPreference preference : preferences) {
                preference.setSummary(preference.getEntry());
            }
        } else if (mode == SummaryMode.MODE_VALUE) {
            ListPreference preference = (ListPreference) this.preference;
            int index = preference.findIndexOfValue(value.toString());
            preference.setSummary(index >= 0 ? preference.getEntries()[index] : null);
        }

        return this;
    }

}
