/*
 * Point-drawn object that moves until it leaves the game area or its lifetime runs out, then stops
 * and marks itself dead.
 */
package com.lorrevia.money.game;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Particle extends GameObject {
  protected int color;
  protected int strokeWidth;
  /**
   * Effectively unlimited until a subclass sets it.
   */
  protected double lifetime = 1e101;
  protected Particle() {
  }
  @Override
  public void draw(Canvas canvas) {
    if (!alive) {
      return;
    }

    Paint paint = new Paint();
    paint.setColor(color);
    paint.setStrokeWidth(strokeWidth);
    canvas.drawPoint(motion.getX(), motion.getY(), paint);

    super.draw(canvas);

    // Lifetime counts down in draw by one time step per drawn frame, so a lifetime of 0.5 ends
    // after about 30 frames.
    lifetime -= motion.getTimeStep();

    if (lifetime < 0) {
      alive = false;
      die();
    }
  }
  @Override
  public void update() {
    if (!alive) {
      return;
    }

    super.update();

    if (GameView.isOutside(motion.getPosition())) {
      expire();
    }
  }
  public void die() {
    motion.setVelocity(Vector2.ZERO);
  }
  protected void expire() {
    alive = false;
    die();
  }
}
