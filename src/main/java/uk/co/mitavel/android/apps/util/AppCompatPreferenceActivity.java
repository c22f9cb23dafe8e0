package uk.co.mitavel.android.apps.util;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.support.v7.app.g;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A PreferenceActivity that routes content views, menu inflation and lifecycle events through a
 * lazily created g instance.
 */
public abstract class AppCompatPreferenceActivity extends PreferenceActivity {

    private g appCompatDelegate;
    public final g getAppCompatDelegate() {
        // Created on first use, so whichever override runs first still gets an instance.
        if (this.appCompatDelegate == null) {
            this.appCompatDelegate = g.a(this, null);
        }

        return this.appCompatDelegate;
    }

    /**
     * This and the setContentView overloads go only to the delegate, never to PreferenceActivity's
     * own versions.
     */
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.getAppCompatDelegate().b(view, params);
    }

    public MenuInflater getMenuInflater() {
        return this.getAppCompatDelegate().b();
    }

    public void invalidateOptionsMenu() {
        this.getAppCompatDelegate().g();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.getAppCompatDelegate().a(newConfig);
    }

    public void onCreate(Bundle savedInstanceState) {
        // Both delegate calls run before super.onCreate, in this order. Every other lifecycle hook
        // calls the delegate after super.
        this.getAppCompatDelegate().j();
        this.getAppCompatDelegate().a(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.getAppCompatDelegate().h();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.getAppCompatDelegate().c();
    }

    protected void onPostResume() {
        super.onPostResume();
        this.getAppCompatDelegate().f();
    }

    protected void onStop() {
        super.onStop();
        this.getAppCompatDelegate().e();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.getAppCompatDelegate().a(title);
    }

    public void setContentView(int layoutResID) {
        this.getAppCompatDelegate().b(layoutResID);
    }

    public void setContentView(View view) {
        this.getAppCompatDelegate().a(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.getAppCompatDelegate().a(view, params);
    }
}
