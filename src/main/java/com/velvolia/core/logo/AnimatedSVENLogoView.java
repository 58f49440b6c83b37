/*
 * Builds a logo from six image slices and animates them into place one after another. init
 * inflates the layout into this view, finds the slices and reads the offset distance from a
 * dimension resource. reset() snaps every slice to an offset position with zero alpha, and start()
 * moves slice 1 back to its layout position while fading it in. Each slice's end callback then
 * starts the next slice, through slice 6. When slice 6 ends, the registered listener, if any, is
 * notified, so callers should run reset, then start.
 */
package com.velvolia.core.logo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.velvolia.svensplashscreen.R;

/**
 * The six slices and the offset share state between reset and the animation chain, so both work on
 * the same views.
 */
public class AnimatedSVENLogoView extends LinearLayout {
    //**********************************************************************************************
    // INNER CLASS
    //==============================================================================================
    public interface OnAnimationFinishedListener {
        /**
         * Called once per start() run, after the sixth slice has finished moving and fading in.
         */
        public void onAnimationFinished();
    }

    //**********************************************************************************************
    // CONSTANTS
    //==============================================================================================
    private static final String LOG_TAG = AnimatedSVENLogoView.class.getName();

    //**********************************************************************************************
    // MEMBER VARIABLES
    //==============================================================================================
    private View mRootView;
    /**
     * Read only when slice 6 ends, so a listener set at any time before then, even mid-run, still
     * gets the call; null means nobody is notified.
     */
    private OnAnimationFinishedListener mOnAnimationFinishedListener;
    /**
     * Whole-pixel distance used by reset to displace the slices; the cast in init drops the
     * fraction, so a dimension of 90.5px gives 90.
     */
    private float mOffset;

    // slices
    private ImageView slice_1;
    /**
     * slice_2 to slice_6 share the same reset displacement, while slice_1 starts from the opposite
     * side.
     */
    private ImageView slice_2;
    private ImageView slice_3;
    private ImageView slice_4;
    private ImageView slice_5;
    private ImageView slice_6;

    // TIMINGS
    private Long TIME_FOR_FIRST_SLICE_MOVEMENT = 600l;
    /**
     * Duration in milliseconds for slices 2 to 6; with the 600 ms first slice a full run lasts 600
     * + 5 × 300 = 2100 ms. Both values are unboxed to long when passed to setDuration.
     */
    private Long TIME_FOR_SLICE_MOVEMENT = 300l;

    //**********************************************************************************************
    // CONSTRUCTORS
    //==============================================================================================
    public AnimatedSVENLogoView(Context context) {
        // Both constructors go through init, so the slices exist however the view is created.
        super(context);
        init(context);
    }

    /**
     * Used when the view is declared in XML; the attributes go to the LinearLayout and are not
     * read here.
     */
    public AnimatedSVENLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    //**********************************************************************************************
    // INIT
    //==============================================================================================
    private void init(Context context) {
        // Called in the constructors, so mOffset is fixed for the life of the view and does not
        // follow later configuration changes.
        mOffset = (int)context.getResources().getDimension(R.dimen.splashscreen_sliced_logo_width);
        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this as the root attaches the inflated children to this LinearLayout, and
        // inflate then returns this view itself, so the lookups below search this view's own
        // children.
        mRootView = layoutInflater.inflate(R.layout.startuplogo_sven_studios_logo, this);

        // Each id must exist in the layout; a missing id leaves the field null and the later
        // animators would have no target.
        slice_1 = (ImageView) mRootView.findViewById(R.id.logo_slice1);
        slice_2 = (ImageView) mRootView.findViewById(R.id.logo_slice2);
        slice_3 = (ImageView) mRootView.findViewById(R.id.logo_slice3);
        slice_4 = (ImageView) mRootView.findViewById(R.id.logo_slice4);
        slice_5 = (ImageView) mRootView.findViewById(R.id.logo_slice5);
        slice_6 = (ImageView) mRootView.findViewById(R.id.logo_slice6);
    }

    //**********************************************************************************************
    // NEW METHODS
    //==============================================================================================
    // Instantly moves every slice to its start offset and makes it transparent
    public void reset(){
        // A single target value means the animator starts from the current translation. With
        // mOffset 80, slice_1 lands at (40, 40), down and right of its place.
        ObjectAnimator anim0 = ObjectAnimator.ofFloat( slice_1, "translationX", mOffset/2 );
        ObjectAnimator anim1 = ObjectAnimator.ofFloat( slice_1, "translationY", mOffset/2 );
        // Start and end alpha are both 0, so the slice becomes invisible without any fade.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( slice_1, "alpha", 0, 0);
        AnimatorSet animation = new AnimatorSet();
        // Zero duration makes the set jump straight to its end values, so reset looks instant.
        animation.setDuration(0).playTogether(anim0, anim1, anim2);
        animation.start();

        // With mOffset 80 this gives (-10, -10): slices 2 to 6 start a little up and left, while
        // slice_1 comes from farther down and right.
        anim0 = ObjectAnimator.ofFloat( slice_2, "translationX", -mOffset/8 );
        anim1 = ObjectAnimator.ofFloat( slice_2, "translationY", -mOffset/8 );
        anim2 = ObjectAnimator.ofFloat( slice_2, "alpha", 0, 0);
        animation = new AnimatorSet();
        animation.setDuration(0).playTogether(anim0, anim1, anim2);
        animation.start();

        anim0 = ObjectAnimator.ofFloat(slice_3, "translationX", -mOffset/8);
        anim1 = ObjectAnimator.ofFloat( slice_3, "translationY", -mOffset/8 );
        anim2 = ObjectAnimator.ofFloat( slice_3, "alpha", 0, 0);
        animation = new AnimatorSet();
        animation.setDuration(0).playTogether(anim0, anim1, anim2);
        animation.start();

        anim0 = ObjectAnimator.ofFloat(slice_4, "translationX", -mOffset/8);
        anim1 = ObjectAnimator.ofFloat( slice_4, "translationY", -mOffset/8 );
        anim2 = ObjectAnimator.ofFloat( slice_4, "alpha", 0, 0);
        animation = new AnimatorSet();
        animation.setDuration(0).playTogether(anim0, anim1, anim2);
        animation.start();

        anim0 = ObjectAnimator.ofFloat(slice_5, "translationX", -mOffset/8);
        anim1 = ObjectAnimator.ofFloat( slice_5, "translationY", -mOffset/8 );
        anim2 = ObjectAnimator.ofFloat( slice_5, "alpha", 0, 0);
        animation = new AnimatorSet();
        animation.setDuration(0).playTogether(anim0, anim1, anim2);
        animation.start();

        anim0 = ObjectAnimator.ofFloat(slice_6, "translationX", -mOffset/8);
        anim1 = ObjectAnimator.ofFloat( slice_6, "translationY", -mOffset/8 );
        anim2 = ObjectAnimator.ofFloat( slice_6, "alpha", 0, 0);
        animation = new AnimatorSet();
        animation.setDuration(0).playTogether(anim0, anim1, anim2);
        animation.start();
    }

    // Slides the slices into place one after another, each starting when the previous one ends
    public void start() {
        // Shows the slice in case its visibility was changed elsewhere; invalidate asks for a
        // redraw before the animation begins.
        slice_1.setVisibility(VISIBLE);
        slice_1.invalidate();
        // Target 0 returns the slice from wherever reset (or an earlier run) left it to its layout
        // position.
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(slice_1, "translationX", 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat( slice_1, "translationY", 0 );
        // Alpha is given both ends, so the fade always runs from 0 to 1 even if the slice was
        // already visible, which makes it blink out first when reset was skipped.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( slice_1, "alpha", 0, 1);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(anim0, anim1, anim2 );
        animation.setDuration(TIME_FOR_FIRST_SLICE_MOVEMENT);
        // Only the end callback is used; it chains to the next slice, so the slices never move at
        // the same time.
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Runs when slice 1's set completes, starting slice 2's 300 ms move.
                move_slice_2();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    /**
     * Same steps as start() for slice 2, but with the shorter shared duration; it is reached only
     * through slice 1's end callback.
     */
    private void move_slice_2() {
        slice_2.setVisibility(VISIBLE);
        slice_2.invalidate();
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(slice_2, "translationX", 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat( slice_2, "translationY", 0 );
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( slice_2, "alpha", 0, 1);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(anim0, anim1, anim2 );
        // The following slices take half the first slice's time, so the logo speeds up after the
        // first piece arrives.
        animation.setDuration(TIME_FOR_SLICE_MOVEMENT);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Hands off to slice 3 once slice 2 is fully in place.
                move_slice_3();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    /**
     * Third link in the chain, started only by slice 2's end callback.
     */
    private void move_slice_3() {
        slice_3.setVisibility(VISIBLE);
        slice_3.invalidate();
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(slice_3, "translationX", 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat( slice_3, "translationY", 0 );
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( slice_3, "alpha", 0, 1);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(anim0, anim1, anim2 );
        animation.setDuration(TIME_FOR_SLICE_MOVEMENT);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Continues the chain to slice 4.
                move_slice_4();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    /**
     * Fourth link, started when slice 3 ends; same target position, fade and duration.
     */
    private void move_slice_4() {
        slice_4.setVisibility(VISIBLE);
        slice_4.invalidate();
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(slice_4, "translationX", 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat( slice_4, "translationY", 0 );
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( slice_4, "alpha", 0, 1);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(anim0, anim1, anim2 );
        animation.setDuration(TIME_FOR_SLICE_MOVEMENT);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Continues the chain to slice 5.
                move_slice_5();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    /**
     * Fifth link, started when slice 4 ends.
     */
    private void move_slice_5() {
        slice_5.setVisibility(VISIBLE);
        slice_5.invalidate();
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(slice_5, "translationX", 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat( slice_5, "translationY", 0 );
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( slice_5, "alpha", 0, 1);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(anim0, anim1, anim2 );
        animation.setDuration(TIME_FOR_SLICE_MOVEMENT);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Starts the last slice instead of notifying anyone, since the logo is not yet
                // complete.
                move_slice_6();
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    /**
     * Last link; unlike the others its end callback reports completion instead of chaining.
     */
    private void move_slice_6() {
        slice_6.setVisibility(VISIBLE);
        slice_6.invalidate();
        ObjectAnimator anim0 = ObjectAnimator.ofFloat(slice_6, "translationX", 0);
        ObjectAnimator anim1 = ObjectAnimator.ofFloat( slice_6, "translationY", 0 );
        ObjectAnimator anim2 = ObjectAnimator.ofFloat( slice_6, "alpha", 0, 1);
        AnimatorSet animation = new AnimatorSet();
        animation.playTogether(anim0, anim1, anim2 );
        animation.setDuration(TIME_FOR_SLICE_MOVEMENT);
        animation.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The null check lets the animation run without a listener; the listener is read
                // at this moment, not when start() was called.
                if (mOnAnimationFinishedListener != null){
                    mOnAnimationFinishedListener.onAnimationFinished();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }
        });
        animation.start();
    }

    //**********************************************************************************************
    // GETTER / SETTER
    //==============================================================================================
    public void setOnAnimationFinishedListener( OnAnimationFinishedListener onAnimationFinishedListener ){
        // Replaces any earlier listener, since only one is kept; passing null turns off the
        // completion call.
        mOnAnimationFinishedListener = onAnimationFinishedListener;
    }
}
