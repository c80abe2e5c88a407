/*
 * Shows a web page inside a bridged WebView and lets that page drive native features such as
 * login, payment, sharing and in-app navigation. The URL comes from the intent and is either
 * loaded directly or first POSTed on a background thread with common headers and a DES-encrypted
 * "request" form field. In the POST case MSG_LOAD_WEBVIEW then loads the page, in some cases from
 * the fetched HTML, and registers the jsbridge handlers. Payments go from setOrderJs to
 * doGetPayInfo, then to MSG_GET_PAYINFO_RESULT, then to Alipay, WeChat or MiguPayHelper, with
 * results coming back through the handler or callbacks. The fields wapurl, type, finish2, h5Jump,
 * shareType and payUrl are shared between UI code, bridge callbacks and background threads, and
 * they decide what back presses and the share button do. EventBus subscriptions are registered in
 * onCreate and removed in onDestroy.
 */
package com.evnovik.opera.act;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.alipay.share.sdk.openapi.APAPIFactory;
import com.alipay.share.sdk.openapi.APMediaMessage;
import com.alipay.share.sdk.openapi.APWebPageObject;
import com.alipay.share.sdk.openapi.BaseReq;
import com.alipay.share.sdk.openapi.BaseResp;
import com.alipay.share.sdk.openapi.IAPAPIEventHandler;
import com.alipay.share.sdk.openapi.IAPApi;
import com.alipay.share.sdk.openapi.SendMessageToZFB;
import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.R;
import com.evnovik.opera.bean.ChangeHomeTab;
import com.evnovik.opera.bean.OrderInfo;
import com.evnovik.opera.bean.PayInfo;
import com.evnovik.opera.bean.PayResult;
import com.evnovik.opera.bean.RecomMod;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.controllor.AppInfoContorller;
import com.evnovik.opera.eventbus.bean.LoginStatusChangeEventBus;
import com.evnovik.opera.eventbus.bean.MiguVipStatusChangeEventBus;
import com.evnovik.opera.eventbus.bean.ShareLinkBean;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.migu.MiguPayHelper;
import com.evnovik.opera.utils.ACache;
import com.evnovik.opera.utils.ActionDialog;
import com.evnovik.opera.utils.AsynchronousHandler;
import com.evnovik.opera.utils.AutoUtils;
import com.evnovik.opera.utils.Bug2018Utils;
import com.evnovik.opera.utils.DES2;
import com.evnovik.opera.utils.DeviceInfoUtils;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.LogUtils;
import com.evnovik.opera.utils.PopWindowUtils;
import com.evnovik.opera.utils.StartActivityUtils;
import com.evnovik.opera.utils.ToastUtils;
import com.evnovik.opera.utils.UIUtils;
import com.evnovik.opera.utils.UserManager;
import com.evnovik.opera.view.QKDeleteDialog;
import com.evnovik.opera.view.ShareDialog;
import com.jsbridge.BridgeHandler;
import com.jsbridge.BridgeWebView;
import com.jsbridge.BridgeWebViewClient;
import com.jsbridge.CallBackFunction;
import com.jsbridge.DefaultHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.socks.library.KLog;
import com.ta.utdid2.android.utils.StringUtils;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.ClientPNames;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class PushWebViewNew extends BaseActivity {

    /**
     * Used only as the tag of the Log.e calls inside the bridge handlers.
     */
    private static final String TAG = "VIPServiceAct";
    BridgeWebView webView;
    /**
     * wapurl is rewritten at runtime by the shop query, by bridge "url" values and by the Migu
     * URL, so every contains() check reads its current value. type and showtitle are compared with
     * equals() without a null check, so the intent must supply both.
     */
    private String wapurl, title, type, showtitle;
    private RelativeLayout act_vipService_layout_title;
    private TextView titelText;
    ProgressBar progressBar;
    WebView webView2;
    ImageView find_share_iv;
    boolean showProduct = false;
    /**
     * Set by both WebViewClients when a page on the Alipay mobile host starts loading. A back
     * press then pops two history entries and resets it to null.
     */
    private String payUrl = null;
    /**
     * Filled by InJavaScriptLocalObj.showSource after each page finishes and used as the body text
     * of the title-bar share dialog.
     */
    String shareText = "";
    /**
     * Becomes "h5jump" through backFunction. While it holds that value, back presses call the
     * page's exccallback() instead of navigating, and no code here resets it.
     */
    private String h5Jump = null;
    /**
     * Taken from the "type" key of an h5jump call. "2" hides the share icon, "3" turns it into a
     * submit button, and any other non-null value makes MSG_LOAD_WEBVIEW load with device headers.
     */
    private String shareType = null;
    /**
     * The what codes handled by the handler below. MSG_PAY_WEIXIN is declared but has no case.
     */
    private static final int MSG_LOAD_WEBVIEW = 0;
    private static final int MSG_PAY_ALIPAY = 1;
    private static final int MSG_PAY_WEIXIN = 2;
    private static final int MSG_GET_PAYINFO_RESULT = 3;
    /**
     * Set by setOrderJs before doGetPayInfo starts, so it is already known when
     * MSG_GET_PAYINFO_RESULT picks the payment channel.
     */
    String strPayType;
    /**
     * HTML body returned by the background POST. It is only assigned on success, so after a failed
     * request it keeps its earlier value, which is null on the first load.
     */
    String str_htmls;

    /**
     * Matched against OrderInfo.getPayType() to choose Alipay, WeChat or the Migu mobile channel.
     */
    private static final String PAY_TYPE_ALIPAY = "ALIAPP";
    private static final String PAY_TYPE_WEIXIN = "APP";
    private static final String PAY_TYPE_MIGU = "MOBILE";

    /**
     * Created in onCreate with APP_ID. registerApp is called again right before each WeChat pay
     * request is sent.
     */
    IWXAPI wxApi;
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * Holds the last string passed to backFunction, except "share" in the two-argument form. The
     * value "finish2" makes the next back press call the page's javacallbackjs('back') once and
     * then switch to "finish".
     */
    private String finish2;
    /**
     * Copy of the intent URL taken before any of the runtime rewrites of wapurl.
     */
    private String dtwapurl;
    /**
     * Disk cache that stores news_time and supplies the share, listen and collection counters for
     * the task page request.
     */
    private ACache mCache;

    /**
     * miguWapurl is stored by setOrderJs for MOBILE orders and replaces wapurl when a Migu VIP
     * open event arrives. miguExternalOrderId is handed to paySuccessCallback.
     */
    private String miguWapurl;
    private String miguExternalOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the keyboard hidden on entry and resizes the window so page inputs stay visible
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.act_vipservice);
        AutoUtils.auto(this);
        // Enables the onEventMainThread methods below. The matching unregister call is in
        // onDestroy.
        EventBus.getDefault().register(this);
        // Called again with 1 on back presses in h5jump mode and with 2 after a successful share.
        Bug2018Utils.initActivity(this, 1);
        mCache = ACache.get(this);
        title = getIntent().getStringExtra("title");
        wapurl = getIntent().getStringExtra("wapurl");
        // Keeps the URL as it was at startup.
        dtwapurl = wapurl;
        showtitle = getIntent().getStringExtra("showtitle");
        type = getIntent().getStringExtra("type");

        // Must run before any load, because it creates webView and chooses its WebViewClient from
        // the starting wapurl.
        initViews();
        wxApi = WXAPIFactory.createWXAPI(this, APP_ID);
        // Type "10" always loads the URL as-is. Other types go through the background POST only
        // when wapurl contains the app's host string. For example, type "2" with that host uses
        // doGetUrlWithHeaderAndParams, while type "10" with the same URL uses plain loadUrl.
        if (type.equals("10")) {
            webView.loadUrl(wapurl);
        } else {
            if (wapurl.contains("opera-host.example")) {
                doGetUrlWithHeaderAndParams();
            } else {
                webView.loadUrl(wapurl);
            }
        }
    }

    /**
     * 初始化控件
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initViews() {
        progressBar = (ProgressBar) findViewById(R.id.act_vipService_pb);
        find_share_iv = (ImageView) findViewById(R.id.find_share_iv);
        // Stays hidden until showShare runs in onPageFinished.
        find_share_iv.setVisibility(View.GONE);
        // Title-bar back mirrors the hardware back logic in onKeyDown, except that type "8" is
        // handled only here, by stepping back in history.
        findViewById(R.id.act_vipService_img_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every branch below runs only when the WebView has history. Without history the
                // screen closes.
                if (webView.canGoBack()) {
                    // Type "7" closes the screen even when history exists.
                    if (type.equals("7")) {
                        finish();
                    } else {
                        if (type.equals("42")) {
                            webView.goBack();
                        } else if (type.equals("8")) {
                            webView.goBack();
                        } else {
                            // The ActivityNew/end page closes at once, while ActivityNew/page asks
                            // for confirmation first. In that dialog the right button finishes and
                            // the left one does nothing.
                            if (wapurl.contains("ActivityNew/end")) {
                                finish();
                            } else {
                                if (wapurl.contains("ActivityNew/page")) {
                                    new QKDeleteDialog(PushWebViewNew.this, "是否确认离开答题页面", new QKDeleteDialog.QKDialogClickListener() {
                                        @Override
                                        public void onClickLeft() {

                                        }

                                        @Override
                                        public void onClickRight(String edit) {
                                            finish();
                                        }
                                    }).show(true);
                                } else {
                                    KLog.e(finish2);
                                    // In h5jump mode the page handles back itself through
                                    // exccallback(), and the WebView history is not touched.
                                    if (h5Jump != null && h5Jump.equals("h5jump")) {
                                        Bug2018Utils.initActivity(PushWebViewNew.this, 1);
                                        webView.loadUrl("javascript:exccallback()");
                                        KLog.e(finish2);
                                    } else {
                                        // Trace: after backFunction("finish2") the first press
                                        // calls javacallbackjs('back') and sets finish2 to
                                        // "finish". The second press falls through to the
                                        // payUrl/goBack branch.
                                        if (finish2 != null && finish2.equals("finish2")) {
                                            webView.loadUrl("javascript:obj.javacallbackjs('back')");
                                            finish2 = "finish";
                                        } else {
                                            // Steps back two entries past the Alipay page and
                                            // clears payUrl, so the next press goes back only one
                                            // entry.
                                            if (payUrl != null && payUrl.contains("mclient.alipay.com")) {
                                                webView.goBack();
                                                webView.goBack();
                                                payUrl = null;
                                            } else {
                                                webView.goBack();
                                            }

                                        }

                                    }
                                }
                            }
                        }
                    }
                } else {
                    finish();
                }
                // Runs after every press, including presses that finish the screen.
                UIUtils.hideSoftKe(PushWebViewNew.this);
            }
        });

        act_vipService_layout_title = (RelativeLayout) findViewById(R.id.act_vipService_layout_title);

        // Only the exact value "1" shows the title bar.
        if (showtitle.equals("1")) {
            act_vipService_layout_title.setVisibility(View.VISIBLE);
        } else {
            act_vipService_layout_title.setVisibility(View.GONE);
        }
        // The title TextView is looked up and filled only for a non-empty title. Otherwise it
        // keeps the layout's text.
        if (!TextUtils.isEmpty(title)) {
            titelText = (TextView) findViewById(R.id.act_vipService_tv_title);
            titelText.setText(title);
        }

        // All following settings and clients apply to this bridged WebView.
        webView = (BridgeWebView) findViewById(R.id.act_vipService_wb);

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);

        // 注册一个Handler 用于html调用java时接收数据
        webView.setDefaultHandler(new MyHandlerCallBack());

        // "callBack" exposes the @JavascriptInterface methods backFunction and openWebview to page
        // scripts, and "local_obj" exposes showSource.
        webView.addJavascriptInterface(this, "callBack");
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        webView.getSettings().setDefaultTextEncodingName("UTF-8"); // 设置网页的默认编码格式
        webView.setSaveEnabled(true);
        webView.getSettings().setTextZoom(100);

        // Example: vip/index while logged in gets MyWebViewClient2, ActivityNew/x while logged in
        // gets MyWebViewClient, and ActivityNew/x while logged out gets MyWebViewClient2. Any URL
        // outside the listed paths gets MyWebViewClient. The only difference is that
        // MyWebViewClient cancels pages with SSL errors.
        if (wapurl.contains("activity/index") || wapurl.contains("vip/index") || wapurl.contains("product/index") || wapurl.contains("MsgList/index") || wapurl.contains("ActivityNew/")) {
            if (UserManager.getInstance().isLogin()) {
                if (wapurl.contains("ActivityNew/")) {
                    webView.setWebViewClient(new MyWebViewClient(webView));
                } else {
                    webView.setWebViewClient(new MyWebViewClient2(webView));
                }
            } else {
                webView.setWebViewClient(new MyWebViewClient2(webView));
            }
        } else {
            webView.setWebViewClient(new MyWebViewClient(webView));
        }

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // Every load goes to the network. backFunction sets this mode again for strings it does
        // not recognise.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //设置不使用缓存
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);

        webView.requestFocus();
        // Downloads are not handled in the app. The URL is handed to any browsable activity
        // through ACTION_VIEW.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // 直接给浏览器加下载任务
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            }
        });
        // createInstance is needed before CookieManager on old API levels. The removals clear the
        // process-wide cookie store, so every page starts without cookies and depends on the
        // headers and the encrypted request instead.
        CookieSyncManager.createInstance(webView.getContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.removeSessionCookie();
        cookieManager.removeAllCookie();

        find_share_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Uses the app-wide network flag and shows a toast instead of sharing when it is
                // false.
                if (!HOperaApp.netWork) {
                    ToastUtils.showToast(getResources().getString(R.string.network_not_connected));
                    return;
                }
                KLog.e("wapurl===" + wapurl + "imageurl===" + HOperaApp.schemeImageUrl);
                // When shareType is not "3" the current page is shared. Example: wapurl
                // ".../vip/index" is shared as ".../vip/index?slogan=1" together with title,
                // shareText and the scheme image.
                if (StringUtils.isEmpty(shareType) || !shareType.equals("3")) {
                    ShareDialog shareDialog = new ShareDialog(PushWebViewNew.this);
                    shareDialog.setShareText("2", title, shareText, HOperaApp.schemeImageUrl, wapurl + "?slogan=1", "");
                    shareDialog.show();
                    HOperaApp.SHARETYPE = "link";
                } else {
                    // Submit mode: opens the upload screen for logged-in users and the login
                    // screen for everyone else.
                    if (UserManager.getInstance().isLogin()) {
                        startActivity(new Intent(PushWebViewNew.this, UploadImageAct.class));
                    } else {
                        startActivity(new Intent(PushWebViewNew.this, LoginRegisterAct.class));
                    }
                }

            }
        });
    }

    /**
     * Build a transaction, just for identification.
     *
     * @param type
     * @return transaction
     */
    private String buildTransaction(String type) {
        // Example: type "webpage" at millisecond value 12345 gives "webpage12345". A null type
        // yields only the millisecond value.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : (type + System.currentTimeMillis());
    }

    /**
     * 显示分享及设置分享类型
     */
    private void showShare() {
        // shareType takes priority over URL checks: "2" hides the icon, any other non-null value
        // shows it, and "3" also swaps in the submit image and logs an analytics event.
        if (shareType != null) {
            if (shareType.equals("2")) {
                find_share_iv.setVisibility(View.GONE);
            } else {
                find_share_iv.setVisibility(View.VISIBLE);
                if (shareType.equals("3")) {
                    MobclickAgent.onEvent(PushWebViewNew.this, "find-page", "论坛");
                    find_share_iv.setImageResource(R.drawable.submit);
                }
            }
        } else {
            // Without shareType, the icon is shown only for the four listed path patterns, except
            // for URLs carrying either of the two fixed encoded parameter values.
            if (wapurl.contains("Author/index/") || wapurl.contains("activity/index/") || wapurl.contains("vip/index") || wapurl.contains("ActivityNew/index")) {
                if (wapurl.contains("ActivityNew/index/params/ti0jN1d935E%253D") || wapurl.contains("eEaRJ1JXAKg%253D")) {
                    find_share_iv.setVisibility(View.GONE);
                } else
                    find_share_iv.setVisibility(View.VISIBLE);
            } else {
                find_share_iv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 隐藏分享设置
     */
    private void hintShare() {
        // Called whenever a load or payment request starts, so the icon is hidden until showShare
        // decides again.
        find_share_iv.setVisibility(View.GONE);

    }

    private void doGetUrlWithHeaderAndParams() {
        // Touches views, so this method must be called on the UI thread before the worker starts.
        progressBar.setVisibility(View.VISIBLE);
        hintShare();
        new Thread(new Runnable() {

            @Override
            public void run() {
                // A new client is made for each call, and circular redirects are allowed so
                // redirect chains that revisit a URL do not fail.
                HttpClient httpClient = new DefaultHttpClient();
                httpClient.getParams().setParameter(ClientPNames.ALLOW_CIRCULAR_REDIRECTS, true);
                // The request is built from wapurl as it is now, before the shop branch below can
                // append a query to the field.
                HttpPost httpPost = new HttpPost(wapurl);
                for (Header header : HttpClients.generateHeaders()) {
                    httpPost.addHeader(header.getName(), header.getValue());
                }

                List<NameValuePair> params = new ArrayList<NameValuePair>();
                // Logged-out users get an empty form body.
                if (UserManager.getInstance().isLogin()) {
                    // Shop pages put the encrypted request in the URL instead of the form.
                    // Example: uid 42 gives "wap_42", so wapurl becomes wapurl + "?request=" +
                    // encrypted text + "&type=android". A separate syncPost to that URL only logs
                    // its response, and MSG_LOAD_WEBVIEW later loads the rewritten field.
                    if (wapurl.contains("index/shop") || wapurl.contains("Shop/goods") || wapurl.contains("shop/goods") ||wapurl.contains("Index/index/shop")) {
                        try {
                            String action = "wap_" + String.valueOf(UserManager.getInstance().getUserUid());
                            KLog.e("33333>>>>"+action);
                            wapurl = wapurl + "?request=" + DES2.shopEncrypt(action) + "&type=android";
                            KLog.e("55555?????==="+wapurl);
                            RequestParams params1 = new RequestParams();
                            HttpClients.syncPost(wapurl, params1, new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    KLog.e("22222>>>>"+responseString);
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    KLog.e("1111111111111111111>>>>"+responseString);
                                }
                            });
                        } catch (Exception e) {
                            LogUtils.copyToFile(e.toString());
                        }
                    } else  if (wapurl.contains("MsgList/index")) {
                        // The timestamp is in seconds and is cached as news_time before
                        // encryption. Example: time 1000 gives "did=<device id>&time=1000".
                        long time = System.currentTimeMillis() / 1000;
                        mCache.put("news_time", "" + time);
                        String action = "did=" + DeviceInfoUtils.getDeviceInfo().getDid() + "&time=" + time;
                        params.add(new BasicNameValuePair("request", URLEncoder.encode(DES2.encrypt(action))));
                    }else if (wapurl.contains("/task/index")) {
                        // Missing counters default to "0". Example: uid 42 with shareTimes "3" and
                        // nothing else cached gives "uid=42&times1=3&times2=0&times3=0".
                        String sharetimes = mCache.getAsString("shareTimes");
                        String times1 = (sharetimes == null) ? "0" : sharetimes;
                        String listentimes = mCache.getAsString("listenTimes");
                        String times2 = (listentimes == null) ? "0" : listentimes;
                        String collens = mCache.getAsString("collentionTimes");
                        String times3 = (collens == null) ? "0" : collens;

                        String action = "uid=" + String.valueOf(UserManager.getInstance().getUserUid()) + "&times1=" + times1 + "&times2=" + times2 + "&times3=" + times3;
                        KLog.e("action======" + action);
                        params.add(new BasicNameValuePair("request", URLEncoder.encode(DES2.encrypt(action))));
                    } else {
                        // Every other page of a logged-in user gets uid and username, encrypted
                        // and URL-encoded.
                        String action = "uid=" + String.valueOf(UserManager.getInstance().getUserUid()) + "&username=" + UserManager.getInstance().getUserName();
                        params.add(new BasicNameValuePair("request", URLEncoder.encode(DES2.encrypt(action))));
                    }

                }

                try {
                    httpPost.setEntity(new UrlEncodedFormEntity(params));
                    httpPost.addHeader("appName", "tingxi");
                    HttpResponse httpResponse = httpClient.execute(httpPost);
                    httpResponse.addHeader("appName", "tingxi");
                    BasicResponseHandler responseHandler = new BasicResponseHandler();
                    // BasicResponseHandler throws for status codes of 300 and above, which lands
                    // in the catch block.
                    str_htmls = responseHandler.handleResponse(httpResponse);

                    KLog.e(str_htmls);
                    // Success and failure both post MSG_LOAD_WEBVIEW, so the page is still shown
                    // on the UI thread after a failed request.
                    handler.sendEmptyMessage(MSG_LOAD_WEBVIEW);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(MSG_LOAD_WEBVIEW);
                }

            }
        }).start();
    }

    /**
     * Sends the order fields plus uid to the order URL on the user thread. On success the response
     * is parsed into PayInfo and passed to the handler as MSG_GET_PAYINFO_RESULT. On failure
     * nothing is sent, so the progress bar stays visible.
     */
    private void doGetPayInfo(final OrderInfo orderInfo) {
        progressBar.setVisibility(View.VISIBLE);
        hintShare();
        AsynchronousHandler.handlerUserThread().post(new Runnable() {

            @Override
            public void run() {
                try {
                    RequestParams params = new RequestParams();
                    params.add("id", orderInfo.getId());
                    params.add("payType", orderInfo.getPayType());
                    params.add("title", orderInfo.getTitle());
                    params.add("uid", UserManager.getInstance().getUserUid() + "");

                    HttpClients.syncPost(orderInfo.getUrl(), params, new TextHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String responseString) {
                            PayInfo payInfo = JSON.parseObject(responseString, PayInfo.class);
                            Message msg = new Message();
                            msg.obj = payInfo;
                            msg.what = MSG_GET_PAYINFO_RESULT;
                            handler.sendMessage(msg);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                        }
                    });
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Created during activity construction on the main thread, so every case below runs on the UI
     * thread, whichever thread sent the message.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_WEBVIEW: {
                    // webView is null after onDestroy, so results that arrive late are dropped.
                    if (webView == null) {
                        return;
                    }
                    // Shop and author pages ignore the fetched HTML and load wapurl directly. For
                    // shop pages that URL carries the encrypted query.
                    if (wapurl.contains("shop/index") || wapurl.contains("Author/index")) {
                        webView.loadUrl(wapurl);
                    } else {
                        // These pages are loaded with device and version headers, a millisecond
                        // time and, when logged in, Uid. This happens for the two fixed encoded
                        // parameter pages and whenever shareType is set to something other than
                        // "3".
                        if (wapurl.contains("ActivityNew/index/activity/index/params/qBMkiev9Le8%253D") || wapurl.contains("eEaRJ1JXAKg%253D") || (shareType != null && !shareType.equals("3"))) {
                            Map<String, String> extraHeaders = new HashMap<String, String>();
                            extraHeaders.put("pid", DeviceInfoUtils.getDeviceInfo().getPid());
                            extraHeaders.put("versionid", DeviceInfoUtils.getDeviceInfo().getVersionid());
                            extraHeaders.put("versioncode", DeviceInfoUtils.getDeviceInfo().getVersioncode());
                            extraHeaders.put("mod", DeviceInfoUtils.getDeviceInfo().getMod());
                            extraHeaders.put("key", DeviceInfoUtils.getDeviceInfo().getKey());
                            extraHeaders.put("time", String.valueOf(System.currentTimeMillis()));
                            if (UserManager.getInstance().isLogin())
                                extraHeaders.put("Uid", String.valueOf(UserManager.getInstance().getUserUid()));
                            webView.loadUrl(wapurl, extraHeaders);
                        } else {
                            // For the app's host, the HTML fetched by the POST is shown with
                            // wapurl as the base URL, so relative links resolve against that page.
                            if (wapurl.contains("opera-host.example")) {
                                webView.addJavascriptInterface(PushWebViewNew.this, "callBack");
                                //向webView里面加载预先请求到的html
                                webView.loadDataWithBaseURL(wapurl, str_htmls, "text/html", "utf-8", null);
                            } else {
                                webView.loadUrl(wapurl);
                            }
                        }
                    }
                    // The bridge handlers are registered here, so page calls to them can only be
                    // served after the first MSG_LOAD_WEBVIEW. They are registered again on every
                    // later load message.
                    webView.registerHandler("checkLogin", new BridgeHandler() {

                        @Override
                        public void handler(String data, CallBackFunction function) {
                            Log.e(TAG, "handler = checkLogin, data from web = " + data);
                            JSONObject obj = JSONObject.parseObject(data);
                            // A "url" pointing to ActivityNew/page only switches to the SSL-strict
                            // client and leaves wapurl as it is. Any other url replaces wapurl
                            // before the logged-in reload.
                            if (obj.containsKey("url")) {
                                if (obj.getString("url").contains("ActivityNew/page")) {
                                    webView.setWebViewClient(new MyWebViewClient(webView));
                                } else {
                                    wapurl = obj.getString("url");
                                }
                            }

                            // Logged-in users get a fresh POST-based reload. Others are sent to
                            // login, and the login event brings them back through
                            // onEventMainThread.
                            if (UserManager.getInstance().isLogin()) {
                                doGetUrlWithHeaderAndParams();
                            } else {
                                startActivity(new Intent(PushWebViewNew.this, LoginRegisterAct.class));
                            }
                            //返回数据
                            function.onCallBack(data);
                        }
                    });

                    // Asks MiguPayHelper to cancel the monthly order. On success the helper is
                    // told through cancleSuccessCallback(true), and the result toast is posted to
                    // the main-thread handler so it shows on the UI thread.
                    webView.registerHandler("tdmiguOrder", new BridgeHandler() {

                        @Override
                        public void handler(String data, CallBackFunction function) {
                            Log.e(TAG, "handler = unopenMigu, data from web = " + data);
                            JSONObject obj = JSONObject.parseObject(data);
                            if (obj.containsKey("url")) {
                                wapurl = obj.getString("url");
                            }
                            MiguPayHelper.getSingleton().cancelCPMonth(PushWebViewNew.this, 0,
                                    new MiguPayHelper.MiguPayCallback() {

                                        @Override
                                        public void openCpMonth(boolean openMigu, int productid, String payExtraData) {
                                        }

                                        @Override
                                        public void cancelCPMonth(final boolean cancleMigu, int productid, final String payExtraData) {
                                            if (cancleMigu) {
                                                MiguPayHelper.getSingleton().cancleSuccessCallback(true);
                                            }
                                            HOperaApp.getMainThreadHandler().post(new Runnable() {

                                                @Override
                                                public void run() {
                                                    if (cancleMigu) {
                                                        ToastUtils.showToast("退订成功");
                                                    } else {
                                                        ToastUtils.showToast("退订失败" + payExtraData);
                                                    }
                                                }
                                            });
                                        }
                                    });
                            //返回数据
                            function.onCallBack(data);
                        }
                    });

                    // The data is echoed to the page first. The pay type is stored before
                    // doGetPayInfo so the result case can read it, and MOBILE orders also keep
                    // their Migu URL for the VIP-open event.
                    webView.registerHandler("setOrderJs", new BridgeHandler() {

                        @Override
                        public void handler(String data, CallBackFunction function) {
                            //返回数据
                            function.onCallBack(data);
                            Log.e(TAG, "handler = setOrderJs, data: " + data);
                            OrderInfo orderInfo = JSONObject.parseObject(data, OrderInfo.class);
                            strPayType = orderInfo.getPayType();
                            doGetPayInfo(orderInfo);
                            if (PAY_TYPE_MIGU.equals(orderInfo.getPayType())) {
                                miguWapurl = orderInfo.getMiguUrl();
                            }
                        }
                    });
                    // 发送短信好友
                    webView.registerHandler("addressListFriend", new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            Uri uri = Uri.parse("smsto:");
                            Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
                            intent.putExtra("sms_body", data);
                            startActivity(intent);
                        }
                    });
                    // 微信好友
                    webView.registerHandler("weChatFriend", new BridgeHandler() {
                        @Override
                        public void handler(final String data, CallBackFunction function) {
                            try {
                                JSONObject jsonObj = JSONObject.parseObject(data);
                                if (jsonObj.containsKey("linkUrl")) {
                                    ShareAction shareAction = new ShareAction(PushWebViewNew.this);
                                    shareAction.setPlatform(SHARE_MEDIA.WEIXIN);

                                    UMWeb web = new UMWeb(jsonObj.getString("linkUrl"));
                                    if (jsonObj.containsKey("description"))
                                        web.setDescription(jsonObj.getString("description"));
                                    if (jsonObj.containsKey("title"))
                                        web.setTitle(jsonObj.getString("title") );
                                    if (jsonObj.containsKey("imgUrl"))
                                        web.setThumb(new UMImage(PushWebViewNew.this, jsonObj.getString("imgUrl")));
                                    shareAction.setCallback(new UMShareListener() {
                                        @Override
                                        public void onStart(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onResult(SHARE_MEDIA share_media) {

                                        }

                                        @Override
                                        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

                                        }

                                        @Override
                                        public void onCancel(SHARE_MEDIA share_media) {

                                        }
                                    }).withMedia(web).share();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    // 支付宝朋友
                    webView.registerHandler("aliPayFriend", new BridgeHandler() {
                        @Override
                        public void handler(String data, CallBackFunction function) {
                            try {
                                final IAPApi api = APAPIFactory.createZFBApi(getApplicationContext(), "YOUR_ALIPAY_APP_ID", false);
                                // 处理返回
                                api.handleIntent(getIntent(), new IAPAPIEventHandler() {

                                    @Override
                                    public void onReq(BaseReq req) {
                                    }

                                    @Override
                                    public void onResp(BaseResp resp) {
                                        switch (resp.errCode) {
                                            case BaseResp.ErrCode.ERR_OK:
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });

                                JSONObject jsonObj = JSONObject.parseObject(data);
                                APWebPageObject webObj = new APWebPageObject();
                                webObj.webpageUrl = jsonObj.getString("linkUrl");

                                APMediaMessage msg = new APMediaMessage();
                                if(jsonObj.containsKey("description")) msg.description = jsonObj.getString("description");
                                if(jsonObj.containsKey("title"))  msg.title= jsonObj.getString("title");
                                if(jsonObj.containsKey("imgUrl"))msg.thumbUrl = jsonObj.getString("imgUrl");
                                msg.mediaObject = webObj;

                                SendMessageToZFB.Req req = new SendMessageToZFB.Req();
                                req.message = msg;
                                req.transaction = buildTransaction("webpage");
                                api.sendReq(req);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                break;
                case MSG_PAY_ALIPAY: {
                    // PayResult splits the raw string returned by PayTask.pay. resultStatus "9000"
                    // counts as success, "8000" as pending, and anything else as failure.
                    PayResult payResult = new PayResult((String) msg.obj);

                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        Toast.makeText(PushWebViewNew.this, getResources().getString(R.string.pay_success), Toast.LENGTH_SHORT).show();
                        // Marks the user VIP and posts a login change. This activity is also
                        // subscribed to that event, so it reloads through onEventMainThread unless
                        // the URL is excluded there.
                        UserManager.getInstance().setIsVIP();//支付成功后 vip 置为1
                        EventBus.getDefault().post(new LoginStatusChangeEventBus(true));

                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        // 支付结果确认中
                        Toast.makeText(PushWebViewNew.this, getResources().getString(R.string.pay_result_ing), Toast.LENGTH_SHORT).show();
                    } else {
                        // 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
                        Toast.makeText(PushWebViewNew.this, getResources().getString(R.string.pay_fail), Toast.LENGTH_SHORT).show();
                    }
                }
                break;
                case MSG_GET_PAYINFO_RESULT: {
                    // The progress bar shown by doGetPayInfo is hidden here, before the chosen
                    // channel takes over.
                    progressBar.setVisibility(View.GONE);
                    hintShare();
                    final PayInfo payInfo = (PayInfo) msg.obj;
                    if (strPayType.equals(PAY_TYPE_ALIPAY)) {
                        // PayTask.pay blocks until the Alipay flow ends, so it runs on a new
                        // thread and its result comes back as MSG_PAY_ALIPAY.
                        Runnable alipayRunnable = new Runnable() {

                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(PushWebViewNew.this);
                                // 调用支付接口，获取支付结果
                                String result = alipay.pay(payInfo.getData().getAlipay().getRequest(), true);

                                Message msg = new Message();
                                msg.what = MSG_PAY_ALIPAY;
                                msg.obj = result;
                                handler.sendMessage(msg);
                            }
                        };
                        new Thread(alipayRunnable).start();
                    } else if (strPayType.equals(PAY_TYPE_WEIXIN)) {
                        // Every PayReq field is copied from the server's WeChat block. Without the
                        // WeChat app installed only a toast is shown.
                        if (wxApi.isWXAppInstalled()) {
                            final PayInfo.Pay.WeiXinPay weiXinPay = payInfo.getData().getWx();
                            Log.e("weiXinPay.getAppid()", weiXinPay.getAppid() + "");
                            PayReq req = new PayReq();
                            req.appId = weiXinPay.getAppid();
                            req.partnerId = weiXinPay.getPartnerid();
                            req.prepayId = weiXinPay.getPrepayid();
                            req.nonceStr = weiXinPay.getNoncestr();
                            req.timeStamp = weiXinPay.getTimestamp();
                            req.packageValue = weiXinPay.getPackageValue();
                            req.sign = weiXinPay.getSign();
                            wxApi.registerApp(APP_ID);
                            req.extData = "app data";
                            wxApi.sendReq(req);
                        } else {
                            ToastUtils.showToast("请先安装微信");
                        }
                    } else if (PAY_TYPE_MIGU.equals(strPayType)) {
                        // A MOBILE order needs the mobile block of the response. If it is missing,
                        // a toast is shown and no payment starts.
                        if (payInfo == null || payInfo.getData() == null || payInfo.getData().getMobile() == null) {
                            ToastUtils.showToast("服务器返回支付数据有空字段，请查看日志");
                            return;
                        }
                        miguExternalOrderId = payInfo.getData().getMobile().getExternalOrderId();
                        MiguPayHelper.getSingleton().openCpMonth(PushWebViewNew.this, 0,
                                new MiguPayHelper.MiguPayCallback() {

                                    @Override
                                    public void openCpMonth(final boolean openMigu, int productid, final String payExtraData) {
                                        // On success the user is marked VIP and the order's
                                        // callback plus external order id are reported. The toast
                                        // is posted to the main thread in both outcomes.
                                        if (openMigu) {
                                            UserManager.getInstance().setIsVIP();
                                            MiguPayHelper.getSingleton().paySuccessCallback(payInfo.getData().getMobile().getCallback(), miguExternalOrderId);
                                        }
                                        HOperaApp.getMainThreadHandler().post(new Runnable() {

                                            @Override
                                            public void run() {
                                                if (openMigu) {
                                                    ToastUtils.showToast("支付成功");
                                                } else {
                                                    ToastUtils.showToast("支付失败" + payExtraData);
                                                }
                                            }
                                        });
                                    }

                                    @Override
                                    public void cancelCPMonth(boolean cancleMigu, int productid, String payExtraData) {
                                    }
                                });
                    }
                }
                break;

                default:
                    break;
            }
        }
    };

    /**
     * Ignored for logged-out events and for the end page and one fixed encoded page. The VideoList
     * index steps back, while VideoList/addOrder replaces this screen with a type "8" orders
     * screen. Every other URL reloads through the POST path.
     */
    public void onEventMainThread(LoginStatusChangeEventBus event) {
        if (event.isLogin() && !wapurl.contains("ActivityNew/end") && !wapurl.contains("ActivityNew/index/activity/index/params/qBMkiev9Le8%253D")) {
            if (wapurl.contains("/VideoList/index?version=4")) {
                webView.goBack();
            } else if (wapurl.contains("/VideoList/addOrder")) {
                Intent intent = new Intent(PushWebViewNew.this, PushWebViewNew.class);
                intent.putExtra("title", "我的订单");
                intent.putExtra("wapurl", AppConstants.MY_ORDER_URL);
                intent.putExtra("showtitle", "1");
                intent.putExtra("type", "8");
                startActivity(intent);
                finish();
            } else doGetUrlWithHeaderAndParams();
        }
    }

    /**
     * A VIP open event switches wapurl to the stored Migu URL, and the page reloads whether or not
     * it opened.
     */
    public void onEventMainThread(MiguVipStatusChangeEventBus event) {
        if (event.isOpen()) {
            wapurl = miguWapurl;
        }
        doGetUrlWithHeaderAndParams();
    }



    /**
     * Tells the page the share outcome through sharecallback('1') or sharecallback('0').
     */
    public void onEventMainThread(ShareLinkBean event) {
        if (event.isSuccess()){
            webView.loadUrl("javascript:sharecallback('1')");
            Bug2018Utils.initActivity(this, 2);
        } else {
            webView.loadUrl("javascript:sharecallback('0')");
        }
    }

    /**
     * Called from the WebView's JavaScript thread, so finish2 is stored there and UI work is moved
     * to runOnUiThread. "finish" closes the screen, and "finish2" only changes later back presses.
     * "getVipEnterApp" marks VIP, posts a login change and closes, and any other string resets the
     * cache mode.
     */
    @JavascriptInterface
    public void backFunction(final String str) {
        KLog.e(str);
        finish2 = str;
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (str.equals("finish")) {
                    finish();
                } else {
                    if (str.equals("finish2")) {
                    } else {
                        if (str.equals("getVipEnterApp")) {
                            UserManager.getInstance().setIsVIP();//支付成功后 vip 置为1
                            EventBus.getDefault().post(new LoginStatusChangeEventBus(true));
                            finish();
                        } else {
                            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //设置不使用缓存
                        }
                    }
                }
            }
        });
    }

    /**
     * Lets a page open another wap screen through StartActivityUtils, on the UI thread.
     */
    @JavascriptInterface
    public void openWebview(final String name, final String newActivityUrl) {
        KLog.e(newActivityUrl);
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StartActivityUtils.startWapActivity(PushWebViewNew.this, name, newActivityUrl);
            }
        });
    }

    /**
     * Dispatches page commands by name with a JSON payload. "share" does not overwrite finish2, so
     * a back state set earlier survives a share call.
     */
    @JavascriptInterface
    public void backFunction(final String str, final String json) {
        KLog.e("ggggggggg::::::" + str + "====json====" + json);
        if (str != null && str.equals("share")) {

        } else {
            finish2 = str;
        }
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (str.equals("finish")) {
                    finish();
                } else {
                    if (str.equals("finish2")) {
                    } else {
                        if (str.equals("wapUserLogin")) {
                            // Accepted only when the current wapurl host equals the app's host
                            // string. A blank uid becomes "0", and a non-numeric uid throws inside
                            // the try block, so the stored uid stays unchanged.
                            if (json != null && "opera-host.example".equals(Uri.parse(wapurl).getHost())) {
                                String uid = "";
                                String username = "";
                                String email = "";
                                try {
                                    org.json.JSONObject object = new org.json.JSONObject(json);
                                    if (object.has("uid")) {
                                        uid = object.getString("uid");
                                    }
                                    if (object.has("username")) {
                                        username = object.getString("username");
                                    }
                                    if (object.has("email")) {
                                        email = object.getString("email");
                                    }

                                    if (uid == null || uid.equals("")) {
                                        uid = "0";
                                    }

                                    UserManager.getInstance().setUserUid(Integer.parseInt(uid));
                                    AppInfoContorller.getInstance().initUserInfo();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // "news" and "jumpAlbum" both go through AlbumAction.
                            if (str.equals("news")) {
                                AlbumAction(json);
                            } else if (str.equals("task")) {
                                // Task actions need a logged-in user. Others are sent to login.
                                if (UserManager.getInstance().isLogin()) {
                                    taskCenter(json);
                                } else {
                                    startActivity(new Intent(PushWebViewNew.this, LoginRegisterAct.class));
                                }
                            } else if (str.equals("jumpAlbum")) {
                                AlbumAction(json);
                            } else if (str.equals("musicPlay")) {
                                // Pauses the app's audio player, typically before the page plays
                                // its own media.
                                AppInfoContorller.getInstance().getPlayListController().pause();
                            } else if (str.equals("share")) {
                                ShareAction(json);
                            } else if (str.equals("h5finish")) {
                                finish();
                            } else if (str.equals("h5jump")) {
                                h5Jump = "h5jump";
                                try {
                                    org.json.JSONObject object = new org.json.JSONObject(json);
                                    if (object.has("type")) {
                                        shareType = object.getString("type");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (str.equals("checkLogin")) {
                                if (!UserManager.getInstance().isLogin()) {
                                    startActivity(new Intent(PushWebViewNew.this, LoginRegisterAct.class));
                                }
                            } else if (str.equals("mobClick")) {
                                // getString("label") throws when the label is missing, so such a
                                // call records no event.
                                try {
                                    org.json.JSONObject object = new org.json.JSONObject(json);
                                    if (object.has("eventId")) {
                                        String eventId = object.getString("eventId");
                                        MobclickAgent.onEvent(PushWebViewNew.this, eventId, object.getString("label"));
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (str.equals("find")) {

                                try {
                                    org.json.JSONObject object = new org.json.JSONObject(json);
                                    String wapurl = "";
                                    if (object.has("type")) {
                                        type = object.getString("type");
                                    }
                                    if (object.has("url")) {
                                        wapurl = object.getString("url");
                                    }
                                    if (StringUtils.isEmpty(wapurl) && object.has("wapurl")) {
                                        wapurl = object.getString("wapurl");
                                    }
                                    if (object.has("title")) {
                                        title = object.getString("title");
                                    }
                                    if ("听戏咪咕尊享会员".equals(title) && 1 == MiguPayHelper.getSingleton().getMiguVipState(PushWebViewNew.this)) {
                                        return;
                                    }
                                    if (wapurl.equals("") || wapurl == null || wapurl.equals("null")) {

                                    } else {
                                        Intent intent = new Intent(PushWebViewNew.this, PushWebViewNew.class);
                                        intent.putExtra("title", title);
                                        intent.putExtra("wapurl", wapurl);
                                        intent.putExtra("showtitle", "1");
                                        intent.putExtra("type", "2");
                                        KLog.e("wapp活动位推送", "name===" + title + ".....wapurl===" + wapurl);
                                        startActivity(intent);
                                    }
                                } catch (Exception e) {

                                }
                            } else {
                                webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //设置不使用缓存
                            }
                        }

                    }
                }
            }
        });

    }

    /*
    分享
     */
    private void ShareAction(String json) {
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            String name = null;
            if (object.has("name")) {
                name = object.getString("name");
            }
            String tname = null;
            if (object.has("tname")) {
                tname = object.getString("tname");
            }
            String img = null;
            if (object.has("img")) {
                img = object.getString("img");
            }
            String wapurl = null;
            if (object.has("wapurl")) {
                wapurl = object.getString("wapurl");
            }
            if (TextUtils.isEmpty(wapurl)) {
                wapurl = this.wapurl;
            }

            ShareDialog shareDialog = new ShareDialog(this);
            shareDialog.setShareText("6", name, tname, img, wapurl, "");
            shareDialog.show();
            HOperaApp.SHARETYPE = "link";
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids "1", "2" and "3" all switch home to tab 0 and close this screen. "0" refreshes user info
     * and shows the month dialog, "-1" shows the failure dialog, and other ids do nothing. A
     * missing id throws and is caught.
     */
    private void taskCenter(String json) {
        try {
            org.json.JSONObject object = new org.json.JSONObject(json);
            String id = object.getString("id");
            if (id.equals("1")) {
                EventBus.getDefault().post(new ChangeHomeTab(0));
                finish();
            } else {
                if (id.equals("2")) {
                    EventBus.getDefault().post(new ChangeHomeTab(0));
                    finish();
                } else {
                    if (id.equals("3")) {
                        EventBus.getDefault().post(new ChangeHomeTab(0));
                        finish();
                    } else {
                        if (id.equals("0")) {
                            AppInfoContorller.getInstance().initUserInfo();
                            new QKDeleteDialog(this, getResources().getString(R.string.action_month_text), true, new QKDeleteDialog.QKDialogClickListener() {
                                @Override
                                public void onClickLeft() {

                                }

                                @Override
                                public void onClickRight(String edit) {

                                }
                            }).show(true);
                        } else {
                            if (id.equals("-1")) {
                                new ActionDialog(this).showDialog(getResources().getString(R.string.action_fail_text), "");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Example: type "t12", no dataid and no jumposition give type 12, dataid 0 and jump position
     * "0". An empty digit-only type returns before any jump. Digit strings too long for int throw
     * NumberFormatException, which is caught.
     */
    private void AlbumAction(String json) {
        String type = "";
        String title = "";
        String dataid = "";
        String wapurl = "";
        String jumPosition = "0";
        try {

            org.json.JSONObject object = new org.json.JSONObject(json);
            if (object.has("type")) {
                type = object.getString("type");
            }
            if (object.has("title")) {
                title = object.getString("title");
            }
            if (object.has("dataid")) {
                dataid = object.getString("dataid");
            }
            if (object.has("wapurl")) {
                wapurl = object.getString("wapurl");
            }
            if (object.has("jumposition")) {
                jumPosition = object.getString("jumposition");
            }
            RecomMod.Entity.ReEntity concert = new RecomMod.Entity.ReEntity();
            String typeStr = keepDigits(type);
            String albumIdStr = keepDigits(dataid);
            String jumPositStr = keepDigits(jumPosition);
            if (typeStr.equals("")) {
                concert.setType(0);
                return;
            } else {
                concert.setType(Integer.parseInt(typeStr));
            }

            concert.setImg("");


            if (albumIdStr.equals("")) {
                concert.setDataid(0);
            } else {
                concert.setDataid(Integer.parseInt(albumIdStr));
            }

            concert.setName(title);
            concert.setUrl(wapurl);
            concert.setJumPosition(jumPositStr);
            StartActivityUtils.recomJump(concert, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes every non-digit character. Example: "a1b2 " becomes "12". Callers always pass
     * non-null strings.
     */
    private String keepDigits(String typeStr) {
        String regEx = "[^0-9]";
        typeStr = Pattern.compile(regEx).matcher(typeStr).replaceAll("").trim();
        return typeStr;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Cleared on any key press, so a scheme image is not reused for later shares.
        HOperaApp.schemeImageUrl = "";
        KLog.e("wapurl===" + wapurl);

        // Keys other than back, and back with no history, fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.copyBackForwardList();
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //设置不使用缓存

            // Type "7" and the end page call finish() but do not return true, so the event still
            // reaches super.onKeyDown.
            if (type.equals("7")) {
                finish();
            } else {
                if (type.equals("42")) {
                    // Type "42" steps back and consumes the event. Type "8" is not special here,
                    // unlike on the title-bar button.
                    webView.goBack();
                    return true;
                } else {
                    if (wapurl.contains("ActivityNew/end")) {
                        finish();
                    } else {
                        if (wapurl.contains("ActivityNew/page")) {
                            new QKDeleteDialog(PushWebViewNew.this, "是否确认离开答题页面", new QKDeleteDialog.QKDialogClickListener() {
                                @Override
                                public void onClickLeft() {

                                }

                                @Override
                                public void onClickRight(String edit) {
                                    finish();
                                }
                            }).show(true);
                            // The event is consumed while the confirmation dialog decides whether
                            // to close.
                            return true;
                        } else {
                            KLog.e(finish2);
                            if (h5Jump != null && h5Jump.equals("h5jump")) {
                                Bug2018Utils.initActivity(this, 1);
                                webView.loadUrl("javascript:exccallback()");

                                KLog.e(finish2);
                            } else {
                                if (finish2 != null && finish2.equals("finish2")) {
                                    webView.loadUrl("javascript:obj.javacallbackjs('back')");
                                    finish2 = "finish";

                                } else if (payUrl != null && payUrl.contains("mclient.alipay.com")) {
                                    webView.goBack();
                                    webView.goBack();

                                    payUrl = null;
                                } else {
                                    webView.goBack();
                                }
                            }
                            // Every path through the general branch consumes the back key, so the
                            // activity does not also close.
                            return true;
                        }
                    }
                }
            }
        }

        return super.onKeyDown(keyCode, event);
    }


    /**
     * Only delegates to DefaultHandler. It exists so the default bridge handling can be overridden
     * here.
     */
    class MyHandlerCallBack extends DefaultHandler {

        @Override
        public void handler(String data, CallBackFunction function) {
            super.handler(data, function);
        }
    }

    /**
     * Same page hooks as MyWebViewClient but without the SSL error override.
     */
    class MyWebViewClient2 extends BridgeWebViewClient {

        public MyWebViewClient2(BridgeWebView webView) {
            super(webView);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records the Alipay mobile page so the next back press can pop two entries.
            if (url.contains("mclient.alipay.com")) payUrl = url;
            progressBar.setVisibility(View.VISIBLE);
            hintShare();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，将html的值传递给本地变量
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            progressBar.setVisibility(View.GONE);
            // The share icon is reconsidered only after a page finishes, after hintShare hid it at
            // page start.
            showShare();

            super.onPageFinished(view, url);
            // Reports a page start to analytics on every finished page load.
            MobclickAgent.onPageStart("PushWebView");
        }
    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);

        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (url.contains("mclient.alipay.com")) payUrl = url;
            progressBar.setVisibility(View.VISIBLE);
            hintShare();
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // html加载完成之后，将html的值传递给本地变量
            view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
            progressBar.setVisibility(View.GONE);
            showShare();

            super.onPageFinished(view, url);
            MobclickAgent.onPageStart("PushWebView");
        }

        /**
         * Cancels loading on any certificate error instead of proceeding.
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // 证书无效时不继续加载
            handler.cancel();
        }
    }

    /**
     * Runs on the WebView's JavaScript thread and writes shareText from there.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            // 提取所有<p>标签中的文字作为分享文案
            String regEx_style = "<p.*?>(.*?)</p>";

            Pattern p_style = Pattern.compile(regEx_style);
            Matcher m_style = p_style.matcher(html);
            StringBuffer sb = new StringBuffer();

            while (m_style.find()) {
                sb.append(m_style.group(1));
            }
            shareText = sb.toString();
            KLog.e("HTML", sb.toString());
        }
    }

    /**
     * 注销
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops event delivery before the WebView is torn down, so no event handler touches a
        // destroyed view.
        EventBus.getDefault().unregister(PushWebViewNew.this);

        if (webView != null) {
            // The view is detached from its parent before destroy(). Setting the field to null
            // makes late MSG_LOAD_WEBVIEW messages return early.
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }

        // Releases the Umeng share resources held for this activity.
        UMShareAPI.get(this).release();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with onResume for Umeng session timing.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to Umeng so share callbacks complete, then to PopWindowUtils for its
        // own request codes.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        PopWindowUtils.onMineActivityResult(this, requestCode, resultCode, data);

    }
}
