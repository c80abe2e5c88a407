/*
 * Hosts the home page and a now-playing bar. onCreate registers on the event bus, adds
 * HomeFragment, wires the play and buy buttons, fires the notice and float-window requests and
 * handles a push intent; onNewIntent repeats the push handling for later pushes. The bar reads the
 * pay controller's current MusicEntity and the shared player's state, and is redrawn on resume,
 * after each play toggle and when a MusicStatusForPay event of type 3 arrives. A ChangeHomeTab
 * event for tab 0 brings the home page forward and scrolls it to the top.
 */
package com.evnovik.opera.act;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evnovik.opera.R;
import com.evnovik.opera.bean.ChangeHomeTab;
import com.evnovik.opera.bean.FlowInfo;
import com.evnovik.opera.bean.MusicEntity;
import com.evnovik.opera.bean.RecomMod;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.controllor.AppInfoContorller;
import com.evnovik.opera.eventbus.bean.MusicStatusForPay;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.fragment.HomeFragment;
import com.evnovik.opera.itempay.MusicItemPayController;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.StartActivityUtils;
import com.evnovik.opera.utils.UserManager;
import com.evnovik.opera.utils.Utils;
import com.evnovik.opera.view.FlowDialog;
import com.evnovik.opera.view.NoticeDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 主界面: 首页推荐、正在播放栏; 启动时显示通告和浮窗, 推送打开时跳到推送的内容
 */
public class MainActivity extends BaseActivity {
    private HomeFragment homeFragment;
    private TextView playName;
    private Button playBtn;
    private Button buyBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        homeFragment = new HomeFragment();
        // The fragment is added only here; showHome later only shows it, so it is never added
        // twice.
        getFragmentManager().beginTransaction().add(R.id.main_content, homeFragment).commit();

        playName = (TextView) findViewById(R.id.main_play_name);
        playBtn = (Button) findViewById(R.id.main_play_btn);
        buyBtn = (Button) findViewById(R.id.main_buy_btn);
        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides by asking the shared player for its real state, then redraws the bar so
                // the button label matches.
                if (AppInfoContorller.getInstance().getPlayListController().isPlaying()) {
                    MusicItemPayController.getInstance().pause();
                } else {
                    MusicItemPayController.getInstance().start();
                }
                updatePlayBar();
            }
        });
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A guest is sent to login first; the result for request code 1332 reaches the pay
                // controller through BaseActivity.onActivityResult, since this class does not
                // override it.
                if (UserManager.getInstance().isLogin()) {
                    MusicItemPayController.getInstance().buyMusic();
                } else {
                    startActivityForResult(new Intent(MainActivity.this, LoginRegisterAct.class), 1332);
                }
            }
        });
        requestNotice();
        requestFloatWindow();
        // Handles a push that launched the activity; pushes to an instance that is already running
        // arrive through onNewIntent.
        openPush(getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, so coming back to this screen always shows the home fragment and
        // flags it as visible to the user.
        showHome();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updatePlayBar();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls return this newest push rather than
        // the launch intent.
        setIntent(intent);
        openPush(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 推送打开时带来 type、dataid、title、wapurl
     */
    private void openPush(Intent intent) {
        // A missing or zero type means the intent carries no push and nothing happens; otherwise
        // the extras are copied into a ReEntity and handed to StartActivityUtils.recomJump.
        int type = intent.getIntExtra("type", 0);
        if (type != 0) {
            RecomMod.Entity.ReEntity entity = new RecomMod.Entity.ReEntity();
            entity.setType(type);
            entity.setDataid(intent.getIntExtra("dataid", 0));
            entity.setName(intent.getStringExtra("title"));
            entity.setUrl(intent.getStringExtra("wapurl"));
            StartActivityUtils.recomJump(entity, this);
        }
    }

    private void showHome() {
        getFragmentManager().beginTransaction().show(homeFragment).commit();
        homeFragment.setUserVisibleHint(true);
    }

    public void onEventMainThread(ChangeHomeTab event) {
        // Any other tab value is ignored here.
        if (event.tab == 0) {
            showHome();
            homeFragment.scrollToTop();
        }
    }

    public void onEventMainThread(MusicStatusForPay event) {
        // Only type 3 redraws the bar; PlayListController.play posts it when a newly played item
        // needs no payment.
        if (event.type == 3) {
            updatePlayBar();
        }
    }

    private void updatePlayBar() {
        MusicEntity music = MusicItemPayController.getInstance().mMusicEntity;
        playName.setText(music == null ? getString(R.string.not_playing) : music.getName());
        playBtn.setText(AppInfoContorller.getInstance().getPlayListController().isPlaying() ? R.string.pause : R.string.play);
        // The buy button shows only for an unpaid VIP item and a non-VIP user: is_vip 1, paid 0
        // and a non-VIP user shows it, while paid 1, a VIP user or no music at all hides it.
        boolean needBuy = music != null && music.getIs_vip() == 1 && music.getPaid() == 0
                && !UserManager.getInstance().isVIP();
        buyBtn.setVisibility(needBuy ? View.VISIBLE : View.GONE);
    }

    private void requestNotice() {
        post(AppConstants.URL_APP_NOTICE, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                JSONObject data = JSON.parseObject(responseString).getJSONObject("data");
                // A response without a data object shows nothing, and the dialog is skipped once
                // the activity is finishing, since it would have no live window to attach to.
                if (data != null && !isFinishing()) {
                    final NoticeDialog dialog = new NoticeDialog(MainActivity.this, data.getString("title"),
                            data.getString("content"));
                    dialog.setOnBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show(true);
                }
            }

            // Failures are ignored, so the screen simply starts without a notice.
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    private void requestFloatWindow() {
        post(AppConstants.GET_FLOAT_WINDOW, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    FlowInfo flowInfo = Utils.parserData(responseString, FlowInfo.class);
                    // Each level of the nested data.data is checked before use, and an empty
                    // picture URL also means no dialog is shown.
                    if (flowInfo.data != null && flowInfo.data.data != null && !isFinishing()
                            && !Utils.isEmpty(flowInfo.data.data.getPicture())) {
                        new FlowDialog(MainActivity.this, flowInfo.data.data).show(true);
                    }
                } catch (TaskException e) {
                    // A parse failure is only logged; no dialog appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            }
        });
    }

    /**
     * Shared by both startup requests: the current uid is the only parameter, and a TaskException
     * is only logged, so the screen carries on without that content.
     */
    private void post(String url, TextHttpResponseHandler handler) {
        RequestParams params = new RequestParams();
        params.add("uid", "" + UserManager.getInstance().getUserUid());
        try {
            HttpClients.post(url, params, handler);
        } catch (TaskException e) {
            e.printStackTrace();
        }
    }
}
