/*
 * Sends POST requests through one shared async client and one shared sync client, each preceded by
 * a network check and carrying headers from generateHeaders. When the app's network flag is false
 * the call throws TaskException with the noneNetwork name before anything is sent, and
 * TaskException.getMessage turns that into the not-connected text.
 */
package com.evnovik.opera.utils;

import android.content.Context;

import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.exception.TaskException;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.loopj.android.http.SyncHttpClient;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络请求: post 异步, syncPost 在当前线程同步执行; 每个请求都带设备信息请求头
 */
public class HttpClients {

    private static final AsyncHttpClient asyncClient = new AsyncHttpClient();
    private static final SyncHttpClient syncClient = new SyncHttpClient();

    public static void post(String url, RequestParams params,
                            ResponseHandlerInterface handler) throws TaskException {
        checkNetwork();
        // Returns at once and the handler gets the response later; the request is sent with a null
        // context.
        asyncClient.post(null, url, generateHeaders(), params, null, handler);
    }

    public static void syncPost(String url, RequestParams params,
                                ResponseHandlerInterface handler) throws TaskException {
        checkNetwork();
        // Blocks the calling thread until the handler has run, so callers run it off the main
        // thread.
        syncClient.post(null, url, generateHeaders(), params, null, handler);
    }

    private static void checkNetwork() throws TaskException {
        if (!HOperaApp.netWork) {
            throw new TaskException(TaskException.TaskError.noneNetwork.toString());
        }
    }

    /**
     * 设备信息请求头, 登录后加 Uid
     */
    public static Header[] generateHeaders() {
        DeviceInfoUtils.DeviceInfo info = DeviceInfoUtils.getDeviceInfo();
        List<Header> headers = new ArrayList<Header>();
        headers.add(new BasicHeader("did", info.getDid()));
        headers.add(new BasicHeader("pid", info.getPid()));
        headers.add(new BasicHeader("versionid", info.getVersionid()));
        headers.add(new BasicHeader("versioncode", info.getVersioncode()));
        headers.add(new BasicHeader("mod", info.getMod()));
        headers.add(new BasicHeader("key", info.getKey()));
        // time is the send time in milliseconds and is regenerated for every request, unlike the
        // cached device fields.
        headers.add(new BasicHeader("time", String.valueOf(System.currentTimeMillis())));
        // Login state is read per request, so Uid is sent only while isLogin returns true.
        if (UserManager.getInstance().isLogin()) {
            headers.add(new BasicHeader("Uid", String.valueOf(UserManager.getInstance().getUserUid())));
        }
        return headers.toArray(new Header[headers.size()]);
    }

    /**
     * 取消与该 context 关联的异步请求, context 为 null 时不做任何事
     */
    public static void cancelCurrentRequest(Context context) {
        if (context != null) {
            // Passing true lets requests already running be interrupted, not just queued ones.
            asyncClient.cancelRequests(context, true);
        }
    }
}
