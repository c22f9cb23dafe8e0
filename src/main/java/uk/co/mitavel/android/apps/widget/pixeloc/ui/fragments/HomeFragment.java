/*
 * Shows the app's home screen inside a CoreActivity. It installs its own toolbar as the action
 * bar, wires that toolbar to the activity's navigation drawer, and turns two cards, each with its
 * own button, into shortcuts to customisation and to the app's store page. Once the view exists,
 * it writes preference defaults and shows the change log dialog once for each stored version
 * marker. The options menu can reopen that dialog and also offers a share action. The host must be
 * a CoreActivity holding a drawer_layout and a nav_view, because view setup and onResume look both
 * up and cast without checks.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;

import uk.co.mitavel.android.apps.changelog.ChangeLogAdapter;
import uk.co.mitavel.android.apps.util.FragmentNavigator;
import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CustomisationActivity;

public final class HomeFragment extends Fragment {

    /**
     * Builds the title from the dialog title string plus the installed versionName. If the package
     * lookup throws, the title stays empty and the dialog still opens. The list body comes from
     * ChangeLogAdapter, and the item callback passed is null.
     */
    private void showChangeLog() {
        String title = "";
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            title = getResources().getString(R.string.dialog_change_log_title) + " " + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        new MaterialDialog.Builder(getContext())
                .adapter(new ChangeLogAdapter(getContext()), null)
                .title(title)
                .positiveText(android.R.string.ok)
                .build()
                .show();
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);

        // The toolbar becomes the action bar before the drawer toggle is built, because the toggle
        // is given this same toolbar to draw its open and close indicator into.
        Toolbar toolbar = view.findViewById(R.id.toolbar_home);
        ((CoreActivity) getActivity()).setSupportActionBar(toolbar);

        final CoreActivity activity = (CoreActivity) getActivity();
        final DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Unlocked, so the drawer can be swiped open from this screen.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        final ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(activity, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // As a drawer listener, the toggle follows the drawer opening and closing; syncState then
        // matches the indicator to the drawer's state at creation.
        drawer.addDrawerListener(drawerToggle);
        // Sync the drawer toggle indicator with the current drawer state
        drawerToggle.syncState();

        CollapsingToolbarLayout collapsingToolbarLayout =
                view.findViewById(R.id.collapsing_toolbar_home);
        // The content scrim is the drawable shown over the collapsing toolbar once it collapses.
        collapsingToolbarLayout.setContentScrimResource(R.drawable.side_nav_bar);

        // Without this, onCreateOptionsMenu and onOptionsItemSelected below are not called for
        // this fragment.
        setHasOptionsMenu(true);

        // The card and its button both start CustomisationActivity through FragmentNavigator with
        // the type customise, so either tap leads to the same screen.
        CardView homeCard03 = view.findViewById(R.id.home_card_03);
        homeCard03.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FragmentNavigator.startActivityWithType(getActivity(), CustomisationActivity.class, "customise");
            }
        });
        Button buttonCard03 = view.findViewById(R.id.home_card_03_button);
        buttonCard03.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FragmentNavigator.startActivityWithType(getActivity(), CustomisationActivity.class, "customise");
            }
        });

        // Card 04 and its button both open a VIEW intent on the store details address, whose id
        // parameter is this app's package name taken at tap time.
        CardView homeCard04 = view.findViewById(R.id.home_card_04);
        homeCard04.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        Button buttonCard04 = view.findViewById(R.id.home_card_04_button);
        buttonCard04.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + getContext().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });

        return view;
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Each call writes the defaults declared in one preference XML into the default shared
        // preferences. setDefaultValues never replaces a value that is already stored, so user
        // choices survive every visit.
        PreferenceManager.setDefaultValues(getActivity(), R.xml.core_settings, false);
        PreferenceManager.setDefaultValues(getActivity(), R.xml.customisation_home, false);
        PreferenceManager.setDefaultValues(getActivity(), R.xml.customisation_search_bar, false);
        PreferenceManager.setDefaultValues(getActivity(), R.xml.customisation_google_logo, false);
        PreferenceManager.setDefaultValues(getActivity(), R.xml.customisation_voice_icon, false);

        // SHOW "WHATS NEW" IF VERSION HAS CHANGED
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getContext());
        // This version marker is compared with the one saved on an earlier run. SettingsFragment
        // shows the same number as the build.
        final int CURRENT_VERSION = 160803;
        // Example: the first launch reads 0, and 0 < 160803, so the change log shows and 160803 is
        // saved. Later launches read 160803 and return early, which skips the write since the
        // value is already current. With the change log toggle off, the dialog is skipped but the
        // marker is still saved, so turning the toggle back on does not replay that version's log.
        if (sharedPref.getBoolean("pref_key_change_log_enable_change_log", true)) {
            int readVersion = sharedPref.getInt("pref_new_version_installed", 0);
            if (readVersion >= CURRENT_VERSION) {
                return;
            }
            showChangeLog();
        }
        sharedPref.edit().putInt("pref_new_version_installed", CURRENT_VERSION).apply();

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // This reopens the change log even when the automatic toggle is off, and it does not
            // touch the saved version marker.
            case R.id.menu_home_item_whats_changed:
                showChangeLog();
                return true;

            // The share text joins share_line_1, app_developer, share_line_2 and the store address
            // for this package, with no separators added, and is offered through a chooser titled
            // share_title.
            case R.id.menu_home_item_share:
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                intentShare.putExtra(Intent.EXTRA_TEXT,
                        getResources().getString(R.string.share_line_1) +
                                getResources().getString(R.string.app_developer) +
                                getResources().getString(R.string.share_line_2) +
                                "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
                startActivity(Intent.createChooser(intentShare,
                        getResources().getString(R.string.share_title)));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public final void onResume() {
        // Each time this screen comes back to the foreground, such as after going back from
        // another fragment, this checks the home entry so the drawer highlight matches the visible
        // screen.
        super.onResume();

        ((NavigationView) getActivity().findViewById(R.id.nav_view))
                .setCheckedItem(R.id.nav_drawer_home);
    }

}
