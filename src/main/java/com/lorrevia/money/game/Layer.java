/*
 * Keeps a list of game objects and drives them. update and draw visit only objects whose layer
 * field still points here, so an object leaving through remove stops at once because it is
 * detached. Removals are queued and applied after an update pass, which lets an object remove
 * itself during its own update without changing the list mid-iteration.
 */
package com.lorrevia.money.game;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class Layer {
  private ArrayList<GameObject> objects = new ArrayList<>();
  private Queue<GameObject> removeQueue = new LinkedList<>();

  private boolean isOwnedBy(GameObject object) {
    return object.getLayer() == this;
  }

  private void flushRemoved() {
    while (removeQueue.size() > 0) {
      // Removes the first matching element for each queued entry, so an object queued twice is
      // removed once per entry.
      objects.remove(removeQueue.poll());
    }
  }

  public void update() {
    for (GameObject object : objects) {
      if (!isOwnedBy(object)) {
        continue;
      }

      object.update();
    }

    flushRemoved();
  }

  public void draw(Canvas canvas) {
    for (GameObject object : objects) {
      if (!isOwnedBy(object)) {
        continue;
      }

      object.draw(canvas);
    }
  }

  public void add(GameObject object) {
    // Re-adding an object this layer already owns does not list it a second time.
    if (object.getLayer() != this) {
      objects.add(object);
    }

    object.setLayer(this);
  }

  public void checkCollisions(Layer enemyLayer,
                              CollisionListener listener) {
    // Dead objects on either side are skipped. The listener can fire several times for one obj1 in
    // a single pass.
    for (GameObject obj1 : objects) {
      if (!obj1.isAlive()) {
        continue;
      }

      for (GameObject obj2 : enemyLayer.objects) {
        if (!obj2.isAlive()) {
          continue;
        }

        if (obj1.collidesWith(obj2)) {
          listener.onCollision(obj1, obj2);
        }
      }
    }
  }

  public void tick() {
    for (GameObject obj : objects) {
      obj.onAdded();
    }
  }

  public void remove(GameObject object) {
    removeQueue.add(object);

    if (object.getLayer() == this) {
      object.detach();
    }
  }

  // Queues every object of this layer for removal
  public void removeAll() {
    for (GameObject object : objects) {
      remove(object);
    }
  }
}
