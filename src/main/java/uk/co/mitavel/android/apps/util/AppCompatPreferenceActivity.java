/*
 * Lets a framework PreferenceActivity use AppCompat features such as the support action bar.
 * Lifecycle callbacks call the superclass and then forward to the delegate. The exception is
 * onCreate, which prepares the delegate before the superclass runs. Content view and menu calls go
 * only to the delegate.
 */
package uk.co.mitavel.android.apps.util;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.AppCompatDelegate;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PreferenceActivity that routes content views, menu inflation and lifecycle events through a
 * lazily created AppCompatDelegate instance.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    /**
     * Created on the first call to getAppCompatDelegate, which onCreate makes before anything
     * else, and then kept for the life of the activity.
     */
    private AppCompatDelegate appCompatDelegate;
    public final AppCompatDelegate getAppCompatDelegate() {
        if (this.appCompatDelegate == null) {
            this.appCompatDelegate = AppCompatDelegate.create(this, null);
        }

        return this.appCompatDelegate;
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getAppCompatDelegate().addContentView(view, params);
    }

    public MenuInflater getMenuInflater() {
        return this.getAppCompatDelegate().getMenuInflater();
    }

    public void invalidateOptionsMenu() {
        this.getAppCompatDelegate().invalidateOptionsMenu();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getAppCompatDelegate().onConfigurationChanged(newConfig);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed before super.onCreate so that views inflated during
        // creation are built as AppCompat widgets.
        this.getAppCompatDelegate().installViewFactory();
        this.getAppCompatDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.getAppCompatDelegate().onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getAppCompatDelegate().onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        this.getAppCompatDelegate().onPostResume();
    }

    protected void onStop() {
        super.onStop();
        this.getAppCompatDelegate().onStop();
    }

    /**
     * Forwarding the title keeps the support action bar's title in step with the activity title.
     */
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getAppCompatDelegate().setTitle(title);
    }

    /**
     * Content views are placed through the delegate so that they sit inside the AppCompat decor,
     * below its action bar.
     */
    public void setContentView(int layoutResID) {
        this.getAppCompatDelegate().setContentView(layoutResID);
    }

    public void setContentView(View view) {
        this.getAppCompatDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getAppCompatDelegate().setContentView(view, params);
    }
}
