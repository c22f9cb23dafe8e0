/*
 * Adds nothing to its parent, so the failure and tampered dialogs exit the same way; change exit
 * behaviour in ExitOnTamperedListener.
 */
package uk.co.mitavel.android.apps.core.engine;

import android.app.Activity;

/**
 * The Exit button of the dialog shown when the app's signature could not be checked: like the
 * tampered dialog's, it closes the activity that showed the dialog.
 */
public final class ExitOnFailureListener extends ExitOnTamperedListener {

    public ExitOnFailureListener(Activity activity) {
        super(activity);
    }
}
