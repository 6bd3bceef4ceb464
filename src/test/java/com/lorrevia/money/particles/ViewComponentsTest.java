/*
 * Checks three custom views under Robolectric with native graphics, so drawn colours are real. The
 * first test adds a red view to StartActivity's layout, explodes it through a ParticleView and
 * watches the main looper until red particles appear and later stop. The second steps a
 * CircleProgressAnimation by hand and records each progress value it sets. The third drives two
 * PoppableImageViews with ValueAnimators and collects their pop reports in one list.
 */
package com.lorrevia.money.particles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.lorrevia.money.activitys.StartActivity;
import com.lorrevia.money.popping.PoppableImageView;
import com.lorrevia.money.widget.CircleCountDownView;
import com.lorrevia.money.widget.CircleProgressAnimation;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Real pixels are drawn, so a captured view has its colours. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewComponentsTest {

    /** The colours of the circles one draw paints. */
    private static Set<Integer> drawnCircles(View view) {
        // Collects colours from one draw by overriding drawCircle without calling super, so
        // nothing is painted; the 10x10 bitmap only gives the canvas a backing.
        final Set<Integer> colours = new HashSet<>();
        view.draw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawCircle(float cx, float cy, float radius, Paint paint) {
                // Forces the alpha byte to full, so a fading particle matches Color.RED:
                // 0x80ff0000 | 0xff000000 gives 0xffff0000.
                colours.add(paint.getColor() | 0xff000000);
            }
        });
        return colours;
    }

    @Test
    public void explodingAViewShrinksItAndDrawsParticlesInItsColourUntilTheEnd() {
        Activity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The content frame's first child is the activity's own layout root, which must be a
        // ViewGroup for the cast to hold.
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        TextView target = new TextView(activity);
        target.setBackgroundColor(Color.RED);
        layout.addView(target, new ViewGroup.LayoutParams(200, 200));
        // Runs the pending layout pass so the target is measured and placed before it is exploded.
        shadowOf(Looper.getMainLooper()).idle();

        ParticleView particles = ParticleView.attachTo(activity);
        particles.explodeView(target);
        boolean particlesSeen = false;
        // Runs main-looper tasks one at a time and stops at the first draw with red circles; the
        // limit of 1000 keeps a broken animation from hanging the test.
        for (int task = 0; task < 1000 && !particlesSeen; task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            particlesSeen = drawnCircles(particles).contains(Color.RED);
        }
        assertTrue(particlesSeen);

        // Two seconds lets the explosion finish, after which the target is shrunk and faded to
        // zero and no circles are drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(0f, target.getScaleX(), 0.01f);
        assertEquals(0f, target.getScaleY(), 0.01f);
        assertEquals(0f, target.getAlpha(), 0.01f);
        assertTrue(drawnCircles(particles).isEmpty());
    }

    @Test
    public void progressAnimationMovesTheCircleFromStartToEnd() {
        final List<Integer> progress = new ArrayList<>();
        Context context = Robolectric.buildActivity(StartActivity.class).setup().get();
        CircleCountDownView circle = new CircleCountDownView(context) {
            @Override
            public void setProgress(int value) {
                progress.add(value);
                super.setProgress(value);
            }
        };
        CircleProgressAnimation animation = new CircleProgressAnimation(circle, 20, 80);
        animation.setDuration(1000);
        // The sizes only satisfy initialize; the progress values asserted below do not depend on
        // them.
        animation.initialize(100, 100, 100, 100);
        // A start time of 0 makes each loop time the elapsed milliseconds.
        animation.setStartTime(0);
        // Five steps, at 0, 250, 500, 750 and 1000 ms; with one setProgress per step, index 2 is
        // the halfway value, 20 + (80 - 20) * 0.5 = 50.
        for (long time = 0; time <= 1000; time += 250) {
            animation.getTransformation(time, new Transformation());
        }
        assertEquals(20, (int) progress.get(0));
        assertEquals(50, (int) progress.get(2));
        assertEquals(80, (int) progress.get(progress.size() - 1));
    }

    @Test
    public void poppableViewFollowsItsAnimatorAndReportsOnePop() {
        Context context = Robolectric.buildActivity(StartActivity.class).setup().get();
        final List<Boolean> pops = new ArrayList<>();
        PoppableImageView.PopListener listener = new PoppableImageView.PopListener() {
            @Override
            public void onPop(PoppableImageView view, boolean popped) {
                pops.add(popped);
            }
        };

        PoppableImageView touched = new PoppableImageView(context);
        // Halfway through, at 500 ms, the default accelerate-decelerate curve is at 0.5, so the
        // view sits at 0.5 * 500 = 250.
        ValueAnimator falling = ValueAnimator.ofFloat(0f, 500f).setDuration(1000);
        touched.setAnimator(falling);
        touched.setPopListener(listener);
        falling.start();
        falling.setCurrentPlayTime(500);
        assertEquals(250f, touched.getY(), 0.01f);

        long now = SystemClock.uptimeMillis();
        // The second touch must add no second report; only one entry from this view is expected
        // below.
        touched.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        touched.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(falling.isRunning());

        PoppableImageView missed = new PoppableImageView(context);
        ValueAnimator fallingPast = ValueAnimator.ofFloat(0f, 500f).setDuration(300);
        missed.setAnimator(fallingPast);
        missed.setPopListener(listener);
        fallingPast.start();
        // end() jumps to the final value 500 and finishes the animator, which the view reports as
        // a miss.
        fallingPast.end();
        assertEquals(500f, missed.getY(), 0.01f);

        // True from the touched view first, then false from the missed one; any extra report would
        // break this equality.
        List<Boolean> expected = new ArrayList<>();
        expected.add(true);
        expected.add(false);
        assertEquals(expected, pops);
    }
}
