/*
 * Plays one audio item at a time. requestCurMusicEntity fetches the item's details for the current
 * uid, marks it downloaded or state-only, hands it to the pay controller and, unless state-only,
 * plays it from the start or from the old position. play resets the shared MediaPlayer and
 * prepares it synchronously; a prepared flag guards the other methods, since MediaPlayer rejects
 * start, pause and position calls in the wrong state. After a successful load, an unpaid VIP item
 * for a non-VIP user calls the pay controller's showFreeTime and startRepeater; any other item
 * posts MusicStatusForPay type 3.
 */
package com.evnovik.opera.controllor;

import android.media.MediaPlayer;

import com.alibaba.fastjson.JSON;
import com.evnovik.opera.bean.MusicEntity;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.eventbus.bean.MusicStatusForPay;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.itempay.MusicItemPayController;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.ToastUtils;
import com.evnovik.opera.utils.UserManager;
import com.evnovik.opera.utils.Utils;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

/**
 * 播放器: 取音频详情, 用 MediaPlayer 播放, 付费音频交给 MusicItemPayController 计时
 */
public class PlayListController {
    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private boolean prepared = false;

    /**
     * @param type 1 新播放; 2 登录后、3 购买后重新加载, 从原来的进度继续
     */
    public void requestCurMusicEntity(MusicEntity musicEntity, final boolean hasDownloaded,
                                      final boolean onlyUpdateState, final int type) {
        RequestParams params = new RequestParams();
        params.add("dataid", "" + musicEntity.getDataid());
        params.add("uid", "" + UserManager.getInstance().getUserUid());
        try {
            HttpClients.post(AppConstants.URL_MUSIC_INFO, params, new TextHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        MusicEntity music = Utils.parserData(JSON.parseObject(responseString).getString("data"),
                                MusicEntity.class);
                        music.setHasDownloaded(hasDownloaded);
                        music.setOnlyUpdateState(onlyUpdateState);
                        // Read before play resets the player: a type 2 or 3 reload at 45000 ms
                        // resumes at 45000, while type 1 starts at 0.
                        int position = type == 1 ? 0 : getCurrentPosition();
                        MusicItemPayController.getInstance().refreshMusicEntity(music);
                        // A state-only refresh updates the pay controller's entity but leaves the
                        // player untouched.
                        if (!onlyUpdateState) {
                            play(music, position);
                        }
                    } catch (TaskException e) {
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // An empty body shows the status code; otherwise the server's resmes text.
                    ToastUtils.showToast(Utils.isEmpty(responseString) ? "" + statusCode
                            : JSON.parseObject(responseString).getString("resmes"));
                }
            });
        } catch (TaskException e) {
            ToastUtils.showToast(e.getMessage());
        }
    }

    private void play(MusicEntity music, int position) {
        try {
            mediaPlayer.reset();
            // Cleared before loading so a failing setDataSource or prepare leaves every guard
            // reporting not ready.
            prepared = false;
            // A downloaded item with a non-empty file path plays from disk; any other item plays
            // from its playing URL.
            mediaPlayer.setDataSource(music.isHasDownloaded() && !Utils.isEmpty(music.getFilePath())
                    ? music.getFilePath() : music.getPlayingUrl());
            // Synchronous prepare: it blocks the calling thread until the source is ready or
            // fails.
            mediaPlayer.prepare();
            prepared = true;
            mediaPlayer.seekTo(position);
            mediaPlayer.start();
        } catch (Exception e) {
            ToastUtils.showToast(e.getMessage());
            // Returns before the pay checks, so a failed load neither calls the pay controller nor
            // posts an event.
            return;
        }
        MusicItemPayController controller = MusicItemPayController.getInstance();
        if (music.getIs_vip() == 1 && music.getPaid() == 0 && !UserManager.getInstance().isVIP()) {
            controller.showFreeTime(music);
            controller.startRepeater();
        } else {
            EventBus.getDefault().post(new MusicStatusForPay(3, false));
        }
    }

    public void start() {
        if (prepared) {
            mediaPlayer.start();
            // Resuming also calls startRepeater on the pay controller, whether or not the item is
            // paid.
            MusicItemPayController.getInstance().startRepeater();
        }
    }

    public void pause() {
        if (prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public boolean isPlaying() {
        // False before the first successful prepare, so MainActivity shows the play label instead
        // of querying an unready player.
        return prepared && mediaPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return prepared ? mediaPlayer.getCurrentPosition() : 0;
    }
}
