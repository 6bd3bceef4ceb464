/*
 * Plays one sound resource at a time through a single static MediaPlayer. play releases any sound
 * still playing before creating the next one, and when a sound finishes the completion listener
 * releases the player and clears the field.
 */
package com.lorrevia.money.utils;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    public static MediaPlayer player;

    public static void release() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    public static void play(Context context, int resource) {

        release();
        player = MediaPlayer.create(context, resource);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                release();
            }
        });
        player.start();
    }
}
