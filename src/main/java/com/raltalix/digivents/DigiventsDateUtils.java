package com.raltalix.digivents;

import android.text.format.DateFormat;

import java.util.Date;

public class DigiventsDateUtils {

    /**
     * The shortFormat flag does not change the output.
     */
    public static String formatTime(Digivents ctx, Date date, boolean shortFormat) {
        return DateFormat.getTimeFormat(ctx).format(date);
    }
}
