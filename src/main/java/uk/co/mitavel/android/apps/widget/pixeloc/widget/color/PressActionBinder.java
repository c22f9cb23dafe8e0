/*
 * Maps a stored press action name to a voice search or web search activity start, wrapped in a
 * PendingIntent for a widget click; the preferences and views opened at construction are exposed
 * for callers.
 */
package uk.co.mitavel.android.apps.widget.pixeloc.widget.color;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.widget.RemoteViews;

/**
 * Turns a stored press action into the PendingIntent that a press on the widget sends.
 */
public final class PressActionBinder {

    public final SharedPreferences prefs;
    public final RemoteViews views;
    private final Context context;

    public PressActionBinder(Context context, RemoteViews views) {
        this.context = context;
        this.views = views;
        this.prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * "google_voice_search" starts a voice search; "google_search", the lists' other value, starts
     * a web search.
     */
    public PendingIntent createPendingIntent(String pressAction) {
        // Any value other than the exact string google_voice_search, unknown ones included, falls
        // through to web search; pressAction must not be null, since equals is called on it.
        Intent intent = new Intent(pressAction.equals("google_voice_search")
                ? RecognizerIntent.ACTION_WEB_SEARCH : Intent.ACTION_WEB_SEARCH);
        // NEW_TASK is needed because a widget press starts the activity from outside any activity
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Both actions use request code 0, but their intents differ in action, so the system keeps
        // them as separate PendingIntents; UPDATE_CURRENT refreshes a matching one, and IMMUTABLE
        // stops the sender's receiver from changing it.
        return PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
