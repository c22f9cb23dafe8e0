/*
 * Main screen with a navigation drawer. onCreate fills the fragment container according to the
 * launching intent's extras: the home fragment when the boot flag is set, otherwise the open
 * source licences fragment when the FRAGMENT extra names it. Drawer items open
 * CustomisationActivity in customise or settings mode.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments.HomeFragment;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments.OpenSourceLicensesFragment;

public class CoreActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer and only otherwise falls through to the normal back
        // handling.
        if (drawer.isDrawerOpen(GravityCompat.START))
            drawer.closeDrawer(GravityCompat.START);
        else super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core);

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // Locked closed, the drawer cannot be opened by swiping and can only be opened from code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // These literal keys must match the ones the launching code writes. BootActivity builds
        // its key from the package name, so the two agree only when that name is this package.
        if (getIntent().getExtras().getBoolean("uk.co.mitavel.android.apps.widget.pixeloc.BOOT", false))
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new HomeFragment()).commit();
        else if (getIntent().getExtras().getString("uk.co.mitavel.android.apps.widget.pixeloc.ui.FRAGMENT", null).equals("open_source_licenses"))
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new OpenSourceLicensesFragment()).commit();
    }

    @Override
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.nav_drawer_customise:
                Intent customiseIntent = new Intent(this, CustomisationActivity.class);
                // CustomisationActivity reads this key and compares its value with "customise" and
                // "settings" to pick a fragment.
                customiseIntent.putExtra("uk.co.mitavel.android.apps.widget.pixeloc.ui.CUSTOMISATION_TYPE", "customise");
                startActivity(customiseIntent);
                break;
            case R.id.nav_drawer_settings:
                Intent settingsIntent = new Intent(this, CustomisationActivity.class);
                settingsIntent.putExtra("uk.co.mitavel.android.apps.widget.pixeloc.ui.CUSTOMISATION_TYPE", "settings");
                startActivity(settingsIntent);
                break;
        }

        // The drawer is closed and true is returned for any item, including items the switch does
        // not handle.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }
    
}
