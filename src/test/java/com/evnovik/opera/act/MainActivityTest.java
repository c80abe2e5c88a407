/*
 * Robolectric tests of MainActivity against BackendServer. They cover: the home list loading and
 * opening item pages; a fragment waiting until it is visible to load; a backend outage showing the
 * error page, with retry recovering; the ChangeHomeTab event showing home again at the top; the
 * notice and floating dialogs; opened push notifications being routed through MainActivity; and
 * changeUrl rebuilding the URL constants from URL_HEAD. The helpers find the first RecyclerView in
 * a view tree and wait for it, or for a dialog, to appear.
 */
package com.evnovik.opera.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.evnovik.opera.AppTest;
import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.R;
import com.evnovik.opera.backend.BackendServer;
import com.evnovik.opera.bean.ChangeHomeTab;
import com.evnovik.opera.bean.FlowInfo;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.fragment.HomeFragment;
import com.evnovik.opera.fragment.base.LoadingPageFragment;
import com.evnovik.opera.jpush.JpushReceiver;
import com.evnovik.opera.view.FlowDialog;
import com.evnovik.opera.view.LoadingPage;
import com.evnovik.opera.view.NoticeDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

public class MainActivityTest extends AppTest {

    /** Home pages of four, to see the next page load when the list is scrolled to its end. */
    public static class SmallPages extends HomeFragment {
        @Override
        protected int getSize() {
            return 4;
        }
    }

    /**
     * A depth-first search that returns the first RecyclerView in child order, or null if the tree
     * has none.
     */
    static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static RecyclerView loadedList(View root) throws Exception {
        // The list is looked up again on each poll, since it may be created after loading; a count
        // above one means data has arrived.
        waitFor(() -> list(root) != null && list(root).getAdapter().getItemCount() > 1);
        return list(root);
    }

    static <T extends Dialog> T dialog(Class<T> type) throws Exception {
        // Waits until a dialog of the type is shown, then returns the first match in shown order.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(type::isInstance));
        return type.cast(ShadowDialog.getShownDialogs().stream().filter(type::isInstance).findFirst().get());
    }

    @Test
    public void startShowsHomeListFromBackendAndItemOpensItsPage() throws Exception {
        MainActivity main = start(MainActivity.class);
        RecyclerView list = loadedList(main.findViewById(R.id.main_content));
        // Seven entries from the backend's home response, laid out in a grid of four columns.
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(4, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        // Clicking position 1 must open PushWebViewNew with the backend's /vip/index URL.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent page = next(main);
        assertEquals(PushWebViewNew.class.getName(), page.getComponent().getClassName());
        assertEquals(BackendServer.url("/vip/index"), page.getStringExtra("wapurl"));
    }

    @Test
    public void fragmentLoadsOnlyWhenVisibleAndPagesWhenScrolledToEnd() throws Exception {
        MainActivity main = start(MainActivity.class);
        SmallPages home = new SmallPages();
        main.getFragmentManager().beginTransaction().replace(R.id.main_content, home).commitNow();
        // An always-true condition still idles the looper once, so the commit's posted work runs
        // before checking that nothing has loaded.
        waitFor(() -> true);
        assertFalse(home.isLoadedData());
        // Becoming visible starts the load; with pages of four, reaching 7 items shows that a
        // later page arrived too.
        home.setUserVisibleHint(true);
        RecyclerView list = loadedList(home.getView());
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        assertTrue(home.isShowSuccessView());
    }

    @Test
    public void backendDownShowsErrorWithToastAndRetryLoads() throws Exception {
        BackendServer.setDown(true);
        MainActivity main = start(MainActivity.class);
        // The first load fails with the server-busy toast and leaves the home fragment on the
        // error page, with no list.
        waitForToast("服务器繁忙，请稍后再试");
        LoadingPageFragment<?> home = (LoadingPageFragment<?>) main.getFragmentManager().findFragmentById(R.id.main_content);
        waitFor(() -> home.getCurrentPageStatus() == LoadingPage.LoadResult.STATE_ERROR);
        assertNull(list(home.getView()));

        BackendServer.setDown(false);
        HOperaApp.netWork = false;
        // Child 1 is clicked as the retry target; in LoadingPage that index holds the error text,
        // after the progress bar. With netWork false the retry stops at the no-network toast; with
        // it true the list loads.
        home.getLayout().getChildAt(1).performClick();
        waitForToast(main.getString(R.string.network_not_connected));
        HOperaApp.netWork = true;
        home.getLayout().getChildAt(1).performClick();
        loadedList(home.getView());
    }

    @Test
    @Config(qualifiers = "w320dp-h160dp")
    public void changeHomeTabShowsHomeScrolledToTop() throws Exception {
        MainActivity main = start(MainActivity.class);
        Fragment home = main.getFragmentManager().findFragmentById(R.id.main_content);
        RecyclerView list = loadedList(home.getView());
        list.scrollToPosition(6);
        waitFor(() -> ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() > 0);
        // Home is hidden first, so the event has to both show it again and scroll back to position
        // 0.
        main.getFragmentManager().beginTransaction().hide(home).commitNow();
        EventBus.getDefault().post(new ChangeHomeTab(0));
        waitFor(() -> ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() == 0);
        assertFalse(home.isHidden());
    }

    @Test
    public void noticeDialogClosesAndOpensPolicy() throws Exception {
        MainActivity main = start(MainActivity.class);
        NoticeDialog notice = dialog(NoticeDialog.class);
        // The policy link starts a page with POLICY_H5_URL, and the acknowledge button closes the
        // dialog.
        notice.findViewById(R.id.dialog_notice_layout_toPolicy).performClick();
        assertEquals(AppConstants.POLICY_H5_URL, next(main).getStringExtra("wapurl"));
        notice.findViewById(R.id.dialog_notice_btn_know).performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void floatWindowSizesImageOpensJumpAndCloses() throws Exception {
        MainActivity main = start(MainActivity.class);
        FlowDialog flow = dialog(FlowDialog.class);
        ImageView image = flow.findViewById(R.id.main_flow_img);
        // The image is 60% of the screen width in pixels; a 1080 px screen gives 648.
        assertEquals((int) (main.getResources().getDisplayMetrics().widthPixels * 60 / 100.0F), image.getLayoutParams().width);
        image.performClick();
        assertEquals(BackendServer.url("/activity/index"), next(main).getStringExtra("wapurl"));
        flow.findViewById(R.id.main_flow_tv_close).performClick();
        assertFalse(flow.isShowing());

        // Data with only a width set has no jump target, so tapping the image starts nothing.
        FlowInfo.DataBean.Data noJump = new FlowInfo.DataBean.Data();
        noJump.setWidth(50);
        new FlowDialog(main, noJump).findViewById(R.id.main_flow_img).performClick();
        assertNull(next(main));
    }

    /**
     * Sends a notification-opened broadcast with the JSON extra directly to JpushReceiver and
     * returns the activity it started on the application, or null.
     */
    private static Intent push(String extra) {
        Context app = RuntimeEnvironment.getApplication();
        new JpushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, extra));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void openedPushStartsMainWhichRoutesIt() throws Exception {
        String url = BackendServer.url("/page/opera");
        // Type 7 with a wapurl first opens MainActivity; starting MainActivity with that intent
        // then forwards to a page carrying the URL and title.
        Intent opened = push("{\"type\":\"7\",\"dataid\":\"0\",\"title\":\"戏曲\",\"wapurl\":\"" + url + "\"}");
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, opened);
        Intent page = next(main);
        assertEquals(url, page.getStringExtra("wapurl"));
        assertEquals("戏曲", page.getStringExtra("title"));

        // An unknown type still opens MainActivity, with a type extra of 0.
        assertEquals(0, push("{\"type\":\"x\",\"title\":\"T\"}").getIntExtra("type", -1));
        // With push_open set to false in opera_prefs, the receiver starts nothing.
        RuntimeEnvironment.getApplication().getSharedPreferences("opera_prefs", Context.MODE_PRIVATE)
                .edit().putBoolean("push_open", false).commit();
        assertNull(push("{\"type\":\"7\"}"));
    }

    @Test
    public void changeUrlRebuildsUrlsFromHead() {
        String head = AppConstants.URL_HEAD;
        // Swapping URL_HEAD and calling changeUrl makes the derived constants follow the new head;
        // the original head is then restored and rebuilt, so later tests use the backend URLs
        // again.
        AppConstants.URL_HEAD = "http://other.example";
        AppConstants.changeUrl();
        assertEquals("http://other.example/recommend/indextop?version=4", AppConstants.URL_RECOMMEND);
        assertEquals("http://other.example/user/login", AppConstants.URL_USER_LOGIN);
        AppConstants.URL_HEAD = head;
        AppConstants.changeUrl();
        assertEquals(head + "/subtracks/info?version=4", AppConstants.URL_MUSIC_INFO);
    }
}
