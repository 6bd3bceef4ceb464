package com.lorrevia.money.game;

/**
 * A shot. It lives for two seconds of drawn frames at most, and leaving the game area or hitting
 * something ends it at once.
 */
public class Bullet extends Particle {
  private Bullet() {
    collider = new RectBounds(this).setSize(10, 10);
  }

  public static Bullet create() {
    Bullet b = new Bullet();
    b.alive = true;
    b.lifetime = 2;
    b.strokeWidth = 10;
    return b;
  }

  public void setColor(int color) {
    this.color = color;
  }

  public void setSpawnPosition(Vector2 position) {
    motion.setPosition(position);
  }

  public void hitPlayer(Player player) {
    expire();
  }

  public void hitSpawner(Spawner spawner) {
    expire();
  }

  @Override
  public void die() {
    super.die();
    // An ended shot leaves its layer at that layer's next update.
    if (layer != null) {
      layer.remove(this);
    }
  }
}
