/*
 * The timer counts milliseconds and every shot resets it, so the pattern repeats once per
 * interval. STRAIGHT fires two bullets from either side and RADIAL fires eight around the spawner.
 * Bullets go to the layer given by setBulletLayer, which must be set before the first update. When
 * a player bullet hits it, GameView calls fireBurst and then despawn.
 */
package com.lorrevia.money.game;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Enemy that drifts with its velocity, fires bullets into its bullet layer on a timer, and removes
 * itself once outside the game area.
 */
public class Spawner extends GameObject
{
  public enum Pattern {
    STRAIGHT,
    RADIAL,
  };

  private Layer bulletLayer;
  private Pattern pattern = Pattern.STRAIGHT;
  public void setPattern(Pattern pattern) {
    this.pattern = pattern;
  }

  /**
   * Starts above the interval so the first update fires at once.
   */
  private double timer = 10000;
  private double interval = 600;
  private int shotCount = 0;
  private int frameCount = 0;
  private Vector2 topVertex;
  private Vector2 leftVertex;
  private Vector2 rightVertex;
  private Paint paint;
  private Canvas canvas;

  public Spawner() {
    alive = true;
    paint = new Paint();
    topVertex  = new Vector2(0, 50);
    leftVertex = new Vector2(-50, -50);
    rightVertex = new Vector2(50, -50);
    collider = new RectBounds(this).setSize(100, 100);
  }

  @Override
  public void update() {
    timer += motion.getTimeStep() * 1000;
    tickTimer();
    super.update();

    // Because isOutside is half-open, a spawner placed outside the area despawns on its first
    // update.
    if (GameView.isOutside(motion.getPosition())) {
      despawn();
    }
  }

  public void setBulletLayer(Layer layer) {
    bulletLayer = layer;
  }

  public double getInterval() {
    return interval;
  }

  public void tickTimer() {
    if (timer > getInterval()) {
      firePattern();
    }
  }

  public void fireBurst() {
    for (int i = 0; i < 50; i++) {
      Pellet.create(motion.getPosition());
    }
  }

  public void despawn() {
    if (layer != null) {
      layer.remove(this);
    }
  }

  private void firePattern() {
    switch (pattern) {
      case RADIAL:
        fireRadial();
        break;
      case STRAIGHT:
        fireStraight();
        break;
    }
  }

  private void fireRadial() {
    for (int i = 0; i < 8; i++) {
      // Angles start at -5.7168145 rad and rise by 0.6731984 rad per shot. Each velocity also
      // carries the spawner's own, so the ring drifts with it.
      fire(Vector2.fromAngle(i * 0.6731984f - 5.7168145f, 400).add(motion.getVelocity()),
              motion.getPosition());
    }
  }

  private void fireStraight() {
    Vector2 leftVelocity = Vector2.fromAngle(1.6336281f, 800);
    Vector2 rightVelocity = Vector2.fromAngle(1.5079645f, 800);

    // Two speed-800 shots at slightly different angles, one fired 60 units left of the center and
    // one 60 units right.
    Vector2 leftPos = motion.getPosition().add(new Vector2(-60, 0));
    Vector2 rightPos = motion.getPosition().add(new Vector2(60, 0));
    fire(rightVelocity, rightPos);
    fire(leftVelocity, leftPos);
  }

  private void fire(Vector2 velocity, Vector2 position) {
    Bullet bullet = Bullet.create();
    bullet.setColor(0xffff0000);
    bullet.setSpawnPosition(position);
    bullet.setVelocity(velocity);
    bulletLayer.add(bullet);
    // Each shot resets the timer, so a multi-shot pattern still counts as one firing.
    timer = 0;
  }

  @Override
  public void draw(Canvas canvas) {
    super.draw(canvas);

    this.canvas = canvas;
    paint.setColor(0xffffff00);
    // The top vertex is at +50 y, so the triangle's apex sits below the center on screen,
    // mirroring the player's triangle.
    drawLine(topVertex, leftVertex);
    drawLine(leftVertex, rightVertex);
    drawLine(rightVertex, topVertex);
    this.canvas = null;
  }

  void drawLine(Vector2 p1, Vector2 p2) {
    canvas.drawLine(p1.getX() + motion.getX(), p1.getY() + motion.getY(),
            p2.getX() + motion.getX(), p2.getY() + motion.getY(), paint);
  }

  public void setInterval(double n) {
    interval = n;
  }
};
