/*
 * Parses each SVG path string of SVENLogoPaths.GLYPHS into a Path once, then animates two progress
 * values with ValueAnimators chained one after the other. The trace animator draws each contour of
 * every glyph up to mTraceProgress of its length, and its end callback starts the fill animator,
 * which fades the filled glyphs in through mFillProgress. onDraw reads both values and mState, and
 * listeners hear each state change once through changeState.
 */
package com.velvolia.core.logo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws the logo letters of SVENLogoPaths.GLYPHS: first their outlines are traced, then they are
 * filled. States: 0 not started, 1 tracing, 2 traced, 3 filling, 4 done.
 */
public class AnimatedSVENTextView extends View {

    public interface OnStateChangeListener {
        public void onStateChange(int state);
    }

    public static final int STATE_NOT_STARTED = 0;
    public static final int STATE_TRACE_STARTED = 1;
    public static final int STATE_TRACE_DONE = 2;
    public static final int STATE_FILL_STARTED = 3;
    public static final int STATE_FINISHED = 4;

    // size of the glyph design space
    private static final float GLYPHS_WIDTH = 923f;
    private static final float GLYPHS_HEIGHT = 248f;

    /**
     * Durations in milliseconds for the trace phase and the fill phase.
     */
    private static final long TRACE_TIME = 1500;
    private static final long FILL_TIME = 800;

    private final Path[] mGlyphs = new Path[SVENLogoPaths.GLYPHS.length];
    private final Paint mStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * One Path reused for every contour segment drawn in onDraw.
     */
    private final Path mSegment = new Path();

    private OnStateChangeListener mOnStateChangeListener;
    private int mState = STATE_NOT_STARTED;
    private float mTraceProgress = 0;
    private float mFillProgress = 0;
    private ValueAnimator mAnimator;

    public AnimatedSVENTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        for (int i = 0; i < mGlyphs.length; i++) {
            mGlyphs[i] = parsePath(SVENLogoPaths.GLYPHS[i]);
        }
        mStrokePaint.setStyle(Paint.Style.STROKE);
        mStrokePaint.setColor(Color.WHITE);
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        mOnStateChangeListener = listener;
    }

    /**
     * Stops any running animation and shows nothing until start().
     */
    public void reset() {
        if (mAnimator != null) {
            // Listeners are removed first because cancel() still calls onAnimationEnd, which would
            // otherwise mark the trace done and start the fill.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
            mAnimator = null;
        }
        mTraceProgress = 0;
        mFillProgress = 0;
        // No notification if the view was already in STATE_NOT_STARTED.
        changeState(STATE_NOT_STARTED);
        invalidate();
    }

    /**
     * Traces the outlines, then fills the letters.
     */
    public void start() {
        // Restarting mid-animation drops the current run, so the listener may see NOT_STARTED and
        // then TRACE_STARTED.
        reset();
        changeState(STATE_TRACE_STARTED);
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(TRACE_TIME);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTraceProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Forced to exactly 1 so the outlines end complete whatever the last update value
                // was.
                mTraceProgress = 1;
                changeState(STATE_TRACE_DONE);
                // The fill animator replaces the trace animator in mAnimator, so reset() during
                // the fill cancels the fill.
                startFill();
            }
        });
        mAnimator.start();
    }

    private void startFill() {
        changeState(STATE_FILL_STARTED);
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(FILL_TIME);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFillProgress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFillProgress = 1;
                // Cleared so reset() after the end has nothing to cancel.
                mAnimator = null;
                changeState(STATE_FINISHED);
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void changeState(int state) {
        if (mState != state) {
            mState = state;
            if (mOnStateChangeListener != null) {
                mOnStateChangeListener.onStateChange(state);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState == STATE_NOT_STARTED) {
            return;
        }
        // fit the design space into the view, keeping its proportions, centred
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: a 461.5 by 248 content area gives scale min(0.5, 1) = 0.5, so the glyphs are
        // 461.5 by 124 and the vertical offset is (248 - 124) / 2 = 62.
        float scale = Math.min(w / GLYPHS_WIDTH, h / GLYPHS_HEIGHT);
        canvas.save();
        canvas.translate(getPaddingLeft() + (w - GLYPHS_WIDTH * scale) / 2, getPaddingTop() + (h - GLYPHS_HEIGHT * scale) / 2);
        canvas.scale(scale, scale);
        // Dividing by the scale keeps the outline 2 px wide on screen at any view size.
        mStrokePaint.setStrokeWidth(2 / scale);
        mFillPaint.setAlpha((int) (255 * mFillProgress));
        for (Path glyph : mGlyphs) {
            // forceClosed counts each contour's closing segment in its length.
            PathMeasure pm = new PathMeasure(glyph, true);
            // each contour of the glyph is drawn up to the same fraction of its length
            do {
                mSegment.reset();
                pm.getSegment(0, pm.getLength() * mTraceProgress, mSegment, true);
                canvas.drawPath(mSegment, mStrokePaint);
            } while (pm.nextContour());
            // Each glyph's fill is drawn over its own outline once the fill phase has produced a
            // value above 0.
            if (mFillProgress > 0) {
                canvas.drawPath(glyph, mFillPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Builds a Path from SVG path data with absolute M, L, C and z commands; numbers after a
     * command repeat it (after M they are lines).
     */
    private static Path parsePath(String data) {
        Path path = new Path();
        // Commands must be separate tokens: a token starting with a letter sets the command and
        // the rest of that token is ignored.
        String[] tokens = data.replace(',', ' ').trim().split("\\s+");
        char cmd = 'M';
        int i = 0;
        while (i < tokens.length) {
            String t = tokens[i];
            if (Character.isLetter(t.charAt(0))) {
                cmd = t.charAt(0);
                i++;
                if (cmd == 'z' || cmd == 'Z') {
                    path.close();
                }
                continue;
            }
            switch (cmd) {
                case 'M':
                    path.moveTo(Float.parseFloat(tokens[i]), Float.parseFloat(tokens[i + 1]));
                    i += 2;
                    cmd = 'L';
                    break;
                case 'L':
                    path.lineTo(Float.parseFloat(tokens[i]), Float.parseFloat(tokens[i + 1]));
                    i += 2;
                    break;
                case 'C':
                    path.cubicTo(Float.parseFloat(tokens[i]), Float.parseFloat(tokens[i + 1]),
                            Float.parseFloat(tokens[i + 2]), Float.parseFloat(tokens[i + 3]),
                            Float.parseFloat(tokens[i + 4]), Float.parseFloat(tokens[i + 5]));
                    i += 6;
                    break;
                // Numbers after any other command, lowercase ones included, are skipped one token
                // at a time.
                default:
                    i++;
            }
        }
        return path;
    }
}
