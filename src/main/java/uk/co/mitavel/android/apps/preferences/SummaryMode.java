/*
 * Integer constants that choose how SummaryUpdater.apply refreshes preference summaries.
 */
package uk.co.mitavel.android.apps.preferences;

public final class SummaryMode {

    public static final int MODE_ALL = 1;
    public static final int MODE_VALUE = 2;

    protected SummaryMode() {}

    private static final int[] VALUES = {MODE_ALL, MODE_VALUE};

}
