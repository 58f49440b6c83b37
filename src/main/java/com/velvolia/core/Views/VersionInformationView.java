/*
 * Layout row that inflates the version_copyright view and fills its version label with the app's
 * version name in white. A tap plays a click sound and shows a "What's new" changelog dialog.
 * Creating ChangeLogDialog also saves the current version name to the default preferences. destroy
 * removes the tap listener.
 */
package com.velvolia.core.Views;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolia.core.BasicSoundManager.SoundManagerBaseClass;
import com.velvolia.core.Views.Dialogs.ChangeLogDialog;
import com.velvolia.svencore.R;

public class VersionInformationView extends LinearLayout {
    private final String LOG_TAG = VersionInformationView.class.getName();

    private View mMainContainer = null;
    private Context mContext = null;

    public VersionInformationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        LayoutInflater mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated without a parent, so the root's XML layout params are dropped; the explicit
        // params below give it full width and wrapped height.
        mMainContainer = mInflater.inflate(R.layout.version_copyright, null);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        addView(mMainContainer, params);

        if(!mMainContainer.isInEditMode()) {
            //populate version title-bar
            String versionNumber = " ";
            try {
                // A leading space separates the label; if the package lookup fails, the text stays
                // a single space.
                versionNumber += context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }


            TextView versionView = (TextView)mMainContainer.findViewById(R.id.version);
            versionView.setText(versionNumber);


            int textColor = Color.WHITE;
            versionView.setTextColor(textColor);

            TextView line1View = (TextView)mMainContainer.findViewById(R.id.line1);
            line1View.setTextColor(textColor);

            requestLayout();
            invalidate();

        }

        mMainContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundManagerBaseClass.play_GenericClick();
                // A new dialog is built on each tap, and its constructor overwrites the stored
                // version, so firstRun on any later instance returns false for this version.
                ChangeLogDialog cl = new ChangeLogDialog(mContext);
                cl.setTitle("What's new");
                cl.getDialog(R.layout.changelog_view).show();
            }
        });
    }

    public void destroy() {
        mMainContainer.setOnClickListener(null);
    }
}
