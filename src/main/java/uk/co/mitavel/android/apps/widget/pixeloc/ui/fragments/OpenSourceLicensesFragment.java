package uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments;

import android.os.Bundle;
import android.support.v4.a.g;
import android.support.v4.a.h;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;

/**
 * Lists open source licenses. Tapping one opens LicenseDetailFragment for that entry.
 */
public final class OpenSourceLicensesFragment extends g {
    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_open_source_licenses, viewGroup, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_core);
        toolbar.setTitle(R.string.ui_title_open_source_licenses);
        ((CoreActivity) c()).a(toolbar);

        ((CoreActivity) c()).d().a().a(true);

        f();

        return view;
    }

    @Override
    public final void a(View view) {
        ListView lv = (ListView) view.findViewById(R.id.listLicenses);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position is the license ID: position 2 looks up
                // license_details_copyright_2 and license_details_full_license_2. List order must
                // follow that numbering.
                String licenseID = String.valueOf(position);
                h activity = c();

                g fragment = new LicenseDetailFragment();

                Bundle args = new Bundle();
                // The key is built from the runtime package name. LicenseDetailFragment reads it
                // under a fixed package prefix, so both must agree.
                args.putString(activity.getPackageName() + ".ui.SELECTED_OPEN_SOURCE_LICENSE", licenseID);
                fragment.a(args);

                //noinspection checkstyle:MultipleStringLiterals
                activity.b_().a()
                        .a(fragment)
                        .a()
                        .c();
            }
        });

    }

    @Override
    public final boolean a(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar Up arrow acts like Back.
            case android.R.id.home: // Handle the home button
                c().onBackPressed();
                return true;
            default:
                return super.a(item);
        }
    }

}
