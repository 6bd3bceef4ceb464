package com.lorrevia.money.popping;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Image whose Y position follows an animator. Touching it reports a pop. If the animation ends or
 * is cancelled without a touch, it reports an unpopped stop.
 */
public class PoppableImageView extends AppCompatImageView
        implements Animator.AnimatorListener, ValueAnimator.AnimatorUpdateListener{

    private boolean popped;
    private PopListener listener;
    private ValueAnimator animator;

    public PoppableImageView(Context context) {
        super(context);
    }

    public PoppableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPopListener(PopListener listener) {
        this.listener = listener;
    }

    /**
     * The view follows the animator's value as its Y and hears when it ends or is cancelled.
     */
    public void setAnimator(ValueAnimator animator) {
        this.animator = animator;
        animator.addUpdateListener(this);
        animator.addListener(this);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        // ValueAnimator.cancel() calls onAnimationCancel and then onAnimationEnd. The popped guard
        // keeps a popped view from being reported again from either one.
        if (!popped) {
            listener.onPop(this, false);
        }
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        if (!popped) {
            listener.onPop(this, false);
        }
    }

    @Override
    public void onAnimationRepeat(Animator animation) { }

    @Override
    public void onAnimationStart(Animator animation) { }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // The animated value is a boxed Float holding the Y position.
        setY((float) animation.getAnimatedValue());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!popped && event.getAction() == MotionEvent.ACTION_DOWN) {
            listener.onPop(this, true);
            // popped must be true before cancel(), because cancel runs the end callbacks
            // synchronously.
            popped = true;
            animator.cancel();
        }
        // Consumes every touch, even after the view has popped.
        return true;
    }

    public void setPopped(boolean popped) {
        this.popped = popped;
        // Because popped is already true here, this cancel reports nothing to the listener.
        if (popped) {
            animator.cancel();
        }
    }

    public interface PopListener {

        /**
         * Called when the view is popped by a touch or its animation stops unpopped
         *
         * @param view {@link PoppableImageView} which popped or stopped
         * @param popped true if the view was popped by a touch
         */
        void onPop(PoppableImageView view, boolean popped);
    }
}
