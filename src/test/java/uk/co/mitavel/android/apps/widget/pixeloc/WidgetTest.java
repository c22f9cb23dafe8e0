/*
 * Places one widget of each size, runs the drawing service once and reads pixels and click actions
 * back from the rendered views. It checks that drawing follows the saved preferences and that all
 * three sizes draw the same bar. It also checks that the widget providers, the boot broadcast and
 * service shutdown start and stop the two services in the right order. Preferences are committed
 * before drawing, because the service reads them while it draws.
 */
package uk.co.mitavel.android.apps.widget.pixeloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowApplication;

import uk.co.mitavel.android.apps.widget.pixeloc.services.PixelOCService;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.PixelOC4x1;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.PixelOC5x1;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.PixelOC6x1;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.UpdatePixelOC;

/**
 * Native graphics mode makes Robolectric really paint the bitmaps, so the pixel colours read by
 * centre reflect what the service drew.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The shadow manager inflates a placed widget's layout and applies every update to it, so
     * getViewFor returns what a launcher would show.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

    /**
     * All three providers share one layout, so their views can be compared with each other
     * directly.
     */
    private int[] placeOneOfEachSize() {
        return new int[]{
                widgets.createWidget(PixelOC4x1.class, R.layout.pixel_oc),
                widgets.createWidget(PixelOC5x1.class, R.layout.pixel_oc),
                widgets.createWidget(PixelOC6x1.class, R.layout.pixel_oc)};
    }

    /**
     * Reads the colour at the middle of the ImageView's bitmap. It returns 0 when the
     * BitmapDrawable holds no bitmap, which the tests take as an empty icon. A view with no
     * drawable at all throws instead.
     */
    private static int centre(View widget, int id) {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) widget.findViewById(id)).getDrawable()).getBitmap();
        return bitmap == null ? 0 : bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    // Presses the view and returns the action of the activity it starts, or null for none.
    private String press(View widget, int id) {
        View view = widget.findViewById(id);
        // A view that is hidden or unwired has no listener, so null here means pressing it does
        // nothing.
        if (!view.hasOnClickListeners()) return null;
        view.performClick();
        // Idling the main looper runs the work the click posted, so the started activity is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // Taking the next started activity removes it from the queue, so each press sees only its
        // own start. If nothing started, this throws.
        return shadowOf(app).getNextStartedActivity().getAction();
    }

    /**
     * Places a fresh set of widgets on each call and runs the service over them. It returns the
     * 6x1 view for the colour and click checks.
     */
    private View drawAndCheckAllSizes() {
        int[] ids = placeOneOfEachSize();
        // onStartCommand runs once with no flags and start id 1.
        ServiceController<UpdatePixelOC> update = Robolectric.buildService(UpdatePixelOC.class).create().startCommand(0, 1);
        // The service must stop itself after one drawing pass.
        assertTrue(shadowOf(update.get()).isStoppedBySelf());
        for (int id : ids) {
            // Every size must draw the same bar colour as the 4x1. The first pass compares the 4x1
            // with itself.
            assertEquals(centre(widgets.getViewFor(ids[0]), R.id.search_bar_core), centre(widgets.getViewFor(id), R.id.search_bar_core));
        }
        return widgets.getViewFor(ids[2]);
    }

    @Test
    public void drawsTheDefaultChoices() {
        View widget = drawAndCheckAllSizes();
        assertEquals(0xFFE3F2FD, centre(widget, R.id.search_bar_core)); // search_bar_google_left
        assertEquals(0xFF4285F4, centre(widget, R.id.search_bar_left_icon)); // google_logo
        assertEquals(0, centre(widget, R.id.search_bar_right_icon));
        // With the default press action, both the bar and the empty right icon area open a web
        // search.
        assertEquals(Intent.ACTION_WEB_SEARCH, press(widget, R.id.search_bar_core));
        assertEquals(Intent.ACTION_WEB_SEARCH, press(widget, R.id.search_bar_right_icon));
        assertEquals(View.VISIBLE, widget.findViewById(R.id.search_bar_left_icon_button).getVisibility());
        assertEquals(Intent.ACTION_WEB_SEARCH, press(widget, R.id.search_bar_left_icon_button));
        assertEquals(View.GONE, widget.findViewById(R.id.search_bar_right_icon_button).getVisibility());
        // The right button is gone and has no listener, so pressing it starts nothing.
        assertNull(press(widget, R.id.search_bar_right_icon_button));
    }

    @Test
    public void drawsVoiceOnTheLeftWithoutLogoInTheChosenColours() {
        // These keys and values must match what the service reads. "left" and
        // "google_voice_search" choose the voice side and the voice press action.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("pref_customisation_google_logo_configure_enable", false)
                .putBoolean("pref_customisation_voice_icon_configure_enable", true)
                .putString("pref_key_customisation_voice_icon_position_position", "left")
                .putString("pref_key_customisation_search_bar_press_action_press_action", "google_voice_search")
                .putInt("pref_customisation_search_bar_colour_colour", 0xFF00C853)
                .putInt("pref_customisation_voice_icon_colour_colour", 0xFF6200EA)
                .commit();
        View widget = drawAndCheckAllSizes();
        assertEquals(0xFF00C853, centre(widget, R.id.search_bar_core));
        assertEquals(0xFF6200EA, centre(widget, R.id.search_bar_left_icon));
        assertEquals(0, centre(widget, R.id.search_bar_right_icon));
        // With the voice press action chosen, pressing the bar itself starts voice recognition.
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, press(widget, R.id.search_bar_core));
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, press(widget, R.id.search_bar_left_icon_button));
        assertEquals(View.GONE, widget.findViewById(R.id.search_bar_right_icon_button).getVisibility());
        assertNull(press(widget, R.id.search_bar_right_icon_button));
    }

    @Test
    public void anUnsetVoicePositionTakesTheSideTheBarDrawsItOn() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        prefs.edit().putBoolean("pref_customisation_google_logo_configure_enable", false)
                .putBoolean("pref_customisation_voice_icon_configure_enable", true).commit();
        View widget = drawAndCheckAllSizes();
        // With the logo off and no position saved, the voice icon is drawn on the right, which
        // gives the right-icon bar.
        assertEquals(0xFFC8E6C9, centre(widget, R.id.search_bar_core)); // search_bar_voice_right
        assertEquals(0xFFDB4437, centre(widget, R.id.search_bar_right_icon)); // voice_icon
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, press(widget, R.id.search_bar_right_icon_button));
        assertNull(press(widget, R.id.search_bar_left_icon_button));

        // Switching the logo on at the right makes the voice icon take the left side. The second
        // call redraws a new set of widgets from these prefs.
        prefs.edit().putBoolean("pref_customisation_google_logo_configure_enable", true)
                .putString("pref_key_customisation_google_logo_position_position", "right").commit();
        widget = drawAndCheckAllSizes();
        assertEquals(0xFFFFE0B2, centre(widget, R.id.search_bar_core)); // search_bar_google_right_voice_left
        assertEquals(0xFFDB4437, centre(widget, R.id.search_bar_left_icon));
        assertEquals(0xFF4285F4, centre(widget, R.id.search_bar_right_icon));
        assertEquals(RecognizerIntent.ACTION_WEB_SEARCH, press(widget, R.id.search_bar_left_icon_button));
        assertEquals(Intent.ACTION_WEB_SEARCH, press(widget, R.id.search_bar_right_icon_button));
    }

    private void assertStarted(Class<?> service) {
        // This takes the next started service from the queue, so calls must follow the order in
        // which the services were started.
        assertEquals(service.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void providersAndBootKeepTheServicesGoing() {
        ShadowApplication shadowApp = shadowOf(app);
        for (AppWidgetProvider provider : new AppWidgetProvider[]{new PixelOC4x1(), new PixelOC5x1(), new PixelOC6x1()}) {
            // Each provider is driven directly, with no widget placed. Enabled and update both
            // start the main service, and disabled stops the main service first and then the
            // updater.
            provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
            assertStarted(PixelOCService.class);
            provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{1}));
            assertStarted(PixelOCService.class);
            provider.onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
            assertEquals(PixelOCService.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
            assertEquals(UpdatePixelOC.class.getName(), shadowApp.getNextStoppedService().getComponent().getClassName());
        }

        // The boot broadcast goes to the receiver declared in the manifest, and idling the looper
        // delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertStarted(PixelOCService.class);

        // Starting the main service must start the updater.
        ServiceController<PixelOCService> service = Robolectric.buildService(PixelOCService.class).create().startCommand(0, 1);
        assertStarted(UpdatePixelOC.class);
        service.destroy();
        // With no widget placed, destroying the service starts nothing.
        assertNull(shadowApp.getNextStartedService());

        widgets.createWidget(PixelOC5x1.class, R.layout.pixel_oc);
        // Clearing drops any starts queued while the widget was placed, so the check below sees
        // only the restart.
        shadowApp.clearStartedServices();
        // With a widget on screen, destroying the main service must start it again.
        Robolectric.buildService(PixelOCService.class).create().destroy();
        assertStarted(PixelOCService.class);
    }
}
