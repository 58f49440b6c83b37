/*
 * A themed timer bar that inflates its own layout, colours its two underlines and its background
 * from the current theme, and exposes setText to change the timer label. The colours are read
 * once, in the constructor, so a theme chosen later does not recolour an existing bar.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.velvolia.core.Views.ScaledTextView;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;

public class TimerBarContainerView extends LinearLayout {
  @SuppressWarnings("unused")
  private static final String LOG_TAG = TimerBarContainerView.class.getName();

  private ScaledTextView textView;

  public TimerBarContainerView(Context context, AttributeSet attrs) {
    super(context, attrs);
    // The layout is inflated with no parent and then added full width and wrap height. The lookups
    // below therefore search the inflated tree, not this view.
    LinearLayout mMainContainer = (LinearLayout) ((LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
        R.layout.view_timer_bar_container, null);

    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    addView(mMainContainer, params);

    textView = (ScaledTextView) mMainContainer.findViewById(R.id.results_timer);
    ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

    View v = mMainContainer.findViewById(R.id.underline);
    v.setBackgroundColor(theme.getResultsTimerBarStroke());
    v = mMainContainer.findViewById(R.id.underline2);
    v.setBackgroundColor(theme.getResultsTimerBarStroke());
    v = mMainContainer.findViewById(R.id.container);
    v.setBackgroundColor(theme.getResultsTimerBarFill());
    textView.setTextColor(theme.getResultsTimerBarTextColor());
  }

  /**
   * The text is passed straight to the ScaledTextView found in the constructor.
   */
  public void setText(String text) {
    textView.setText(text);
  }
}
