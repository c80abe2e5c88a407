/*
 * Adds load-once-when-visible behaviour on top of LoadingPageFragment. The page's load starts only
 * when the fragment becomes visible after its view exists, unless isNowLoad asks for an immediate
 * load. isLoadedData records whether a page of data has been fetched: increasePageNum sets it and
 * initOffset clears it. A refresh therefore lets the next visibility change trigger a load again.
 */
package com.evnovik.opera.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class LazyLoadFragment<Ts> extends LoadingPageFragment<Ts> {
    private static final String TAG = "LazyLoadFragment";
    /**
     * 是否已经加载过数据
     */
    private boolean isLoadedData;
    /**
     * 该Fragment的视图是否已经创建
     */
    private boolean isViewPrepared;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View current = super.onCreateView(inflater, container, savedInstanceState);
        // Marks the view as ready; setUserVisibleHint can arrive before onCreateView, and
        // onVisible ignores it until this is set.
        isViewPrepared = true;
        return current;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 这里触发加载页面 的：true,只加载数据 false ,加载页面等 统一的状态
         * 为了确保mLayout被初始化
         */
        if (isNowLoad()) {
            // onCreateView has already run by onActivityCreated, so the LoadingPage exists here.
            this.getLayout().baseLoadResultToChangeStatusAndPage();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            isShowSuccessView();
            onVisible();
        } else {
            onInvisible();
        }
    }

    @Override
    public View createSuccessView() {
        return super.createSuccessView();
    }

    /**
     * 加载数据
     * 1.如果fragment提前加载，不可见时
     * 2.如果点击时，fragment可见，去加载数据
     */
    protected void onVisible() {
        // Returns early when there is no view yet or data is already loaded, so repeated tab
        // switches do not reload.
        if (!isViewPrepared || isLoadedData) {
            return;
        } else if (getLayout() != null) {
            this.getLayout().baseLoadResultToChangeStatusAndPage();
            immersionInitEs();
        } else {
            // Reached only if the view was prepared without a LoadingPage.
            throw new RuntimeException("mLayout is must not null");
        }
    }


    /**
     * @return 是否加载过页面，包含两种情况，即一是否加载了真正的数据，二点击tab时的（加载页面和数据）
     */
    public boolean isLoadedData() {
        return isLoadedData;
    }

    public void setLoadedData(boolean loadedData) {
        isLoadedData = loadedData;
    }

    /**
     * 设置沉浸式
     */
    protected void immersionInitEs() {

    }

    @Override
    public void initOffset() {
        super.initOffset();
        isLoadedData = false;
    }

    @Override
    public void increasePageNum() {
        super.increasePageNum();
        // Fetching the next page means data has arrived, which stops further loads from onVisible.
        isLoadedData = true;
    }

    protected void onInvisible() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public boolean isNowLoad() {
        return false;
    }
}
