/*
 * Drives CustomisationActivity in Robolectric the way a user would: it opens the home menu, taps
 * preference rows and answers their dialogs. Each test then checks what lands in default shared
 * preferences, the keys the widget reads. Every stored change must start exactly one UpdatePixelOC
 * service. The helpers build on each other: start creates the activity, shown settles transactions
 * and returns the visible screen, tap clicks a row, and open, choose and pickColour combine these.
 * Each start replaces the activity field, so the helpers act on the latest activity.
 */
package uk.co.mitavel.android.apps.widget.pixeloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import uk.co.mitavel.android.apps.widget.pixeloc.ui.CustomisationActivity;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation.GoogleLogoCustomisationFragment;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation.HomeCustomisationFragment;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation.SearchBarCustomisationFragment;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.customisation.VoiceIconCustomisationFragment;
import uk.co.mitavel.android.apps.widget.pixeloc.widget.UpdatePixelOC;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomisationTest {

    /**
     * Position keys of the two elements; moving one of them is checked against the other.
     */
    private static final String LOGO = "pref_key_customisation_google_logo_position_position";
    private static final String VOICE = "pref_key_customisation_voice_icon_position_position";

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private CustomisationActivity activity;

    // CustomisationActivity as the home screen's Customise card starts it.
    private Fragment start() {
        Intent intent = new Intent(app, CustomisationActivity.class)
                .putExtra(app.getPackageName() + ".ui.CUSTOMISATION_TYPE", "customise");
        activity = Robolectric.buildActivity(CustomisationActivity.class, intent).setup().get();
        return shown();
    }

    /**
     * Transactions run first, then the main looper, so a screen pushed by a click is in place
     * before android.R.id.content is looked up.
     */
    private Fragment shown() {
        activity.getFragmentManager().executePendingTransactions();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getFragmentManager().findFragmentById(android.R.id.content);
    }

    // Taps the preference's row in the screen's list, as a user would.
    private static void tap(PreferenceFragment fragment, String key) {
        // Rows are matched by the identity of the preference object, so headers or other rows
        // before it cannot shift the position; a key with no row clicks nothing.
        ListView list = fragment.getView().findViewById(android.R.id.list);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i) == fragment.findPreference(key)) list.performItemClick(null, i, i);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Fragment open(String entry) {
        tap((PreferenceFragment) start(), "pref_key_customise_home_customisation_" + entry);
        return shown();
    }

    private void assertUpdateStarted() {
        // getNextStartedService pops the queue, so the null that follows proves the change started
        // the update once and only once.
        assertEquals(UpdatePixelOC.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStartedService());
    }

    private void choose(PreferenceFragment fragment, String key, int item) {
        tap(fragment, key);
        // item is the index of the entry in the list dialog, counted from 0.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, item, item);
        shadowOf(Looper.getMainLooper()).idle();
        assertUpdateStarted();
    }

    private void pickColour(PreferenceFragment fragment, String key, String colour) {
        tap(fragment, key);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(android.R.id.edit)).setText(colour);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertUpdateStarted();
    }

    @Test
    public void menuOpensEachScreenAndUpGoesBack() {
        assertTrue(start() instanceof HomeCustomisationFragment);
        ActionBar actionBar = activity.getAppCompatDelegate().getSupportActionBar();
        assertEquals(app.getString(R.string.ui_title_customisation), actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Draws the action bar container into a bitmap, so the test checks the colour actually
        // painted rather than the drawable that was set.
        View bar = activity.findViewById(android.support.v7.appcompat.R.id.action_bar_container);
        Bitmap drawn = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(drawn));
        assertEquals(0xFF3F51B5, drawn.getPixel(1, 1)); // side_nav_bar

        String[] entries = {"search_bar", "google_logo", "voice_icon"};
        Class<?>[] screens = {SearchBarCustomisationFragment.class, GoogleLogoCustomisationFragment.class, VoiceIconCustomisationFragment.class};
        // Each entry pushes one screen onto the back stack, so the count is 1 with the home screen
        // below it.
        for (int i = 0; i < 3; i++) {
            tap((PreferenceFragment) shown(), "pref_key_customise_home_customisation_" + entries[i]);
            assertEquals(screens[i], shown().getClass());
            assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            // Robolectric's Activity.onBackPressed only finishes; Android's first pops the back stack.
            assertTrue(activity.isFinishing());
            // Clears the finishing flag and pops by hand, as a real device would, so the activity
            // is ready for the next entry.
            shadowOf(activity).resetIsFinishing();
            activity.getFragmentManager().popBackStackImmediate();
            assertTrue(shown() instanceof HomeCustomisationFragment);
        }
    }

    @Test
    public void searchBarScreenStoresWhatTheWidgetReads() {
        // Voice search is stored first, so the summary shown on opening proves the screen reads
        // the stored value rather than a default.
        prefs.edit().putString("pref_key_customisation_search_bar_press_action_press_action", "google_voice_search").commit();
        PreferenceFragment screen = (PreferenceFragment) open("search_bar");
        ListPreference pressAction = (ListPreference) screen.findPreference("pref_key_customisation_search_bar_press_action_press_action");
        assertEquals("Voice search", pressAction.getSummary());

        // Item 0 is Search, stored as google_search; the summary follows at once.
        choose(screen, "pref_key_customisation_search_bar_press_action_press_action", 0);
        assertEquals("Search", pressAction.getSummary());
        assertEquals("google_search", prefs.getString("pref_key_customisation_search_bar_press_action_press_action", null));
        // Eight hex digits keep the given alpha, so the stored int is exactly 0xFF112233.
        pickColour(screen, "pref_customisation_search_bar_colour_colour", "#FF112233");
        assertEquals(0xFF112233, prefs.getInt("pref_customisation_search_bar_colour_colour", 0));

        // Called straight on the listener with a value that is not one of the list's entries,
        // which clears the summary to null.
        pressAction.getOnPreferenceChangeListener().onPreferenceChange(pressAction, "unknown_action");
        assertNull(pressAction.getSummary());
    }

    /**
     * Shared by the logo and voice icon screens: entry is the screen suffix, position is its own
     * side key and otherPosition is the other element's.
     */
    private void checkElementScreen(String entry, String position, String otherPosition) {
        PreferenceFragment screen = (PreferenceFragment) open(entry);
        String enable = "pref_customisation_" + entry + "_configure_enable";
        String pressAction = "pref_key_customisation_" + entry + "_press_action_press_action";
        // Read before the tap, so the check holds whatever state the switch starts in.
        boolean enabled = prefs.getBoolean(enable, false);
        // Calling equals on the stored string needs a value to be present, so this expects opening
        // the screen to have stored a press action already.
        assertEquals(prefs.getString(pressAction, null).equals("google_search") ? "Search" : "Voice search",
                screen.findPreference(pressAction).getSummary());

        tap(screen, enable);
        assertUpdateStarted();
        assertEquals(!enabled, prefs.getBoolean(enable, enabled));
        pickColour(screen, "pref_customisation_" + entry + "_colour_colour", "#00FF00");
        // Six digits with no alpha are stored as opaque: #00FF00 becomes 0xFF00FF00.
        assertEquals(0xFF00FF00, prefs.getInt("pref_customisation_" + entry + "_colour_colour", 0));
        choose(screen, pressAction, 1);
        assertEquals("Voice search", screen.findPreference(pressAction).getSummary());
        assertEquals("google_voice_search", prefs.getString(pressAction, null));
        // Item 1 of the position list is Right; choosing it moves the other element to left.
        choose(screen, position, 1);
        assertEquals("Right", screen.findPreference(position).getSummary());
        assertEquals("right", prefs.getString(position, null));
        assertEquals("left", prefs.getString(otherPosition, null));
    }

    @Test
    public void googleLogoScreenStoresWhatTheWidgetReads() {
        checkElementScreen("google_logo", LOGO, VOICE);
    }

    @Test
    public void voiceIconScreenStoresWhatTheWidgetReads() {
        checkElementScreen("voice_icon", VOICE, LOGO);
    }

    @Test
    public void choosingTheOtherElementsSideMovesIt() {
        String[][] cases = {
                // own position chosen, other's stored position (null: unset), other's position after
                {"right", null, "left"},
                {"left", "left", "right"},
                {"right", "right", "left"},
                {"left", "right", "right"},
                {"right", "left", "left"},
                {"middle", "left", "left"}};
        // Rows run in order on the same preferences, but each row first writes the other element's
        // value, so no row depends on the one before; writing null removes the key.
        for (String entry : new String[]{"google_logo", "voice_icon"}) {
            String own = entry.equals("google_logo") ? LOGO : VOICE;
            String other = entry.equals("google_logo") ? VOICE : LOGO;
            // Each entry opens a fresh activity, and the position preference found there is the
            // one whose listener is exercised.
            Preference position = ((PreferenceFragment) open(entry)).findPreference(own);
            for (String[] c : cases) {
                prefs.edit().putString(other, c[1]).commit();
                // The listener is called directly, so no dialog or update service is involved, and
                // it must accept the value. Traced: choosing right while the other is stored right
                // moves it to left; choosing left while it is right leaves it right; middle never
                // moves it.
                assertTrue(position.getOnPreferenceChangeListener().onPreferenceChange(position, c[0]));
                assertEquals(c[2], prefs.getString(other, null));
            }
        }
    }
}
