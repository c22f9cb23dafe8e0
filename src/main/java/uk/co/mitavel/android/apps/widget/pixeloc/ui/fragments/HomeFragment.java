package uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.a.g;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.afollestad.materialdialogs.f;

import uk.co.mitavel.android.apps.changelog.ChangeLogAdapter;
import uk.co.mitavel.android.apps.util.FragmentNavigator;
import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CustomisationActivity;

/**
 * Home screen: sets up the toolbar and drawer toggle, wires the cards to customisation and the
 * store listing, and shows the change log once per new build.
 */
public final class HomeFragment extends g {

    /**
     * Title is the localised change-log title plus the installed versionName. If the package
     * lookup fails, the title stays empty and the dialog still shows.
     */
    private void showChangeLog() {
        String title = "";
        try {
            PackageInfo info = b().getPackageManager().getPackageInfo(b().getPackageName(), 0);
            title = d().getString(R.string.dialog_change_log_title) + " " + info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        new f.a(b())
                .a(new ChangeLogAdapter(b()))
                .a(title)
                .b()
                .c()
                .d();
    }

    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_home, viewGroup, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_home);
        ((CoreActivity) c()).a(toolbar);

        final CoreActivity activity = (CoreActivity) c();
        final DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // 0 is DrawerLayout's unlocked mode, so the drawer can be swiped open from this screen.
        drawer.setDrawerLockMode(0);
        final android.support.v7.app.b sdt = new android.support.v7.app.b(activity, drawer, toolbar);
        drawer.a(sdt);
        // Sync the drawer toggle indicator with the current drawer state
        if (sdt.b.b()) sdt.b(1.0F);
        else sdt.b(0.0F);
        if (sdt.d) {
            android.support.v7.d.a.b icon = sdt.c_3;
            int contentDescription = sdt.b.b() ? sdt.f : sdt.e;
            // The flag is set right after logging, so this warning appears at most once per
            // toggle.
            if (!sdt.h && !sdt.a.c()) {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                sdt.h = true;
            }
            sdt.a.a(icon, contentDescription);
        }

        CollapsingToolbarLayout collapsingToolbarLayout =
                (CollapsingToolbarLayout) view.findViewById(R.id.collapsing_toolbar_home);
        collapsingToolbarLayout.setContentScrimResource(R.drawable.side_nav_bar);

        f();

        CardView homeCard03 = (CardView) view.findViewById(R.id.home_card_03);
        // The card and its button do the same thing; keep both listeners in step.
        homeCard03.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FragmentNavigator.startActivityWithType(c(), CustomisationActivity.class, "customise");
            }
        });
        Button buttonCard03 = (Button) view.findViewById(R.id.home_card_03_button);
        buttonCard03.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                FragmentNavigator.startActivityWithType(c(), CustomisationActivity.class, "customise");
            }
        });

        CardView homeCard04 = (CardView) view.findViewById(R.id.home_card_04);
        homeCard04.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The link uses the running package name, so it follows the installed
                // applicationId.
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + b().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                a(intent);
            }
        });
        Button buttonCard04 = (Button) view.findViewById(R.id.home_card_04_button);
        buttonCard04.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + b().getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                a(intent);
            }
        });

        return view;
    }

    @Override
    public final void a(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_home, menu);
    }

    @Override
    public final void a(View view) {
        // With readAgain false, defaults are written only when never applied before, so user
        // choices survive. This runs before the change-log check reads its keys.
        PreferenceManager.setDefaultValues(c(), R.xml.core_settings, false);
        PreferenceManager.setDefaultValues(c(), R.xml.customisation_home, false);
        PreferenceManager.setDefaultValues(c(), R.xml.customisation_search_bar, false);
        PreferenceManager.setDefaultValues(c(), R.xml.customisation_google_logo, false);
        PreferenceManager.setDefaultValues(c(), R.xml.customisation_voice_icon, false);

        // SHOW "WHATS NEW" IF VERSION HAS CHANGED
        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(b());
        // Must match the build shown in SettingsFragment. Raise it to show the change log again on
        // the next start.
        final int CURRENT_VERSION = 160803;
        // A missing stored version reads as 0, so a fresh install shows the log. If the log is
        // disabled, the version is still recorded, so re-enabling it later won't replay old notes.
        if (sharedPref.getBoolean("pref_key_change_log_enable_change_log", true)) {
            int readVersion = sharedPref.getInt("pref_new_version_installed", 0);
            // Returning here skips the write, so a stored value higher than this build is kept.
            if (readVersion >= CURRENT_VERSION) {
                return;
            }
            showChangeLog();
        }
        // apply() writes asynchronously. Nothing here reads the key back.
        sharedPref.edit().putInt("pref_new_version_installed", CURRENT_VERSION).apply();

    }

    @Override
    public final boolean a(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_home_item_whats_changed:
                showChangeLog();
                return true;

            // Share text is the three strings followed by the store link for this package.
            case R.id.menu_home_item_share:
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                intentShare.setType("text/plain");
                intentShare.putExtra(Intent.EXTRA_TEXT,
                        d().getString(R.string.share_line_1) +
                                d().getString(R.string.app_developer) +
                                d().getString(R.string.share_line_2) +
                                "https://play.google.com/store/apps/details?id=" + c().getPackageName());
                a(Intent.createChooser(intentShare,
                        d().getString(R.string.share_title)));
                return true;
            default:
                return super.a(item);
        }
    }

    @Override
    public final void n() {
        // Marks Home as checked in the navigation view whenever this runs, so the highlight is
        // right after returning from another screen.
        super.n();

        ((NavigationView) ((CoreActivity) c()).findViewById(R.id.nav_view))
                .setCheckedItem(R.id.nav_drawer_home);
    }

}
