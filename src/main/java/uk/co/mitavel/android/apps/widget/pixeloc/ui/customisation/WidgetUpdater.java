/*
 * Starts the UpdatePixelOC service with an explicit intent. Every customisation change handler
 * calls this after a setting changes.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation;

import android.content.Context;
import android.content.Intent;

import uk.co.mitavel.android.apps.widget.pixeloc.widget.UpdatePixelOC;

final class WidgetUpdater {
    
    static void updateWidget(Context context) {
        context.startService(new Intent(context, UpdatePixelOC.class));
    }
}
