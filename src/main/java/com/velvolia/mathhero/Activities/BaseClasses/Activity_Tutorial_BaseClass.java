package com.velvolia.mathhero.Activities.BaseClasses;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.velvolia.core.Singletons.FontCache;
import com.velvolia.mathhero.Activities.Listeners.CalculatorKeyStroke;
import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Singletons.SoundManager;
import com.velvolia.mathhero.Singletons.ThemeManager;
import com.velvolia.mathhero.Themes.ColorThemeBaseClass;
import com.velvolia.mathhero.Utils.DrawableFactory;
import com.velvolia.mathhero.Views.CalculatorView;

import java.util.ArrayList;

public abstract class Activity_Tutorial_BaseClass extends Activity_BaseClass_With_ABS implements CalculatorKeyStroke {
    private static final String LOG_TAG = Activity_Tutorial_BaseClass.class.getName();

    public abstract String getTutorialPrompt();

    public abstract String getQuestion();

    public abstract ArrayList<String> getAnswers();

    public abstract String getCorrectAnswer();

    public abstract Intent getNextActivityIntent();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_both_tutorial);
        // The header is set up below instead.
        setActionbar(false);


        ColorThemeBaseClass theme = ThemeManager.getInstance().getCurrentTheme();

        //set the background for the view
        View v = findViewById(R.id.Outer);
        v.setBackgroundColor(theme.getGenericBackground());

        //get the screen dimensions
        int w = DrawableFactory.getScreenWidthInPixels(this);

        Drawable header_bkg = DrawableFactory.createTutorialHeader(this, theme.getTutorialQuestionBackground());

        TextView headerText = (TextView) findViewById(R.id.headerText);
        headerText.setBackgroundDrawable(header_bkg);
        // Integer division of the screen width gives the size in sp, e.g. 1080 px / 45 = 24.
        headerText.setTextSize(w / 45);
        headerText.setTextColor(theme.getTutorialQuestionText());
        headerText.setText(getTutorialPrompt());

        //setup the Roboto Typeface
        String font = "fonts/Roboto-Bold.ttf";
        Typeface tf = FontCache.get(font, this.getApplicationContext());

        headerText.setTypeface(tf);

        CalculatorView cv = (CalculatorView) findViewById(R.id.calculatorView);
        cv.setQuestionText(getQuestion());
        // Sets the icon state but keeps it hidden until the first answer is checked.
        cv.showAnswerIconAndSetTo(true);
        cv.hideAnswerIcon();

        ArrayList<String> answers = getAnswers();
        // getAnswers must return at least four entries, or this throws; only the first four become
        // keys.
        cv.setKeys(answers.get(0), answers.get(1), answers.get(2), answers.get(3));
    }

    @Override
    protected void onResume() {
        super.onResume();

        //for calculator view
        CalculatorView keys = (CalculatorView) findViewById(R.id.calculatorView);
        // Key taps reach this activity only while it is resumed; the callback is cleared again in
        // onPause.
        keys.setKeyCallback(this); //setup listener
    }

    @Override
    protected void onPause() {
        super.onPause();

        //for calculator view
        CalculatorView keys = (CalculatorView) findViewById(R.id.calculatorView);
        keys.setKeyCallback(null); //remove listener
    }

    /**
     * This ends the activity, because onQuestionSuccessfulNextActivity calls finish.
     */
    private void answerCorrect() {
        SoundManager.correctAnswer();

        //display the green check question overlay image, over the Question view
        CalculatorView cv = (CalculatorView) findViewById(R.id.calculatorView);
        cv.showAnswerIconAndSetTo(true);

        //as question has been answered correctly, load the next activity
        //NOTE: finish(); is called in this function, no need to again call it
        onQuestionSuccessfulNextActivity();
    }

    private void answerWrong(String key) {
        SoundManager.wrongAnswer();

        //display the red X question overlay image, over the Question view
        CalculatorView cv = (CalculatorView) findViewById(R.id.calculatorView);
        cv.showAnswerIconAndSetTo(false);
    }

    private void onQuestionSuccessfulNextActivity() {
        //go to the appropriate activity and the appropriate next question...
        Intent i = getNextActivityIntent();

        //start the activity
        startActivity(i);

        //remove self
        finish();
    }

    //keyStroke callback, called by the calculator view when a key is touched
    @Override
    public void calculatorKeyTouched(String key) {
        CalculatorView cv = (CalculatorView) findViewById(R.id.calculatorView);
        cv.setInputAreaText("");

        String in = cv.getInputAreaText() + key;
        // Input longer than the correct answer is always wrong, e.g. a third digit when the answer
        // is "12".
        if (in.length() > this.getCorrectAnswer().length()) { //user is trying to tap more characters than possible
            answerWrong(key);
            return;
        } else {//user is trying to enter digits and is not yet full length answer
            cv.appendInputAreaText(key);
        }

        // The comparison is exact string equality, so "012" does not match "12".
        if (cv.getInputAreaText().contentEquals(this.getCorrectAnswer())) {
            answerCorrect();
        } else {
            answerWrong(key);
        }

    }
}
