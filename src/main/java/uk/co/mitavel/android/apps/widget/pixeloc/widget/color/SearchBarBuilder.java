/*
 * Renders the two search bar icons into the widget's RemoteViews from default shared preferences.
 * Each apply method picks a drawable, a colour key and a side, and applyIcon draws a tinted copy
 * into that side's ImageView. Both elements can name the same side, and then whichever is applied
 * later replaces the other.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.widget.color;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.preference.PreferenceManager;
import android.widget.RemoteViews;

import uk.co.mitavel.android.apps.widget.pixeloc.R;

/**
 * Puts the Google logo and the voice icon into the side icon that their stored positions name,
 * each tinted with its own stored colour when that is not 0.
 */
public final class SearchBarBuilder {

    public final Context context;
    public final RemoteViews views;
    public final SharedPreferences prefs;

    public SearchBarBuilder(Context context, RemoteViews views) {
        this.context = context;
        this.views = views;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void applyGoogleLogo() {
        applyIcon(R.drawable.google_logo, "pref_customisation_google_logo_colour_colour",
                prefs.getString("pref_key_customisation_google_logo_position_position", "left"));
    }

    public void applyVoiceIcon() {
        applyIcon(R.drawable.voice_icon, "pref_customisation_voice_icon_colour_colour", voicePosition());
    }

    /** The stored voice icon position; with none stored, the side opposite the logo's. */
    public String voicePosition() {
        // Example: logo stored right and no voice value gives left; with nothing stored, the logo
        // defaults to left, so the voice icon goes right.
        return prefs.getString("pref_key_customisation_voice_icon_position_position",
                prefs.getString("pref_key_customisation_google_logo_position_position", "left").equals("left") ? "right" : "left");
    }

    // As for the bar: only the exact value "left" picks the left icon, and SRC_IN fills the
    // icon's shape with the colour.
    private void applyIcon(int drawable, String colourKey, String position) {
        Bitmap source = BitmapFactory.decodeResource(context.getResources(), drawable);
        // The copy is a fresh ARGB_8888 bitmap because Canvas needs a mutable bitmap, and the
        // decoded one may not be mutable.
        Bitmap icon = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(icon);
        canvas.drawBitmap(source, 0.0F, 0.0F, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        // 0 is the default when no colour is stored, so a stored fully transparent black is also
        // drawn untinted.
        int colour = prefs.getInt(colourKey, 0);
        if (colour != 0) {
            canvas.drawColor(ColorParser.getColor(colour), PorterDuff.Mode.SRC_IN);
        }
        views.setImageViewBitmap(position.equals("left") ? R.id.search_bar_left_icon : R.id.search_bar_right_icon, icon);
    }
}
