/*
 * Builds one RemoteViews for the search-bar widget from stored preferences, pushes it to every
 * placed 4x1, 5x1 and 6x1 instance, then stops itself. Each start first resets the bar images,
 * click targets and icon buttons. It then draws a bar bitmap chosen by whether the logo and the
 * voice icon are enabled and on which side each sits, tints it, and lets SearchBarBuilder add the
 * icons. Finally PressActionBinder attaches click intents. Both helpers are handed the same
 * RemoteViews, so the click bindings land on the views the builder drew into.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.widget;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import uk.co.mitavel.android.apps.widget.pixeloc.R;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.color.ColorParser;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.color.PressActionBinder;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.color.SearchBarBuilder;

public class UpdatePixelOC extends Service {

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Each of the three image views loses its bitmap and each of the five clickable views loses
    // its click intent, and both icon buttons are hidden. Afterwards only what the chosen branch
    // and the press-action blocks set again is shown.
    RemoteViews views = new RemoteViews(getPackageName(), R.layout.pixel_oc);
    views.setImageViewBitmap(R.id.search_bar_core, null);
    views.setImageViewBitmap(R.id.search_bar_left_icon, null);
    views.setImageViewBitmap(R.id.search_bar_right_icon, null);
    views.setOnClickPendingIntent(R.id.search_bar_core, null);
    views.setOnClickPendingIntent(R.id.search_bar_left_icon, null);
    views.setOnClickPendingIntent(R.id.search_bar_right_icon, null);
    views.setOnClickPendingIntent(R.id.search_bar_left_icon_button, null);
    views.setOnClickPendingIntent(R.id.search_bar_right_icon_button, null);
    // The buttons stay hidden unless the logo or voice press-action block further down makes them
    // visible.
    views.setViewVisibility(R.id.search_bar_left_icon_button, View.GONE);
    views.setViewVisibility(R.id.search_bar_right_icon_button, View.GONE);

    // Set the search bar
    SearchBarBuilder searchBarBuilder = new SearchBarBuilder(this, views);
    // The two flags choose one of four branches that cover every combination. The defaults are
    // logo on and voice off, so with nothing stored the second branch, logo without voice, runs.
    if(!searchBarBuilder.prefs.getBoolean("pref_customisation_google_logo_configure_enable", true)
        && !searchBarBuilder.prefs.getBoolean("pref_customisation_voice_icon_configure_enable", false)) {
      // No Google Logo, no Voice Icon
      RemoteViews barViews = searchBarBuilder.views;
      // The plain bar drawable is copied into a new ARGB_8888 bitmap of the same size so that a
      // Canvas can draw over it and tint it.
      Bitmap source = BitmapFactory.decodeResource(searchBarBuilder.context.getResources(), R.drawable.search_bar);
      Bitmap searchBar = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(searchBar);
      Paint paint = new Paint();
      paint.setAntiAlias(true);
      paint.setFilterBitmap(true);
      paint.setDither(true);
      canvas.drawBitmap(source, 0.0F, 0.0F, paint);
      // A stored colour of 0 means no tint. Any other value goes through ColorParser, and SRC_IN
      // paints that colour only where the bar bitmap already has pixels, keeping its shape and
      // alpha.
      if (searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0) != 0) {
        canvas.drawColor(ColorParser.getColor(searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0)),
            PorterDuff.Mode.SRC_IN);
      }
      barViews.setImageViewBitmap(R.id.search_bar_core, searchBar);
    } else if(searchBarBuilder.prefs.getBoolean("pref_customisation_google_logo_configure_enable", true)
        && !searchBarBuilder.prefs.getBoolean("pref_customisation_voice_icon_configure_enable", false)) {
      // Google Logo, no Voice Icon
      RemoteViews barViews = searchBarBuilder.views;
      Bitmap searchBar;
      Canvas canvas;
      // Any stored position other than "left", including an unexpected string, selects the
      // right-hand logo bar.
      if (searchBarBuilder.prefs.getString("pref_key_customisation_google_logo_position_position", "left").equals("left")) {
        Bitmap source = BitmapFactory.decodeResource(searchBarBuilder.context.getResources(), R.drawable.search_bar_google_left);
        searchBar = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(searchBar);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
      } else {
        Bitmap source = BitmapFactory.decodeResource(searchBarBuilder.context.getResources(), R.drawable.search_bar_google_right);
        searchBar = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(searchBar);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
      }
      // The tint follows the same rule as the first branch and covers the whole bar, including the
      // space left for the logo.
      if (searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0) != 0) {
        canvas.drawColor(ColorParser.getColor(searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0)),
            PorterDuff.Mode.SRC_IN);
      }
      barViews.setImageViewBitmap(R.id.search_bar_core, searchBar);
      // The logo is placed by SearchBarBuilder after the bar image is set, on the views it was
      // given when it was built.
      searchBarBuilder.applyGoogleLogo();
    } else if(!searchBarBuilder.prefs.getBoolean("pref_customisation_google_logo_configure_enable", true)
        && searchBarBuilder.prefs.getBoolean("pref_customisation_voice_icon_configure_enable", false)) {
      // No Google Logo, Voice Icon
      RemoteViews barViews = searchBarBuilder.views;
      Bitmap searchBar;
      Canvas canvas;
      // The side comes from voicePosition() rather than from a preference read here, and any
      // result other than "left" picks the right-hand voice bar.
      if (searchBarBuilder.voicePosition().equals("left")) {
        Bitmap source = BitmapFactory.decodeResource(searchBarBuilder.context.getResources(), R.drawable.search_bar_voice_left);
        searchBar = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(searchBar);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
      } else {
        Bitmap source = BitmapFactory.decodeResource(searchBarBuilder.context.getResources(), R.drawable.search_bar_voice_right);
        searchBar = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(searchBar);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
      }
      // The tint rule is the same as above: 0 leaves the drawable's own colours, and any other
      // value recolours every opaque pixel.
      if (searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0) != 0) {
        canvas.drawColor(ColorParser.getColor(searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0)),
            PorterDuff.Mode.SRC_IN);
      }
      barViews.setImageViewBitmap(R.id.search_bar_core, searchBar);
      // The voice icon is added by the builder after the bar bitmap is in place.
      searchBarBuilder.applyVoiceIcon();
    } else if(searchBarBuilder.prefs.getBoolean("pref_customisation_google_logo_configure_enable", true)
        && searchBarBuilder.prefs.getBoolean("pref_customisation_voice_icon_configure_enable", false)) {
      // Google Logo, Voice Icon
      if (searchBarBuilder.prefs.getString("pref_key_customisation_google_logo_position_position", "left").equals("left")) {
        RemoteViews barViews = searchBarBuilder.views;
        Bitmap source = BitmapFactory.decodeResource(searchBarBuilder.context.getResources(),
            R.drawable.search_bar_google_left_voice_right);
        Bitmap searchBar = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(searchBar);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        if (searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0) != 0) {
          canvas.drawColor(ColorParser.getColor(searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0)),
              PorterDuff.Mode.SRC_IN);
        }
        barViews.setImageViewBitmap(R.id.search_bar_core, searchBar);
      } else {
        RemoteViews barViews = searchBarBuilder.views;
        Bitmap source = BitmapFactory.decodeResource(searchBarBuilder.context.getResources(),
            R.drawable.search_bar_google_right_voice_left);
        Bitmap searchBar = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(searchBar);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.drawBitmap(source, 0.0F, 0.0F, paint);
        if (searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0) != 0) {
          canvas.drawColor(ColorParser.getColor(searchBarBuilder.prefs.getInt("pref_customisation_search_bar_colour_colour", 0)),
              PorterDuff.Mode.SRC_IN);
        }
        barViews.setImageViewBitmap(R.id.search_bar_core, searchBar);
      }
      // The logo is applied first, then the voice icon, once the bar from either side variant is
      // set.
      searchBarBuilder.applyGoogleLogo();
      searchBarBuilder.applyVoiceIcon();
    }
    // The binder is given the views the builder filled in, so the intents below are added to the
    // drawn bar instead of replacing it.
    PressActionBinder pressActionBinder = new PressActionBinder(this, searchBarBuilder.views);

    // Apply Press Action
    PendingIntent searchBarPendingIntent = pressActionBinder.createPendingIntent(
        pressActionBinder.prefs.getString("pref_key_customisation_search_bar_press_action_press_action", "google_search")
    );
    // One intent, built from the bar's press-action preference (default google_search), serves the
    // bar body and both icon image views alike. Different actions reach the user only through the
    // icon buttons bound below.
    pressActionBinder.views.setOnClickPendingIntent(R.id.search_bar_core, searchBarPendingIntent);
    pressActionBinder.views.setOnClickPendingIntent(R.id.search_bar_left_icon, searchBarPendingIntent);
    pressActionBinder.views.setOnClickPendingIntent(R.id.search_bar_right_icon, searchBarPendingIntent);

    // Google Logo Press Action
    if(pressActionBinder.prefs.getBoolean("pref_customisation_google_logo_configure_enable", true)) {
      PendingIntent googlePendingIntent = pressActionBinder.createPendingIntent(
          pressActionBinder.prefs.getString("pref_key_customisation_google_logo_press_action_press_action", "google_search")
      );
      if (pressActionBinder.prefs.getString("pref_key_customisation_google_logo_position_position", "left").equals("left")) {
        pressActionBinder.views.setViewVisibility(R.id.search_bar_left_icon_button, View.VISIBLE);
        pressActionBinder.views.setOnClickPendingIntent(R.id.search_bar_left_icon_button, googlePendingIntent);
      } else {
        pressActionBinder.views.setViewVisibility(R.id.search_bar_right_icon_button, View.VISIBLE);
        pressActionBinder.views.setOnClickPendingIntent(R.id.search_bar_right_icon_button, googlePendingIntent);
      }
    }
    // Voice Icon Press Action
    if(pressActionBinder.prefs.getBoolean("pref_customisation_voice_icon_configure_enable", false)) {
      PendingIntent voicePendingIntent = pressActionBinder.createPendingIntent(
          pressActionBinder.prefs.getString("pref_key_customisation_voice_icon_press_action_press_action", "google_voice_search")
      );
      // With no stored value, the voice button goes on the side opposite the logo, where the bar
      // and the icon put the voice icon.
      if (searchBarBuilder.voicePosition().equals("left")) {
        pressActionBinder.views.setViewVisibility(R.id.search_bar_left_icon_button, View.VISIBLE);
        pressActionBinder.views.setOnClickPendingIntent(R.id.search_bar_left_icon_button, voicePendingIntent);
      } else {
        pressActionBinder.views.setViewVisibility(R.id.search_bar_right_icon_button, View.VISIBLE);
        pressActionBinder.views.setOnClickPendingIntent(R.id.search_bar_right_icon_button, voicePendingIntent);
      }
    }

    // One RemoteViews is reused for every widget, so all instances of all sizes show identical
    // content.
    RemoteViews remoteViews = pressActionBinder.views;
    AppWidgetManager appWidgetManager;
    int[] appWidgetIds;
    // Ids are fetched per provider class because each size is a separate component. A size with no
    // placed widgets returns an empty array, and its loop does nothing.
    appWidgetManager = AppWidgetManager.getInstance(this);
    // Update 4x1
    appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, PixelOC4x1.class));
    for (int appWidgetId : appWidgetIds) {
      // Each instance receives the full view set, which is why the earlier resets matter: the
      // views carry every image, visibility and click needed.
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
    // Update 5x1
    appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, PixelOC5x1.class));
    for (int appWidgetId : appWidgetIds) {
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
    // Update 6x1
    appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(this, PixelOC6x1.class));
    for (int appWidgetId : appWidgetIds) {
      appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
    }
    // Kill service after use
    stopSelf();
    // The return value only tells the system how to treat this start if the process dies before
    // stopSelf takes effect. START_STICKY asks for the service to be recreated in that case.
    return START_STICKY;
  }

}
