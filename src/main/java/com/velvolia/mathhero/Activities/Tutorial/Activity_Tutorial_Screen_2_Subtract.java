/*
 * Second tutorial screen: it poses the subtraction 6 - 4 through the overrides of
 * Activity_Tutorial_BaseClass, offers four choices with "2" as the correct one, and points onward
 * to the multiplication screen.
 */
package com.velvolia.mathhero.Activities.Tutorial;

import android.content.Intent;

import com.velvolia.mathhero.Activities.BaseClasses.Activity_Tutorial_BaseClass;

import java.util.ArrayList;

public class Activity_Tutorial_Screen_2_Subtract extends Activity_Tutorial_BaseClass {

    private static final String LOG_TAG =
            Activity_Tutorial_Screen_2_Subtract.class.getName();

    @Override
    public String getQuestion() {
        return "6 - 4";
    }

    @Override
    public ArrayList<String> getAnswers() {
        ArrayList<String> answers = new ArrayList<String>();
        // The correct answer "2" is the second of these four choices; the other three are wrong.
        answers.add("3");
        answers.add("2");
        answers.add("6");
        answers.add("4");
        return answers;
    }

    @Override
    public String getCorrectAnswer() {
        return "2";
    }

    @Override
    public String getTutorialPrompt() {
        return "Can you SUBTRACT two numbers?";
    }

    @Override
    protected String getLOGTAG() {
        return LOG_TAG;
    }

    @Override
    public Intent getNextActivityIntent() {
        // Next screen in the tutorial sequence.
        return new Intent(this, Activity_Tutorial_Screen_3_Multiply.class);
    }

}
