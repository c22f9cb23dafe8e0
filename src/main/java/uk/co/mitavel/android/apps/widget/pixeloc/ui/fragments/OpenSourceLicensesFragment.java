/*
 * Lists open-source licenses and opens a LicenseDetailFragment for the tapped row. Each click
 * passes the row position as the license index and swaps the detail fragment into the activity's
 * fragment container, recording the swap on the back stack. Like the detail screen, this fragment
 * installs its own toolbar with an up arrow mapped to back navigation.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;

public final class OpenSourceLicensesFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_open_source_licenses, viewGroup, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar_core);
        toolbar.setTitle(R.string.ui_title_open_source_licenses);
        ((CoreActivity) getActivity()).setSupportActionBar(toolbar);

        ((CoreActivity) getActivity()).getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        ListView lv = view.findViewById(R.id.listLicenses);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position becomes the index, so the first row yields "0" and the detail
                // screen looks up resources ending in _0. Row order must therefore match those
                // resource suffixes.
                String licenseID = String.valueOf(position);
                FragmentActivity activity = getActivity();

                Fragment fragment = new LicenseDetailFragment();

                Bundle args = new Bundle();
                // The key is the package name plus .ui.SELECTED_OPEN_SOURCE_LICENSE;
                // LicenseDetailFragment reads the index under the fully spelled form of this key.
                args.putString(activity.getPackageName() + ".ui.SELECTED_OPEN_SOURCE_LICENSE", licenseID);
                // With the arguments attached, replace swaps the detail screen in, and
                // addToBackStack lets back or the up arrow return to this list.
                fragment.setArguments(args);

                //noinspection checkstyle:MultipleStringLiterals
                activity.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        });

    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // onBackPressed pops this list's own back stack entry, or leaves the screen when none
            // is left.
            case android.R.id.home: // Handle the home button
                getActivity().onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
