/*
 * Lays a RecyclerView list over the data held in a ReSchedulingList, with an optional header view
 * at position 0 and an optional footer view at the last position. getItemViewType maps each
 * adapter position to a data index and stores it in mPosition. It also turns each distinct
 * AdapterModel data type into a compact view type. When no single layoutId is set,
 * onCreateViewHolder reads mPosition to pick a layout. onBindViewHolder skips the header and
 * footer, wires the click listeners and passes the data item to the subclass's convert.
 */
package com.evnovik.opera.view.recycler.adapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.evnovik.opera.utils.ReSchedulingList;
import com.evnovik.opera.utils.UIUtils;
import com.evnovik.opera.view.recycler.AdapterModel;
import com.evnovik.opera.view.recycler.holder.RecyclerViewHolder;

import java.util.Formatter;
import java.util.List;
import java.util.Locale;

public abstract class CommonRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> {

    private StringBuilder mFormatBuilder;
    private Formatter mFormatter;
    /**
     * Data index of the item whose view type was computed last; stays -1 until getItemViewType has
     * run for a data row.
     */
    protected int mPosition = -1;
    /**
     * Registry of AdapterModel data types, where a type's index in this array is the view type
     * handed to RecyclerView.
     */
    protected SparseArray<Object> mItemTypeSparseArr = new SparseArray<Object>();

    protected View customHeaderView = null;
    protected View customFooterView = null;
    protected OnItemClickListener mOnItemClickListener;
    protected OnItemLongClickListener mOnItemLongClickListener;
    /**
     * One item layout for every data row; -1 means layouts are chosen per item through
     * inflateItemView instead.
     */
    protected int layoutId = -1;

    protected ReSchedulingList<T> reSchedulingList = new ReSchedulingList<T>();

    /**
     * View types for the header and footer rows, returned only while the matching custom view is
     * set.
     */
    public class VIEW_TYPES {
        public static final int HEADER = 7;
        public static final int FOOTER = 8;
    }

    public CommonRecyclerAdapter() {
        mFormatBuilder = new StringBuilder();
        // The Formatter writes into mFormatBuilder, which stringForTime clears and reuses on each
        // call.
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    public CommonRecyclerAdapter(int layoutId) {
        this.layoutId = layoutId;
        mFormatBuilder = new StringBuilder();
        mFormatter = new Formatter(mFormatBuilder, Locale.getDefault());
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if (viewType == VIEW_TYPES.HEADER && customHeaderView != null) {
            return new RecyclerViewHolder(customHeaderView);
        }

        if (viewType == VIEW_TYPES.FOOTER && customFooterView != null) {
            return new RecyclerViewHolder(customFooterView);
        }

        int itemLayoutId = -1;

        // With no fixed layout, this relies on the mPosition left by the getItemViewType call that
        // RecyclerView makes before creating a holder for that position.
        if (layoutId == -1 && mPosition != -1) {

            T t = reSchedulingList.getDatas().get(mPosition);
            if (t instanceof AdapterModel) {
                AdapterModel baseAdapterModel = (AdapterModel) t;
                itemLayoutId = inflateItemView((Integer) baseAdapterModel.getDataType());
            }

            // inflateItemView returns 0 unless a subclass overrides it, so a multi-layout adapter
            // must map every data type to a positive layout id or this throws.
            if (itemLayoutId > 0) {
                return new RecyclerViewHolder(UIUtils.inflate(itemLayoutId));
            } else {
                throw new IllegalArgumentException("must be have a item layout");

            }
        } else {

            return new RecyclerViewHolder(UIUtils.inflate(layoutId));
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder holder, int position) {

        // Header and footer rows carry no data, so they are not bound.
        if ((customHeaderView != null && position == 0) || (customFooterView != null && position == getItemCount() - 1)) {
            return;
        }

        // Shift to a data index: with a header set, adapter position 3 binds data item 2.
        if (customHeaderView != null) {
            position--;
        }

        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The field is read again at click time, so a listener cleared after binding
                    // is not called.
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder);
                    }
                }
            });
        }

        if (mOnItemLongClickListener != null) {

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemLongClickListener.onItemLongClick(holder);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
        }
        convert(holder, reSchedulingList.getDatas().get(position));
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (customHeaderView != null) {
            itemCount++;
        }
        if (customFooterView != null) {
            itemCount++;
        }
        // For example, a header, a footer and 5 data items give 7 rows.
        itemCount += getCount();
        return itemCount;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is checked first, so with a header, a footer and no data, position 0 is the
        // header and position 1 is the footer.
        if (customFooterView != null && position == getItemCount() - 1) {
            return VIEW_TYPES.FOOTER;
        }
        if (customHeaderView != null && position == 0) {
            return VIEW_TYPES.HEADER;
        }
        if (customHeaderView != null) {
            mPosition = position - 1;
            T t = getmDatas().get(mPosition);
            if (t instanceof AdapterModel) {
                AdapterModel baseRecyclerModel = (AdapterModel) t;
                return getRealType(baseRecyclerModel.getDataType());
            } else {
                // Items that are not AdapterModels get the base adapter's default type.
                return super.getItemViewType(mPosition);
            }
        } else {
            mPosition = position;
            T t = getmDatas().get(mPosition);
            if (t instanceof AdapterModel) {
                AdapterModel baseRecyclerModel = (AdapterModel) t;
                return getRealType(baseRecyclerModel.getDataType());
            } else {
                return super.getItemViewType(mPosition);
            }
        }
    }

    /**
     * Returns the index of dataType among the registered values. An unseen type is stored under
     * key size()-1, and the new size()-1 is returned. Traced from empty: the first type goes in at
     * key -1 and gets 0, the next new type goes in at key 0 and gets 1, the next at key 1 and gets
     * 2.
     */
    private int getRealType(Object dataType) {

        int index = mItemTypeSparseArr.indexOfValue(dataType);

        if (index == -1) {

            mItemTypeSparseArr.put(mItemTypeSparseArr.size() - 1, dataType);

            index = mItemTypeSparseArr.size() - 1;

        }
        return index;

    }

    /**
     * The default result of 0 means no layout, which makes onCreateViewHolder throw.
     */
    protected int inflateItemView(int dataType) {

        return 0;

    }

    public void setCustomHeaderView(View headerView) {

        this.customHeaderView = headerView;
    }

    public void setCustomFooterView(View footerView) {

        this.customFooterView = footerView;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {

        this.mOnItemClickListener = onItemClickListener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {

        this.mOnItemLongClickListener = onItemLongClickListener;
    }

    public interface OnItemClickListener {

        void onItemClick(RecyclerViewHolder holder);
    }

    public interface OnItemLongClickListener {

        void onItemLongClick(RecyclerViewHolder holder);
    }

    public int getCount() {
        return reSchedulingList.getCount();
    }

    public List<T> getmDatas() {
        return reSchedulingList.getDatas();
    }

    public void setmDatas(List<T> mDatas) {
        reSchedulingList.setDatas(mDatas);
        notifyDataSetChanged();
    }


    public void addItemAtFront(T adapterModel) {
        reSchedulingList.addItemAtFront(adapterModel);
        // The header occupies position 0, so the new first data item appears at position 1.
        notifyItemInserted(customHeaderView != null ? 1 : 0);
    }

    public void addmDatas(List<T> mDatas) {
        // Unlike setmDatas, this method calls no notify method itself; it hands the adapter to the
        // list instead.
        reSchedulingList.addDatas(mDatas, this);
    }

    /**
     * Returns null when the list is empty.
     */
    public T getLastData() {
        if (getCount() == 0) {
            return null;
        } else {
            return getmDatas().get(getCount() - 1);

        }
    }

    public abstract void convert(RecyclerViewHolder holder, T result);

    /**
     * The position is a raw data index, with no header offset.
     */
    public T getItem(int position) {

        return getmDatas().get(position);
    }

    public void remove(Long taskId) {
        reSchedulingList.remove(taskId);
    }

    public void remove(T data) {
        reSchedulingList.remove(data);
    }

    /**
     * Formats milliseconds as H:MM:SS or MM:SS. For example, 3725000 ms is 3725 s and gives
     * "1:02:05", while 65000 ms gives "01:05".
     */
    protected String stringForTime(int timeMs) {

        // Integer division means 10800000 ms (three whole hours) and up are shown as zero, while
        // 10799999 ms still formats normally.
        if (timeMs / 1000 / 60 / 60 > 2) {
            timeMs = 0;
        }

        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        // Clearing the shared builder keeps the Formatter from appending to the previous result.
        mFormatBuilder.setLength(0);


        if (hours > 0) {
            return mFormatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format("%02d:%02d", minutes, seconds).toString();
        }

    }

}
