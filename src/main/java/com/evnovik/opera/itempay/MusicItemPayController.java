/*
 * Keeps a preview limit on paid audio for users who are neither VIP nor buyers. A Repeater polls
 * the player and posts the position as a type 2 MusicStatusForPay, and this same object receives
 * it on the main thread. Once the position passes the track's preview time, it pauses, opens a buy
 * dialog on topActivity and posts a type 3 event with true. A successful item payment reloads the
 * track, posts type 3 with false and requests new purchased counts. Callers must set topActivity
 * and call refreshMusicEntity first, or the checks and dialogs do nothing.
 */
package com.evnovik.opera.itempay;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.devbrackets.android.exomedia.util.Repeater;
import com.evnovik.opera.HOperaApp;
import com.evnovik.opera.R;
import com.evnovik.opera.act.LoginRegisterAct;
import com.evnovik.opera.act.VIPServiceAct;
import com.evnovik.opera.bean.MusicEntity;
import com.evnovik.opera.bean.MyInfoMod;
import com.evnovik.opera.bean.NewsEventBean;
import com.evnovik.opera.constant.AppConstants;
import com.evnovik.opera.controllor.AppInfoContorller;
import com.evnovik.opera.eventbus.bean.ItemPayStatusEventBus;
import com.evnovik.opera.eventbus.bean.MusicStatusForPay;
import com.evnovik.opera.eventbus.core.EventBus;
import com.evnovik.opera.exception.TaskException;
import com.evnovik.opera.utils.HttpClients;
import com.evnovik.opera.utils.StartActivityUtils;
import com.evnovik.opera.utils.UserManager;
import com.evnovik.opera.utils.Utils;
import com.evnovik.opera.video.utils.ToastUtil;
import com.evnovik.opera.view.DialogClickListener;
import com.evnovik.opera.view.PromptDialog;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public class MusicItemPayController {
	/**
	 * Created lazily by getInstance under a class lock, so one shared controller holds the dialog,
	 * the track and the poller.
	 */
	private static MusicItemPayController mInstance;
	private PromptDialog buyerDialog;
	/**
	 * Set true when the limit is hit, and cleared when the free time is announced or payment
	 * succeeds.
	 */
	public static boolean needShowPayDialog = false;
	/**
	 * Hosts the dialog and any screen it starts. While null, showLoginAndBuyDialog and buyMusic
	 * return at once.
	 */
	public Activity topActivity = null;

	/**
	 * Events whose id differs from this track's dataid are ignored, so this must follow the track
	 * now playing.
	 */
	public MusicEntity mMusicEntity;

	public static MusicItemPayController getInstance() {
		if (mInstance == null) {
			synchronized (MusicItemPayController.class) {
				if (mInstance == null) {
					mInstance = new MusicItemPayController();
				}
			}
		}
		return mInstance;
	}

	public MusicItemPayController() {
		super();
		// Field initializers run before this body, so progressPollRepeater already exists when its
		// listener is attached here.
		EventBus.getDefault().register(this);
		progressPollRepeater
				.setRepeatListener(new Repeater.RepeatListener() {

					@Override
					public void onRepeat() {
						updateMusicProgress();
					}
				});
	}

	/**
	 * The type is passed straight to requestCurMusicEntity: 2 after a login, 3 after a payment.
	 */
	private void reloadMusicData(int type) {
		AppInfoContorller.getInstance().getPlayListController()
				.requestCurMusicEntity(mMusicEntity, false, false, type);
	}

	private void showFreeTime(int freeTime) {
		String msg = "";
		// Seconds under a minute use the seconds format. Otherwise it uses whole minutes, with the
		// remainder dropped: 45 shows 45, and 150 becomes 150 / 60 = 2 in the minute format.
		if (freeTime < 60) {
			msg = String.format(HOperaApp.getMyApplication().getResources()
					.getString(R.string.music_free_time_format), freeTime);
		} else {
			int fTime = freeTime / 60;
			msg = String.format(HOperaApp.getMyApplication().getResources()
					.getString(R.string.music_free_time_format_m), fTime);
		}
		ToastUtil.makeToast(msg);
	}

	public void showLoginAndBuyDialog() {
		if (topActivity == null) {
			return;
		}
		// A new dialog is built on each call. Its right button asks for login with request code
		// 1332, which onActivityResult checks for, or opens the VIP page with showProduct false if
		// the user is logged in. The left button only closes it.
		buyerDialog = new PromptDialog(topActivity, topActivity.getResources()
				.getString(R.string.refuse), topActivity.getResources()
				.getString(R.string.buy_text), new DialogClickListener() {

			public void onClickRight() {
				if (!UserManager.getInstance().isLogin()) {
					topActivity
							.startActivityForResult(new Intent(topActivity,
									LoginRegisterAct.class), 1332);
				} else {
					Intent goVIP = new Intent(topActivity, VIPServiceAct.class);
					goVIP.putExtra("showProduct", false);
					topActivity.startActivity(goVIP);
				}
			}

			public void onClickLeft() {
			}
		}, true);
		// buyerDialog is always a new instance here, so its isShowing is false. The flag is what
		// stops a second dialog while one is open, and the dismiss listener clears it again.
		if (!isShowBuyDialog && !buyerDialog.isShowing()) {
			isShowBuyDialog = true;
			buyerDialog.show(
					topActivity.getResources().getString(
							R.string.music_buy_tip), null, false);
			buyerDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							isShowBuyDialog = false;
						}
					});
		}
	}

	boolean isShowBuyDialog = false;

	public void buyMusic() {
		if (mMusicEntity == null || topActivity == null) {
			return;
		}
		Utils.countOfToVipService("音频播放页");
		// The item type "2" is the same one the payment result handler accepts, so only audio
		// purchases trigger a reload.
		StartActivityUtils.startVIPItemPayActivity(topActivity,
				mMusicEntity.getPay_url(), "" + mMusicEntity.getDataid(), "2",
				568);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the login screen reloads the track, with type 2, so the
		// new user's paid state is fetched.
		if (requestCode == 1332 && resultCode == Activity.RESULT_OK) {
			reloadMusicData(2);
		}
	}

	public void refreshMusicEntity(MusicEntity musicEntity) {
		mMusicEntity = musicEntity;
	}

	protected Repeater progressPollRepeater = new Repeater();

	/**
	 * Each tick calls updateMusicProgress. The poller stops itself once playback stops, so it must
	 * be started again on resume.
	 */
	public void startRepeater() {
		progressPollRepeater.start();
	}

	public void stopRepeater() {
		progressPollRepeater.stop();
	}

	public void start() {
		AppInfoContorller.getInstance().getPlayListController().start();
	}

	public void pause() {
		AppInfoContorller.getInstance().getPlayListController().pause();
	}

	// 当到达免费时间点发送
	public void showFreeTime(MusicEntity musicEntity) {
		// Posts type 3 false and then type 1 with the preview time. This object's own handler
		// turns the type 1 event into the free-time toast.
		needShowPayDialog = false;
		EventBus.getDefault().post(new MusicStatusForPay(3, false));
		EventBus.getDefault().post(
				new MusicStatusForPay(1, musicEntity.getDataid(), musicEntity
						.getPilots_time()));
	}

	// 发送当前进度
	public void updateMusicProgress() {
		if (AppInfoContorller.getInstance().getPlayListController()
				.isPlaying() && mMusicEntity != null) {
			EventBus.getDefault()
					.post(new MusicStatusForPay(
							2,
							mMusicEntity.getDataid(),
							AppInfoContorller.getInstance()
									.getPlayListController()
									.getCurrentPosition()));
		} else {
			// This also runs when no track is set, so a missing entity ends polling.
			stopRepeater();
		}
	}

	/**
	 * 接受eventbus来的播放进度，判断是否需要弹出付费窗
	 * 
	 * @param musicStatus
	 */
	public void onEventMainThread(MusicStatusForPay musicStatus) {
		if (musicStatus == null) {
			return;
		}
		if (2 == musicStatus.type) {
			// The position arrives in milliseconds and is cut down to whole seconds before it is
			// compared with the preview time. With a preview of 30, 30500 gives 30, which does not
			// trigger, while 31000 gives 31, which does.
			long currPlayTime = musicStatus.freeTimeOrCurplayTime / 1000;
			// The track must be a VIP item (is_vip 1) that is unpaid (paid 0), the user must not
			// be VIP, and the event must be for this track.
			if (mMusicEntity != null
					&& musicStatus.videoId == mMusicEntity.getDataid()
					&& !UserManager.getInstance().isVIP()
					&& mMusicEntity.getIs_vip() == 1
					&& mMusicEntity.getPaid() == 0
					&& currPlayTime > mMusicEntity.getPilots_time()) {
				needShowPayDialog = true;
				pause();
				showLoginAndBuyDialog();
				EventBus.getDefault().post(new MusicStatusForPay(3, true));
			}
		} else if (1 == musicStatus.type) {
			// The same eligibility check as above, without the time test. The preview length is
			// cast to int for the toast.
			if (mMusicEntity != null
					&& mMusicEntity.getDataid() == musicStatus.videoId
					&& !UserManager.getInstance().isVIP()
					&& mMusicEntity.getIs_vip() == 1
					&& mMusicEntity.getPaid() == 0) {
				showFreeTime((int) musicStatus.freeTimeOrCurplayTime);
			}
		}

	}

	/**
	 * 接受eventbus发来的事件，付费成功，重新调用详情接口
	 * 
	 * @param payResult
	 */
	public void onEventMainThread(ItemPayStatusEventBus payResult) {
		// Null results, failures and other item types are ignored.
		if (payResult != null && payResult.success
				&& "2".equals(payResult.itemType)) {
			reloadMusicData(3);
			needShowPayDialog = false;
			EventBus.getDefault().post(new MusicStatusForPay(3, false));
			getPayItemNumber();
		}
	}

	/**
	 * 请求已购视频、音频数量并通过eventbus发出
	 */
	public void getPayItemNumber() {
		RequestParams params = new RequestParams();
		// A user who is not logged in still sends a request, with whatever id UserManager returns.
		params.add("uid", "" + UserManager.getInstance().getUserUid());

		try {
			HttpClients.post(AppConstants.URL_MY_INFO_NUMBERS, params,
					new TextHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String sState) {
							try {
								// A parse failure is only printed, and nothing is posted.
								// onFailure below also ignores errors, so the counts stay
								// unchanged.
								MyInfoMod myInfo = Utils.parserData(sState,
										MyInfoMod.class);
								EventBus.getDefault().post(
										new NewsEventBean(myInfo.getData()
												.getPaid().getVideo_count(),
												myInfo.getData().getPaid()
														.getAudio_count()));

							} catch (TaskException e) {
								e.printStackTrace();
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
						}
					});
		} catch (TaskException e) {
			e.printStackTrace();
		}
	}

}
