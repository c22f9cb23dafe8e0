/*
 * Keeps the activity given at construction and finishes it whatever button index the click
 * reports, so one instance can serve any button it is set on.
 */
package uk.co.mitavel.android.apps.core.engine;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The Exit button of the dialog shown when the app's signature is not the expected one: it closes
 * the activity that showed the dialog.
 */
public class ExitOnTamperedListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ExitOnTamperedListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
