/*
 * Static helpers that swap the fragment shown in an activity's root content view and start
 * activities with a customisation type extra.
 */
package uk.co.mitavel.android.apps.util;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

public final class FragmentNavigator {

    /**
     * Replaces without a back stack entry, so Back leaves the activity instead of restoring the
     * previous fragment.
     */
    public static void replaceFragmentWithoutBackStack(AppCompatPreferenceActivity activity, Fragment fragment) {
        activity.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }

    public static void replaceFragment(Activity activity, Fragment fragment) {
        activity.getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).addToBackStack(null).commit();
    }

    public static void startActivityWithType(FragmentActivity activity, Class classLink, String type) {
        // Only classes from the app's own packages may be launched
        Class link = classLink.getName().startsWith("uk.co.mitavel.android") ? classLink : null;
        Intent intent = new Intent(activity, link);
        // The extra key is built from the running package name, and the receiving activity must
        // read the same key.
        intent.putExtra(activity.getPackageName() + ".ui.CUSTOMISATION_TYPE", type);
        activity.startActivity(intent);
    }

}
