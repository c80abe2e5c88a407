/*
 * A sharing sheet at the bottom of the screen with four platform buttons. setShareText stores the
 * title, text, thumbnail, link and statistics fields that the next tap uses. Each tap logs an
 * analytics event, builds a web-link share for the chosen platform, starts it and dismisses the
 * dialog. The platform's outcome comes back through onShareEnd, which shows a success or failure
 * toast and, when HOperaApp.SHARETYPE is "link", posts a ShareLinkBean on the EventBus.
 */
package com.evnovik.opera.view;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;

import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.R;
import com.evnovik.opera.eventbus.bean.ShareLinkBean;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * 分享对话框: 选择平台后通过友盟分享网页; 分享链接(SHARETYPE 为 "link")时把结果发给网页
 */
public class ShareDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    /**
     * These stay null until setShareText is called; onClick uses whatever they hold.
     */
    private String shareType, title, text, imageUrl, url, dataId;

    public ShareDialog(Activity activity) {
        super(activity, R.style.StyleDialog);
        this.activity = activity;
        setContentView(R.layout.dialog_share);
        // Setting the gravity on the window places the sheet at the bottom of the screen.
        getWindow().setGravity(Gravity.BOTTOM);
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_circle).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_sina).setOnClickListener(this);
    }

    /**
     * @param shareType 分享来源类型, 与 dataId 一起计入统计
     */
    public void setShareText(String shareType, String title, String text, String imageUrl, String url, String dataId) {
        this.shareType = shareType;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        this.dataId = dataId;
    }

    @Override
    public void onClick(View v) {
        // Maps the tapped view to a platform; any id other than the first three, share_sina
        // included, gives SINA.
        SHARE_MEDIA platform = v.getId() == R.id.share_wechat ? SHARE_MEDIA.WEIXIN
                : v.getId() == R.id.share_circle ? SHARE_MEDIA.WEIXIN_CIRCLE
                : v.getId() == R.id.share_qq ? SHARE_MEDIA.QQ : SHARE_MEDIA.SINA;
        // The label joins the two statistics fields, so type "news" and id "12" give "news_12".
        MobclickAgent.onEvent(activity, "share", shareType + "_" + dataId);
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(text);
        // A thumbnail is set only when the image URL is non-empty.
        if (imageUrl != null && imageUrl.length() > 0) {
            web.setThumb(new UMImage(activity, imageUrl));
        }
        new ShareAction(activity).setPlatform(platform).setCallback(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only onResult counts as success; errors and cancels both report failure.
                onShareEnd(true);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                onShareEnd(false);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                onShareEnd(false);
            }
        }).withMedia(web).share();
        // The dialog closes right after the share starts, so results arrive after it is gone.
        dismiss();
    }

    private void onShareEnd(boolean success) {
        ToastUtils.showToast(activity.getString(success ? R.string.share_success : R.string.share_fail));
        // SHARETYPE is read when the result arrives, not when the share started.
        if ("link".equals(HOperaApp.SHARETYPE)) {
            EventBus.getDefault().post(new ShareLinkBean(success));
        }
    }
}
