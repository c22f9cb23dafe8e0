/*
 * Starts PixelOCService whenever this receiver is handed any broadcast, because onReceive never
 * checks the intent's action.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import uk.co.mitavel.android.apps.widget.pixeloc.services.PixelOCService;

public class BootPixelOC extends BroadcastReceiver {

  @Override
  public void onReceive(Context context, Intent intent) {
    context.startService(new Intent(context, PixelOCService.class));
  }

}
