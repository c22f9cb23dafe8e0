/*
 * Launches the app's launcher activity under Robolectric and prints its class name, then the title
 * and message of any dialog still showing. The launch intent comes from the package manager, and
 * its component class is loaded by reflection and driven through the activity lifecycle. Only
 * after that does the test read the dialog.
 */
package uk.co.mitavel.android.apps.widget.pixeloc;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app in its host here, Robolectric, as Android's launcher would: the manifest's
 * launcher activity, then prints the dialog it shows. Run: mvn -q test -Dtest=StartApp
 * (the ordinary test run leaves it out).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The package manager returns null here when the manifest declares no launcher activity,
        // and the next line then fails with a NullPointerException.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, postCreate and resume and makes the activity visible, so any
        // dialog shown in those callbacks exists by the next line.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Started " + activity.getClass().getName());
        // This is the last dialog created, which may already be dismissed, so it is printed only
        // while it is showing.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            // The title is looked up by the appcompat id, so a dialog that is not an appcompat
            // alert gives null here and the print throws.
            TextView title = dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle);
            TextView message = dialog.findViewById(android.R.id.message);
            System.out.println("Dialog: " + title.getText() + ": " + message.getText());
        }
    }
}
