package com.lorrevia.money.game;

/**
 * Starts play at the first touch and from then on brings a new spawner into the enemy layer every
 * 1.5 seconds of game time, at a random place along the top edge, drifting down and firing into
 * the bullet layer.
 */
public class TouchInput {
  private static final double spawnInterval = 1500;

  private Layer enemyLayer;
  private Layer bulletLayer;
  private boolean playing = false;
  // Starts full, so the first spawner comes with the first update after the first touch.
  private double timer = spawnInterval;

  public void setEnemyLayer(Layer layer) {
    enemyLayer = layer;
  }

  public void setBulletLayer(Layer layer) {
    bulletLayer = layer;
  }

  /**
   * Back to waiting for the first touch.
   */
  public void clear() {
    playing = false;
    timer = spawnInterval;
  }

  public void onTouch() {
    playing = true;
  }

  public void update() {
    if (!playing) {
      return;
    }

    // The same fixed step of 1/60 s that Motion uses.
    timer += 1000.0 / 60;
    if (timer >= spawnInterval) {
      timer = 0;
      spawn();
    }
  }

  private void spawn() {
    Spawner spawner = new Spawner();
    spawner.setPattern(Math.random() < 0.5 ? Spawner.Pattern.STRAIGHT : Spawner.Pattern.RADIAL);
    spawner.setBulletLayer(bulletLayer);
    spawner.setPosition(new Vector2(Math.random() * GameView.getGameWidth(), 0));
    spawner.setVelocity(new Vector2(0, 100));
    enemyLayer.add(spawner);
  }
}
