// Stand-in for devlight's NavigationTabBar (not served by any registry): one tab per model, showing
// its icon and title, laid out along the bar's orientation. A tap on a tab, or
// setModelIndex(index, true), selects it and calls the listener's onStartTabSelected then
// onEndTabSelected with that model and index; deselect() deselects. The selected tab takes its
// model's colour, the others stay grey.
package devlight.io.library.ntb;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class NavigationTabBar extends LinearLayout {
    private static final int UNSELECTED_COLOR = Color.rgb(117, 117, 117);

    private final List<Model> models = new ArrayList<>();
    private OnTabBarSelectedIndexListener listener;
    private int selectedIndex = -1;

    public NavigationTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setModels(List<Model> newModels) {
        models.clear();
        models.addAll(newModels);
        removeAllViews();
        for (int i = 0; i < models.size(); i++) {
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(models.get(i).title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTextSize(10);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setModelIndex(index, true);
                }
            });
            LayoutParams params = getOrientation() == HORIZONTAL
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1)
                    : new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1);
            addView(tab, params);
        }
        showSelection();
    }

    public void setOnTabBarSelectedIndexListener(OnTabBarSelectedIndexListener listener) {
        this.listener = listener;
    }

    /** Selects the tab at index; with force the listener hears of it even when it is selected. */
    public void setModelIndex(int index, boolean force) {
        if (index == selectedIndex && !force) {
            return;
        }
        selectedIndex = index;
        setSelected(true);
        showSelection();
        if (listener != null) {
            listener.onStartTabSelected(models.get(index), index);
            listener.onEndTabSelected(models.get(index), index);
        }
    }

    /** Deselects the selected tab. */
    public void deselect() {
        selectedIndex = -1;
        setSelected(false);
        showSelection();
    }

    private void showSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            Model model = models.get(i);
            TextView tab = (TextView) getChildAt(i);
            tab.setBackgroundColor(i == selectedIndex ? model.color : UNSELECTED_COLOR);
            Drawable icon = i == selectedIndex ? model.selectedIcon : model.icon;
            int size = (int) (24 * getResources().getDisplayMetrics().density);
            icon.setBounds(0, 0, size, size);
            tab.setCompoundDrawables(null, icon, null, null);
        }
    }

    public interface OnTabBarSelectedIndexListener {
        void onStartTabSelected(Model model, int index);

        void onEndTabSelected(Model model, int index);
    }

    public static class Model {
        final Drawable icon;
        final int color;
        final Drawable selectedIcon;
        final String title;

        Model(Builder builder) {
            icon = builder.icon;
            color = builder.color;
            selectedIcon = builder.selectedIcon != null ? builder.selectedIcon : builder.icon;
            title = builder.title;
        }

        public static class Builder {
            private final Drawable icon;
            private final int color;
            private Drawable selectedIcon;
            private String title = "";

            public Builder(Drawable icon, int color) {
                this.icon = icon;
                this.color = color;
            }

            /** The icon shown while the tab is selected. */
            public Builder selectedIcon(Drawable selectedIcon) {
                this.selectedIcon = selectedIcon;
                return this;
            }

            public Builder title(String title) {
                this.title = title;
                return this;
            }

            public Model build() {
                return new Model(this);
            }
        }
    }
}
