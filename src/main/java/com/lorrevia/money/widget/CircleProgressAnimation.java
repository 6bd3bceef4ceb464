/*
 * Animation that drives a CircleCountDownView's progress between two values, calling setProgress
 * once per frame.
 */
package com.lorrevia.money.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class CircleProgressAnimation extends Animation {

    private CircleCountDownView view;
    private float startValue, endValue;

    public CircleProgressAnimation(CircleCountDownView view, float startValue, float endValue) {
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    // Moves the view's progress linearly from startValue to endValue
    @Override
    protected void applyTransformation(float time, Transformation transformation) {
        super.applyTransformation(time, transformation);
        // time is the interpolated fraction, normally 0 to 1, e.g. start 100 and end 0 at time
        // 0.333 gives 66.7.
        float value = startValue + (endValue - startValue) * time;
        // The cast truncates toward zero, so 66.7 shows as 66.
        view.setProgress((int) value);
    }
}
