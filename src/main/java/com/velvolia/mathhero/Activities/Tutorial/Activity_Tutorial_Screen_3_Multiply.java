/*
 * Third tutorial screen: it supplies the base class with the multiplication 4 x 2, four answer
 * choices with "8" correct, a prompt, and an Intent that leads on to the division screen.
 */
package com.velvolia.mathhero.Activities.Tutorial;

import android.content.Intent;

import com.velvolia.mathhero.Activities.BaseClasses.Activity_Tutorial_BaseClass;

import java.util.ArrayList;

public class Activity_Tutorial_Screen_3_Multiply extends Activity_Tutorial_BaseClass {

    private static final String LOG_TAG =
            Activity_Tutorial_Screen_3_Multiply.class.getName();

    @Override
    public String getQuestion() {
        return "4 x 2";
    }

    @Override
    public ArrayList<String> getAnswers() {
        ArrayList<String> answers = new ArrayList<String>();
        // Of these choices only "8" equals 4 x 2, matching getCorrectAnswer; it sits last in the
        // list.
        answers.add("2");
        answers.add("23");
        answers.add("5");
        answers.add("8");
        return answers;
    }

    @Override
    public String getCorrectAnswer() {
        return "8";
    }

    @Override
    public String getTutorialPrompt() {
        return "Can you MULTIPLY two numbers?";
    }

    @Override
    protected String getLOGTAG() {
        return LOG_TAG;
    }

    @Override
    public Intent getNextActivityIntent() {
        return new Intent(this, Activity_Tutorial_Screen_4_Divide.class);
    }

}
