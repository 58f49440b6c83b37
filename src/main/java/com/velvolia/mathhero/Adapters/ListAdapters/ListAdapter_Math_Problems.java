/*
 * Draws each ProblemDetails as a row that shows the question with the player's answer, adds the
 * correct answer when the player was wrong, shows score plus bonus, and tints the row green or red
 * by correctness.
 */
package com.velvolia.mathhero.Adapters.ListAdapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvolia.mathhero.Activities.GameAndResults.ProblemDetails;
import com.velvolia.mathhero.R;

import java.util.ArrayList;

public class ListAdapter_Math_Problems extends ArrayAdapter<ProblemDetails> {
    private ArrayList<ProblemDetails> items;
    private int resourceId;

    public ListAdapter_Math_Problems(Context context,int textViewResourceId, ArrayList<ProblemDetails> items) {
        super(context, textViewResourceId, items);
        this.items = items;
        resourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = null;
        RelativeLayout row;
        TextView tt;
        TextView bt;
        // New rows wrap the inflated layout in a RelativeLayout; the two TextViews are chained
        // through tags, with the row's tag holding the word view and that view's tag holding the
        // score view, so recycled rows skip findViewById.
        if (convertView == null) {
            row = new RelativeLayout(this.getContext());
            LayoutInflater vi;
            vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            vi.inflate(resourceId, row, true);
            v = row;
            tt = (TextView) row.findViewById(R.id.word);
            bt = (TextView)row.findViewById(R.id.score);
            row.setTag(tt);
            tt.setTag(bt);
        }
        else{
            row = (RelativeLayout) convertView;
            v = convertView;
            tt = (TextView) row.getTag();
            bt = (TextView)tt.getTag();
        }

        ProblemDetails o = getItem(position);
        if (o != null) {
            // Example: question "7 + 5", answer 11 and correct answer 12 give "7 + 5 = 11 (12)";
            // right answers get no parenthesis.
            String question = o.getQuestion() + " = " + o.getUserAnswer();
            if (o.isRight() == false){
                question += " (" + o.getCorrectAnswer() + ")";
            }
            tt.setText(question);
            int score = o.getScore();
            int bonus = o.getBonusPoints();
            // A score of 10 and a bonus of 3 display as "10 + 3".
            bt.setText(Integer.valueOf(score).toString() + " + " +
                        Integer.valueOf(bonus).toString());

            if (o.isRight() == true){
                // Alpha 0x88 makes both tints about half transparent.
                row.setBackgroundColor(0x8800DD00);
            } else {
                row.setBackgroundColor(0x88DD0000);
            }

        }
        return v;
    }

}
