package com.lorrevia.money.game;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Background star. It drifts down at its own speed and comes back in at the top after leaving the
 * bottom of the game area. It takes no part in collisions.
 */
public class Star extends GameObject {
  private final Paint paint = new Paint();

  private Star() {
    alive = true;
    paint.setColor(0xffffffff);
  }

  public static Star create(Vector2 position) {
    Star star = new Star();
    star.setPosition(position);
    return star;
  }

  /**
   * Each tick picks a new speed between 20 and 120; faster stars are drawn larger, so they look
   * nearer.
   */
  @Override
  public void onAdded() {
    float speed = (float) (Math.random() * 100 + 20);
    setVelocity(new Vector2(0, speed));
    paint.setStrokeWidth(speed / 30);
  }

  @Override
  public void update() {
    super.update();
    if (motion.getY() >= GameView.getGameHeight()) {
      setPosition(motion.getPosition().add(new Vector2(0, -GameView.getGameHeight())));
    }
  }

  @Override
  public void draw(Canvas canvas) {
    canvas.drawPoint(motion.getX(), motion.getY(), paint);
  }
}
