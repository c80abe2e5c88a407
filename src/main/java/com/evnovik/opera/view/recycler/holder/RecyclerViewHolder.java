/*
 * Caches the child views of one item view by id and offers chained setters that fill them in.
 * Every setter goes through getView, which finds a child once, runs AutoUtils.auto on it and keeps
 * it in mViews for later binds of the same holder. Two helpers join lists of artist names into
 * display strings.
 */
package com.evnovik.opera.view.recycler.holder;

import android.content.res.ColorStateList;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.utils.AutoUtils;
import com.evnovik.opera.utils.PicassoUtils;
import com.evnovik.opera.utils.UIUtils;

import java.util.List;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> mViews;// 为每一个item item下的view生成一个index 所以用map 成键值对存取
    /**
     * Root view that getView searches; it is the same view passed to the superclass as itemView.
     */
    private View mConvertView;

    public RecyclerViewHolder(View itemView) {
        super(itemView);
        mViews = new SparseArray<View>();
        mConvertView = itemView;
    }

    /**
     * The result is cast to whatever type the caller's variable declares, so a mismatched view
     * type fails with ClassCastException at the call site.
     */
    public <T extends View> T getView(int viewId) {
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);

            // AutoUtils runs only on the first lookup, because later calls are served from the
            // cache.
            AutoUtils.auto(view);
            mViews.put(viewId, view);
        }
        return (T) view;
    }

    public RecyclerViewHolder setTextColorStateList(int viewId, ColorStateList csl) {
        TextView textView = getView(viewId);
        textView.setTextColor(csl);
        return this;
    }

    public RecyclerViewHolder setText(int viewId, CharSequence text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        // Setting text also makes the view visible, undoing an earlier hide.
        textView.setVisibility(View.VISIBLE);
        return this;
    }

    public RecyclerViewHolder setTextColor(int viewId, int colorId) {
        TextView textView = getView(viewId);
        // colorId is passed straight through as a color value, unlike setButtonTextColor, which
        // resolves a resource id.
        textView.setTextColor(colorId);
        return this;
    }

    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = getView(viewId);
        view.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setImageResource(int viewId, int resourceId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resourceId);
        return this;
    }

    public RecyclerViewHolder setImageUrl(int viewId, String url) {
        ImageView imageView = getView(viewId);
        // The image loads through PicassoUtils using the application object as the context.
        PicassoUtils.loadImageUrl(HOperaApp.getMyApplication(), url, 0, 0, imageView);
        return this;
    }

    public RecyclerViewHolder setProressBarProgress(int viewId, int progress) {
        ProgressBar progressBar = getView(viewId);
        progressBar.setProgress(progress);
        return this;
    }

    public RecyclerViewHolder setButton(int viewId, String string, int resId) {
        Button button = getView(viewId);
        button.setBackgroundResource(resId);
        button.setText(string);
        return this;
    }

    public RecyclerViewHolder setButton(int viewId, String string, int resId, View.OnClickListener listener) {
        Button button = getView(viewId);
        button.setBackgroundResource(resId);
        button.setText(string);
        button.setOnClickListener(listener);
        return this;
    }

    public RecyclerViewHolder setButtonTextColor(int buttonViewId, int textViewColorId) {
        Button button = getView(buttonViewId);
        // The color resource id is resolved through the app Resources before it is applied.
        button.setTextColor(UIUtils.getContext().getResources().getColor(textViewColorId));
        return this;
    }

    /**
     * Only looks up and caches the checkbox; its state is left untouched.
     */
    public RecyclerViewHolder setCheckBox(int viewId) {
        CheckBox checkbox = getView(viewId);

        return this;
    }

    public RecyclerViewHolder setCheckBox(int viewId, boolean isChecked) {
        CheckBox checkbox = getView(viewId);
        checkbox.setChecked(isChecked);
        return this;
    }

    public RecyclerViewHolder setViewVisablity(int viewId, int visibility) {
        View view = getView(viewId);
        view.setVisibility(visibility);
        return this;
    }

    public RecyclerViewHolder setBackGround(int viewId, int resId) {
        View view = getView(viewId);
        view.setBackgroundResource(resId);
        return this;
    }

    public RecyclerViewHolder setImageSize(int imageViewId, int width, int height) {
        View view = getView(imageViewId);

        // The check compares against the measured size, which is 0 before the first layout, so
        // layout params are normally written on the first bind.
        if (view.getWidth() != width || view.getHeight() != height) {
            // The view's parent must give it RelativeLayout params, otherwise this cast throws.
            ViewGroup.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
        return this;
    }

    public RecyclerViewHolder setItemWidth(int viewId, int width) {
        View view = getView(viewId);
        if (view.getWidth() != width) {
            // The view's parent must give it LinearLayout params, otherwise this cast throws.
            ViewGroup.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.width = width;
            view.setLayoutParams(lp);
        }
        return this;
    }

    /**
     * Prefixes the joined names with " - ": for example, ["A","B"] gives " - A、B", and a null or
     * empty list gives "".
     */
    public String getArtistName(List<String> data) {

        StringBuffer stringBuffer = new StringBuffer("");
        if (data != null && data.size() > 0) {
            stringBuffer.append(" - ");
            int size = data.size();
            for (int i = 0; i < size; i++) {
                stringBuffer.append(data.get(i));
                if (i + 1 < size) {
                    stringBuffer.append("、");
                }
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Joins the names like getArtistName but without the prefix, so ["A","B"] gives "A、B".
     */
    public String getArtistNameSubtrack(List<String> data) {

        StringBuffer stringBuffer = new StringBuffer("");
        if (data != null && data.size() > 0) {
            int size = data.size();
            for (int i = 0; i < size; i++) {
                stringBuffer.append(data.get(i));
                if (i + 1 < size) {
                    stringBuffer.append("、");
                }
            }
        }
        return stringBuffer.toString();
    }
}
