/*
 * Player ship. Each update it steers toward the touch point, fires upward bullets while shots is
 * above zero, and moves through its Motion. The score is a static counter shared by all players.
 * reset sets the lives and takeHit lowers them; the last hit bursts into pellets and marks the
 * player dead.
 */
package com.lorrevia.money.game;

import android.graphics.Canvas;
import android.graphics.Paint;

public class Player extends GameObject {
  private Vector2 touchPoint = new Vector2(0, 0);
  public static int score = 0;
  private int lives;

  public Player() {
    alive = true;
    topVertex  = new Vector2(0, -50);
    leftVertex = new Vector2(-50, 50);
    rightVertex = new Vector2(50, 50);
    // The collision box is 50 by 50 and centered on the position, smaller than the 100-wide
    // triangle that is drawn.
    collider = new RectBounds(this).setSize(50, 50);
  }

  public static void incrementScore() {
    score++;
  }

  public static void resetScore() {
    score = 0;
  }

  public static int getScore() {
    return score;
  }

  private void moveTowardTouch() {
    Vector2 dir = touchPoint.subtract(motion.getPosition());
    // Velocity is ten times the offset, capped at 1000: 30 pixels away gives 300, and 200 away
    // gives 1000. Within 2 pixels the ship stops.
    if (dir.isLongerThan(2)) {
      motion.setVelocity(dir.scale(10).limit(1000));
    } else {
      motion.setVelocity(Vector2.ZERO);
    }
  }

  /**
   * Milliseconds since the last shot. Starting high lets the first shot fire at once.
   */
  private double timer = 10000;
  private final double fireInterval = 600;
  private void fireCircle() {
    Bullet bullet = Bullet.create();
    bullet.setColor(0xffffff00);
    bullet.setSpawnPosition(motion.getPosition());
    bullet.setVelocity(new Vector2(0, -1400));
    // bulletLayer must be set first; GameView sets it in resetGame.
    bulletLayer.add(bullet);
    timer = 0;
  }

  public void tryFire() {
    if (timer > fireInterval) {
      fireCircle();
    }
  }

  private Layer bulletLayer;
  public void setBulletLayer(Layer layer) {
    bulletLayer = layer;
  }

  public void setTouchPoint(Vector2 touchPoint) {
    this.touchPoint = touchPoint;
  }

  @Override
  public void update() {
    if (alive) {
      // Adds about 16.7 ms per update, so the 600 ms fire interval works out to roughly 36 updates
      // between shots.
      timer += motion.getTimeStep() * 1000;

      moveTowardTouch();
      if (shots > 0) {
        tryFire();
      }
      super.update();
    }
  }

  private int shots = 0;
  public void setShots(int shots) {
    this.shots = shots;
  }

  private Paint paint = new Paint();
  private Canvas canvas;
  private Vector2 topVertex;
  private Vector2 leftVertex;
  private Vector2 rightVertex;

  @Override
  public void draw(Canvas canvas) {
    if (alive) {
      super.draw(canvas);

      // drawLine reads the canvas from this field, so the field is only valid between these two
      // assignments.
      this.canvas = canvas;
      paint.setColor(0xff00ff00);

      drawLine(topVertex, leftVertex);
      drawLine(leftVertex, rightVertex);
      drawLine(rightVertex, topVertex);
      this.canvas = null;
    }
  }

  void drawLine(Vector2 p1, Vector2 p2) {
    canvas.drawLine(p1.getX() + motion.getX(), p1.getY() + motion.getY(),
            p2.getX() + motion.getX(), p2.getY() + motion.getY(), paint);
  }

  public void takeHit() {
    GameFragment.vibrate(200);

    loseLife();
    if (lives <= 0) {
      // Each pellet joins Pellet.pool in its constructor, so the returned objects are not kept.
      for (int i = 0; i < 250; i++) {
        Pellet.createFast(motion.getPosition());
      }

      alive = false;
    }
  }

  public int getLives() {
    return lives;
  }

  public void reset() {
    alive = true;
    lives = 5;
  }

  public void loseLife() {
    lives--;
  }
}
