/*
 * Callback that Layer.checkCollisions invokes with each overlapping pair it finds.
 */
package com.lorrevia.money.game;

public interface CollisionListener {

  void onCollision(GameObject obj1, GameObject obj2);
}
