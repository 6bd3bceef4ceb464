/*
 * Two-dimensional float vector. None of its methods change the receiver; arithmetic returns a new
 * Vector2, and double inputs are narrowed to float.
 */
package com.lorrevia.money.game;

public class Vector2 {
  public static final Vector2 ZERO = new Vector2(0, 0);
  public static final Vector2 UP = new Vector2(0, 1);

  public Vector2(double x2, double y2) {
    x = (float) x2;
    y = (float) y2;
  }

  public Vector2(float x2, float y2) {
    x = x2;
    y = y2;
  }

  static Vector2 fromAngle(float angle, float length) {
    // The angle is in radians from +x, so fromAngle(0, 5) gives (5, 0). A negative length points
    // the opposite way.
    return new Vector2(length * Math.cos(angle),
            length * Math.sin(angle));
  }

  public float lengthSquared() {
    return dot(this);
  }

  public float dot(Vector2 other) {
    return x * other.x + y * other.y;
  }

  public Vector2 scale(float n) {
    return new Vector2(x * n, y * n);
  }

  /**
   * Compares squared lengths to avoid a square root. A negative limit counts every vector as
   * longer.
   */
  public boolean isLongerThan(double d) {
    if (d < 0) {
      return true;
    }

    return lengthSquared() > d * d;
  }

  public double length() {
    return Math.sqrt(lengthSquared());
  }

  public Vector2 limit(double maxLength) {
    // Rescales to exactly maxLength when longer: (30,40) limited to 10 gives (6,8).
    if (isLongerThan(maxLength)) {
      return multiply(maxLength / length());
    } else {
      return this;
    }
  }

  Vector2 withX(float newX) {
    return new Vector2(newX, y);
  }

  public Vector2 add(Vector2 other) {
    return new Vector2(x + other.x, y + other.y);
  }

  public float getX() {
    return x;
  }

  public Vector2 multiply(double factor) {
    return new Vector2(x * factor, y * factor);
  }

  public Vector2 subtract(Vector2 vector2) {
    return new Vector2(x - vector2.x, y - vector2.y);
  }
  float x;

  public float getY() {
    return y;
  }
  float y;
}
