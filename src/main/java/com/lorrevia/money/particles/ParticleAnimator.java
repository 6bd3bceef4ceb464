/*
 * Breaks a bitmap into a 15 by 15 grid of colored dots that burst from the middle of a rectangle,
 * arc, fall and fade. The constructor samples one pixel per grid cell and gives each dot a random
 * size, speed, arc height and visible window. It also sets the animator to run a value from 0 to
 * 1.4. While the animator runs, the owning view's onDraw calls drawParticles, which moves every
 * dot to the current value, draws the visible ones and invalidates the view for the next frame.
 */
package com.lorrevia.money.particles;

import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.Random;

public class ParticleAnimator extends ValueAnimator {

    /**
     * Default length in milliseconds; ParticleView.explodeView passes it to explode, which sets it
     * on the animator again.
     */
    static long duration = 1024L;

    private Rect bounds;

    private Particle[] particles;
    private Paint paint = new Paint();

    private View view;

    private static final Interpolator interpolator = new AccelerateInterpolator(0.6f);

    /**
     * Sizes in pixels, converted from dp once when the class loads; every dot starts at baseRadius
     * and grows or shrinks toward an end radius between minRadius and maxRadius.
     */
    private static final float baseRadius = DisplayHelper.dpToPx(2);
    private static final float minRadius = DisplayHelper.dpToPx(1);
    private static final float maxRadius = DisplayHelper.dpToPx(5);
    private static final float spread = DisplayHelper.dpToPx(20);

    public ParticleAnimator(View view, Bitmap bitmap, Rect bounds) {
        this.bounds = new Rect(bounds);

        final int spreadY = 15;
        final int spreadX = 15;

        particles = new Particle[spreadX * spreadY];
        Random random = new Random(System.currentTimeMillis());

        // Dividing by 17 leaves one empty step at each edge, so samples fall at steps 1 to 15: for
        // a 170 px wide bitmap xStep is 10 and columns 10, 20 ... 150 are read, all inside the
        // bitmap.
        int xStep = (bitmap.getWidth() / (spreadX + 2));
        int yStep = (bitmap.getHeight() / (spreadY + 2));

        for (int y = 0; y < spreadY; y++) {
            for (int x = 0; x < spreadX; x++) {
                particles[y * spreadX + x] = createParticle(bitmap.getPixel((x + 1) * xStep, (y + 1) * yStep), random);
            }
        }

        this.view = view;
        // The value runs past 1 to 1.4 so dots keep falling after their arc; Particle.update
        // divides by 1.4 to get progress from 0 to 1.
        setFloatValues(0f, 1.4f);
        setInterpolator(interpolator);
        setDuration(duration);
    }

    private Particle createParticle(int color, Random random) {
        Particle particle = new Particle();
        particle.color = color;

        particle.radius = baseRadius;
        // About one dot in five grows to between 2 and 5 dp; the rest shrink toward 1 to 2 dp.
        if (random.nextFloat() < 0.2f) {
            particle.endRadius = baseRadius + (maxRadius - baseRadius) * random.nextFloat();
        } else {
            particle.endRadius = minRadius + (baseRadius - minRadius) * random.nextFloat();
        }

        final float locationRandom = random.nextFloat();
        particle.arcHeight = bounds.height() * (0.2f + 0.18f * random.nextFloat());
        particle.arcHeight = locationRandom < 0.2f ? particle.arcHeight : particle.arcHeight + particle.arcHeight * 0.2f * random.nextFloat();

        particle.horizontalSpeed = bounds.height() * (random.nextFloat() - 0.5f) * 1.8f;
        // One shared draw sorts dots into bands: below 0.2 they keep full speed and the base arc,
        // from 0.2 to 0.8 they run at 0.6 times the speed, and the rest at 0.3 times; every dot at
        // 0.2 or above also gets up to 20 percent more arc height.
        particle.horizontalSpeed = locationRandom < 0.2f ? particle.horizontalSpeed : locationRandom < 0.8f ?
                particle.horizontalSpeed * 0.6f : particle.horizontalSpeed * 0.3f;

        // These two values make the path a parabola: with dt = horizontalSpeed * time, y works out
        // to startY - 4 * arcHeight * (time - time²), whatever the sign of the speed. So y peaks
        // arcHeight above the start at time 0.5, returns to startY at time 1 and ends 2.24
        // arcHeight below it at time 1.4.
        particle.verticalSpeed = 4 * particle.arcHeight / particle.horizontalSpeed;
        particle.gravity = -particle.verticalSpeed / particle.horizontalSpeed;
        particle.x = particle.startX = bounds.centerX() + spread * (random.nextFloat() - 0.5f);
        particle.y = particle.startY = bounds.centerY() + spread * (random.nextFloat() - 0.5f);

        // Each dot stays hidden for the first startFraction and the last endFraction of the
        // overall progress.
        particle.startFraction = 0.14f * random.nextFloat();
        particle.endFraction = 0.4f * random.nextFloat();

        particle.alpha = 1.0f;

        return particle;
    }

    public boolean drawParticles(Canvas canvas) {
        if (isStarted()) {
            for (Particle particle : particles) {
                particle.update((Float) getAnimatedValue());

                if (particle.alpha > 0.0f) {
                    paint.setColor(particle.color);
                    // Scales the sampled pixel's own alpha by the dot's fade, so fully transparent
                    // source pixels stay invisible.
                    paint.setAlpha((int) (Color.alpha(particle.color) * particle.alpha));
                    canvas.drawCircle(particle.x, particle.y, particle.radius, paint);
                }
            }
            // Invalidating the whole view asks for the next frame; without it the dots would
            // freeze until something else redraws the view.
            view.invalidate();
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        super.start();
        // Only the bounds region is redrawn here; after the first onDraw, drawParticles
        // invalidates the whole view on each frame.
        view.invalidate(bounds);
    }

    private class Particle {

        float startX;
        float startY;

        float x;
        float y;

        float alpha;
        float radius;
        float endRadius;

        float startFraction;
        float endFraction;

        float horizontalSpeed;
        float verticalSpeed;
        float arcHeight;

        float gravity;
        int color;

        public void update(float value) {
            float progress = (value / 1.4f);
            if (progress < startFraction || progress > 1f - endFraction) {
                alpha = 0;
            } else {
                // Rescales the dot's visible window to 0..1: with startFraction 0.1 and
                // endFraction 0.2, overall progress 0.5 gives (0.5 - 0.1) / 0.7, about 0.57.
                float realProgress = (progress - startFraction) / (1f - startFraction - endFraction);
                float time = realProgress * 1.4f;
                // Full opacity for the first 70 percent of the window, then a linear fade to 0;
                // realProgress 0.85 gives alpha 0.5.
                alpha = 1.0f - (realProgress < 0.7f ? 0 : ((realProgress - 0.7f) / 0.3f));

                float dt = horizontalSpeed * time;
                x = startX + dt;
                y = (float) (startY - gravity * Math.pow(dt, 2)) - dt * verticalSpeed;
                // time reaches 1.4, so the radius overshoots its target by 40 percent of the
                // change: going from 2 dp toward 4 dp it ends at 4.8 dp.
                radius = baseRadius + (endRadius - baseRadius) * time;
            }
        }
    }
}
