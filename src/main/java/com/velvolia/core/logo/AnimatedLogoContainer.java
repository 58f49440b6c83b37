/*
 * Splash logo that plays in three stages: start runs the sliced logo, its finished callback starts
 * the text logo, and when the text logo reports that filling began, the subtitle fades in and
 * slides into place before an optional callback runs. reset puts both logo views and the subtitle
 * back to their starting state and registers this container again as the sliced logo's listener.
 * init calls reset, so the first start begins from that state.
 */
package com.velvolia.core.logo;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.velvolia.svensplashscreen.R;

public class AnimatedLogoContainer extends LinearLayout implements AnimatedSVENLogoView.OnAnimationFinishedListener{
	private View mRootView;

	private AnimatedSVENLogoView mSlicedLogo;
	private AnimatedSVENTextView mLogoView;

	private View mSubtitleView;

	/**
	 * The subtitle's starting downward offset is 32 dp in pixels; mPaddingOffset (2 dp) is where
	 * it comes to rest.
	 */
	private float mInitialSubtitleOffset;
	private float mPaddingOffset;

  private Runnable mOnFillStartedCallback;

	public AnimatedLogoContainer(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	public AnimatedLogoContainer(final Context context) {
		super(context);

		init(context);
	}

	private void init(final Context context) {
		mInitialSubtitleOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
		mPaddingOffset = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());

		final LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the root attaches the layout to the container and returns the container
		// itself, so the lookups search its children.
		mRootView = layoutInflater.inflate(R.layout.startuplogo_container, this);

		mSlicedLogo = (AnimatedSVENLogoView) mRootView.findViewById(R.id.animated_sliced_logo);
		mSubtitleView = (ImageView) mRootView.findViewById(R.id.logo_subtitle);
		mLogoView = (AnimatedSVENTextView) mRootView.findViewById(R.id.animated_text_logo);

		mLogoView.setOnStateChangeListener(new AnimatedSVENTextView.OnStateChangeListener() {

			@Override
			public void onStateChange(final int state) {
				if (state == AnimatedSVENTextView.STATE_FILL_STARTED) {
					mSubtitleView.setVisibility(View.VISIBLE);

					final AnimatorSet set = new AnimatorSet();
					// A single value animates from the current translation, which reset set to 32
					// dp, down to 2 dp over 500 ms while alpha goes from 0 to 1.
					final ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(mSubtitleView, "translationY", mPaddingOffset);
					final ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mSubtitleView, "alpha", 0, 1);
					translationAnimator.setInterpolator(new LinearInterpolator());
					set.setDuration(500).playTogether(translationAnimator, alphaAnimator);
					set.start();

          // Runs on the fill-start state right after the subtitle animation has started, not after
          // it ends.
          if(mOnFillStartedCallback != null) {
            mOnFillStartedCallback.run();
          }
				}
			}
		});

		reset();
	}

	/**
	 * starts the animation sequence
	 */
	public void start() {
		mSlicedLogo.start();
	}

  /**
   * setting callback that is invoked when logo "begins to get filled"
   * @param fillStartedCallback the runnable that is called when the logo-fill is started
   */
  public void setOnFillStartedCallback(Runnable fillStartedCallback) {
    mOnFillStartedCallback = fillStartedCallback;
  }

	/**
	 * resets initial states of animations without actually starting them
	 */
	public void reset() {
		mSlicedLogo.reset();
		mSlicedLogo.setOnAnimationFinishedListener(this);
		mLogoView.reset();

		// Zero duration applies the values at once, pushing the subtitle 32 dp down and making it
		// fully transparent.
		final ObjectAnimator subtitleOffsetAnimator = ObjectAnimator.ofFloat(mSubtitleView, "translationY", mInitialSubtitleOffset);
		final ObjectAnimator subtitleAlphaAnimator = ObjectAnimator.ofFloat(mSubtitleView, "alpha", 0, 0);
		final AnimatorSet set = new AnimatorSet();
		set.setDuration(0).playTogether(subtitleOffsetAnimator, subtitleAlphaAnimator);
		set.start();
	}

	@Override
	public void onAnimationFinished() {
		mLogoView.start();
	}
}
