/*
 * Hands the list to ArrayAdapter, which inflates the given layout for both the closed spinner row
 * and each drop-down row and sets one string as its text.
 */
package com.drasanex.pushup.workout.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Shows each activity level as one text row of the given layout, whose root is a TextView.
 */
public class SpinnerAdapter extends ArrayAdapter<String> {

    public SpinnerAdapter(Context context, int layout, List<String> items) {
        super(context, layout, items);
    }
}
