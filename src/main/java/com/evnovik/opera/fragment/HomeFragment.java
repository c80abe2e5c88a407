/*
 * Shows the recommendation feed as a four-column grid with a full-width text header and loads
 * further pages as the user reaches the bottom. onLoad parses the first response into firstPage,
 * which createSuccessView and refreshView hand to the adapter. The scroll listener calls
 * onLoadMoreData, and its response comes back through parserLoadMoreResult and
 * processLoadMoreResult, or through processLoadMoreResultError. The loadingMore flag is shared by
 * these paths so only one next-page request is in flight, and it stays set once an empty page
 * arrives.
 */
package com.evnovik.opera.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnovik.opera.R;
import com.evnovik.opera.bean.RecomMod;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.fragment.base.LazyLoadFragment;
import com.evnovik.opera.utils.StartActivityUtils;
import com.evnovik.opera.utils.Utils;
import com.evnovik.opera.view.LoadingPage;
import com.evnovik.opera.view.recycler.adapter.CommonRecyclerAdapter;
import com.evnovik.opera.view.recycler.holder.RecyclerViewHolder;
import com.evnovik.opera.view.recycler.itemdecoration.GridItemDecoration;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * 首页推荐: 四列网格, 第一行是标题, 滑到底部加载下一页
 */
public class HomeFragment extends LazyLoadFragment<RecomMod.Entity.ReEntity> {
    private List<RecomMod.Entity.ReEntity> firstPage;
    private HomeAdapter adapter;
    private RecyclerView recyclerView;
    private boolean loadingMore;

    @Override
    protected String getUrl() {
        return AppConstants.URL_RECOMMEND;
    }

    @Override
    protected RequestParams getRequestParams() {
        RequestParams params = new RequestParams();
        // offset and size are read from the base class at call time, so the same method builds the
        // first request and each next-page request.
        params.add("offset", "" + getOffset());
        params.add("size", "" + getSize());
        return params;
    }

    @Override
    protected List<RecomMod.Entity.ReEntity> parserLoadMoreResult(String content) {
        try {
            // A parse failure yields null instead of an exception, which processLoadMoreResult
            // treats as a retryable miss.
            return Utils.parserData(content, RecomMod.class).data.list;
        } catch (TaskException e) {
            return null;
        }
    }

    @Override
    public LoadingPage.LoadResult onLoad(String data) throws TaskException {
        // A no-network result arrives as the TaskError name instead of JSON, so it is rethrown
        // before parsing; other parse errors propagate from parserData.
        if (TaskException.TaskError.noneNetwork.toString().equals(data)) {
            throw new TaskException(data);
        }
        firstPage = Utils.parserData(data, RecomMod.class).data.list;
        LoadingPage.LoadResult result = check(firstPage);
        // The page counter advances only when check reports STATE_SUCCESS, so a failed first load
        // leaves the next request at the same page.
        if (result == LoadingPage.LoadResult.STATE_SUCCESS) {
            increasePageNum();
        }
        return result;
    }

    @Override
    public View createSuccessView() {
        recyclerView = new RecyclerView(getActivity());
        final GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Position 0 is the header and spans all four columns; every other cell spans one,
                // so nine items lay out as rows of 4, 4 and 1 below the header.
                return position == 0 ? 4 : 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridItemDecoration(getActivity()));
        adapter = new HomeAdapter();
        TextView header = new TextView(getActivity());
        header.setText(R.string.home_header);
        header.setTextSize(18);
        header.setPadding(24, 24, 24, 24);
        adapter.setCustomHeaderView(header);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerViewHolder holder) {
                // The header takes adapter position 0, so position 1 is the first data item, hence
                // the minus one.
                StartActivityUtils.recomJump(adapter.getItem(holder.getAdapterPosition() - 1), getActivity());
            }
        });
        adapter.setmDatas(firstPage);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // Triggers when the last adapter position, header included, is visible; the flag
                // blocks repeat requests while onScrolled keeps firing during the same fling.
                if (!loadingMore && layoutManager.findLastVisibleItemPosition() == adapter.getItemCount() - 1) {
                    loadingMore = true;
                    onLoadMoreData(getUrl(), getRequestParams());
                }
            }
        });
        return recyclerView;
    }

    @Override
    public void refreshView() {
        // Puts the adapter back on the first-page list parsed by the last onLoad.
        adapter.setmDatas(firstPage);
    }

    @Override
    protected void processLoadMoreResult(List<RecomMod.Entity.ReEntity> result) {
        // 返回空列表说明没有下一页了, 不再加载
        loadingMore = result != null && result.isEmpty();
        // Above, null from a parse failure and a non-empty page both clear the flag so a later
        // scroll can request again, while an empty page keeps it set and stops further loads; only
        // a non-empty page is appended and advances the page count.
        if (result != null && !result.isEmpty()) {
            adapter.addmDatas(result);
            increasePageNum();
        }
    }

    @Override
    protected void processLoadMoreResultError(TaskException taskException) {
        super.processLoadMoreResultError(taskException);
        // Clearing the flag after a failed request lets the next scroll to the bottom retry the
        // same page.
        loadingMore = false;
    }

    @Override
    public void scrollToTop() {
        // Can be called before createSuccessView has built the list, while the field is still
        // null.
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    class HomeAdapter extends CommonRecyclerAdapter<RecomMod.Entity.ReEntity> {

        HomeAdapter() {
            super(R.layout.item_home);
        }

        @Override
        public void convert(RecyclerViewHolder holder, RecomMod.Entity.ReEntity result) {
            // Binds each item's name and image into the item_home layout.
            holder.setText(R.id.item_home_name, result.getName());
            holder.setImageUrl(R.id.item_home_img, result.getImg());
        }
    }
}
