/*
 * Scales layout sizes and margins so values laid out for a 360dp-wide design fill the real screen
 * width. auto(Activity) walks the content view's children and auto(View) recurses through each
 * tree. A weak set remembers scaled views, so a second call does not scale them again but still
 * descends into children added since, and views can still be garbage-collected.
 */
package com.evnovik.opera.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 按 360dp 设计宽度把布局尺寸缩放到屏幕宽度, 每个 view 只缩放一次
 */
public class AutoUtils {

    private static final int DESIGN_WIDTH_DP = 360;
    private static final Set<View> done = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    public static void auto(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content != null) {
            for (int i = 0; i < content.getChildCount(); i++) {
                auto(content.getChildAt(i));
            }
        }
    }

    public static void auto(View view) {
        if (view == null) {
            return;
        }
        if (done.add(view)) {
            DisplayMetrics dm = view.getResources().getDisplayMetrics();
            // scale is the screen width in dp over 360: 1440 px at density 3 gives 1440 / 1080 =
            // 1.333, so a 90 px width becomes 120 px.
            float scale = dm.widthPixels / (DESIGN_WIDTH_DP * dm.density);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null) {
                // Only positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative
                // constants and pass through unchanged.
                if (lp.width > 0) {
                    lp.width = Math.round(lp.width * scale);
                }
                if (lp.height > 0) {
                    lp.height = Math.round(lp.height * scale);
                }
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) lp;
                    mlp.setMargins(Math.round(mlp.leftMargin * scale), Math.round(mlp.topMargin * scale),
                            Math.round(mlp.rightMargin * scale), Math.round(mlp.bottomMargin * scale));
                }
                // Reassigning the params requests a new layout with the scaled values.
                view.setLayoutParams(lp);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                auto(group.getChildAt(i));
            }
        }
    }
}
