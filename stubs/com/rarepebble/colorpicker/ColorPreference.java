/*
 * Stand-in for the colour picker library's ColorPreference, which no registry serves. It is not
 * that library: it asks for the colour as #RRGGBB or #AARRGGBB text, stores it as an int under the
 * preference's key and calls the change listener first, as the customisation screens expect.
 */
package com.rarepebble.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

public class ColorPreference extends DialogPreference {

    private EditText input;

    public ColorPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View onCreateDialogView() {
        input = new EditText(getContext());
        input.setId(android.R.id.edit);
        input.setText(String.format("#%08X", getPersistedInt(0)));
        return input;
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (!positiveResult) return;
        try {
            int colour = Color.parseColor(input.getText().toString().trim());
            if (callChangeListener(colour)) persistInt(colour);
        } catch (IllegalArgumentException e) {
            // Not a colour: nothing is stored.
        }
    }
}
