/*
 * Holds one track's metadata and playback sources as a serializable value object, made mostly of
 * plain getter and setter pairs. The logic sits in playback resolution: getPlayingUrl picks one of
 * four string URL fields by the chosen quality mode, asks isNeedDrm whether to use the playurl_*
 * pair or the playurles_* pair, and caches the pick in playingUrl. The pick is cached, and
 * choiceMode is filled from stored preferences on first use. So the URL fields and the mode should
 * be set before the first getPlayingUrl call, or setPlayingUrl used to replace the result
 * afterwards.
 */
package com.evnovik.opera.bean;

import com.evnovik.opera.utils.PreferenceUtil;
import com.evnovik.opera.utils.Utils;
import com.umeng.socialize.utils.Log;

import java.io.Serializable;
import java.util.List;

public class MusicEntity implements Serializable {

	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes;
	 * changing this number makes previously serialized instances fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -4618810443278888792L;

	String[] tag;

	public String[] getTag() {
		return tag;
	}

	public void setTag(String[] tag) {
		this.tag = tag;
	}

	String shareurl;

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	// 下载地址
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	String token;

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * Neither PlayUrls field is read by isNeedDrm or getPlayingUrl; those methods use only the
	 * four string URL fields declared below.
	 */
	PlayUrls playurles;
	PlayUrls playurls;

	public PlayUrls getPlayurles() {
		return playurles;
	}

	public void setPlayurles(PlayUrls playurles) {
		this.playurles = playurles;
	}

	public PlayUrls getPlayurls() {
		return playurls;
	}

	public void setPlayurls(PlayUrls playurls) {
		this.playurls = playurls;
	}

	/**
	 * isNeedDrm checks this pair first: if either is non-empty it counts as DRM URLs existing, and
	 * getPlayingUrl serves from this pair only while isNeedDrm returns true.
	 */
	private String playurl_1128;
	private String playurl_1320;

	public String getPlayurl_1128() {
		return playurl_1128;
	}

	public void setPlayurl_1128(String playurl_1128) {
		this.playurl_1128 = playurl_1128;
	}

	public String getPlayurl_1320() {
		return playurl_1320;
	}

	public void setPlayurl_1320(String playurl_1320) {
		this.playurl_1320 = playurl_1320;
	}

	/**
	 * getPlayingUrl uses this pair whenever isNeedDrm is false, which includes the case where both
	 * pairs are filled; the 1128 field serves MODE_HQ and the 1320 field serves any other mode.
	 */
	private String playurles_1128; // 128k
	private String playurles_1320; // 320k

	public String getPlayurles_1128() {
		return playurles_1128;
	}

	public void setPlayurles_1128(String playurles_1128) {
		this.playurles_1128 = playurles_1128;
	}

	public String getPlayurles_1320() {
		return playurles_1320;
	}

	public void setPlayurles_1320(String playurles_1320) {
		this.playurles_1320 = playurles_1320;
	}

	/**
	 * A stored flag only; isNeedDrm derives its answer from the URL fields and never reads this
	 * value.
	 */
	private boolean isDrm;

	public boolean getIsDrm() {
		return isDrm;
	}

	public void setIsDrm(boolean isDrm) {
		this.isDrm = isDrm;
	}

	private boolean hasDownloaded;

	public boolean isHasDownloaded() {
		return hasDownloaded;
	}

	public void setHasDownloaded(boolean hasDownloaded) {
		this.hasDownloaded = hasDownloaded;
	}
	
	/**
	 * Public as well as behind accessors, so other code can change it without going through the
	 * setter.
	 */
	public boolean onlyUpdateState = false;

	public boolean isOnlyUpdateState() {
		return onlyUpdateState;
	}

	public void setOnlyUpdateState(boolean onlyUpdateState) {
		this.onlyUpdateState = onlyUpdateState;
	}

	// DRM is needed only when DRM urls exist and no plain urls do
	public boolean isNeedDrm() {
		// Example: with playurl_1128 set and both playurles_* fields empty the result is true; if
		// playurles_1320 is also set the result becomes false even though DRM URLs exist, so the
		// plain pair takes precedence.
		boolean hasDrmUrls = false;
		if (Utils.isEmpty(this.getPlayurl_1128())
				&& Utils.isEmpty(this.getPlayurl_1320())) {

			hasDrmUrls = false;
		} else {
			hasDrmUrls = true;
		}
		boolean noPlainUrls = false;
		if (Utils.isEmpty(this.getPlayurles_1128())
				&& Utils.isEmpty(this.getPlayurles_1320())) {
			noPlainUrls = true;
		} else {
			noPlainUrls = false;
		}
		return hasDrmUrls && noPlainUrls;
	}

	// 播放完成的毫秒
	private long endPlayTime;
	public long getEndPlayTime() {
		return endPlayTime;
	}

	public void setEndPlayTime(long endPlayTime) {
		this.endPlayTime = endPlayTime;
	}

	private boolean isNetComplete = false;

	public boolean isNetComplete() {
		return isNetComplete;
	}

	public void setNetComplete(boolean isNetComplete) {
		this.isNetComplete = isNetComplete;
	}


	/**
	 * getPlayingUrl compares only against MODE_HQ; MODE_SQ, a 0 left after the preference lookup,
	 * or any other int all fall to the 1320 branch.
	 */
	public static final int MODE_HQ = 1;
	public static final int MODE_SQ = 2;

	private int dataid;
	private String name;
	String catid;
	private String img;
	String artistname;
	String artistid;
	private String theauthor;
	private String quautho;
	private String digitization;
	private String descdetail;
	private String playtime;
	private String playingUrl;

	private String lyric;

	private String actorlist;
	
	
	public int getIsdownload() {
		return isdownload;
	}

	public void setIsdownload(int isdownload) {
		this.isdownload = isdownload;
	}

	/**
	 * An integer download field kept apart from the hasDownloaded boolean; neither setter updates
	 * the other.
	 */
	private int isdownload;
	public void setActorlist(String actorlist) {
		this.actorlist = actorlist;
	}

	public String getActorlist() {
		return actorlist;
	}

	PlayListBean item ;

	private String sell_url;

	public PlayListBean getItem() {
		return item;
	}

	public void setItem(PlayListBean item) {
		this.item = item;
	}
	
	public String getSell_url() {
		return sell_url;
	}

	public void setSell_url(String sell_url) {
		this.sell_url = sell_url;
	}

	private String catename;
	private String runtime;
	public String getCatename() {
		return catename;
	}

	public void setCatename(String catename) {
		this.catename = catename;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	private String contentid;

	public String getContentid() {
		return contentid;
	}

	public void setContentid(String contentid) {
		this.contentid = contentid;
	}

	@Override
	public String toString() {
		Log.e("11", "111");
		// Reads the playingUrl field directly, so an unresolved URL prints as it is instead of
		// triggering getPlayingUrl. tag, shareurl, both PlayUrls objects, item, choiceMode,
		// isdownload, is_vip, pilots_time, price, paid and pay_url are left out of the text.
		return "MusicEntity [dataid=" + dataid + ", name=" + name + ", catid="
				+ catid + ", img=" + img + ", artistname=" + artistname
				+ ", artistid=" + artistid + ", theauthor=" + theauthor
				+ ", quautho=" + quautho + ", digitization=" + digitization
				+ ", descdetail=" + descdetail + ", playtime=" + playtime
				+ ", playurl=" + playingUrl + ", lyric=" + lyric
				+ ", actorlist=" + actorlist + ", endPlayTime=" + endPlayTime
				+ ", isNetComplete=" + isNetComplete + ", playurles_1128="
				+ playurles_1128 + ", playurles_1320=" + playurles_1320
				+ ", playurl_1128=" + playurl_1128 + ", playurl_1320="
				+ playurl_1320 + ", token=" + token + ", filePath=" + filePath
				+ ", isDrm=" + isDrm + ", hasDownloaded=" + hasDownloaded
				+ ", onlyUpdateState=" +onlyUpdateState + ", runtime=" + runtime
				+ ", catename=" + catename +  ", contentid=" + contentid+ ",sell_url=" + sell_url + "]";
	}

	public int getDataid() {
		return dataid;
	}

	public void setDataid(int dataid) {
		this.dataid = dataid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCatid() {
		return catid;
	}

	public void setCatid(String catid) {
		this.catid = catid;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getArtistname() {
		return artistname;
	}

	public void setArtistname(String artistname) {
		this.artistname = artistname;
	}

	public String getArtistid() {
		return artistid;
	}

	public void setArtistid(String artistid) {
		this.artistid = artistid;
	}

	public String getTheauthor() {
		return theauthor;
	}

	public void setTheauthor(String theauthor) {
		this.theauthor = theauthor;
	}

	public String getQuautho() {
		return quautho;
	}

	public void setQuautho(String quautho) {
		this.quautho = quautho;
	}

	public String getDigitization() {
		return digitization;
	}

	public void setDigitization(String digitization) {
		this.digitization = digitization;
	}

	public String getDescdetail() {
		return descdetail;
	}

	public void setDescdetail(String descdetail) {
		this.descdetail = descdetail;
	}

	public String getPlaytime() {
		return playtime;
	}

	public void setPlaytime(String playtime) {
		this.playtime = playtime;
	}

	/**
	 * 0 means nothing has been chosen yet; the first resolving call of getPlayingUrl replaces it
	 * with the stored preference and keeps that value, so getChoiceMode reports the stored mode
	 * afterwards.
	 */
	private int choiceMode = 0; // 选择模式1 标清 2 高清

	public int getChoiceMode() {
		return choiceMode;
	}

	public void setChoiceMode(int choiceMode) {
		this.choiceMode = choiceMode;
	}

	public String getPlayingUrl() {
		// Resolution runs only while the cached value is empty by Utils.isEmpty. Once a non-empty
		// URL is stored, later changes to choiceMode or to the URL fields no longer affect the
		// result until setPlayingUrl replaces it. If the selected field is itself empty, nothing
		// useful is cached and the next call resolves again.
		if (Utils.isEmpty(playingUrl)) {
			if (choiceMode == 0) { // 没有选择取用户上次选择的下载
				// This writes the preference back into choiceMode, so the getter changes state; if
				// the preference also yields 0, the lookup repeats on every resolving call.
				choiceMode = PreferenceUtil.getPreferenceUtil()
						.getMusicMode();
			}

			if (choiceMode == MODE_HQ) { // 标清
				// Example: choiceMode 1 with only playurl_1128 set makes isNeedDrm true and
				// returns playurl_1128; with playurles_1128 also set it returns playurles_1128
				// instead.
				if (isNeedDrm()) {
					playingUrl = getPlayurl_1128();
				} else {
					playingUrl = getPlayurles_1128();
				}
			} else {
				// Example: choiceMode 2 with playurles_1128 set but playurles_1320 empty takes the
				// plain branch and yields the empty 1320 value, because this branch never looks at
				// the 1128 fields.
				if (isNeedDrm()) {
					playingUrl = getPlayurl_1320();
				} else {
					playingUrl = getPlayurles_1320();
				}
			}
		}
		return playingUrl;
	}

	/**
	 * @param playingUrl
	 *            the playingUrl to set
	 */
	public void setPlayingUrl(String playingUrl) {
		this.playingUrl = playingUrl;
	}

	public String getLyric() {
		return lyric;
	}

	public void setLyric(String lyric) {
		this.lyric = lyric;
	}

	public int getIs_vip() {
		return is_vip;
	}

	public void setIs_vip(int is_vip) {
		this.is_vip = is_vip;
	}

	public int getPilots_time() {
		return pilots_time;
	}

	public void setPilots_time(int pilots_time) {
		this.pilots_time = pilots_time;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getPaid() {
		return paid;
	}

	public void setPaid(int paid) {
		this.paid = paid;
	}

	public String getPay_url() {
		return pay_url;
	}

	public void setPay_url(String pay_url) {
		this.pay_url = pay_url;
	}

	/**
	 * These values are stored as given with no range checks, and nothing in this class combines
	 * price, paid or is_vip into a decision.
	 */
	private int is_vip;
	private int pilots_time;
	private int price;
	private int paid;
	private String pay_url;

	/**
	 * A plain holder of five URL strings with no logic. It declares no serialVersionUID, so Java
	 * computes one from the class shape, and changing its members can break reading data that was
	 * serialized earlier.
	 */
	public static class PlayUrls implements Serializable {

		public String getUrl0() {
			return url0;
		}

		public void setUrl0(String url0) {
			this.url0 = url0;
		}

		public String getUrl128() {
			return url128;
		}

		public void setUrl128(String url128) {
			this.url128 = url128;
		}

		public String getUrl192() {
			return url192;
		}

		public void setUrl192(String url192) {
			this.url192 = url192;
		}

		public String getUrl320() {
			return url320;
		}

		public void setUrl320(String url320) {
			this.url320 = url320;
		}

		public String getDownload() {
			return download;
		}

		public void setDownload(String download) {
			this.download = download;
		}

		String url0;
		String url128;
		String url192;
		String url320;
		String download;

	}
	/**
	 * Serializing an entity whose item is set also writes this list, so the list implementation
	 * and each element must be serializable, or writeObject throws NotSerializableException.
	 */
	public static class PlayListBean implements Serializable {

		public List<AiraItem> getFilm() {
			return film;
		}

		public void setFilm(List<AiraItem> film) {
			this.film = film;
		}

		List<AiraItem> film;

	}


}
