/*
 * Hosts the game view. onCreateView stores the activity as the static context, asks for the
 * vibrate permission, sizes GameView from the display, fetches the vibrator service, switches to
 * full screen and returns a layout holding a new GameView. onPause and onResume forward to the
 * view so its render thread stops and restarts with the fragment. The static vibrate helper needs
 * onCreateView to have run, because both static fields start null.
 */
package com.lorrevia.money.game;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class GameFragment extends Fragment
{
	private LinearLayout layout;
	private GameView gameView;
    /**
     * Static so the static vibrate can reach it. Both context and vibrator are set in
     * onCreateView.
     */
    private static Context context;

    // Get a Vibrator
    private static Vibrator vibrator;

    public static Vibrator getVibrator(){
        return vibrator;
    }
    public static void vibrate(int duration){
        if (hasVibratePermission()){
            getVibrator().vibrate(duration);
        }
    }

    private static Boolean hasVibratePermission() {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.VIBRATE) == PackageManager.PERMISSION_GRANTED;
    }

    private void requestVibratePermission() {
        if (!hasVibratePermission()){
            // Request vibrate permission
            String[] permissionRequest = {Manifest.permission.VIBRATE};
            // Request code 0. The result is not stored; vibrate rechecks each time.
            ActivityCompat.requestPermissions(getActivity(), permissionRequest, 0);
        }
    }

    @SuppressLint("WrongConstant")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
		
		LinearLayout layout = new LinearLayout(getActivity());
        context = getActivity();

        requestVibratePermission();

		Display display = getActivity().getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		
		// The game area is the display size with 100 pixels taken off the height;
		// GameView.isOutside and its text placement read these values.
		GameView.setSize(size.x, size.y - 100);

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

		getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		// The GameView constructor reaches resetGame, which reads the static size, so setSize has
		// to run before this line.
		this.gameView = new GameView(getActivity());
		layout.addView(gameView);
	    
		this.layout = layout;
        return this.layout;
    }

    @Override
    public void onPause()
    {
		super.onPause();
    	// pause joins the render thread, so this call blocks until the frame loop has exited.
    	this.gameView.pause();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    	this.gameView.resume();
    }
}
