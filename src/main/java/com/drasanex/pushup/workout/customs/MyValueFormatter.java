/*
 * Formats chart values as whole numbers with grouped digits, followed by a localized rep or reps
 * word. For example, 1250.4 becomes 1,250 followed by the reps string.
 */
package com.drasanex.pushup.workout.customs;

import android.content.Context;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.drasanex.pushup.workout.R;

import java.text.DecimalFormat;

public class MyValueFormatter implements ValueFormatter {
    private Context mContext;
    private DecimalFormat mFormat;

    public MyValueFormatter(Context context) {
        mContext = context;
        // The pattern drops decimals and groups digits in threes; the grouping separator comes
        // from the default locale.
        mFormat = new DecimalFormat("###,###,##0");
    }

    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // Exactly 1 takes the rep string and the rest take reps, so 0 shows as "0 reps".
        return value == 1 ? mFormat.format(value) + " " + mContext.getString(R.string.rep) : mFormat.format(value) + " " + mContext.getString(R.string.reps);
    }
}
