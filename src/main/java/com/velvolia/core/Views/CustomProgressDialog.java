/*
 * Dialog that shows a progress bar and a message from the custom_progress_bar layout; callers
 * update it through setMax, setProgress and setMessage, which look up their view again on each
 * call.
 */
package com.velvolia.core.Views;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvolia.svensplashscreen.R;

public class CustomProgressDialog extends Dialog {

    public CustomProgressDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.custom_progress_bar);

        // Only touches outside the window are covered here; the dialog stays open when they
        // happen.
        setCanceledOnTouchOutside(false);
    }

    /**
     * The setters find views that exist only once onCreate has set the content, so call them after
     * the dialog is created, for example after show().
     */
    public void setMax(int max) {
        ProgressBar pBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
        pBar.setMax(max);
    }

    public void setProgress(int val) {
        ProgressBar pBar = (ProgressBar) findViewById(R.id.progressbar_Horizontal);
        pBar.setProgress(val);
    }

    public void setMessage(String msg) {
        TextView txtView = (TextView) findViewById(R.id.progressbar_message);
        txtView.setText(msg);
    }

    public void setMessage(CharSequence msg) {
        TextView txtView = (TextView) findViewById(R.id.progressbar_message);
        txtView.setText(msg);
    }

}
