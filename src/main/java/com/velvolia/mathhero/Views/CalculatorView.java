/*
 * Compound view that inflates the calculator layout into itself, styles its question and answer
 * text with the current theme and font, and passes key labels and a key callback to the nested key
 * grid. Callers write the question, build up the typed answer in the input area and afterwards
 * show a right or wrong icon.
 */
package com.velvolia.mathhero.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolia.core.Singletons.FontCache;
import com.velvolia.mathhero.Activities.Listeners.CalculatorKeyStroke;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;

public class CalculatorView extends LinearLayout {
	private TextView sumText;
	private TextView inputArea;

	public CalculatorView(Context context) {
		super(context);
		init(context);
	}

	public CalculatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CalculatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as root attaches the layout's views to this LinearLayout, so later
		// findViewById calls on this view find them.
		View inflated = inflater.inflate(R.layout.view_calculator, this);
		ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();
		String font = "fonts/Futura-Medium.ttf";
		Typeface tf = FontCache.get(font, context.getApplicationContext());
		int screenWidth = DrawableFactory.getScreenWidthInPixels(context);
		sumText = (TextView) inflated.findViewById(R.id.sumText);
		sumText.setTypeface(tf);
		// Text sizes scale with screen width in whole units, read as sp by setTextSize: a
		// 1080-pixel-wide screen gives 43 here and 36 for the input area.
		sumText.setTextSize(screenWidth / 25);
		sumText.setTextColor(theme.getGameScreenQuestionText());

		inputArea = (TextView) inflated.findViewById(R.id.inputArea);
		inputArea.setBackgroundDrawable(DrawableFactory.createInputArea(context));
		inputArea.setTypeface(tf);
		inputArea.setTextSize(screenWidth / 30);
		inputArea.setTextColor(theme.getGameScreenInputAnswerText());
		inputArea.setText("");
	}

	public void setKeys(String text1, String text2, String text3, String text4) {
		// The key grid is looked up by id on every call rather than kept in a field.
		CalculatorKeysView kv = (CalculatorKeysView) findViewById(R.id.calculatorKeysView);
		kv.setKeys(text1, text2, text3, text4);
	}

	public void setKeyCallback(CalculatorKeyStroke callback) {
		CalculatorKeysView kv = (CalculatorKeysView) findViewById(R.id.calculatorKeysView);
		if (kv != null) {
			kv.setKeyStrokeCallback(callback);
		}
	}

	public void setQuestionText(String txt) {
		sumText.setText(txt);
	}

	public void setInputAreaText(String txt) {
		inputArea.setText(txt);
	}

	public void appendInputAreaText(String txt) {
		// Appends to the current text, e.g. "1" followed by "2" gives "12".
		inputArea.setText(getInputAreaText() + txt);
	}

	public String getInputAreaText() {
		return inputArea.getText().toString();
	}

	public void showAnswerIconAndSetTo(boolean isRight) {
		ImageView answerIcon = (ImageView) findViewById(R.id.imageViewAnswerIcon);
		if (isRight) {
			answerIcon.setImageResource(R.drawable.right);
		}
		else {
			answerIcon.setImageResource(R.drawable.wrong);
		}
		answerIcon.setVisibility(View.VISIBLE);
	}

	public void hideAnswerIcon() {
		ImageView answerIcon = (ImageView) findViewById(R.id.imageViewAnswerIcon);
		// INVISIBLE keeps the icon's space in the layout, so surrounding views do not shift when
		// it is shown again.
		answerIcon.setVisibility(View.INVISIBLE);
	}
}
