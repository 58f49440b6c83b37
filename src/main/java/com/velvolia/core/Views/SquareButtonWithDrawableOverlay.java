/*
 * Button that measures itself as a square and draws an optional drawable over its normal content,
 * inset from each edge. The side comes from either the width or the height spec, chosen by
 * useWidthForCalcs and useHeightForCalcs. onMeasure stores that side in square, and onDraw uses it
 * to size the overlay.
 */
package com.velvolia.core.Views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.velvolia.mathhero.Utils.MiscUtils;

public class SquareButtonWithDrawableOverlay extends Button {
    private final String LOG_TAG = SquareButtonWithDrawableOverlay.class.getName();

    private Drawable overlayDrawable = null;
    /**
     * Overlay inset in pixels on every side, 8 dp by default; the int cast drops any fraction.
     */
    private int buttonShadowInset = 0;
    private boolean useWidthForCalcs = true;
    private int square = 0;

    public SquareButtonWithDrawableOverlay(Context context) {
        super(context);
        init(context);
    }

    public SquareButtonWithDrawableOverlay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SquareButtonWithDrawableOverlay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @SuppressLint("NewApi")
    private void init(Context context) {
        buttonShadowInset = (int)MiscUtils.convertDpToPixels(8.0F, context);

        if(Build.VERSION.SDK_INT >= 21) {
            //overwrite lollipops circular shadow bounds
            setOutlineProvider(null);
        }
    }

    public void setOverlayDrawable(Drawable overlay) {
        overlayDrawable = overlay;
    }

    /**
     * These setters neither request a layout nor redraw, so their effect shows on the next measure
     * or draw pass.
     */
    public void useHeightForCalcs() {
        useWidthForCalcs = false;
    }

    public void useWidthForCalcs() {
        useWidthForCalcs = true;
    }

    public void setOverlayInsetInDP(Context context, int dp) {
        buttonShadowInset = (int)MiscUtils.convertDpToPixels(dp, context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The spec mode is ignored and only its size minus padding is used, so a width of 200 with
        // 10 px padding on each side gives a 180 px square.
        int w = View.MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int h = View.MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom();

        if(useWidthForCalcs)
            square = w;
        else
            square = h;

        setMeasuredDimension(square, square);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draw as usual
        super.onDraw(canvas);

        // With a 180 px square and a 16 px inset, the overlay spans 16 to 164 on both axes.
        if(overlayDrawable != null) {
            // Align shadows in corner with actual bounds
            overlayDrawable.setBounds(buttonShadowInset, buttonShadowInset, square - buttonShadowInset, square - buttonShadowInset);

            // Draw drawable with correct bounds
            overlayDrawable.draw(canvas);
        }
    }
}
