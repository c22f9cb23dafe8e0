/*
 * Shows the top customisation menu, a list of three entries loaded from XML that each open a
 * detail screen for the search bar, the Google logo or the voice icon. A click replaces this
 * screen with a new fragment through FragmentNavigator. The menu also turns on the up arrow and
 * sets the title in the host's action bar, and it hides the list dividers once its view exists.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ListView;

import uk.co.mitavel.android.apps.util.FragmentNavigator;
import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CustomisationActivity;

public final class HomeCustomisationFragment extends PreferenceFragment {
    
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Loads the menu entries. The next two lines cast the host to CustomisationActivity and
        // call its support action bar directly, so the fragment must be hosted there with that bar
        // present, or the cast fails.
        addPreferencesFromResource(R.xml.customisation_home);
        
        ((CustomisationActivity)getActivity()).getAppCompatDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((CustomisationActivity)getActivity()).getAppCompatDelegate().getSupportActionBar().setTitle(R.string.ui_title_customisation);
        
        // Each click builds a new fragment instance and returns true to mark the click as handled.
        findPreference("pref_key_customise_home_customisation_search_bar")
            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FragmentNavigator.replaceFragment(getActivity(), 
                            new SearchBarCustomisationFragment());
                    
                    return true;
                }
        });
        
        findPreference("pref_key_customise_home_customisation_google_logo")
            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FragmentNavigator.replaceFragment(getActivity(),
                            new GoogleLogoCustomisationFragment());
                    
                    return true;
                }
        });
        
        findPreference("pref_key_customise_home_customisation_voice_icon")
            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    FragmentNavigator.replaceFragment(getActivity(),
                            new VoiceIconCustomisationFragment());
                    
                    return true;
                }
        });
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // android.R.id.list is the ListView a PreferenceFragment lays its rows in, and clearing
        // its divider drops the lines between menu entries. This needs the view to exist, which is
        // why it runs in onViewCreated rather than onCreate.
        final ListView listView = view
                .findViewById(android.R.id.list);
        
        listView.setDivider(null);
    }
}
