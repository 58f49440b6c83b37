package com.velvolia.mathhero.Activities.Tutorial;

import android.content.Intent;

import com.velvolia.mathhero.Activities.BaseClasses.Activity_Tutorial_BaseClass;

import java.util.ArrayList;

/**
 * First tutorial screen. It poses one addition with four fixed choices and then leads to the
 * subtract screen.
 */
public class Activity_Tutorial_Screen_1_Add extends Activity_Tutorial_BaseClass {

    private static final String LOG_TAG =
            Activity_Tutorial_Screen_1_Add.class.getName();

    @Override
    public String getQuestion() {
        return "3 + 4";
    }

    @Override
    public ArrayList<String> getAnswers() {
        ArrayList<String> answers = new ArrayList<String>();
        answers.add("5");
        answers.add("7");
        answers.add("34");
        answers.add("1");
        return answers;
    }

    @Override
    public String getCorrectAnswer() {
        // Must exactly equal one of the strings from getAnswers ("7" here), so change both
        // together.
        return "7";
    }

    @Override
    public String getTutorialPrompt() {
        return "Can you ADD two numbers?";
    }

    @Override
    protected String getLOGTAG() {
        return LOG_TAG;
    }

    @Override
    public Intent getNextActivityIntent() {
        return new Intent(this, Activity_Tutorial_Screen_2_Subtract.class);
    }

}
