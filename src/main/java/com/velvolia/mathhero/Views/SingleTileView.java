/*
 * Draws one square keypad tile as three stacked rounded rectangles (a drop shadow, a stroke and a
 * fill), with its label centred in the fill. The constructor builds the shapes and the text paint
 * from the current theme. onLayout then sizes the shapes from the view's width, and setTextXY
 * derives the text size and position from the fill's bounds. setText and invalidate both lead back
 * into layout, so the label is re-measured after each change.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import com.velvolia.core.Singletons.FontCache;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;
import com.velvolia.mathhero.Utils.MiscUtils;

/**
 * This View is responsible for drawing one of the tiles/keys on the keypad.
 *
 */
public class SingleTileView extends View {
  private static final String LOG_TAG = SingleTileView.class.getName();

  private ShapeDrawable fill_shape;
  private ShapeDrawable stroke_shape;
  private LayerDrawable shadow_stack;
  private TextPaint mTextPainter;
  private String mText;
  private int mTextX = 0;
  private int mTextY = 0;

  private int MARGIN_THICKNESS_DP = 8;
  private int marginThicknessInPx;

  private int DROP_SHADOW_THICKNESS_DP = 4;
  private int dropShadowThicknessInPx;
  private int strokeThicknessInPx;

  public SingleTileView(Context context, Point xyPoint,
      int radiusInDIP, int strokeThicknessInDIP) {
    super(context);

    ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

    float radiusInPx = MiscUtils.convertDpToPixels(radiusInDIP, context);
    float[] outerR = new float[] { radiusInPx, radiusInPx, radiusInPx, radiusInPx,
        radiusInPx, radiusInPx, radiusInPx, radiusInPx };

    RoundRectShape stroke_rect = new RoundRectShape(outerR, null, null);

    stroke_shape = new ShapeDrawable(stroke_rect);
    stroke_shape.getPaint().setStyle(Paint.Style.FILL);
    stroke_shape.getPaint().setColor(theme.getGameScreenKeyStroke());

    // The shadow is built from the dp constants and a corner value of a quarter of the pixel
    // radius. For a radius of 12px, that value is 3.
    shadow_stack = DrawableFactory.createShadowStack(context, DROP_SHADOW_THICKNESS_DP, radiusInDIP, (int)radiusInPx/4, MARGIN_THICKNESS_DP);

    strokeThicknessInPx = (int) MiscUtils.convertDpToPixels(strokeThicknessInDIP, context);
    // The fill's corner radius is reduced by the stroke width, so its corners sit inside the
    // stroke's. A 12px radius with a 2px stroke gives 10px.
    float rad = radiusInPx - strokeThicknessInPx;
    
    float[] innerR = new float[] { rad, rad, rad, rad, rad, rad, rad, rad };

    RoundRectShape fill_rect = new RoundRectShape(innerR, null, null);

    fill_shape = new ShapeDrawable(fill_rect);
    fill_shape.getPaint().setStyle(Paint.Style.FILL);
    fill_shape.getPaint().setColor(theme.getGameScreenKeyFill());
    mText = "";

    mTextPainter = new TextPaint();
    mTextPainter.setAntiAlias(true);
    // This first colour is replaced on the next line, so the key text colour is the one the theme
    // provides.
    mTextPainter.setColor(ThemeManager.getInstance().getCurrentTheme().getGenericBackground());
    mTextPainter.setColor(theme.getGameScreenKeyText());

    Typeface tf = FontCache.get("fonts/Futura-Medium.ttf", context);
    mTextPainter.setTypeface(tf);

    marginThicknessInPx = (int) MiscUtils.convertDpToPixels(MARGIN_THICKNESS_DP, context);
    dropShadowThicknessInPx = (int) MiscUtils.convertDpToPixels(DROP_SHADOW_THICKNESS_DP, context);
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    shadow_stack.draw(canvas);
    stroke_shape.draw(canvas);
    fill_shape.draw(canvas);

    canvas.drawText(mText, mTextX, mTextY, mTextPainter);
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    // Every bound uses the width for both axes, so the tile stays square whatever height it is
    // given. For example, with a width of 100, a margin of 16px, a shadow of 8px and a stroke of
    // 4px, the shadow spans 16..84, the stroke 16..76 and the fill 20..72. The shadow's extra 8px
    // shows at the right and bottom.
    if (changed) {
      int width = right - left;
      
      shadow_stack.setBounds(marginThicknessInPx,
          marginThicknessInPx, width - marginThicknessInPx,
          width - marginThicknessInPx);
      stroke_shape.setBounds(marginThicknessInPx,
          marginThicknessInPx, width - (marginThicknessInPx + dropShadowThicknessInPx),
          width - (marginThicknessInPx + dropShadowThicknessInPx));
      fill_shape.setBounds(
          marginThicknessInPx + strokeThicknessInPx, marginThicknessInPx + strokeThicknessInPx, 
          width - (marginThicknessInPx + dropShadowThicknessInPx + strokeThicknessInPx),
          width - (marginThicknessInPx + dropShadowThicknessInPx + strokeThicknessInPx));
      setTextXY();
    }
  }

  /**
   * sets the text (for example, "A" or "+", whatever should be on the key),
   * and invalidates the draw cache so it will be rendered with the new text.
   * 
   * @param text the text to show on the key
   */
  public void setText(String text) {
    mText = text;
    setTextXY();
    invalidate();
  }

  /**
   * Before the first layout the fill's bounds are empty, so the text size rounds to 0 until
   * onLayout calls this again. With the 52px fill above, the size is round(20.8) = 21.
   */
  private void setTextXY() {
    mTextPainter.setTextSize(
        Math.round(fill_shape.getBounds().width() * 0.4));

    String localText = mText;
    // For a ".", the width and height are measured on "|" instead. This centres a full-height box,
    // and the dot is then drawn at that box's bottom.
    if(mText.contentEquals(".")){
      localText = "|";
    }

    Rect textBounds = new Rect();
    mTextPainter.getTextBounds(localText, 0, mText.length(), textBounds);

    Rect output = new Rect();
    int layout_hint = Gravity.CENTER_VERTICAL
        | Gravity.CENTER_HORIZONTAL;

    // Gravity.apply centres the measured text box inside the fill's bounds. The box's left edge
    // and bottom are kept as the drawing origin, because drawText treats y as the baseline.
    Gravity.apply(layout_hint,
        (int) (mTextPainter.measureText(localText) + 0.5),
        textBounds.height(), fill_shape.getBounds(), output);

    mTextX = output.left;
    mTextY = output.bottom;
  }

  @Override
  public void invalidate() {
    Rect localDirty = new Rect(0, 0, getWidth(), getHeight());

    invalidate(localDirty);
    requestLayout();
  }

  public String getKeyText() {
    return mText;
  }
}
