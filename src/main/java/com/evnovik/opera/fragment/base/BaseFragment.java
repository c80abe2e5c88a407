/*
 * Base fragment that keeps a reference to its host activity, can inflate a content layout, and
 * sets up a dark-font status bar through ImmersionBar. onAttach stores the host activity that
 * getContext returns. onCreate keeps that activity again as a BaseActivity when it is one.
 * onCreateView inflates the layout id from inflateContentView, then runs _layoutInit and
 * layoutInit so subclasses can bind views in mRootView. The other hooks are empty and meant to be
 * overridden.
 */
package com.evnovik.opera.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.barlibrary.ImmersionBar;
import com.gyf.barlibrary.ImmersionFragment;
import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.act.BaseActivity;

/**
 * 描述:fragment 基类
 *
 */
public class BaseFragment extends ImmersionFragment {

    public static final String TAG = "BaseFragment";
    protected ViewGroup mRootView;
    protected String mPageName;
    private BaseActivity mActivity;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a BaseActivity host is cached; otherwise mActivity stays null and getBaseActivity
        // returns null.
        if (mActivity == null) {
            if (getActivity() instanceof BaseActivity) {
                mActivity = (BaseActivity) getActivity();
            }
        }
    }



    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The default id is 0, so without an override the view comes from the superclass rather
        // than a layout.
        if (inflateContentView() > 0) {
            // The layout's root must be a ViewGroup for this cast; attachToRoot is false, so
            // adding the view to the container is left to the framework.
            mRootView = (ViewGroup) inflater.inflate(inflateContentView(),
                    container, false);
            // Replaces the inflated root's own params so the content fills its parent in both
            // directions.
            mRootView.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // _layoutInit runs before layoutInit, and both run after mRootView is set, so
            // subclasses can find views in it.
            _layoutInit(inflater, savedInstanceState);
            layoutInit(inflater, savedInstanceState);
            return mRootView;
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }





    /**
     * fragment显示时加载相应的数据
     */
    protected void requestData() {

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * 通过返回包局部刷新的方法
     */
    public void showAgain() {

    }

    /**
     * 点击底部导航的时候，如果处于同一页面，就把RecycleView等滚到顶部
     */
    public void scrollToTop() {

    }

    public void reselect() {

    }

    /**
     * 在layoutInit之前调用的布局初始化
     *
     * @param inflater
     * @param savedInstanceState
     */
    protected void _layoutInit(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    /**
     * 作用同onCreateView
     *
     * @param inflater
     * @param savedInstanceState
     */
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void immersionInit() {

        try {
            // Any exception from the status-bar library is printed and swallowed so it does not
            // stop the fragment.
            ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * @return BaseActivity
     * @description获得BaseActivity 防止getActivity为空的情况
     */
    protected BaseActivity getBaseActivity() {
        return mActivity;
    }

    /**
     * 内容需要的布局
     */
    protected int inflateContentView() {
        return 0;
    }

    protected ViewGroup getRootView() {
        return mRootView;
    }

    @Override
    public Context getContext() {
        // Until onAttach has stored the host, the application object from HOperaApp is returned
        // instead of null.
        if (activity == null) {
            return HOperaApp.getMyApplication();
        } else {

            return activity;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();

    }

}
