/*
 * A ShapeDrawable that fills its shape with the given colour and then draws the text on top in
 * white, centred and sized to half the shorter side of the bounds. The Builder makes the oval and
 * rounded-rectangle variants. Size comes from whatever bounds the drawable is given, so the text
 * scales with the view that shows it.
 */
package com.bralanor.billingapp.drawabletext;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;

import java.util.Arrays;

/**
 * A letter in white on a coloured round or rounded-square shape.
 */
public class TextImageView extends ShapeDrawable {
    public final String text;
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TextImageView(Shape shape, String text, int color) {
        super(shape);
        this.text = text;
        getPaint().setColor(color);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Rect bounds = getBounds();
        // Example: bounds of 96 by 64 give a text size of 32.
        textPaint.setTextSize(Math.min(bounds.width(), bounds.height()) / 2f);
        // ascent is negative, so subtracting half of (descent + ascent) moves the baseline down
        // until the glyphs sit centred vertically rather than resting on the centre line.
        canvas.drawText(text, bounds.centerX(), bounds.centerY() - (textPaint.descent() + textPaint.ascent()) / 2,
                textPaint);
    }

    public static class Builder {
        public TextImageView createDrawable(String text, int color) {
            return new TextImageView(new OvalShape(), text, color);
        }

        public TextImageView createRoundedDrawable(String text, int color, int radius) {
            // RoundRectShape takes four x,y radius pairs, one for each corner, so eight equal
            // values round every corner the same way.
            float[] radii = new float[8];
            Arrays.fill(radii, radius);
            // Null inner arguments give a solid shape with no inset hole.
            return new TextImageView(new RoundRectShape(radii, null, null), text, color);
        }
    }
}
