package zennotec.launcher.scifi.utils;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * Draws a progress level (0 to 10000, as ProgressBar sets it) as a row of segments: the filled
 * share in foreColor, the rest in backColor, with a gap of a third of a segment between them.
 */
public class ProgressBarDrawable extends Drawable {
    final int segments, foreColor, backColor;
    final Paint paint = new Paint();

    public ProgressBarDrawable(int segments, int foreColor, int backColor) {
        this.segments = segments;
        this.foreColor = foreColor;
        this.backColor = backColor;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float step = b.width() / (float) segments;
        float gap = step / 3;
        // How many segments the level fills, rounded to the nearest.
        int filled = (getLevel() * segments + 5000) / 10000;
        for (int i = 0; i < segments; i++) {
            paint.setColor(i < filled ? foreColor : backColor);
            canvas.drawRect(b.left + i * step, b.top, b.left + (i + 1) * step - gap, b.bottom, paint);
        }
    }

    @Override
    protected boolean onLevelChange(int level) {
        invalidateSelf();
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
