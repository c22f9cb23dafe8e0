package uk.co.mitavel.android.apps.widget.pixeloc.widget.color;

import android.graphics.Color;

public final class ColorParser {

    // Formats the value as an 8-digit #AARRGGBB string and parses it back into a color int.
    public static int getColor(int argb) {
        // Zero-padding keeps a zero alpha byte, e.g. 0xFF0000 becomes #00FF0000.
        String hex = String.format("#%08X", argb);
        return Color.parseColor(hex);
    }

}
