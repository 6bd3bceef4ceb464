// Stand-in for rubikstudio's LuckyWheelView (not served by any registry): draws one segment per
// item, in its colour with its icon and text, under a pointer at the top.
// startLuckyWheelWithTargetIndex(index) turns the wheel the set number of rounds until that segment
// stops under the pointer, then reports the index.
package rubikstudio.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

import rubikstudio.library.model.LuckyItem;

public class LuckyWheelView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private List<LuckyItem> items = new ArrayList<>();
    private int round = 1;
    private LuckyRoundItemSelectedListener listener;

    /**
     * Reads nothing from attrs beyond what View itself reads, unlike the library's LuckyWheelView,
     * which also takes its wheel colours, centre image and cursor from its own styled XML
     * attributes.
     */
    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Keeps the list itself, so items added to it later are drawn too. */
    public void setData(List<LuckyItem> items) {
        this.items = items;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Spins to the segment at index. */
    public void startLuckyWheelWithTargetIndex(final int index) {
        float sweep = 360f / items.size();
        float target = 360f * round + (360f - (index * sweep + sweep / 2));
        animate().cancel();
        setRotation(0);
        animate().rotation(target).setDuration(250L * round)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        animate().setListener(null);
                        if (listener != null) {
                            listener.LuckyRoundItemSelected(index);
                        }
                    }
                }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = Math.min(getWidth(), getHeight());
        float radius = size / 2f - 8;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        if (items.isEmpty()) {
            paint.setColor(Color.LTGRAY);
            canvas.drawCircle(cx, cy, radius, paint);
            return;
        }
        float sweep = 360f / items.size();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(radius / 7);
        for (int i = 0; i < items.size(); i++) {
            LuckyItem item = items.get(i);
            float start = -90 + i * sweep;
            paint.setColor(item.color);
            canvas.drawArc(oval, start, sweep, true, paint);

            double middle = Math.toRadians(start + sweep / 2);
            float textX = (float) (cx + Math.cos(middle) * radius * 0.65);
            float textY = (float) (cy + Math.sin(middle) * radius * 0.65);
            paint.setColor(Color.WHITE);
            canvas.drawText(item.topText, textX, textY, paint);

            Drawable icon = item.icon != 0 ? getResources().getDrawable(item.icon) : null;
            if (icon != null) {
                int half = (int) (radius / 10);
                int iconX = (int) (cx + Math.cos(middle) * radius * 0.85);
                int iconY = (int) (cy + Math.sin(middle) * radius * 0.85);
                icon.setBounds(iconX - half, iconY - half, iconX + half, iconY + half);
                icon.draw(canvas);
            }
        }
        // the pointer, drawn against the rotation so that it stays at the top
        canvas.save();
        canvas.rotate(-getRotation(), cx, cy);
        Path pointer = new Path();
        pointer.moveTo(cx - radius / 10, cy - radius - 8);
        pointer.lineTo(cx + radius / 10, cy - radius - 8);
        pointer.lineTo(cx, cy - radius + radius / 6);
        pointer.close();
        paint.setColor(Color.BLACK);
        canvas.drawPath(pointer, paint);
        canvas.restore();
    }

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(int index);
    }
}
