/*
 * Starts the app's web and purchase screens and routes recommendation clicks. recomJump chooses
 * between opening a page with startWapActivity and asking the play-list controller to play by
 * dataid. startVIPItemPayActivity opens the purchase page for a result, and
 * finishActSendPayStatusEvent posts the outcome on the app EventBus.
 */
package com.evnovik.opera.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.evnovik.opera.act.PushWebViewNew;
import com.evnovik.opera.act.VIPItemPayAct;
import com.evnovik.opera.bean.MusicEntity;
import com.evnovik.opera.bean.RecomMod;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.controllor.AppInfoContorller;
import com.evnovik.opera.eventbus.bean.ItemPayStatusEventBus;
import com.evnovik.opera.eventbus.core.EventBus;

public class StartActivityUtils {

    /**
     * 推荐位跳转: TYPE_WAP 打开网页, TYPE_PLAY 播放 dataid 对应的曲目, 其它类型不处理
     */
    public static void recomJump(RecomMod.Entity.ReEntity entity, Context context) {
        if (entity.getType() == AppConstants.TYPE_WAP) {
            startWapActivity(context, entity.getName(), entity.getUrl());
        } else if (entity.getType() == AppConstants.TYPE_PLAY) {
            // The MusicEntity carries only the dataid taken from the recommendation.
            MusicEntity musicEntity = new MusicEntity();
            musicEntity.setDataid(entity.getDataid());
            AppInfoContorller.getInstance().getPlayListController()
                    .requestCurMusicEntity(musicEntity, false, false, 1);
        }
    }

    /**
     * 打开网页页面, 显示标题栏
     */
    public static void startWapActivity(Context context, String title, String url) {
        Intent intent = new Intent(context, PushWebViewNew.class);
        intent.putExtra("title", title);
        intent.putExtra("wapurl", url);
        // These extras are strings, so the receiving activity has to read "1" and "2" back as
        // strings.
        intent.putExtra("showtitle", "1");
        intent.putExtra("type", "2");
        // Starting an activity from a non-Activity context such as the application requires
        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开单品购买页, 结果通过 requestCode 返回
     */
    public static void startVIPItemPayActivity(Activity activity, String payUrl, String dataId,
                                               String payStatus, int requestCode) {
        Intent intent = new Intent(activity, VIPItemPayAct.class);
        intent.putExtra("wapurl", payUrl);
        intent.putExtra("title", "");
        intent.putExtra("showtitle", "1");
        intent.putExtra("type", "2");
        intent.putExtra("dataId", dataId);
        intent.putExtra("payStatus", payStatus);
        // The caller's onActivityResult receives this requestCode, so it must match what that
        // handler checks.
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * 单品支付结束: 发出 ItemPayStatusEventBus, 购买页收到后自行关闭
     */
    public static void finishActSendPayStatusEvent(String dataId, boolean success, String payStatus) {
        // The event carries only success and payStatus.
        EventBus.getDefault().post(new ItemPayStatusEventBus(success, payStatus));
    }
}
