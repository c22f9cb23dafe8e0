/*
 * Widget provider for the 4x1 size that only starts or stops services. Enabling and every update
 * request start PixelOCService. Disabling stops both PixelOCService and UpdatePixelOC.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.widget;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import uk.co.mitavel.android.apps.widget.pixeloc.services.PixelOCService;

public class PixelOC4x1 extends AppWidgetProvider {

  @Override
  public void onDisabled(Context context) {
    context.stopService(new Intent(context, PixelOCService.class));
    context.stopService(new Intent(context, UpdatePixelOC.class));
  }

  @Override
  public void onEnabled(Context context) {
    context.startService(new Intent(context, PixelOCService.class));
  }

  @Override
  public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
    context.startService(new Intent(context, PixelOCService.class));
  }

}
