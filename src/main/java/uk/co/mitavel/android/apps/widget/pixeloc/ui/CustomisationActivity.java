/*
 * Preference screen that hosts either the customisation fragment or the settings fragment, chosen
 * by the CUSTOMISATION_TYPE extra. It styles the support action bar and, from Lollipop on, the
 * navigation bar. It treats the action bar's home button as Back.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;

import uk.co.mitavel.android.apps.util.AppCompatPreferenceActivity;
import uk.co.mitavel.android.apps.util.FragmentNavigator;
import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation.HomeCustomisationFragment;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments.SettingsFragment;

public class CustomisationActivity extends AppCompatPreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The support action bar is taken from the delegate that the superclass prepared during
        // onCreate.
        ActionBar actionBar = super.getAppCompatDelegate().getSupportActionBar();
        actionBar.setBackgroundDrawable(getResources().getDrawable(R.drawable.side_nav_bar));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(getResources().getColor(R.color.colorPrimaryDark));
        }

        // The fragment is added without a back stack entry, so Back closes the activity. A value
        // other than "customise" or "settings" adds no fragment.
        if (getIntent().getExtras().get("uk.co.mitavel.android.apps.widget.pixeloc.ui.CUSTOMISATION_TYPE").equals("customise"))
            FragmentNavigator.replaceFragmentWithoutBackStack(this, new HomeCustomisationFragment());
        else if (getIntent().getExtras().get("uk.co.mitavel.android.apps.widget.pixeloc.ui.CUSTOMISATION_TYPE").equals("settings"))
            FragmentNavigator.replaceFragmentWithoutBackStack(this, new SettingsFragment());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Routing Home through onBackPressed makes the up arrow behave exactly like Back.
                onBackPressed();
                consumed = true;
                break;
            default:
                consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

}
