/*
 * Robolectric tests of how PushWebViewNew behaves. They cover backend-host pages fetched for the
 * current user and shown through loadDataWithBaseURL, going back by button and by key, the share
 * button in each page state, jsbridge URLs handled by the WebViewClient, the backFunction
 * branches, EventBus events reaching the screen, downloads, and malformed JSON. The helpers open a
 * screen with title, wapurl, showtitle and type extras, wait for text in the last loaded HTML, and
 * build jsbridge URLs. closeAll resets the payment result, app-installed and network hooks after
 * each test.
 */
package com.evnovik.opera.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.evnovik.opera.AppTest;
import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.R;
import com.evnovik.opera.backend.BackendServer;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.eventbus.bean.LoginStatusChangeEventBus;
import com.evnovik.opera.eventbus.bean.MiguVipStatusChangeEventBus;
import com.evnovik.opera.eventbus.bean.ShareLinkBean;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.utils.ACache;
import com.evnovik.opera.migu.MiguPayHelper;
import com.evnovik.opera.utils.UserManager;
import com.evnovik.opera.view.ShareDialog;
import com.evnovik.opera.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLEncoder;
import java.util.concurrent.Callable;

public class PushWebViewNewActionsTest extends AppTest {
    /**
     * HEAD is the backend address, whose pages the screen fetches and shows as data; PLAIN is an
     * outside address.
     */
    private static final String HEAD = BackendServer.URL_HEAD, PLAIN = "http://example.org/a";
    @After
    public void closeAll() {
        // Resets the PayTask result, the app-installed flag and the network flag, so one test's
        // settings do not carry into the next.
        PayTask.setResultForTest(null);
        WXAPIFactory.setWXAppInstalledForTest(false);
        HOperaApp.netWork = true;
    }

    private PushWebViewNew open(String url, String type) {
        // Extras in key-value order: title T, the URL, showtitle 1 and the given type.
        return start(PushWebViewNew.class, "title", "T", "wapurl", url, "showtitle", "1", "type", type);
    }

    private PushWebViewNew page(String path, String text) throws Exception {
        // Opens a backend page as type 2 and returns once the text appears in its HTML.
        PushWebViewNew a = open(HEAD + path, "2");
        shows(a, text);
        return a;
    }

    private static void shows(final PushWebViewNew a, final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return html(a).contains(text);
            }
        });
    }

    private static WebView wv(Activity a) {
        return (WebView) a.findViewById(R.id.act_vipService_wb);
    }

    private static ShadowWebView web(Activity a) {
        return shadowOf(wv(a));
    }

    private static String html(Activity a) {
        ShadowWebView.LoadDataWithBaseURL d = web(a).getLastLoadDataWithBaseURL();
        // Returns an empty string until something is loaded as data, so contains() checks fail
        // until then.
        return d == null || d.data == null ? "" : d.data;
    }

    private static void bridge(Activity a, String handler, String data) throws Exception {
        // The jsbridge URL carries the handler name, the URL-encoded JSON data and callbackId 7;
        // the client must claim it by returning true.
        assertTrue(web(a).getWebViewClient().shouldOverrideUrlLoading(wv(a),
                "jsbridge://" + handler + "?data=" + URLEncoder.encode(data, "UTF-8") + "&callbackId=7"));
    }

    private static String order(String payType) {
        // An order JSON with the given pay type, the backend pay URL and the miguUrl order page.
        return "{\"id\":\"vip_month\",\"payType\":\"" + payType + "\",\"title\":\"会员\",\"url\":\"" + HEAD
                + "/PayOrder/pay\",\"miguUrl\":\"" + HEAD + "/page/miguorder\"}";
    }

    private static void assertStarted(Activity a, Class<?> screen, String wapurl) {
        Intent i = next(a);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        assertEquals(wapurl, i.getStringExtra("wapurl"));
    }

    private static PushWebViewNew back(PushWebViewNew a, boolean key, boolean history) {
        // Sets whether the WebView reports history, then goes back with a key press (down, then
        // up) or with the back image.
        web(a).setCanGoBack(history);
        if (key) {
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
            a.findViewById(R.id.act_vipService_img_back).performClick();
        }
        return a;
    }

    private static void login() {
        // Logs in as uid 10002 with VIP off, through the same preferences the app reads.
        UserManager.getInstance().setUserInfo(10002, "京腔听客", false);
    }

    @Test
    public void ownHostPageIsPostedWithUserRequestAndShown() throws Exception {
        // Logged out, the backend page shows the guest line; after login it shows the user's name
        // and is loaded with the page URL as its base.
        assertTrue(html(page("/page/opera", "戏曲小课堂")).contains("<p>游客</p>"));
        login();
        PushWebViewNew a = page("/page/opera", "用户：京腔听客");
        assertEquals(HEAD + "/page/opera", web(a).getLastLoadDataWithBaseURL().baseUrl);
    }

    @Test
    public void backByButtonAndKey() throws Exception {
        for (boolean key : new boolean[]{false, true}) {
            // For each back route: type 7 finishes even with history; type 2 finishes only without
            // history and otherwise calls goBack once.
            assertTrue(back(open(PLAIN, "7"), key, true).isFinishing());
            assertTrue(back(open(PLAIN, "2"), key, false).isFinishing());
            PushWebViewNew a = back(open(PLAIN, "2"), key, true);
            assertEquals(1, web(a).getGoBackInvocations());
            assertFalse(a.isFinishing());
            a = open(PLAIN, "2");
            // After h5jump or finish2, going back runs the page's JavaScript callback instead of
            // leaving.
            a.backFunction("h5jump", "{}");
            assertEquals("javascript:exccallback()", web(back(a, key, true)).getLastLoadedUrl());
            a = open(PLAIN, "2");
            a.backFunction("finish2");
            assertEquals("javascript:obj.javacallbackjs('back')", web(back(a, key, true)).getLastLoadedUrl());
            a = open(PLAIN, "2");
            // Once a cashier page has started, going back steps back twice.
            web(a).getWebViewClient().onPageStarted(wv(a), "https://mclient.alipay.com/cashier", null);
            assertEquals(2, web(back(a, key, true)).getGoBackInvocations());
            // An ActivityNew page asks before leaving, and confirming with the right button
            // finishes the screen.
            a = back(open("http://example.org/ActivityNew/page", "2"), key, true);
            assertFalse(a.isFinishing());
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_right).performClick();
            assertTrue(a.isFinishing());
        }
    }

    @Test
    public void shareButtonPerShareType() throws Exception {
        PushWebViewNew a = page("/vip/index", "开通戏曲会员");
        // Finishing the page and passing its HTML to showSource makes the share icon visible;
        // tapping it opens a ShareDialog whose text is taken from the page.
        web(a).getWebViewClient().onPageFinished(wv(a), HEAD + "/vip/index");
        ((PushWebViewNew.InJavaScriptLocalObj) web(a).getJavascriptInterface("local_obj")).showSource(html(a));
        View share = a.findViewById(R.id.find_share_iv);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d instanceof ShareDialog && d.isShowing());
        assertTrue(ReflectionHelpers.<String>getField(d, "text").startsWith("游客开通戏曲会员，畅听"));
        // After h5jump type 3, the share button needs a login: logged out it opens
        // LoginRegisterAct, logged in it opens UploadImageAct, and without network it only shows a
        // toast.
        a.backFunction("h5jump", "{\"type\":\"3\"}");
        share.performClick();
        assertStarted(a, LoginRegisterAct.class, null);
        login();
        share.performClick();
        assertStarted(a, UploadImageAct.class, null);
        HOperaApp.netWork = false;
        share.performClick();
        assertEquals(a.getString(R.string.network_not_connected), ShadowToast.getTextOfLatestToast());
        assertNull(next(a));
    }

    @Test
    public void bridgeHandlersAfterOwnHostPage() throws Exception {
        PushWebViewNew a = page("/vip/index", "会员中心");
        // When logged out, checkLogin opens login and answers bridge callback 7 in JavaScript;
        // when logged in with a url, it loads that backend page.
        bridge(a, "checkLogin", "{}");
        assertStarted(a, LoginRegisterAct.class, null);
        assertTrue(web(a).getLastLoadedUrl().startsWith("javascript:jsbridge.answer(\"7\""));
        login();
        bridge(a, "checkLogin", "{\"url\":\"" + HEAD + "/page/opera\"}");
        shows(a, "用户：京腔听客</p><p>京剧行当");
        // Each pay type fails in its own way here: ALIAPP with no PayTask result, APP with the app
        // not installed, and MOBILE with the service not enabled; VIP stays off.
        bridge(a, "setOrderJs", order("ALIAPP"));
        waitForToast("支付失败");
        bridge(a, "setOrderJs", order("APP"));
        waitForToast("请先安装微信");
        bridge(a, "setOrderJs", order("MOBILE"));
        waitForToast("支付失败(未开通话费支付)");
        assertFalse(UserManager.getInstance().isVIP());
        // The third recorded order, at index 2, is the MOBILE one; its callback marks it paid, and
        // the VIP state reads 1.
        com.alibaba.fastjson.JSONObject migu = BackendServer.orders().get(2);
        MiguPayHelper.getSingleton().paySuccessCallback(HEAD + "/PayOrder/miguCallback", migu.getString("orderId"));
        waitFor(() -> MiguPayHelper.getSingleton().getMiguVipState(a) == 1);
        assertTrue(migu.getBooleanValue("paid"));
        // A 9000 result status makes the ALIAPP order succeed and sets VIP; four orders are
        // recorded by this point.
        PayTask.setResultForTest("resultStatus={9000};memo={};result={ok}");
        bridge(a, "setOrderJs", order("ALIAPP"));
        waitForToast("支付成功");
        assertTrue(UserManager.getInstance().isVIP());
        assertEquals(4, BackendServer.orders().size());
        // Cancelling the subscription without the service shows its failure toast.
        bridge(a, "tdmiguOrder", "{}");
        waitForToast("退订失败(未开通话费支付)");
        // The SMS invite uses the data as the message body; the two shares are checked through the
        // log lines their libraries write.
        bridge(a, "addressListFriend", "听戏邀请");
        Intent sms = next(a);
        assertEquals("smsto:", sms.getDataString());
        assertEquals("听戏邀请", sms.getStringExtra("sms_body"));
        bridge(a, "weChatFriend", "{\"linkUrl\":\"http://s.example/w\",\"title\":\"戏\"}");
        assertTrue(ShadowLog.getLogsForTag("ShareAction").get(0).msg.matches("WEIXIN.*戏 .*http://s.example/w.*"));
        bridge(a, "aliPayFriend", "{\"linkUrl\":\"http://s.example/z\"}");
        assertTrue(ShadowLog.getLogsForTag("APAPIFactory").get(0).msg.contains("webpage"));
    }

    @Test
    public void jsInterfaceBranches() throws Exception {
        PushWebViewNew a = open(PLAIN, "2");
        // finish and h5finish close the screen with or without an argument; getVipEnterApp also
        // sets VIP.
        a.backFunction("finish");
        assertTrue(a.isFinishing());
        a = open(PLAIN, "2");
        a.backFunction("finish", null);
        assertTrue(a.isFinishing());
        a = open(PLAIN, "2");
        a.backFunction("h5finish", null);
        assertTrue(a.isFinishing());
        a = open(PLAIN, "2");
        a.backFunction("getVipEnterApp");
        assertTrue(a.isFinishing() && UserManager.getInstance().isVIP());
        a = open(PLAIN, "2");
        // While logged out, both checkLogin and task open the login screen.
        a.backFunction("checkLogin", "{}");
        assertStarted(a, LoginRegisterAct.class, null);
        a.backFunction("task", "{\"id\":\"1\"}");
        assertStarted(a, LoginRegisterAct.class, null);
        // news, jumpAlbum, find and openWebview each open a new PushWebViewNew with the URL from
        // their data.
        a.backFunction("news", "{\"type\":\"7\",\"title\":\"N\",\"wapurl\":\"http://example.org/n\"}");
        assertStarted(a, PushWebViewNew.class, "http://example.org/n");
        a.backFunction("jumpAlbum", "{\"type\":\"x7\",\"wapurl\":\"http://example.org/j\"}");
        assertStarted(a, PushWebViewNew.class, "http://example.org/j");
        a.backFunction("find", "{\"title\":\"F\",\"url\":\"http://example.org/f\"}");
        assertStarted(a, PushWebViewNew.class, "http://example.org/f");
        a.openWebview("O", "http://example.org/o");
        assertStarted(a, PushWebViewNew.class, "http://example.org/o");
        // An empty wapurl makes the share use the current page URL instead.
        a.backFunction("share", "{\"name\":\"N\",\"tname\":\"TN\",\"wapurl\":\"\"}");
        assertEquals(PLAIN, ReflectionHelpers.getField(ShadowDialog.getLatestDialog(), "url"));
        a.backFunction("mobClick", "{\"eventId\":\"e1\",\"label\":\"l1\"}");
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("event e1: l1"));
        // wapUserLogin changes nothing on an outside page; on a backend page it fetches the user
        // and stores a name.
        a.backFunction("wapUserLogin", "{\"uid\":\"10001\"}");
        assertFalse(UserManager.getInstance().isLogin());
        a = page("/page/opera", "戏曲小课堂");
        a.backFunction("wapUserLogin", "{\"uid\":\"10001\"}");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "梅韵票友".equals(UserManager.getInstance().getUserName());
            }
        });
        // The task id decides the result: -1 shows a failure alert, 0 a prompt with the monthly
        // text, and 1 finishes the screen.
        a.backFunction("task", "{\"id\":\"-1\"}");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("活动参与失败"));
        a.backFunction("task", "{\"id\":\"0\"}");
        assertEquals(a.getString(R.string.action_month_text), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_prompt_tv_content)).getText().toString());
        a.backFunction("task", "{\"id\":\"1\"}");
        assertTrue(a.isFinishing());
    }

    @Test
    public void eventsReachTheScreen() throws Exception {
        PushWebViewNew migu = page("/vip/index", "会员中心");
        bridge(migu, "setOrderJs", order("MOBILE"));
        // A VIP status event reloads the pay page with the phone-bill option. ShareLinkBean
        // results call sharecallback with 1 or 0, and a successful share sets the cached
        // shareTimes to "1".
        EventBus.getDefault().post(new MiguVipStatusChangeEventBus(true));
        shows(migu, "话费订购");
        EventBus.getDefault().post(new ShareLinkBean(true));
        assertEquals("javascript:sharecallback('1')", web(migu).getLastLoadedUrl());
        assertEquals("1", ACache.get(migu).getAsString("shareTimes"));
        EventBus.getDefault().post(new ShareLinkBean(false));
        assertEquals("javascript:sharecallback('0')", web(migu).getLastLoadedUrl());
        // Hooks are reset before the login part of the test.
        closeAll();
        PushWebViewNew reload = page("/page/opera", "游客");
        PushWebViewNew orders = open(AppConstants.MY_ORDER_URL, "8");
        web(orders).setCanGoBack(true);
        // A login event reloads backend pages, steps the order page back once, and makes an
        // addOrder page open the orders page and finish.
        PushWebViewNew add = open("http://example.org/VideoList/addOrder", "2");
        login();
        EventBus.getDefault().post(new LoginStatusChangeEventBus(true));
        shows(reload, "用户：京腔听客");
        assertEquals(1, web(orders).getGoBackInvocations());
        assertStarted(add, PushWebViewNew.class, AppConstants.MY_ORDER_URL);
        assertTrue(add.isFinishing());
    }

    @Test
    public void downloadOpensBrowser() {
        PushWebViewNew a = open(PLAIN, "2");
        // Starting a download opens its URL with ACTION_VIEW.
        web(a).getDownloadListener().onDownloadStart("http://example.org/x.apk", "", "", "", 1);
        Intent i = next(a);
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://example.org/x.apk", i.getDataString());
    }

    @Test
    public void wxEntryOpensAndCloses() {
        // The entry activity finishes during setup.
        assertTrue(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }

    @Test
    public void malformedJsonInBackFunctionIsCaught() {
        PushWebViewNew a = open(PLAIN, "2");
        // Bad JSON in each of these branches neither finishes the screen nor starts anything.
        for (String s : new String[]{"news", "share", "find", "wapUserLogin"}) {
            a.backFunction(s, "{bad");
        }
        assertFalse(a.isFinishing());
        assertNull(next(a));
    }
}
