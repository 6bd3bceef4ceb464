/*
 * Box collider with an integer size that follows its owner: the center is read from the owner's
 * position on every call.
 */
package com.lorrevia.money.game;

public class RectBounds extends Collider {
  private int width = 0;
  private int height = 0;
  GameObject owner;

  public RectBounds(GameObject gameObject) {
    owner = gameObject;
  }

  @Override
  public float getWidth() {
    return width;
  }

  public RectBounds setSize(int newWidth, int newHeight) {
    width = newWidth;
    height = newHeight;

    return this;
  }

  @Override
  public float getHeight() {
    return height;
  }

  @Override
  public Vector2 getCenter() {
    return owner.getPosition();
  }
}
