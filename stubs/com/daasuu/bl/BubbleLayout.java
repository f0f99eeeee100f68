/*
 * Draws a fixed white bubble with 8dp corners and arrow and ignores the bubble attributes, which
 * the library's BubbleLayout reads for arrow, colour and size.
 */
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the BubbleLayout library, which no registry serves: a FrameLayout drawn as a white
 * rounded bubble whose arrow points up from the x position that setArrowPosition gives.
 */
public class BubbleLayout extends FrameLayout {

    private final float arrowSize;
    private final float cornerRadius;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float arrowPosition;

    public BubbleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arrowSize = 8 * density;
        cornerRadius = 8 * density;
        arrowPosition = 16 * density;
        paint.setColor(0xFFFFFFFF);
        setWillNotDraw(false);
        int padding = (int) (8 * density);
        setPadding(padding, padding + (int) arrowSize, padding, padding);
    }

    public void setArrowPosition(float arrowPosition) {
        this.arrowPosition = arrowPosition;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path bubble = new Path();
        bubble.addRoundRect(new RectF(0, arrowSize, getWidth(), getHeight()), cornerRadius, cornerRadius, Path.Direction.CW);
        bubble.moveTo(arrowPosition - arrowSize, arrowSize);
        bubble.lineTo(arrowPosition, 0);
        bubble.lineTo(arrowPosition + arrowSize, arrowSize);
        bubble.close();
        canvas.drawPath(bubble, paint);
        super.onDraw(canvas);
    }
}
