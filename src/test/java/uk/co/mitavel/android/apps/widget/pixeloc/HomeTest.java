/*
 * Robolectric tests of CoreActivity's home screen. They cover the toolbar and drawer it sets up,
 * the cards and menu items that start other activities, the change log dialog shown once per
 * build, and the drawer's navigation and back handling. Started activities are read from the
 * application's queue one intent at a time, so each check pops exactly the intent it expects.
 */
package uk.co.mitavel.android.apps.widget.pixeloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.graphics.drawable.DrawerArrowDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import java.time.Duration;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import uk.co.mitavel.android.apps.widget.pixeloc.ui.CoreActivity;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.CustomisationActivity;
import uk.co.mitavel.android.apps.widget.pixeloc.ui.fragments.HomeFragment;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The store page link that both the store card and the share text use.
     */
    private static final String STORE = "https://play.google.com/store/apps/details?id=uk.co.mitavel.android.apps.widget.pixeloc";

    // CoreActivity as BootActivity starts it once the check passes.
    private CoreActivity start() {
        Intent intent = new Intent(app, CoreActivity.class).putExtra(app.getPackageName() + ".BOOT", true);
        CoreActivity activity = Robolectric.buildActivity(CoreActivity.class, intent).setup().get();
        // Idles after setup so work posted while starting, such as the change log dialog, has run
        // before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertStartsCustomisation(String type) {
        // Pops the next started activity, so each call consumes one intent; if none was started,
        // the following line fails on null.
        Intent intent = next();
        assertEquals(CustomisationActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(type, intent.getStringExtra(app.getPackageName() + ".ui.CUSTOMISATION_TYPE"));
    }

    @Test
    public void homeShowsWithToggleDrawerAndCards() {
        CoreActivity activity = start();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof HomeFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar_home);
        assertEquals(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
        assertTrue(toolbar.getNavigationIcon() instanceof DrawerArrowDrawable);
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
        assertEquals(R.id.nav_drawer_home, ((NavigationView) activity.findViewById(R.id.nav_view)).getCheckedItem().getItemId());

        next(); // nothing else has started
        // Both the whole card and its button open the customisation home with type customise.
        activity.findViewById(R.id.home_card_03).performClick();
        assertStartsCustomisation("customise");
        activity.findViewById(R.id.home_card_03_button).performClick();
        assertStartsCustomisation("customise");
        // The store card and its button both open the store page through a view intent.
        for (int id : new int[]{R.id.home_card_04, R.id.home_card_04_button}) {
            activity.findViewById(id).performClick();
            Intent store = next();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(Uri.parse(STORE), store.getData());
        }
    }

    @Test
    public void changeLogShowsOncePerBuildUnlessTurnedOffAndOnRequest() {
        CoreActivity activity = start();
        // The first start on fresh preferences shows the change log, titled with the dialog title
        // string and the current version name.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.dialog_change_log_title) + " 1.0.2.0.062", dialog.getTitleView().getText().toString());
        RecyclerView list = dialog.getRecyclerView();
        // The first of the two entries is created and bound through the adapter by hand, so its
        // views can be read without laying out the list.
        assertEquals(2, list.getAdapter().getItemCount());
        RecyclerView.ViewHolder first = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(first, 0);
        String[] entry = app.getResources().getStringArray(R.array.change_log_1_0_2_0_062);
        assertEquals(entry[0], ((TextView) first.itemView.findViewById(R.id.change_log_title)).getText().toString());
        // Element 0 of the string array is the title and the rest become bullet lines joined by
        // newlines; three elements give two lines.
        assertEquals("• " + entry[1] + "\n• " + entry[2], ((TextView) first.itemView.findViewById(R.id.change_log_content)).getText().toString());
        // Showing the log stores the current build number, which tells a later start that this
        // build's log was seen.
        assertEquals(160803, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_new_version_installed", 0));
        dialog.dismiss();

        // A second start on the same preferences must show no new dialog, because the build is
        // already stored.
        int shown = ShadowDialog.getShownDialogs().size();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // Clearing removes the stored build, so only the false switch keeps the dialog away; the
        // build is still recorded.
        PreferenceManager.getDefaultSharedPreferences(app).edit().clear()
                .putBoolean("pref_key_change_log_enable_change_log", false).commit();
        start();
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
        assertEquals(160803, PreferenceManager.getDefaultSharedPreferences(app).getInt("pref_new_version_installed", 0));

        // The menu item shows the log on request even with the switch off; it is clicked on the
        // first activity, which is still alive.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_home_item_whats_changed));
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
        assertTrue(ShadowDialog.getLatestDialog() instanceof MaterialDialog);
    }

    @Test
    public void shareOffersTheStoreLinkAsText() {
        CoreActivity activity = start();
        assertTrue(shadowOf(activity).clickMenuItem(R.id.menu_home_item_share));
        Intent chooser = next();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser's EXTRA_INTENT holds the share intent that the app builds.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("Try the Search Bar Widget by its developers; get it here: " + STORE,
                share.getStringExtra(Intent.EXTRA_TEXT));
    }

    // Runs the drawer's closing slide to its end, as the frames that Android draws would.
    private static void settle(DrawerLayout drawer) {
        // One second of looper time lets the close animation's duration pass; computeScroll then
        // moves the drawer to its end state, and the last idle runs what was posted as it settled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void drawerOpensScreensAndBackClosesItFirst() {
        CoreActivity activity = start();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        NavigationView nav = activity.findViewById(R.id.nav_view);
        next();
        // Each pair is a menu item and 0 for customise or 1 for settings; the drawer opens without
        // animation, so it needs no settling before the item is used.
        for (int[] item : new int[][]{{R.id.nav_drawer_customise, 0}, {R.id.nav_drawer_settings, 1}}) {
            drawer.openDrawer(GravityCompat.START, false);
            // The item both starts the activity and starts closing the drawer, so settle runs
            // before the drawer is checked as closed.
            nav.getMenu().performIdentifierAction(item[0], 0);
            settle(drawer);
            assertStartsCustomisation(item[1] == 0 ? "customise" : "settings");
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }

        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes it; a second back, once it is closed, finishes the
        // activity.
        activity.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
