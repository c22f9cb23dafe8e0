package uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments;

import android.support.v4.a.g;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;

public final class LicenseDetailFragment extends g {
    @Override
    public final View a(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.fragment_view_license, viewGroup, false);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.toolbar_core);
        toolbar.setTitle(R.string.ui_title_open_source_licenses);
        ((CoreActivity) c()).a(toolbar);

        ((CoreActivity) c()).d().a().a(true);

        f();

        return view;
    }

    @Override
    public final void a(View view) {
        String licenseID;
        // This key must equal the one OpenSourceLicensesFragment builds from the package name, or
        // nothing is found.
        licenseID = g_3.getString("uk.co.mitavel" +
                ".android.apps.widget.pixeloc.ui.SELECTED_OPEN_SOURCE_LICENSE");

        TextView copyright = (TextView) view.findViewById(R.id.txtCopyright);
        TextView license = (TextView) view.findViewById(R.id.txtLicense);

        int copyrightID;
        int licenseTextID;

        //noinspection checkstyle:MultipleStringLiterals
        copyrightID = d().getIdentifier("@string/license_details_copyright_" +
                licenseID, "String", c().getPackageName());
        //noinspection checkstyle:MultipleStringLiterals
        licenseTextID = d().getIdentifier("@string/license_details_full_license_" +
                licenseID, "String", c().getPackageName());

        copyright.setText(copyrightID);
        license.setText(licenseTextID);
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
