/*
 * A button that measures itself square by using the width constraint for both sides.
 */
package com.selteno.guessemoji.customview;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button whose height always equals its width.
 */
public class SquareButton extends AppCompatButton {

    public SquareButton(Context context) {
        super(context);
    }

    public SquareButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width spec is passed twice, so the height is measured against the width constraint:
        // with an exact width of 80 px, the button comes out 80 by 80.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
