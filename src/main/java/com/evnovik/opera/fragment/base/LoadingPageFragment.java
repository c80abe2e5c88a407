/*
 * Fragment base that wraps its content in a LoadingPage and fetches data for it over HTTP.
 * LoadingPage calls back into requestNet and onLoad through OnLoadingPageCallback. requestNet
 * posts getUrl with getRequestParams and returns the response body, an empty string on an HTTP
 * failure, or a TaskException code. onLoadMoreData and onLoadMoreDataNotList run the same request
 * in a WorkTask and pass the parsed list or single Ts to processLoadMoreResult, or the error to
 * processLoadMoreResultError. pageNum, moved by initOffset and increasePageNum, gives the paging
 * offset.
 */
package com.evnovik.opera.fragment.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.evnovik.opera.bean.ErrorCodeInfoModel;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.utils.GenericsUtils;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.ToastUtils;
import com.evnovik.opera.utils.UIUtils;
import com.evnovik.opera.utils.Utils;
import com.evnovik.opera.utils.ViewUtils;
import com.evnovik.opera.utils.WorkTask;
import com.evnovik.opera.view.LoadingPage;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sloop.utils.fonts.FontsManager;
import com.socks.library.KLog;

import java.util.List;

import org.apache.http.Header;

/**
 * Fragment加载页面数据基类
 */
public abstract class LoadingPageFragment<Ts> extends BaseFragment implements LoadingPage.OnLoadingPageCallback {
    private LoadingPage mLayout;
    /**
     * 泛型类型
     */
    private final Class<Ts> genericClass;
    /**
     * 当前页码
     */
    private int pageNum = 0;

    protected int getOffset() {
        // Offset of the first item of the current page; for example, pageNum 2 with a size of 20
        // gives 40.
        return pageNum * getSize();
    }


    public LoadingPageFragment() {
        // Asks GenericsUtils for the first type argument (index 0) on the superclass of the
        // runtime subclass.
        genericClass =
                (Class<Ts>) GenericsUtils.getSuperClassGenricType(this.getClass(),
                        0);
    }

    protected int getSize() {
        return AppConstants.DATA_LOAD_SIZE;
    }

    /**
     * 每次刷新时，初始化配置
     */
    protected void initOffset() {
        pageNum = 0;
    }

    /**
     * 每次获取下一批时，页数增加
     */
    protected void increasePageNum() {
        pageNum++;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // This does not call BaseFragment's onCreateView, so inflateContentView and _layoutInit
        // are not used here; layoutInit still runs.
        if (mLayout == null) {
            // Fonts are loaded from assets before the LoadingPage is built, and only when the page
            // is first created.
            FontsManager.initFormAssets(UIUtils.getContext(),"fonts/PingFangRegular.ttf");
            // 加载数据
            mLayout = new LoadingPage(UIUtils.getContext(), "");
            mLayout.setOnLoadingPageCallback(this);
        } else {
            // When the view is recreated, the kept LoadingPage is detached from its old parent,
            // because an Android view can have only one parent.
            ViewUtils.removeSelfFromParent(mLayout);
        }
        layoutInit(inflater, savedInstanceState);
        return mLayout;
    }

    @Override
    public final String requestNet() {
        KLog.d("getUrl====" + getUrl());
        // getRequestParams is called once for this log and again for the request, so an override
        // builds its params twice.
        KLog.d("getRequestParams====" + getRequestParams().toString());
        return requestNet(getUrl(), getRequestParams());
    }

    /**
     * @param url
     * @param params
     * @return
     * @description加载数据(已经做了错误码得判断，也获取到了错误码相关信息)
     */
    public final String requestNet(String url, RequestParams params) {
        // An empty or null URL, which is the default from getUrl, skips the request and yields
        // null.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // A one-element array lets the anonymous handler, which cannot assign a local variable,
        // store the value returned after syncPost.
        final String[] result = {""};

        try {
            // 去服务器要数据 如果返回的是noneNetwork
            // 说明当前手机处于无网状态,返回该错误码
            HttpClients.syncPost(url, params, new TextHttpResponseHandler() {

                @Override
                public void onFailure(int statusCode, Header[] headers,
                                      String responseString, Throwable throwable) {
                    try {
                        // The error body is parsed as ErrorCodeInfoModel and its resmes is toasted
                        // if non-empty; parse failures are only printed, and the result becomes an
                        // empty string either way.
                        ErrorCodeInfoModel errorCodeInfoModel = JSON.parseObject(responseString, ErrorCodeInfoModel.class);
                        if (errorCodeInfoModel!=null){
                            if (!Utils.isEmpty(errorCodeInfoModel.resmes)){
                                ToastUtils.showToast(errorCodeInfoModel.resmes);
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    result[0] = "";
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                                      String responseString) {
                    result[0] = responseString;
                }


            });
        } catch (TaskException e) {
            e.printStackTrace();
            // The exception's code becomes the result; the WorkTask classes look for the
            // noneNetwork code in it and rethrow.
            result[0] = e.getCode();
        }
        return result[0];
    }


    /**
     * @param url
     * @param params
     * @description加载list数据
     */
    public final void onLoadMoreData(String url, RequestParams params) {
        // Each call starts a new task; results come back through the processLoadMoreResult
        // overloads.
        new GetListDataTask(url, params).execute();
    }

    /**
     * @param url
     * @param params
     * @description加载非list数据(一般情况下是对象数据)
     */
    public final void onLoadMoreDataNotList(String url, RequestParams params) {
        new GetNotListDataTask(url, params).execute();
    }

    public class GetNotListDataTask extends WorkTask<Void, Void, Ts> {
        private final String url;
        private final RequestParams params;

        public GetNotListDataTask(String url, RequestParams params) {
            this.url = url;
            this.params = params;
        }

        @Override
        public Ts workInBackground(Void... params) throws TaskException {
            String response = requestNet(url, this.params);
            // 如果返回的是noneNetwork
            // 说明当前手机处于无网状态,抛出异常
            if (!TextUtils.isEmpty(response) && response.contains(TaskException.TaskError.noneNetwork.toString())) {
                throw new TaskException(TaskException.TaskError.noneNetwork.toString());
            }
            // getResult lets subclasses unwrap the body before it is parsed into genericClass.
            return Utils.parserData(getResult(response), genericClass);
        }

        @Override
        protected void onSuccess(Ts result) {
            super.onSuccess(result);
            processLoadMoreResult(result);
        }

        @Override
        protected void onFailure(TaskException taskException) {
            super.onFailure(taskException);
            processLoadMoreResultError(taskException);
        }
    }

    public class GetListDataTask extends
            WorkTask<Void, Void, List<Ts>> {
        private final String url;
        private final RequestParams params;

        public GetListDataTask(String url, RequestParams params) {
            this.url = url;
            this.params = params;
        }

        @Override
        public List<Ts> workInBackground(
                Void... params) throws TaskException {
            String response = requestNet(url, this.params);
            // 如果返回的是noneNetwork
            // 说明当前手机处于无网状态,抛出异常
            if (!TextUtils.isEmpty(response) && response.contains(TaskException.TaskError.noneNetwork.toString())) {
                throw new TaskException(TaskException.TaskError.noneNetwork.toString());
            }
            // Parsing of list data is left to the subclass's parserLoadMoreResult.
            return parserLoadMoreResult(response);
        }

        @Override
        protected void onSuccess(List<Ts> result) {
            super.onSuccess(result);
            processLoadMoreResult(result);
        }

        @Override
        protected void onFailure(TaskException taskException) {
            super.onFailure(taskException);
            processLoadMoreResultError(taskException);
        }
    }

    /**
     * @param result
     * @description处理返回结果是List的结果
     */
    protected void processLoadMoreResult(
            List<Ts> result) {
    }

    /**
     * @param result
     * @description处理返回结果是非list的结果
     */
    protected void processLoadMoreResult(Ts result) {
    }

    /**
     * @description错误相应处理，一般是吐丝
     */
    protected void processLoadMoreResultError(TaskException taskException) {
        // By default the exception's message is shown as a toast.
        ToastUtils.showToast(taskException.getMessage());
    }

    /**
     * @return
     * @description子类如果需要传递参数，则可以重写此方法。不传递参数就不需要重写
     */
    protected RequestParams getRequestParams() {
        return new RequestParams();
    }

    /**
     * 解析list数据
     */
    protected abstract List<Ts> parserLoadMoreResult(String content);

    public <T> LoadingPage.LoadResult check(List<T> datas) {
        if (mLayout != null) {
            return mLayout.check(datas);
        } else {
            // Without a LoadingPage the data is reported as an error.
            return LoadingPage.LoadResult.STATE_ERROR;
        }
    }

    public <T> LoadingPage.LoadResult check(T data) {
        if (mLayout != null) {
            return mLayout.check(data);
        } else {
            return LoadingPage.LoadResult.STATE_ERROR;
        }
    }


    public <T> LoadingPage.LoadResult checkSUCCESS(T data) {
        // Always reports success, whatever data is passed.
        return LoadingPage.LoadResult.STATE_SUCCESS;

    }

    @Override
    public boolean checkInnerInfo() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels requests tied to the cached BaseActivity when the view goes away.
        HttpClients.cancelCurrentRequest(getBaseActivity());
    }

    @Override
    public LoadingPage.LoadResult onLoad(String data) throws TaskException {

        return null;
    }

    @Override
    public View createSuccessView() {
        return null;
    }

    @Override
    public void refreshView() {

    }


    protected String getResult(String response) throws TaskException {
        return response;
    }

    protected String getUrl() {

        return null;
    }

    public void setTitleBar() {

    }

    @Override
    protected void layoutInit(LayoutInflater inflater, Bundle savedInstanceState) {

    }

    public LoadingPage getLayout() {
        return mLayout;
    }

    public void baseLoadResultToChangeStatusAndPage() {
        if (this.getLayout() != null) {
            this.getLayout().baseLoadResultToChangeStatusAndPage();
        }
    }

    public LoadingPage.LoadResult getCurrentPageStatus() {
        if (this.getLayout() != null) {
            return this.getLayout().getCurrentStatus();
        }
        // With no LoadingPage the status is STATE_ERROR, so isShowSuccessView returns false.
        return LoadingPage.LoadResult.STATE_ERROR;
    }

    public boolean isShowSuccessView() {
        return LoadingPage.LoadResult.STATE_SUCCESS == this.getCurrentPageStatus();

    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
