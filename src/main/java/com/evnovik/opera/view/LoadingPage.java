/*
 * A FrameLayout that stacks a progress bar, an error text, an empty text and a success view;
 * showPage makes only the view for mCurrentStatus visible. baseLoadResultToChangeStatusAndPage
 * switches to loading, runs requestNet and onLoad on a WorkTask thread, and applies the returned
 * state on the main thread. The success view comes from the callback the first time the state is
 * success, and refreshView is called on later successes. The callback must be set before a load
 * starts, because both the load and the success path call it. Tapping the error text runs the load
 * again.
 */
package com.evnovik.opera.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evnovik.opera.R;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.utils.ToastUtils;
import com.evnovik.opera.utils.WorkTask;

import java.util.List;

/**
 * 加载页面: 加载中、错误、空、成功四种状态. 数据在后台请求, 成功时显示 createSuccessView()
 */
public class LoadingPage extends FrameLayout {

    public enum LoadResult {
        STATE_LOADING, STATE_ERROR, STATE_EMPTY, STATE_SUCCESS
    }

    public interface OnLoadingPageCallback {
        /**
         * Called on a worker thread; returns the raw response text.
         */
        String requestNet();

        /**
         * Also runs on the worker thread and maps the response to a page state; a thrown
         * TaskException shows the error page and a toast.
         */
        LoadResult onLoad(String data) throws TaskException;

        /**
         * Called on the main thread the first time the state is success; if it returns null, it is
         * asked again on the next success.
         */
        View createSuccessView();

        /**
         * Called on each later success, once the success view exists.
         */
        void refreshView();

        /**
         * @return true 时返回数据中的 code 不为 0 即为错误
         */
        boolean checkInnerInfo();
    }

    /**
     * Starts as loading, so the constructor's showPage shows only the progress bar.
     */
    private LoadResult mCurrentStatus = LoadResult.STATE_LOADING;
    private final View loadingView;
    private final View errorView;
    private final View emptyView;
    private View successView;
    private OnLoadingPageCallback mCallback;

    public LoadingPage(Context context, String emptyText) {
        super(context);
        loadingView = new ProgressBar(context);
        addView(loadingView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        errorView = addText(context.getString(R.string.load_error));
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error text runs the whole load again.
                baseLoadResultToChangeStatusAndPage();
            }
        });
        // A null or empty emptyText falls back to the default empty string resource.
        emptyView = addText(TextUtils.isEmpty(emptyText) ? context.getString(R.string.load_empty) : emptyText);
        showPage();
    }

    private View addText(String text) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return textView;
    }

    public void setOnLoadingPageCallback(OnLoadingPageCallback callback) {
        mCallback = callback;
    }

    public LoadResult getCurrentStatus() {
        return mCurrentStatus;
    }

    /**
     * 请求数据, 并按结果切换页面
     */
    public void baseLoadResultToChangeStatusAndPage() {
        mCurrentStatus = LoadResult.STATE_LOADING;
        showPage();
        new WorkTask<Void, Void, LoadResult>() {

            @Override
            public LoadResult workInBackground(Void... params) throws TaskException {
                String data = mCallback.requestNet();
                // When checkInnerInfo is true, an empty response or a JSON code other than 0 gives
                // the error page without calling onLoad. For example, {"code":1} gives STATE_ERROR
                // and {"code":0} goes on to onLoad; a missing code reads as 0.
                if (mCallback.checkInnerInfo() && (TextUtils.isEmpty(data)
                        || JSON.parseObject(data).getIntValue("code") != 0)) {
                    return LoadResult.STATE_ERROR;
                }
                return mCallback.onLoad(data);
            }

            @Override
            protected void onSuccess(LoadResult result) {
                super.onSuccess(result);
                // A null state from onLoad is treated as an error.
                mCurrentStatus = result == null ? LoadResult.STATE_ERROR : result;
                showPage();
            }

            @Override
            protected void onFailure(TaskException taskException) {
                super.onFailure(taskException);
                mCurrentStatus = LoadResult.STATE_ERROR;
                showPage();
                // Shows the exception message, such as the resultIllegal text from
                // Utils.parserData.
                ToastUtils.showToast(taskException.getMessage());
            }
        }.execute();
    }

    private void showPage() {
        loadingView.setVisibility(mCurrentStatus == LoadResult.STATE_LOADING ? VISIBLE : GONE);
        errorView.setVisibility(mCurrentStatus == LoadResult.STATE_ERROR ? VISIBLE : GONE);
        emptyView.setVisibility(mCurrentStatus == LoadResult.STATE_EMPTY ? VISIBLE : GONE);
        if (mCurrentStatus == LoadResult.STATE_SUCCESS) {
            // The success view is created lazily and added last, so it is drawn above the state
            // views.
            if (successView == null) {
                successView = mCallback.createSuccessView();
                if (successView != null) {
                    addView(successView);
                }
            } else {
                mCallback.refreshView();
            }
        }
        // Runs for every state, so the success view is hidden again while a reload is in progress
        // or after an error.
        if (successView != null) {
            successView.setVisibility(mCurrentStatus == LoadResult.STATE_SUCCESS ? VISIBLE : GONE);
        }
    }

    /**
     * A null list gives the error page and an empty list the empty page; [] gives STATE_EMPTY and
     * [a] gives STATE_SUCCESS.
     */
    public <T> LoadResult check(List<T> datas) {
        if (datas == null) {
            return LoadResult.STATE_ERROR;
        }
        return datas.isEmpty() ? LoadResult.STATE_EMPTY : LoadResult.STATE_SUCCESS;
    }

    public <T> LoadResult check(T data) {
        // This overload is chosen when the static type is not List, so a List value is passed to
        // the list version at run time to get its empty state.
        if (data instanceof List) {
            return check((List<?>) data);
        }
        return data == null ? LoadResult.STATE_ERROR : LoadResult.STATE_SUCCESS;
    }
}
