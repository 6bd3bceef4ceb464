/*
 * Unit tests for the shooter game view, which reach its private frame step, render method, canvas
 * field and layer object list by reflection. openGame builds the play screen and takes the game
 * view from its layout. step advances a set number of frames, touch sends motion events straight
 * to the view, and live counts a layer's active objects. render captures the strings one frame
 * draws. The tests cover steering and firing, spawner arrival and fire, scoring on a hit, and
 * lives, game over and the saved best score.
 */
package com.lorrevia.money.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.lorrevia.money.activitys.PlayGameActivity;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Plays the game frame by frame: the screen is shown but not resumed, so the view's own loop
 * thread does not run, and its frame step is run directly; each check sees a known number of frames.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private GameView view;

    @Before
    public void setUp() {
        view = openGame();
    }

    private static GameView openGame() {
        // The game view is the first child of the layout that is itself the content view's first
        // child.
        PlayGameActivity activity = Robolectric.buildActivity(PlayGameActivity.class).create().start().visible().get();
        ViewGroup layout = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return (GameView) layout.getChildAt(0);
    }

    private void step(int frames) throws Exception {
        // updateFrame is private, so it is made accessible and then run once per requested frame
        // on the test thread.
        Method updateFrame = GameView.class.getDeclaredMethod("updateFrame");
        updateFrame.setAccessible(true);
        for (int i = 0; i < frames; i++) {
            updateFrame.invoke(view);
        }
    }

    /** Objects that live in the layer and belong to it. */
    @SuppressWarnings("unchecked")
    private static List<GameObject> live(Layer layer) throws Exception {
        Field objects = Layer.class.getDeclaredField("objects");
        objects.setAccessible(true);
        List<GameObject> live = new ArrayList<>();
        // The raw list can hold entries that are no longer alive, or whose own layer is now
        // another one. Both checks drop those, so sizes count only this layer's active objects.
        for (GameObject object : (List<GameObject>) objects.get(layer)) {
            if (object.getLayer() == layer && object.isAlive()) {
                live.add(object);
            }
        }
        return live;
    }

    private void touch(int action, float x, float y) {
        // Down time, event time and meta state are all 0, and onTouchEvent is called directly
        // rather than through dispatch.
        view.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /** The texts one frame draws. */
    private List<String> render() throws Exception {
        final List<String> texts = new ArrayList<>();
        // A canvas whose drawText records each string instead of drawing it; the 10 by 10 bitmap
        // only backs the canvas.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text);
            }
        };
        // The capturing canvas is both put in the view's canvas field and passed to render, so
        // text drawn through either path is recorded.
        Field field = GameView.class.getDeclaredField("canvas");
        field.setAccessible(true);
        field.set(view, canvas);
        Method render = GameView.class.getDeclaredMethod("render", Canvas.class);
        render.setAccessible(true);
        render.invoke(view, canvas);
        return texts;
    }

    @Test
    public void touchesSteerTheShipAndFireShots() throws Exception {
        Vector2 start = view.player.getPosition();
        // Holding a touch at (60, 450) for five frames must put a player shot on screen above the
        // ship.
        touch(MotionEvent.ACTION_DOWN, 60, 450);
        step(5);
        List<GameObject> shots = live(view.playerBulletLayer);
        assertFalse(shots.isEmpty());
        assertTrue(shots.get(0).getPosition().getY() < view.player.getPosition().getY());

        // After 25 more frames, 30 in all, the ship has moved left of where it started and sits at
        // a y of 300, within 5.
        step(25);
        Vector2 now = view.player.getPosition();
        assertTrue(now.getX() < start.getX());
        assertEquals(300, now.getY(), 5);
    }

    @Test
    public void spawnersComeOnceTouchedAndFire() throws Exception {
        // 200 frames with no touch bring no enemies, so spawning waits for a first touch.
        step(200);
        assertTrue(live(view.enemyLayer).isEmpty());

        // A tap then brings exactly one Spawner on the next frame, and one frame later the enemy
        // bullet layer holds a shot.
        touch(MotionEvent.ACTION_DOWN, 180, 500);
        touch(MotionEvent.ACTION_UP, 180, 500);
        step(1);
        assertEquals(1, live(view.enemyLayer).size());
        assertTrue(live(view.enemyLayer).get(0) instanceof Spawner);
        step(1);
        assertFalse(live(view.bulletLayer).isEmpty());
    }

    @Test
    public void shotHittingASpawnerBurstsItAndScores() throws Exception {
        // The spawner and the player shot sit on the same point, (100, 100), so the next frame
        // pairs them. The pellet count is taken first as the baseline.
        Spawner spawner = new Spawner();
        spawner.setBulletLayer(view.bulletLayer);
        spawner.setPosition(new Vector2(100, 100));
        view.enemyLayer.add(spawner);
        Bullet shot = Bullet.create();
        shot.setSpawnPosition(new Vector2(100, 100));
        view.playerBulletLayer.add(shot);
        int pellets = live(Pellet.pool).size();

        // One frame scores one point, adds 50 live pellets and kills the shot; the spawner leaves
        // the enemy layer one frame later.
        step(1);
        assertEquals(1, Player.getScore());
        assertEquals(pellets + 50, live(Pellet.pool).size());
        assertFalse(shot.isAlive());
        step(1);
        assertTrue(live(view.enemyLayer).isEmpty());
    }

    @Test
    public void hitsCostLivesUntilGameOverAndTheBestScoreIsKept() throws Exception {
        // The score is set directly, so the best score saved at game over is known in advance.
        Player.score = 7;
        // Each pass puts an enemy shot on the ship and runs one frame, taking one life, from 5
        // down to 0.
        for (int lives = 4; lives >= 0; lives--) {
            Bullet enemyShot = Bullet.create();
            enemyShot.setSpawnPosition(view.player.getPosition());
            view.bulletLayer.add(enemyShot);
            step(1);
            assertEquals(lives, view.player.getLives());
        }
        assertFalse(view.player.isAlive());
        // Render runs twice, and only the second frame's strings are checked.
        render();
        List<String> texts = render();
        assertTrue(texts.toString(), texts.contains("Game Over"));
        assertTrue(texts.contains("Your Score: 7"));
        // The best score is written to the SCORES preferences under highest_score, and a newly
        // opened game reads 7 back.
        assertEquals(7, RuntimeEnvironment.getApplication()
                .getSharedPreferences("SCORES", Context.MODE_PRIVATE).getInt("highest_score", 0));

        assertEquals(7, openGame().highestScore);

        // A touch after game over restarts the game: the ship is alive again with five lives and a
        // score of 0.
        touch(MotionEvent.ACTION_DOWN, 180, 500);
        assertTrue(view.player.isAlive());
        assertEquals(5, view.player.getLives());
        assertEquals(0, Player.getScore());
    }
}
