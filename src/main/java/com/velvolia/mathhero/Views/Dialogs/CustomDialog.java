package com.velvolia.mathhero.Views.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvolia.mathhero.R;
import com.velvolia.mathhero.Utils.DrawableFactory;

/**
 * A dialog whose layout and button wiring are assembled by Builder.
 */
public class CustomDialog extends Dialog {
  @SuppressWarnings("unused")
  private static final String LOG_TAG = CustomDialog.class.getName();

  /**
   * Helper class for creating a custom dialog
   */
  public static class Builder {
    private Context context;
    private String title;
    private String message;
    private String positiveButtonText;
    private String negativeButtonText;
    private String editTextContents = "";
    private int textLines = 0;
    private int image_resource = 0;
    private View contentView;
    private View fullContentView;
    private int resource;
    private boolean overridePadding = false;
    private boolean resetToFront = false;

    private DialogInterface.OnClickListener positiveButtonClickListener;
    private DialogInterface.OnClickListener negativeButtonClickListener;
    private EditText edittext;
    
    /**
     * resource is the layout inflated by create(). It must contain positiveButton, negativeButton
     * and spacer. It must also contain message if a message is set, or content if a content view
     * is set. The title, image, edittext and custom_dialog_background views are optional.
     */
    public Builder(Context context, int resource_) {
      this.context = context;
      this.resource = resource_;
    }

    /**
     * Set the Dialog message from String
     * 
     * @param message
     * @return this builder
     */
    public Builder setMessage(String message) {
      this.message = message;
      return this;
    }

    /**
     * Set the Dialog message from resource
     * 
     * @param message
     * @return this builder
     */
    public Builder setMessage(int message) {
      // The cast requires the resource to hold unstyled text, since getText returns a
      // CharSequence.
      this.message = (String) context.getText(message);
      return this;
    }

    /**
     * Set the Dialog title from resource
     * 
     * @param title
     * @return this builder
     */
    public Builder setTitle(int title) {
      this.title = (String) context.getText(title);
      return this;
    }

    /**
     * Set the Dialog title from String
     * 
     * @param title
     * @return this builder
     */

    public Builder setTitle(String title) {
      this.title = title;
      return this;
    }

    /**
     * Set a custom content view for the Dialog. If a message is set, the
     * contentView is not added to the Dialog...
     * 
     * @param v
     * @return this builder
     */
    public Builder setContentView(View v) {
      this.contentView = v;
      return this;
    }

    /**
     * returns the content view
     * @return the inflated dialog layout
     */
    public View getContentView(){
      // This is null until create() has been called.
      return fullContentView;
    }
    
    public Builder setPositiveButton(int positiveButtonText,
        DialogInterface.OnClickListener listener) {
      this.positiveButtonText = (String) context
          .getText(positiveButtonText);
      this.positiveButtonClickListener = listener;
      return this;
    }

    public Builder setPositiveButton(String positiveButtonText,
        DialogInterface.OnClickListener listener) {
      this.positiveButtonText = positiveButtonText;
      this.positiveButtonClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(int negativeButtonText,
        DialogInterface.OnClickListener listener) {
      this.negativeButtonText = (String) context
          .getText(negativeButtonText);
      this.negativeButtonClickListener = listener;
      return this;
    }

    public Builder setNegativeButton(String negativeButtonText,
        DialogInterface.OnClickListener listener) {
      this.negativeButtonText = negativeButtonText;
      this.negativeButtonClickListener = listener;
      return this;
    }

    /**
     * Sets the number of text lines that the message text view should always occupy.
     */
    public void setTextLines(int lines) {
      this.textLines = lines;
    }
    
    /**
     * Removes all padding from custom background in dialog
     */
    public void setPaddingZero(){
      overridePadding = true;
    }
    
    /**
     * Brings the message text view and its parent to the front when
     * text lines are set.
     */
    public void setResetFront(){
      resetToFront = true;
    }
    
    /**
     * Create the custom dialog
     */
    public CustomDialog create() {
      LayoutInflater inflater = (LayoutInflater) context
          .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // instantiate the dialog with the custom Theme
      final CustomDialog dialog = new CustomDialog(context,
          R.style.Dialog);

      // Inflated with no parent, so the dialog's setContentView supplies the layout params.
      View layout = inflater.inflate(resource, null);
      
      View outside = layout.findViewById(R.id.custom_dialog_background);
      if (outside != null) {
        outside.setBackgroundDrawable(DrawableFactory
            .createCustomDialogBackground(context));
        // The background gets 20dp of padding on every side unless setPaddingZero() was called.
        int padding = (int) DrawableFactory.dpToPixels(context,
            20);
        if(overridePadding){
          outside.setPadding(0, 0, 0, 0);
        }
        else{
          outside.setPadding(padding, padding, padding, padding);
        }
      }
      
      fullContentView = layout;
      
      TextView tv = (TextView) layout.findViewById(R.id.title);
      if(tv != null){
        tv.setText(title);
      }
      ImageView iv = (ImageView) layout.findViewById(R.id.image);
      if(iv != null){
        iv.setImageResource(image_resource);
      }

      // positive button...
      if (positiveButtonText != null) {
        Button pb = ((Button) layout
            .findViewById(R.id.positiveButton));
        pb.setText(positiveButtonText);
        pb.setBackgroundDrawable(DrawableFactory
            .createCustomDialogButtonBackground(context));
        pb.setPadding(0, 0, 0, 0);
        
        // The listener receives the dialog and BUTTON_POSITIVE. Nothing here dismisses the dialog,
        // so the listener has to do that itself.
        if (positiveButtonClickListener != null) {
          ((Button) layout.findViewById(R.id.positiveButton))
              .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  positiveButtonClickListener.onClick(dialog,
                      DialogInterface.BUTTON_POSITIVE);
                }
              });
        }
      } else {
        Button negativeB = ((Button) layout
            .findViewById(R.id.negativeButton));
        negativeB.setBackgroundDrawable(DrawableFactory
            .createCustomDialogButtonBackground(context));
        negativeB.setPadding(0, 0, 0, 0);
        negativeB.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        
        layout.findViewById(R.id.spacer).setVisibility(View.GONE);
        layout.findViewById(R.id.positiveButton).setVisibility(View.GONE);
      }

      // negative button...
      if (negativeButtonText != null) {
        Button nb = ((Button) layout
            .findViewById(R.id.negativeButton));
        nb.setText(negativeButtonText);
        nb.setBackgroundDrawable(DrawableFactory
            .createCustomDialogButtonBackground(context));
        nb.setPadding(0, 0, 0, 0);

        // This mirrors the positive button, reporting BUTTON_NEGATIVE.
        if (negativeButtonClickListener != null) {
          ((Button) layout.findViewById(R.id.negativeButton))
              .setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                  negativeButtonClickListener.onClick(dialog,
                      DialogInterface.BUTTON_NEGATIVE);
                }
              });
        }
      } else {
        Button positiveB =((Button) layout
            .findViewById(R.id.positiveButton));
        positiveB.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        positiveB.setBackgroundDrawable(DrawableFactory.createCustomDialogButtonBackground(context));
        positiveB.setPadding(0, 0, 0, 0);
        
        layout.findViewById(R.id.spacer).setVisibility(View.GONE);
        layout.findViewById(R.id.negativeButton).setVisibility(View.GONE);
      }

      // set the message or content view
      if (message != null) {
        TextView tvv = ((TextView) layout.findViewById(R.id.message));
        tvv.setText( Html.fromHtml(message) );
        
        // Setting both lines and maxLines pins the text view to exactly textLines lines.
        // bringToFront is applied to the text view and then to its parent, so both end up above
        // their siblings.
        if(textLines != 0){
          tvv.setLines(textLines);
          tvv.setMaxLines(textLines);

          if(resetToFront){
            tvv.bringToFront();
          }
          tvv.invalidate( );
          View v = (View) tvv.getParent();
          if(resetToFront){
            v.bringToFront();
          }
          v.invalidate();
        }
      } else if(contentView != null){
        ((LinearLayout) layout.findViewById(R.id.content)).removeAllViews();
        ((LinearLayout) layout.findViewById(R.id.content)).addView(
            contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 
                ViewGroup.LayoutParams.WRAP_CONTENT));
      }
      
      // set up possible edittext
      edittext = (EditText) layout.findViewById(R.id.edittext);
      // The field keeps the last created dialog's EditText, so getInput reads from that dialog.
      // Before create() it returns "".
      if(edittext != null){
        edittext.setText(editTextContents);
      }
      dialog.setContentView(layout);
      return dialog;
    }

    /**
     * Return user-inputted result in EditText if there is one.
     * @return the entered text, or an empty string
     */
    public String getInput() {
      String s = "";
      if(edittext != null){
         s = edittext.getText().toString();
      }
      return s;
    }

    /**
     * Set the String that the EditText is initialized to, before the user types something
     * 
     * @param input
     */
    public void setInput(String input) {
      this.editTextContents = input;
    }

    /**
     * Set the image resource shown in the dialog's image view
     * @param res
     */
    public void setImageView(int res) {
      image_resource = res;
    }
  }


  public CustomDialog(Context context, int theme) {
      super(context, theme);
  }

  public CustomDialog(Context context) {
      super(context);
  }

}
