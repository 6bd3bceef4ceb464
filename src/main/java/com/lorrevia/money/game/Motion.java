/*
 * Simple fixed-step integrator: each step adds velocity times the time step to the position. It
 * starts at rest with a step of 1/60 second, so a velocity of 600 moves 10 units per step.
 */
package com.lorrevia.money.game;

public class Motion {
  private Vector2 position;
  private Vector2 velocity;
  private float timeStep;

  private Motion(Vector2 position) {
    setVelocity(Vector2.ZERO);
    setPosition(position);
    setTimeStep(1.0f / 60);
  }
  public static Motion create(Vector2 position) {
    return new Motion(position);
  }

  public Vector2 getPosition() {
    return position;
  }

  public void setTimeStep(float timeStep) {
    this.timeStep = timeStep;
  }

  public float getX() {
    return position.getX();
  }

  public void setPosition(Vector2 position) {
    this.position = position;
  }

  public float getY() {
    return position.getY();
  }

  public void setVelocity(Vector2 velocity) {
    this.velocity = velocity;
  }

  public Vector2 getVelocity() {
    return velocity;
  }

  public void step() {
    // A new vector replaces the old one rather than changing it, so a Vector2 passed to
    // setPosition keeps its own value.
    position = position.add(velocity.scale(getTimeStep()));
  }
  public float getTimeStep() {
    return timeStep;
  }
}
