/*
 * Draws a centred square whose side is five eighths of the view's shorter side, shades the four
 * bands around it, and outlines the square.
 */
package calvetec.com.cilivideo.widget.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 取景框：中间的方框之外蒙上半透明的黑色
 */
public final class ViewfinderView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // On a 1080 by 1920 view the side is 675, giving a frame from 202,622 to 877,1297 after
        // integer division.
        int size = Math.min(width, height) * 5 / 8;
        frame.set((width - size) / 2, (height - size) / 2, (width + size) / 2, (height + size) / 2);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // The four rectangles cover the top, left, right and bottom bands without overlapping, so
        // the shading stays even.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(0xff00c853);
        canvas.drawRect(frame, paint);
    }

    public void drawViewfinder() {
        // invalidate schedules onDraw, which recomputes the frame from the current size.
        invalidate();
    }
}
