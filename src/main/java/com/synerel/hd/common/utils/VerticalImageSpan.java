/*
 * Image span that centers its drawable on the text of its line. getSize stretches the line's font
 * metrics when the image is taller than the text, and draw places the image midway between the
 * line's top and bottom.
 */
package com.synerel.hd.common.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * 与文字垂直居中的图片
 */
public class VerticalImageSpan extends ImageSpan {

    public VerticalImageSpan(Drawable drawable) {
        super(drawable);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();
        if (fm != null) {
            Paint.FontMetricsInt pfm = paint.getFontMetricsInt();
            int fontHeight = pfm.descent - pfm.ascent;
            int drHeight = d.getBounds().height();
            // Puts the image's middle at the text's middle: with ascent -20, descent 6 and a 30 px
            // image, fontHeight is 26 and top is -20 + 13 - 15 = -22.
            int top = pfm.ascent + fontHeight / 2 - drHeight / 2;
            fm.ascent = fm.top = Math.min(pfm.ascent, top);
            // Metrics can only grow here; in that example ascent becomes -22 and descent becomes
            // max(6, -22 + 30) = 8.
            fm.descent = fm.bottom = Math.max(pfm.descent, top + drHeight);
        }
        // The width is the bounds' right edge, so the drawable needs its bounds set before the
        // span is measured.
        return d.getBounds().right;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable d = getDrawable();
        canvas.save();
        // Centers between the line's top and bottom and ignores the baseline y.
        int transY = (bottom + top - d.getBounds().height()) / 2;
        canvas.translate(x, transY);
        d.draw(canvas);
        canvas.restore();
    }
}
