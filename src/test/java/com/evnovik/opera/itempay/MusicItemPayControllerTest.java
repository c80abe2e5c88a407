/*
 * Exercises the music pay controller singleton together with the play-list player it works beside.
 * Helpers start playback of a track through a recommendation jump, find prompt dialogs, and feed
 * WeChat pay results into the pay entry activity. The tests share state that lives beyond one
 * test: the controller's current track, the UserManager login, the static VIPItemPayAct.payStatus
 * and the posted events. Because of this, each test sets the user it needs before acting.
 */
package com.evnovik.opera.itempay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.evnovik.opera.AppTest;
import com.evnovik.opera.R;
import com.evnovik.opera.act.LoginRegisterAct;
import com.evnovik.opera.act.MainActivity;
import com.evnovik.opera.act.VIPItemPayAct;
import com.evnovik.opera.act.VIPServiceAct;
import com.evnovik.opera.bean.MusicEntity;
import com.evnovik.opera.bean.NewsEventBean;
import com.evnovik.opera.bean.RecomMod;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.controllor.AppInfoContorller;
import com.evnovik.opera.controllor.PlayListController;
import com.evnovik.opera.eventbus.bean.ItemPayStatusEventBus;
import com.evnovik.opera.eventbus.bean.LoginStatusChangeEventBus;
import com.evnovik.opera.eventbus.bean.MusicStatusForPay;
import com.evnovik.opera.utils.StartActivityUtils;
import com.evnovik.opera.utils.UserManager;
import com.evnovik.opera.view.PromptDialog;
import com.evnovik.opera.wxapi.WXPayEntryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;

public class MusicItemPayControllerTest extends AppTest {
    /**
     * Both fields are singletons, so the track and playback state they hold are the same objects
     * the app code changes.
     */
    private final MusicItemPayController controller = MusicItemPayController.getInstance();
    private final PlayListController player = AppInfoContorller.getInstance().getPlayListController();

    /**
     * Plays a track the same way a home item does, then waits until the controller holds the
     * entity with this dataid and the player is running. Checks on buttons or events are only
     * meaningful after that.
     */
    private MainActivity play(int dataid) throws Exception {
        MainActivity main = start(MainActivity.class);
        RecomMod.Entity.ReEntity item = new RecomMod.Entity.ReEntity();
        item.setType(AppConstants.TYPE_PLAY);
        item.setDataid(dataid);
        StartActivityUtils.recomJump(item, main);
        waitFor(() -> controller.mMusicEntity != null && controller.mMusicEntity.getDataid() == dataid && player.isPlaying());
        return main;
    }

    private static int prompts() {
        int count = 0;
        // The shown-dialog list also keeps dialogs that were later dismissed, so isShowing is what
        // restricts the count to prompts still on screen.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            count += dialog instanceof PromptDialog && dialog.isShowing() ? 1 : 0;
        }
        return count;
    }

    /**
     * Returns the first PromptDialog ever shown, whether or not it is still showing, or null if
     * there is none.
     */
    private static PromptDialog prompt() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof PromptDialog) {
                return (PromptDialog) dialog;
            }
        }
        return null;
    }

    @Test
    public void paidCountsComeFromEachUsersPurchases() throws Exception {
        UserManager.getInstance().setUserInfo(10002, "京腔听客", false);
        // The counts arrive asynchronously as a NewsEventBean. For the first user they are 2
        // videos and 1 audio.
        controller.getPayItemNumber();
        waitFor(() -> events.last(NewsEventBean.class) != null);
        assertEquals(2, events.last(NewsEventBean.class).videoCount);
        assertEquals(1, events.last(NewsEventBean.class).audioCount);

        // Clearing the events makes the next waitFor wait for the second user's result. Otherwise
        // the first user's event would satisfy it at once.
        events.posted.clear();
        UserManager.getInstance().setUserInfo(10001, "梅韵票友", true);
        controller.getPayItemNumber();
        waitFor(() -> events.last(NewsEventBean.class) != null);
        assertEquals(0, events.last(NewsEventBean.class).videoCount + events.last(NewsEventBean.class).audioCount);
    }

    @Test
    public void freeListeningEndsInBuyDialogAndLoginReloadsTheTrack() throws Exception {
        MainActivity main = play(102);
        waitForToast("可免费试听30秒");
        View buy = main.findViewById(R.id.main_buy_btn);
        assertEquals(View.VISIBLE, buy.getVisibility());
        buy.performClick();
        // The buy button opens a page for a result with request code 1332, the same code the login
        // screen uses below.
        assertEquals(1332, shadowOf(main).getNextStartedActivityForResult().requestCode);

        // Advancing the main looper 32 seconds carries playback past the free trial the toast
        // announced. The player then stops, and the last MusicStatusForPay reports needPay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertFalse(player.isPlaying());
        assertTrue(events.last(MusicStatusForPay.class).needPay);
        prompt().findViewById(R.id.dialog_btn_right).performClick();
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(LoginRegisterAct.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(1332, login.requestCode);

        // The user must be set before the OK result arrives, so that the reload fetches the track
        // as paid for this user. That is why the buy button ends up hidden.
        UserManager.getInstance().setUserInfo(10002, "京腔听客", false);
        shadowOf(main).receiveResult(login.intent, Activity.RESULT_OK, null);
        waitFor(() -> controller.mMusicEntity.getPaid() == 1 && player.isPlaying());
        assertEquals(View.GONE, buy.getVisibility());
    }

    @Test
    public void weChatPayResultsCloseThePayPageAndReloadAfterItemPurchase() throws Exception {
        UserManager.getInstance().setUserInfo(10002, "京腔听客", false);
        MainActivity main = play(103);
        main.findViewById(R.id.main_buy_btn).performClick();
        // The pay page is opened with the track's pay_url as its wapurl. Starting it sets the
        // static payStatus to "2".
        Intent payPage = next(main);
        assertEquals(controller.mMusicEntity.getPay_url(), payPage.getStringExtra("wapurl"));
        VIPItemPayAct pay = start(VIPItemPayAct.class, payPage);
        assertEquals("2", VIPItemPayAct.payStatus);

        // Each call starts a fresh pay entry activity. errCode -2 closes only that activity, while
        // errCode 0 also closes the pay page, posts the item pay status and refreshes the paid
        // counts.
        assertTrue(weChatResult(-2).isFinishing());
        assertFalse(pay.isFinishing());
        assertTrue(weChatResult(0).isFinishing());
        assertTrue(pay.isFinishing());
        assertEquals("2", events.last(ItemPayStatusEventBus.class).itemType);
        waitFor(() -> events.last(NewsEventBean.class) != null);
        assertEquals(1, events.last(NewsEventBean.class).audioCount);
        // The successful item payment clears payStatus. With it null, the next successful result
        // takes the other path: it turns the user VIP and posts a login-status event.
        assertNull(VIPItemPayAct.payStatus);

        assertFalse(UserManager.getInstance().isVIP());
        weChatResult(0);
        assertTrue(UserManager.getInstance().isVIP());
        assertTrue(events.last(LoginStatusChangeEventBus.class).isLogin());
    }

    private Activity weChatResult(int errCode) {
        return start(WXPayEntryActivity.class, new Intent().putExtra("errCode", errCode).putExtra("type", 5));
    }

    @Test
    public void loginChecksFieldsAndPasswordThenReturnsOk() throws Exception {
        LoginRegisterAct act = start(LoginRegisterAct.class);
        // An empty form only shows a toast. A wrong password is awaited as any other toast, and
        // the user stays logged out.
        act.findViewById(R.id.login_btn).performClick();
        waitForToast("请输入手机号和密码");
        ((android.widget.EditText) act.findViewById(R.id.login_et_phone)).setText("13800000002");
        ((android.widget.EditText) act.findViewById(R.id.login_et_password)).setText("wrong");
        act.findViewById(R.id.login_btn).performClick();
        waitFor(() -> org.robolectric.shadows.ShadowToast.getLatestToast() != null
                && !"请输入手机号和密码".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(UserManager.getInstance().isLogin());

        ((android.widget.EditText) act.findViewById(R.id.login_et_password)).setText("jingju456");
        act.findViewById(R.id.login_btn).performClick();
        // The correct password logs in as uid 10002, finishes the screen with RESULT_OK and posts
        // a login event.
        waitFor(act::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(act).getResultCode());
        assertEquals(10002, UserManager.getInstance().getUserUid());
        assertTrue(events.last(LoginStatusChangeEventBus.class).isLogin());
    }

    @Test
    public void freeLimitTriggersOnlyPastItForAnUnpaidTrackOfANonVip() {
        // topActivity must be set because the prompt and the page opened from it need an activity
        // to attach to.
        controller.topActivity = start(LoginRegisterAct.class);
        MusicEntity track = new MusicEntity();
        track.setDataid(7);
        track.setIs_vip(1);
        track.setPilots_time(30);
        controller.refreshMusicEntity(track);
        // None of these four events shows a prompt. The first names dataid 8 rather than the
        // current track 7. At 30500 the trial of 30 has not been passed yet. The third comes while
        // the track is paid, and the fourth while the user flag is true.
        controller.onEventMainThread(new MusicStatusForPay(2, 8, 60000));
        controller.onEventMainThread(new MusicStatusForPay(2, 7, 30500));
        track.setPaid(1);
        controller.onEventMainThread(new MusicStatusForPay(2, 7, 60000));
        track.setPaid(0);
        UserManager.getInstance().setUserInfo(1, "v", true);
        controller.onEventMainThread(new MusicStatusForPay(2, 7, 60000));
        assertEquals(0, prompts());

        UserManager.getInstance().setUserInfo(1, "v", false);
        // With the flag false, 31000 passes the limit. The second event at 32000 leaves still one
        // prompt showing rather than adding another.
        controller.onEventMainThread(new MusicStatusForPay(2, 7, 31000));
        controller.onEventMainThread(new MusicStatusForPay(2, 7, 32000));
        assertEquals(1, prompts());
        prompt().findViewById(R.id.dialog_btn_right).performClick();
        // Confirming the prompt for a non-logged-in-free case like this opens the VIP service page
        // from topActivity.
        assertEquals(VIPServiceAct.class.getName(), next(controller.topActivity).getComponent().getClassName());
    }

    @Test
    public void playingUrlFollowsQualityAndUsesDrmOnlyWithoutPlainUrls() throws Exception {
        // Only the playurl_1128 and playurl_1320 values are set. The default choice yields the 128
        // one, and MODE_SQ yields the 320 one.
        MusicEntity track = new MusicEntity();
        track.setPlayurl_1128("drm128");
        track.setPlayurl_1320("drm320");
        assertEquals("drm128", track.getPlayingUrl());
        // setPlayingUrl(null) keeps a previously chosen URL from carrying over into the next
        // getPlayingUrl check.
        track.setPlayingUrl(null);
        track.setChoiceMode(MusicEntity.MODE_SQ);
        assertEquals("drm320", track.getPlayingUrl());
        track.setPlayingUrl(null);
        // Once playurles_1320 is set, it is picked over playurl_1320 for the same quality.
        track.setPlayurles_1320("plain320");
        assertEquals("plain320", track.getPlayingUrl());

        // Parses nested JSON and then round-trips the entity through Java serialization. Both the
        // playurls object and the film list in item must survive the round trip.
        track = JSON.parseObject("{\"playurls\":{\"url128\":\"u128\"},\"item\":{\"film\":[{\"dataid\":3}]}}", MusicEntity.class);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new ObjectOutputStream(bytes).writeObject(track);
        track = (MusicEntity) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("u128", track.getPlayurls().getUrl128());
        assertEquals(3, track.getItem().getFilm().get(0).dataid);
    }
}
