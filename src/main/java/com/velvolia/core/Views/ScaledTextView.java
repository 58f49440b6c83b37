/*
 * TextView that multiplies its initial text size by a percentage kept in preferences, applied once
 * from every constructor.
 */
package com.velvolia.core.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.velvolia.core.Singletons.PrefsCacheManager;

public class ScaledTextView extends TextView {

    public ScaledTextView(Context context) {
        super(context);
        setScaledTextSize();
    }

    public ScaledTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaledTextSize();
    }

    public ScaledTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setScaledTextSize();
    }

    private void setScaledTextSize() {
        if(!this.isInEditMode()) {
            // The stored string is a percent: "150" gives 1.5, so 20 px becomes 30 px; the default
            // "100" leaves the size as is, and a non-numeric value throws NumberFormatException.
            float scale_value = Float.parseFloat(PrefsCacheManager.getInstance().getString("text_scale_percentage", "100")) / 100f;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize() * scale_value);
        }
    }
}
