/*
 * TextView whose onDraw draws its text layout twice with the same paint: a thick dark stroke
 * first, then a vertical gold gradient fill on top of it.
 */
package com.lorsadex.mobile.ui.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorsadex.mobile.utils.ToolUtil;

/**
 * A TextView drawing its text in a gold gradient inside a dark border.
 */
public class GradientTextViewWithBorder extends TextView {

    public GradientTextViewWithBorder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Layout layout = getLayout();
        // The layout is null until the view is measured, so the plain TextView drawing is used
        // until then.
        if (layout == null) {
            super.onDraw(canvas);
            return;
        }
        TextPaint paint = getPaint();
        canvas.save();
        // Moves to the point where TextView itself places its text, so the text lines up with
        // padding and compound drawables.
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        // The border: the text stroked in a dark colour, then filled with the gradient over it.
        paint.setShader(null);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ToolUtil.dp2px(getContext(), 3));
        paint.setColor(Color.parseColor("#7A2E00"));
        layout.draw(canvas);
        paint.setStyle(Paint.Style.FILL);
        // The gradient runs from the top to the bottom of the text layout, so a text of several
        // lines shares one gradient.
        paint.setShader(new LinearGradient(0, 0, 0, layout.getHeight(),
                Color.parseColor("#FFF6C2"), Color.parseColor("#FFB300"), Shader.TileMode.CLAMP));
        layout.draw(canvas);
        // The shared paint is reset so that measuring and later drawing do not carry the gradient.
        paint.setShader(null);
        canvas.restore();
    }
}
