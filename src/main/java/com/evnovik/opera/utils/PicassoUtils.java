/*
 * Wraps Picasso image loading with an optional placeholder and error image.
 */
package com.evnovik.opera.utils;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class PicassoUtils {

    /**
     * 加载网络图片; 占位图/错误图为 0 时不设置, url 为空时不加载
     */
    public static void loadImageUrl(Context context, String url, int placeholderRes,
                                    int errorRes, ImageView imageView) {
        // Returning early means an empty url leaves the view's current image untouched, without
        // even showing the placeholder.
        if (Utils.isEmpty(url) || imageView == null) {
            return;
        }
        RequestCreator creator = Picasso.with(context).load(url);
        // A resource id of 0 means none, since Android never assigns 0 to a resource.
        if (placeholderRes != 0) {
            creator.placeholder(placeholderRes);
        }
        if (errorRes != 0) {
            creator.error(errorRes);
        }
        creator.into(imageView);
    }
}
