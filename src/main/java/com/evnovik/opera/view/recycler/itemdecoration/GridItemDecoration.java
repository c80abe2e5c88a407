/*
 * Sets left offsets for items in a four-column RecyclerView grid that starts with a header item,
 * with a per-column step computed once in the constructor from two dimension resources.
 */
package com.evnovik.opera.view.recycler.itemdecoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evnovik.opera.R;

public class GridItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount;

    private float spacing;

    private float padding;

    private float step;

    public GridItemDecoration(Context context) {
        spacing = context.getResources().getDimension(R.dimen.common_divid);
        padding = context.getResources().getDimension(R.dimen.content_padding);
        // With spacing 8 and padding 16 this gives (8-16)*2/4 = -4, so the four columns get left
        // offsets 16, 20, 24 and 28.
        step = (spacing - padding) * 2 / 4;
        this.spanCount = 4;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildPosition(view);

        // the first item is a header, so columns are counted from position 1
        int remain = (position - 1) % spanCount;

        // Position 0 gives (0-1)%4 = -1 in Java, which matches no branch, so the header's rect is
        // not changed here; position 5 gives 0 and starts a new row. Only the left edge is ever
        // set.
        if (remain == 0) {
            outRect.left = (int) padding;
        } else if (remain == 1) {
            outRect.left = (int) (padding - step);
        } else if (remain == 2) {
            outRect.left = (int) (padding - step * 2);
        } else if (remain == 3) {
            outRect.left = (int) (padding - step * 3);
        }
    }
}
