/*
 * Runs the game on a SurfaceView. A background thread loops updateFrame then drawFrame about every
 * 17 ms, and every layer is updated and drawn in the order it sits in layers. Two collision checks
 * turn hits into score, lost lives and a one-frame colored flash. Touch events steer the player
 * and set how many shots are wanted, and a press after all lives are gone restarts the game. The
 * best score is kept under highest_score in the SCORES shared preferences.
 */
package com.lorrevia.money.game;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;

public class GameView extends SurfaceView implements Runnable {
  private Thread thread = null;
  private SurfaceHolder surfaceHolder;
  private Canvas canvas;
  Context context;
  int highestScore;

  Player player;

  ArrayList<Layer> layers = new ArrayList<>();

  Layer objectLayer = new Layer();
  Layer playerLayer;
  Layer enemyLayer;
  Layer bulletLayer;
  Layer pelletLayer;
  Layer playerBulletLayer;
  boolean gameOver = false;
  int backgroundColor = 0xff000000;

  private static int gameWidth = 640;
  private static int gameHeight = 480;
  private volatile boolean running = true;
  TouchInput touchInput;

  public GameView(Context context) {
    super(context);

    enemyLayer = new Layer();
    bulletLayer = new Layer();
    // Pellets add themselves to this shared static layer when they are constructed, so that layer
    // is used here instead of a new one.
    pelletLayer = Pellet.pool;
    playerBulletLayer = new Layer();
    playerLayer = new Layer();
    touchInput = new TouchInput();
    surfaceHolder = getHolder();
    this.context = context;

    loadHighScore();

    // Stars are scattered over a fixed 1000 by 1000 area whatever the screen size is.
    for (int i = 0; i < 100; i++) {
      objectLayer.add(Star.create(new Vector2(Math.random() * 1000,
              Math.random() * 1000)));
    }

    // tick calls onAdded on each star, and resume calls tick again on every layer.
    objectLayer.tick();

    player = new Player();
    playerLayer.add(player);


    // List order is both update and draw order: stars are drawn first and enemy bullets last, on
    // top of everything else.
    layers.add(objectLayer);
    layers.add(playerBulletLayer);
    layers.add(pelletLayer);
    layers.add(enemyLayer);
    layers.add(playerLayer);
    layers.add(bulletLayer);

    touchInput.setEnemyLayer(enemyLayer);
    touchInput.setBulletLayer(bulletLayer);

    startGame();
  }

  public static void setSize(int width, int height) {
    gameWidth = width;
    gameHeight = height;
  }

  private void render(Canvas canvas) {
    // gameOver only marks a hit in the current frame. That frame is filled with backgroundColor
    // instead of the scene, and drawFrameReset clears the flag.
    if (gameOver) {
      drawFrameReset();
    } else {
      drawPlaying();
    }

    drawScore(canvas);
    drawLives(canvas);
  }

  /**
   * Bounds are half-open: x = 0 is inside, while x = gameWidth is already outside.
   */
  public static boolean isOutside(Vector2 position) {
    return position.getX() < 0
            || position.getY() < 0
            || position.getX() >= gameWidth
            || position.getY() >= gameHeight;
  }


  private void drawGameOver(Canvas canvas) {
    Paint paint = new Paint();
    paint.setColor(0xffffffff);
    paint.setTextSize(100);

    Rect textBounds = new Rect();
    final String gameOverText = "Game Over";
    paint.getTextBounds(gameOverText, 0, gameOverText.length(), textBounds);
    // The text is centered by subtracting its measured width: with a game width of 1080 and text
    // 500 wide, x = 290.
    canvas.drawText(gameOverText, (getGameWidth() - textBounds.width()) / 2f,
            (getGameHeight() - textBounds.height()) / 2f, paint);

    paint.setTextSize(50);
    String text = "Your Score: " + String.valueOf(Player.getScore());
    paint.getTextBounds(text, 0, text.length(), textBounds);
    canvas.drawText(text, (getGameWidth() - textBounds.width()) / 2f,
            ((getGameHeight() - textBounds.height()) / 2f + 100), paint);
    // The save happens while drawing, so a new best is stored on the first game-over frame, and
    // highestScore shows it from the next line on.
    if (Player.getScore() > highestScore) {
      saveHighScore(Player.getScore());
    }

    text = "Highest Score: " + String.valueOf(highestScore);
    paint.getTextBounds(text, 0, text.length(), textBounds);
    canvas.drawText(text, (getGameWidth() - textBounds.width()) / 2f,
            ((getGameHeight() - textBounds.height()) / 2f) + 200, paint);
  }

  private void drawScore(Canvas canvas) {
    Paint paint = new Paint();
    paint.setColor(0xffffffff);
    paint.setTextSize(30);

    String text = "Score: " + String.valueOf(Player.getScore());
    canvas.drawText(text, 100, 50, paint);
  }

  /**
   * obj1 comes from bulletLayer and obj2 from playerLayer, matching the argument order of the call
   * in updateFrame.
   */
  class PlayerCollision implements CollisionListener {
    @Override
    public void onCollision(GameObject obj1, GameObject obj2) {
      Player player = (Player)obj2;
      ((Bullet)obj1).hitPlayer(player);
      player.takeHit();
      gameOver = true;
      backgroundColor = 0xffff0000;
    }
  }

  private void resetGame() {
    // The player's shots go into playerBulletLayer, which updateFrame checks against enemyLayer.
    player.setBulletLayer(playerBulletLayer);
    // The player starts centered horizontally, three quarters of the way down, and the touch point
    // is set to the same spot so the ship starts at rest.
    Vector2 playerPos = new Vector2(getGameWidth() / 2f, getGameHeight() * 0.75f);
    player.setPosition(playerPos);
    player.setTouchPoint(playerPos);
    Player.resetScore();
    player.reset();
  }

  private void drawLives(Canvas canvas) {
    Paint paint = new Paint();
    paint.setColor(0xffffffff);

    int lives = player.getLives();

    // The panel is 50 wide and 250 tall, which fits five 40-pixel squares at 50-pixel steps;
    // Player.reset starts lives at 5.
    canvas.drawRect(getGameWidth() - 15 - 50, 45,
            getGameWidth() - 15, 295, paint);

    paint.setColor(0xffff0000);
    for (int i = 0; i < lives; i++) {
      canvas.drawRect(getGameWidth() - 15 - 45, 50 + i * 50,
              getGameWidth() - 15 - 45 + 40, 50 + i * 50 + 40, paint);
    }
  }

  private void startGame() {
    // removeAll detaches each object at once, so it is skipped immediately; the lists themselves
    // shrink on each layer's next update.
    playerBulletLayer.removeAll();
    enemyLayer.removeAll();
    bulletLayer.removeAll();
    touchInput.clear();

    resetGame();
  }

  class SpawnerCollision implements CollisionListener {
    @Override
    public void onCollision(GameObject obj1, GameObject obj2) {
      // obj1 is a player bullet from playerBulletLayer and obj2 a spawner from enemyLayer.
      final Spawner spawner = (Spawner)obj2;
      spawner.fireBurst();
      spawner.despawn();
      Player.incrementScore();
      ((Bullet)obj1).hitSpawner(spawner);
      gameOver = true;
      backgroundColor = 0xffffffff;
    }
  }

  private void updateFrame() {
    touchInput.update();

    for (Layer layer : layers) {
      layer.update();
    }

    // Collisions are checked after every layer has moved, so they use this frame's positions.
    playerBulletLayer.checkCollisions(enemyLayer, new SpawnerCollision());
    bulletLayer.checkCollisions(playerLayer, new PlayerCollision());
  }

  private void drawFrame() {
    if (!surfaceHolder.getSurface().isValid()) {
      Log.d("SampleGame", "Invalid surface");
      return;
    }

    // lockCanvas can return null, and in that case nothing is drawn or posted.
    canvas = surfaceHolder.lockCanvas();

    if (canvas != null) {
      render(canvas);
      surfaceHolder.unlockCanvasAndPost(canvas);
    }
  }

  public static int getGameHeight() {
    return gameHeight;
  }

  public static int getGameWidth() {
    return gameWidth;
  }

  private void drawPlaying() {
    // Uses the canvas field set in drawFrame, so it is only meaningful inside drawFrame.
    canvas.drawColor(0xff000000);

    for (Layer layer : layers) {
      layer.draw(canvas);
    }

    if (!player.isAlive()) {
      drawGameOver(canvas);
    }
  }

  private void drawFrameReset() {
    canvas.drawColor(backgroundColor);
    gameOver = false;
  }

  void loadHighScore() {
    SharedPreferences prefs =
            context.getSharedPreferences("SCORES", Context.MODE_PRIVATE);

    highestScore = prefs.getInt("highest_score", 0);
  }

  void saveHighScore(int score) {
    highestScore = score;
    SharedPreferences prefs =
            context.getSharedPreferences("SCORES", Context.MODE_PRIVATE);

    SharedPreferences.Editor editor = prefs.edit();
    editor.putInt("highest_score", score);
    editor.apply();
  }

  public void pause() {
    // Expects resume to have created the thread; run sees running false and exits, and join then
    // returns.
    running = false;
    try {
      thread.join();
    } catch (InterruptedException e) {
      e.printStackTrace();
    }
  }

  public void resume() {
    running = true;
    // A new Thread is made on every resume because a finished Thread cannot be started again.
    // onAdded is replayed on every layer before the thread starts.
    thread = new Thread(this);

    for (Layer layer : layers) {
      layer.tick();
    }

    thread.start();
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    boolean handled = false;

    // The touch point is placed 150 pixels above the finger, with coordinates truncated to whole
    // pixels.
    player.setTouchPoint(new Vector2((int) event.getX(), (int) event.getY() - 150));

    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      touchInput.onTouch();

      // Once no lives are left, a press restarts the game instead of firing.
      if (player.getLives() <= 0) {
        startGame();
      } else {
        player.setShots(event.getPointerCount());
      }

      handled = true;
    } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
      touchInput.onTouch();
      player.setShots(event.getPointerCount());
      handled = true;
    } else if (event.getAction() == MotionEvent.ACTION_UP) {
      // On ACTION_UP the pointer count still includes the lifting finger, so one is subtracted;
      // lifting the only finger gives zero shots.
      player.setShots(event.getPointerCount() - 1);
      handled = true;
    }
    return handled;
  }

  @Override
  public void run() {
    while (running) {
      try {
        long startTime = SystemClock.elapsedRealtime();
        updateFrame();
        drawFrame();

        // 17 ms per frame gives about 60 updates a second, matching Motion's 1/60 time step. A
        // slow frame just skips the sleep and never catches up.
        final long targetTime = 17;
        final long elapsedTime = SystemClock.elapsedRealtime() - startTime;
        final long sleepTime = targetTime - elapsedTime;
        if (sleepTime > 0) {
          thread.sleep(sleepTime);
        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }
}
