/*
 * Short-lived spark particles. Every pellet adds itself to the static pool layer when constructed,
 * and GameView updates and draws that layer. Dying queues the pellet's removal from it.
 */
package com.lorrevia.money.game;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Queue;

public class Pellet extends Particle {
  static Queue<Integer> freeQueue = new LinkedList<Integer>();
  static ArrayList<Pellet> allPellets = new ArrayList<Pellet>();

  public static final Layer pool = new Layer();

  private Pellet() {
    alive = false;
    pool.add(this);
  }
  
  public static Pellet create(Vector2 position) {
    Pellet p = new Pellet();

    // Lifetime lies in [0,1) seconds, and shorter-lived pellets fly faster: a lifetime of 0.2
    // gives a speed of (1-0.2)*500+50 = 450.
    p.lifetime = Math.random();
    p.color = 0xffffff00;
    p.strokeWidth = 5;
    p.alive = true;
    p.motion.setPosition(position);
    p.motion.setVelocity(Vector2.fromAngle((float) (Math.random() * Math.PI * 2),
            (float)((1 - p.lifetime) * 500 + 50)));

    return p;
  }

  public static Pellet createFast(Vector2 position) {
    Pellet p = new Pellet();

    // Lifetime here reaches up to 5 seconds. Above 1.5 the speed formula turns negative, which
    // sends the pellet the opposite way along its angle.
    p.lifetime = Math.random() * 5;
    p.color = 0xff00ffff;
    p.strokeWidth = 2;
    p.alive = true;
    p.motion.setPosition(position);
    p.motion.setVelocity(Vector2.fromAngle((float) (Math.random() * Math.PI * 2),
            (float)((1 - p.lifetime) * 100 + 50)));

    return p;
  }

  @Override
  public void die() {
    super.die();
    // layer is pool here, because the constructor added this pellet to it.
    layer.remove(this);
  }
}
