// Stand-in for vlstr's FluentAppBar (not served by any registry): a bar with a "More" toggle that
// expands the items of a main and a secondary menu. Each item is a view whose tag is the menu item
// id and whose click goes to the given listener; collapse() folds the bar again.
package com.vlstr.fluentappbar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class FluentAppBar extends LinearLayout {
    private final LinearLayout items;

    public FluentAppBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        TextView toggle = new TextView(context);
        toggle.setText("More");
        toggle.setGravity(Gravity.CENTER);
        toggle.setTextColor(Color.WHITE);
        toggle.setBackgroundColor(Color.rgb(55, 71, 79));
        toggle.setPadding(0, 16, 0, 16);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                items.setVisibility(items.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        items = new LinearLayout(context);
        items.setOrientation(VERTICAL);
        items.setVisibility(GONE);
        addView(items, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** Adds the main menu's items. */
    public void setNavigationMenu(int menuRes, OnClickListener listener) {
        addMenu(menuRes, listener, Color.rgb(38, 50, 56));
    }

    /** Adds the secondary menu's items. */
    public void setSecondaryMenu(int menuRes, OnClickListener listener) {
        addMenu(menuRes, listener, Color.rgb(69, 90, 100));
    }

    /** Collapses the expanded items. */
    public void collapse() {
        items.setVisibility(GONE);
    }

    /** The stand-in draws no blur. */
    public void setBlurRadius(float blurRadius) {
    }

    private void addMenu(int menuRes, OnClickListener listener, int background) {
        PopupMenu popup = new PopupMenu(getContext(), this);
        Menu menu = popup.getMenu();
        popup.getMenuInflater().inflate(menuRes, menu);
        for (int i = 0; i < menu.size(); i++) {
            TextView item = new TextView(getContext());
            item.setText(menu.getItem(i).getTitle());
            item.setTag(menu.getItem(i).getItemId());
            item.setTextColor(Color.WHITE);
            item.setBackgroundColor(background);
            item.setPadding(32, 16, 32, 16);
            item.setOnClickListener(listener);
            items.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }
}
