/*
 * Input filter for numeric fields. It builds the text the edit would produce and lets the edit
 * through only if that text parses to an int within the bounds.
 */
package com.drasanex.pushup.workout.customs;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Refuses typed text that would make the number fall outside min..max. A deletion always goes through,
 * since its replacement text is empty either way.
 */
public class InputFilterMinMax implements InputFilter {
    private int min;
    private int max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Splices the new characters into the current text between dstart and dend, so typing 5 at
        // the end of 12 tests 125.
        String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end) + dest.subSequence(dend, dest.length());
        try {
            int input = Integer.parseInt(result);
            if (input >= min && input <= max) {
                // Null keeps the typed characters as they are; the empty string below replaces
                // them with nothing, which drops the edit.
                return null;
            }
        } catch (NumberFormatException e) {
            // Not a number: refused like an out-of-range one.
        }
        return "";
    }
}
