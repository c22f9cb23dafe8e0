package uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;

public final class LicenseDetailFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_view_license, viewGroup, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar_core);
        toolbar.setTitle(R.string.ui_title_open_source_licenses);
        ((CoreActivity) getActivity()).setSupportActionBar(toolbar);

        ((CoreActivity) getActivity()).getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        String licenseID;
        // The key is spelled out in full here, while OpenSourceLicensesFragment builds its key
        // from the package name at run time.
        licenseID = getArguments().getString("uk.co.mitavel" +
                ".android.apps.widget.pixeloc.ui.SELECTED_OPEN_SOURCE_LICENSE");

        TextView copyright = view.findViewById(R.id.txtCopyright);
        TextView license = view.findViewById(R.id.txtLicense);

        // Resource names are a fixed prefix plus the index. For example, index 2 looks up
        // license_details_copyright_2 and license_details_full_license_2. getIdentifier returns 0
        // when no resource has that name.
        int copyrightID;
        int licenseTextID;

        //noinspection checkstyle:MultipleStringLiterals
        copyrightID = getResources().getIdentifier("string/license_details_copyright_" +
                licenseID, "String", getActivity().getPackageName());
        //noinspection checkstyle:MultipleStringLiterals
        licenseTextID = getResources().getIdentifier("string/license_details_full_license_" +
                licenseID, "String", getActivity().getPackageName());

        copyright.setText(copyrightID);
        license.setText(licenseTextID);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // onBackPressed pops the back stack entry that the license list added, which returns
            // to that list.
            case android.R.id.home: // Handle the home button
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
