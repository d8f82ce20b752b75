/*
 * Fits poster columns to the screen width.
 */
package utils;

import android.content.Context;
import android.util.DisplayMetrics;

public final class ScreenUtils {
    private static final int COLUMN_WIDTH_DP = 180;

    /**
     * As many poster columns of COLUMN_WIDTH_DP as the screen's width holds, at least one.
     */
    public static int getColumnCount(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels become dp first: 1920 px at density 2.0 is 960 dp, giving 5 columns. Anything
        // under 180 dp gives 0, which is raised to 1.
        return Math.max(1, (int) (metrics.widthPixels / metrics.density) / COLUMN_WIDTH_DP);
    }
}
