/*
 * Clips the image to the largest centred circle and draws a ring of the set colour and width
 * inside that circle.
 */
package com.main.drinsta.utils.custom.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A round picture (a doctor's photo) with a coloured ring around it.
 */
public class CircularNetworkImageView extends AppCompatImageView {

    private final Paint border = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircularNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        border.setStyle(Paint.Style.STROKE);
        // A width of 0 means no ring, and onDraw skips the ring until setBorderWidth sets a
        // positive width.
        border.setStrokeWidth(0);
    }

    public void setBorderColor(int color) {
        border.setColor(color);
        invalidate();
    }

    public void setBorderWidth(int width) {
        border.setStrokeWidth(width);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Path circle = new Path();
        circle.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(circle);
        super.onDraw(canvas);
        if (border.getStrokeWidth() > 0) {
            // The stroke is centred on the radius, so the radius is reduced by half the width. A
            // view 100 pixels across with width 4 gets radius 48, and the ring spans 46 to 50,
            // inside the clip.
            float radius = (Math.min(getWidth(), getHeight()) - border.getStrokeWidth()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, border);
        }
    }
}
