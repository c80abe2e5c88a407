/*
 * Holds an adapter's items in one ArrayList that getDatas returns directly, so callers and the
 * adapter see the same list.
 */
package com.evnovik.opera.utils;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的数据
 */
public class ReSchedulingList<T> {

    private final List<T> datas = new ArrayList<T>();

    public List<T> getDatas() {
        return datas;
    }

    public int getCount() {
        return datas.size();
    }

    public void setDatas(List<T> list) {
        // Copies the items, so later changes to the passed list do not affect this one; null just
        // empties it.
        datas.clear();
        if (list != null) {
            datas.addAll(list);
        }
    }

    public void addItemAtFront(T t) {
        datas.add(0, t);
    }

    /**
     * 追加到末尾并通知插入; 新项是适配器的最后 size 项 (有头部时也对, 不考虑尾部)
     */
    public void addDatas(List<T> list, RecyclerView.Adapter<?> adapter) {
        if (list == null || list.isEmpty()) {
            return;
        }
        datas.addAll(list);
        // For example, if the adapter shows a header plus 10 items and 5 are added, its count
        // becomes 16 and the notified range is positions 11 to 15.
        adapter.notifyItemRangeInserted(adapter.getItemCount() - list.size(), list.size());
    }

    /**
     * 删除与 id 相等的元素
     */
    public void remove(Long id) {
        // Cast to Object so List.remove(Object) runs, removing the first element equal to id by
        // equals.
        datas.remove((Object) id);
    }

    public void remove(T t) {
        datas.remove(t);
    }
}
