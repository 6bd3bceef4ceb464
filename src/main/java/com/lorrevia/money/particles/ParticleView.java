/*
 * Full-screen overlay view that plays ParticleAnimator bursts above other views. attachTo adds it
 * on top of the activity content. explodeView shakes, shrinks and fades a view, while a burst
 * built from a snapshot of that view starts after 100 ms. Running animators are kept in a list:
 * onDraw draws each of them every frame, and a listener removes each one as its animation ends.
 */
package com.lorrevia.money.particles;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class ParticleView extends View {
    private List<ParticleAnimator> particleAnimators = new ArrayList<>();
    /**
     * Padding in pixels, 32 dp per side, by which explodeView widens the burst rectangle so dots
     * can fly past the source view's edges.
     */
    private int[] insets = new int[2];

    public ParticleView(Context context) {
        super(context);
        initInsets();
    }

    public static ParticleView attachTo(Activity activity) {
        ViewGroup wrapper = ((ViewGroup) activity.findViewById(android.R.id.content));
        ParticleView view = new ParticleView(activity);
        wrapper.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    private void initInsets() {
        Arrays.fill(insets, DisplayHelper.dpToPx(32));
    }

    public void explode(Bitmap bitmap, Rect bounds, long startDelay, long duration) {
        ParticleAnimator particleAnimator = new ParticleAnimator(this, bitmap, bounds);
        particleAnimator.addListener(new RemoveOnEndListener());
        particleAnimator.setStartDelay(startDelay);
        particleAnimator.setDuration(duration);
        // Added before start so that the first onDraw, requested by start's invalidate, already
        // finds it.
        particleAnimators.add(particleAnimator);
        particleAnimator.start();
    }

    public void explodeView(final View view) {
        // Get source view bounds
        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds);

        // Convert to local coordinates
        int[] mLocation = new int[2];
        getLocationOnScreen(mLocation);
        bounds.offset(-mLocation[0], -mLocation[1]);
        // Negative insets grow the rect: a 200 px wide view with 96 px insets becomes 392 px wide.
        bounds.inset(-insets[0], -insets[1]);

        // Shake the view
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1.0f).setDuration(150);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            Random random = new Random();

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // On each frame the view moves randomly by up to 2.5 percent of its width and
                // height in either direction.
                view.setTranslationX((random.nextFloat() - 0.5f) * view.getWidth() * 0.05f);
                view.setTranslationY((random.nextFloat() - 0.5f) * view.getHeight() * 0.05f);
            }
        });
        anim.start();

        // The 100 ms delay matches the burst's start delay, and the snapshot below is taken now,
        // before the delayed shrink begins.
        view.animate().setDuration(150).setStartDelay(100).scaleX(0f).scaleY(0f).alpha(0f).start();

        explode(DisplayHelper.captureView(view), bounds, 100, ParticleAnimator.duration);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        for (ParticleAnimator psa : particleAnimators) {
            psa.drawParticles(canvas);
        }
    }

    class RemoveOnEndListener extends AnimatorListenerAdapter {
        @Override
        public void onAnimationEnd(Animator animation) {
            // Removes the finished animator so onDraw stops drawing it.
            particleAnimators.remove(animation);
        }
    }
}
