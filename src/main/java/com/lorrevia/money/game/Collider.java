/*
 * Axis-aligned rectangle overlap test. Subclasses supply a center, plus a width and height that
 * default to zero, and the four edges are derived from them. overlaps reports true only when the
 * two boxes intersect on both axes.
 */
package com.lorrevia.money.game;

public abstract class Collider {
  private static boolean overlaps1D(float start1,
                                    float end1,
                                    float start2,
                                    float end2) {
    // Intervals are closed, so touching edges count: [0,10] and [10,20] give max 10 <= min 10,
    // which is true.
    return Math.max(start1, start2) <= Math.min(end1, end2);
  }

  public static boolean overlaps(Collider a, Collider b) {
    return overlaps1D(a.getLeft(), a.getRight(), b.getLeft(), b.getRight()) &&
            overlaps1D(a.getTop(), a.getBottom(), b.getTop(), b.getBottom());
  }

  public float getWidth() {
    return 0;
  }

  public float getHeight() {
    return 0;
  }
  public abstract Vector2 getCenter();
  public float getLeft() {
    return getCenter().getX() - getWidth() / 2;
  }
  public float getRight() {
    return getCenter().getX() + getWidth() / 2;
  }
  public float getTop() {
    return getCenter().getY() - getHeight() / 2;
  }
  public float getBottom() {
    return getCenter().getY() + getHeight() / 2;
  }
}
