/*
 * Base game entity. Position and velocity live in a Motion that is stepped once per update, and
 * the layer field records which Layer currently owns the object. An optional collider makes
 * collidesWith work. Subclasses override draw, update and onAdded.
 */
package com.lorrevia.money.game;

import android.graphics.Canvas;

public class GameObject {
  protected GameObject() {
  }

  protected boolean alive = false;
  protected Motion motion = Motion.create(new Vector2(0, 0));
  protected Layer layer;
  protected Collider collider;
  public void draw(Canvas canvas) {
  }

  public void setPosition(Vector2 pos) {
    motion.setPosition(pos);
  }
  public void setLayer(Layer layer) {
    // Moving to a different layer queues removal from the old one. Setting the same layer again
    // keeps the object listed once.
    if (getLayer() != null) {
      if (getLayer() != layer) {
        getLayer().remove(this);
      }
    }
    this.layer = layer;
  }

  public boolean isAlive() {
    return alive;
  }

  boolean collidesWith(GameObject other) {
    // An object without a collider never collides with anything.
    if (collider == null || other.collider == null) {
      return false;
    }

    return Collider.overlaps(collider, other.collider);
  }

  public void update() {
    motion.step();
  }

  public void setVelocity(Vector2 velocity) {
    motion.setVelocity(velocity);
  }

  public void onAdded() {
  }

  public Vector2 getPosition() {
    return motion.getPosition();
  }

  public void detach() {
    layer = null;
  }

  public Layer getLayer() {
    return layer;
  }
}
