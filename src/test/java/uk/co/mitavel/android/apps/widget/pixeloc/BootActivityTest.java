/*
 * Robolectric tests of the boot signature check. With no signature, the verify-failed dialog
 * appears; with a foreign signature, the tampered dialog appears. In both cases the Exit button
 * finishes BootActivity without starting another activity.
 */
package uk.co.mitavel.android.apps.widget.pixeloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.pm.Signature;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.mitavel.android.apps.widget.pixeloc.ui.BootActivity;

@RunWith(RobolectricTestRunner.class)
public class BootActivityTest {

    /**
     * Expects the latest dialog to be showing with the given message, and the activity to finish
     * only after the positive button is pressed.
     */
    private static void assertDialogExits(BootActivity activity, int message) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog hands the click to the main looper, so the looper is idled before finishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // A null here shows that boot stopped at the dialog and went no further.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void withoutSignatureShowsFailureDialogWhoseExitFinishes() {
        // Relies on the package having no signature under Robolectric, which must lead to the
        // verify-failed dialog.
        BootActivity activity = Robolectric.setupActivity(BootActivity.class);
        assertDialogExits(activity, R.string.dialog_verify_app_failed_message);
    }

    @Test
    public void withAnotherSignatureShowsTamperedDialogWhoseExitFinishes() {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Swaps in a signature that is not the app's before the activity is created, so its check
        // sees that signature.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(packageName).signatures = new Signature[]{new Signature("0badc0de")};
        BootActivity activity = Robolectric.setupActivity(BootActivity.class);
        assertDialogExits(activity, R.string.dialog_app_tampered_message);
    }
}
