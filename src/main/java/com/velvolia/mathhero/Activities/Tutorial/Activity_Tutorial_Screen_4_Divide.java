/*
 * Last tutorial screen: it asks 10 / 2 through the base-class overrides, offers four choices of
 * which "5" is correct, and then leaves the tutorial for the first create-user step.
 */
package com.velvolia.mathhero.Activities.Tutorial;

import android.content.Intent;

import com.velvolia.mathhero.Activities.BaseClasses.Activity_Tutorial_BaseClass;
import com.velvolia.mathhero.Activities.CreateUser.Activity_CreateUser_1_PickAvatar;

import java.util.ArrayList;

public class Activity_Tutorial_Screen_4_Divide extends Activity_Tutorial_BaseClass {

    private static final String LOG_TAG =
            Activity_Tutorial_Screen_4_Divide.class.getName();

    @Override
    public String getQuestion() {
        return "10 / 2";
    }

    @Override
    public ArrayList<String> getAnswers() {
        ArrayList<String> answers = new ArrayList<String>();
        // Of these choices, "5" is the one equal to 10 / 2, as getCorrectAnswer returns.
        answers.add("3");
        answers.add("5");
        answers.add("20");
        answers.add("14");
        return answers;
    }

    @Override
    public String getCorrectAnswer() {
        return "5";
    }

    @Override
    public String getTutorialPrompt() {
        return "Can you DIVIDE two numbers?";
    }

    @Override
    protected String getLOGTAG() {
        return LOG_TAG;
    }

    @Override
    public Intent getNextActivityIntent() {
        // Leaves the tutorial sequence: the next screen is the avatar picker of user creation.
        return new Intent(this, Activity_CreateUser_1_PickAvatar.class);
    }

}
