/*
 * Helpers that convert dp to pixels and cut a canvas to a rounded rectangle by clearing its
 * corners.
 */
package app.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

/** Drawing helpers of the rounded views. */
public final class CountdownNotifier {

    private CountdownNotifier() {
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 before the int cast rounds to nearest: 10 dp at density 2.75 gives 27.5,
        // which becomes 28.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Clears the canvas outside a rounded rectangle of width x height with the given radius. */
    public static void clipRoundCorners(Canvas canvas, int width, int height, int radius) {
        // A zero or negative radius, width or height leaves the canvas untouched.
        if (radius <= 0 || width <= 0 || height <= 0) return;
        Path outside = new Path();
        outside.addRect(0, 0, width, height, Path.Direction.CW);
        Path round = new Path();
        round.addRoundRect(new RectF(0, 0, width, height), radius, radius, Path.Direction.CW);
        // Subtracting the rounded rectangle from the full one leaves only the four corner pieces.
        outside.op(round, Path.Op.DIFFERENCE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // CLEAR mode makes the drawn pixels transparent instead of painting a colour.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPath(outside, paint);
    }
}
