/*
 * Converts dp to pixels by the display density, rounded: 11 dp at density 1.5 gives 16.5, which
 * becomes 17.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;

/**
 * Converts dp to pixels for views sized in code.
 */
public class DensityUtil {

	public static int dpToPx(Context context, float dp) {
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
