/*
 * Keeps widget updates running as a background service. Each start launches UpdatePixelOC through
 * startService and asks the system to recreate this service if it is killed. When destroyed, the
 * service starts itself again as long as at least one 4x1, 5x1 or 6x1 widget is placed.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;

import uk.co.mitavel.android.apps.widget.pixeloc.widget.PixelOC4x1;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.PixelOC5x1;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.PixelOC6x1;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.UpdatePixelOC;

public class PixelOCService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service can only be started.
        return null;
    }

    @Override
    public void onDestroy() {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);

        int[] ids1x4 = appWidgetManager.getAppWidgetIds(new ComponentName(this, PixelOC4x1.class));
        int[] ids1x5 = appWidgetManager.getAppWidgetIds(new ComponentName(this, PixelOC5x1.class));
        int[] ids1x6 = appWidgetManager.getAppWidgetIds(new ComponentName(this, PixelOC6x1.class));

        // When no widgets of any of the three sizes are placed, the service is allowed to stay
        // stopped.
        if (ids1x4.length > 0 || ids1x5.length > 0 || ids1x6.length > 0) {
            Intent serviceIntent = new Intent(this, PixelOCService.class);
            startService(serviceIntent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Intent serviceIntent = new Intent(this, UpdatePixelOC.class);
        startService(serviceIntent);

        return START_STICKY;
    }
}
