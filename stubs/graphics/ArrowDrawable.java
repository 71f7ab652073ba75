// Stand-in for the AppCompat drawer arrow drawable: three bars (a hamburger) at progress 0 that
// turn into a back arrow at progress 1, spinning half a turn on the way; mirrored turns the spin
// the other way (set while the drawer is fully open, so closing spins back).
package graphics;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ArrowDrawable extends Drawable {
    public boolean mirrored;
    /**
     * Assigning progress here does not redraw, unlike DrawerArrowDrawable.setProgress in
     * AppCompat, which invalidates the drawable.
     */
    public float progress;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float unit;

    public ArrowDrawable(Context context) {
        unit = context.getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.colorControlNormal});
        paint.setColor(a.getColor(0, Color.BLACK));
        a.recycle();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        paint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float p = progress;
        canvas.save();
        canvas.translate(bounds.exactCenterX(), bounds.exactCenterY());
        canvas.scale(unit, unit);
        canvas.rotate((mirrored ? -180 : 180) * (1 - p));
        // Bars of the hamburger run from x -9 to 9 at y -6, 0 and 6; the arrow's shaft runs from
        // -8 to 8 and its two heads from the tip (-8, 0) to (0, -8) and (0, 8).
        canvas.drawLine(lerp(-9, -8, p), 0, lerp(9, 8, p), 0, paint);
        canvas.drawLine(lerp(-9, -8, p), lerp(-6, 0, p), lerp(9, 0, p), lerp(-6, -8, p), paint);
        canvas.drawLine(lerp(-9, -8, p), lerp(6, 0, p), lerp(9, 0, p), lerp(6, 8, p), paint);
        canvas.restore();
    }

    private static float lerp(float from, float to, float p) {
        return from + (to - from) * p;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) (24 * unit);
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) (24 * unit);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
