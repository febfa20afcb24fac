/*
 * Holds one entry, whether a friend, page, group or video, as plain fields with a getter and
 * setter each and no checks; a setter simply replaces the value. JSONParser fills only the fields
 * its source provides, so the rest stay null, 0 or false. Some accessors differ from their fields:
 * getLenth and setLenth use length, getIsVideosUrl and setIsVideosUrl use isVideo, getVideoUrl
 * uses videos_url.
 */
package com.talrarex.adapters;

import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable, so an instance can be written whole through Java serialization; no field is
 * transient, so all of them take part.
 */
public class VideoInfo implements Serializable
{

	private String name;
	private String thumb_url;
	/**
	 * Holds a picture URL when set by getFriendsVideosList or getPageVideoList, and a video source
	 * URL when set by getNewsFeedVideoList.
	 */
	private String src_url;
	/**
	 * Set from pic_square, pic_small or a caller's picture URL, depending on which parser method
	 * built the entry.
	 */
	private String pic_square;
	private String vid;
	private String aid;
	private String gid;
	private String description;
	/**
	 * Text such as "02:05" built by JSONParser from seconds, or a feed's own text; never a number.
	 */
	private String length;
	private String embed_html;
	private String src_big;
	private String videos_url;
	/**
	 * The parser methods store ids as strings in ownerID; this int changes only through setUID.
	 */
	private int uid;
	private String title;
	/**
	 * Already formatted for display with the pattern "MMM dd, yyyy hh:mm:a"; the raw timestamp is
	 * not kept.
	 */
	private String updated_time;
	/**
	 * A friend's uid, a page_id, a gid, a video's owner or a story's actor_id, according to which
	 * parser filled it.
	 */
	private String ownerID;
	private int resouceImageID;
	private String pageName;
	private String groupName;
	/**
	 * Set to true by each JSONParser video method; the friend, page and group list methods leave
	 * it false.
	 */
	private boolean isVideo;
	private String sdCard_path;
	private Bitmap bitmap;
	private String size;
	private String path;
	private String duration;
	private boolean isFavorite;
	private int dowStatus;
	private String localPath;
	private String newsFeed; 
	/**
	 * Download destination from prepareDestinationPath, distinct for each item built by the
	 * parser.
	 */
	private String docFilePath;
	private int isBackgroundDownloading;
	private int attemptCount;
	/**
	 * setVideoList stores the caller's list itself, not a copy, so later changes to that list show
	 * here.
	 */
	private ArrayList<String> video_list;
	private String fileSize;
	private String pageId;
	
	public ArrayList<String> getVideoList() {
		return video_list;
	}

	public void setVideoList(ArrayList<String> video_list) {
		this.video_list = video_list;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getThumbImageUrl() {
		return thumb_url;
	}

	public void setThumbImageUrl(String thumb_url) {
		this.thumb_url = thumb_url;
	}

	public int getUID() {
		return uid;
	}

	public void setUID(int uid) {
		this.uid = uid;
	}

	public String getUpdatedTime() {
		return updated_time;
	}

	public void setUpdatedTime(String updated_time) {
		this.updated_time = updated_time;
	}

	public String getOwnerID() {
		return ownerID;
	}

	public void setOwnerID(String ownerID) {
		this.ownerID = ownerID;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getLenth() {
		return length;
	}

	public void setLenth(String length) {

		this.length = length;

	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;

	}

	public String getEmbedhtml() {
		return embed_html;
	}

	public void setEmbedhtml(String embed_html) {
		this.embed_html = embed_html;

	}

	public String getVideoUrl() {
		return videos_url;
	}

	public void setVideoUrl(String videos_url) {
		this.videos_url = videos_url;

	}
	
	public String getSRCBigUrl() {
		return src_big;
	}

	public void setSRCBigUrl(String src_big) {
		this.src_big = src_big;

	}

	public String getVID() {
		return vid;
	}

	public void setVID(String vid) {
		this.vid = vid;

	}

	public String getAID() {
		return aid;
	}

	public void setAID(String aid) {
		this.aid = aid;

	}
	
	public String getSRCURL() {
		return src_url;
	}

	public void setSRCURL(String src_url) {
		this.src_url = src_url;

	}
	
	public String getGID() {
		return gid;
	}

	public void setGID(String gid) {
		this.gid = gid;
	}
	public int getResouceImageID() {
		return resouceImageID;
	}

	public void setResouceImageID(int resouceImageID) {
		this.resouceImageID = resouceImageID;

	}
	
	public String getGroupName() {
		return groupName;
	}
	
	public void setGroupName(String groupName) {
		this.groupName = groupName;

	}
	
	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
		
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
		
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		
	}
	
	public String getSDCardPath() {
		return sdCard_path;
	}

	public void setSDCardPath(String sdCard_path) {
		this.sdCard_path = sdCard_path;

	}
	
	public boolean getIsVideosUrl() {
		return isVideo;
	}

	public void setIsVideosUrl(boolean isVideo) {
		this.isVideo = isVideo;
	}
	
	public boolean getFavorite() {
		return isFavorite;
	}

	public void setFavorite(boolean isFavorite) {
		this.isFavorite = isFavorite;
	}
	
	public int getDownloadStatus() {
		return dowStatus;
	}

	public void setDownloadStatus(int dowStatus) {
		this.dowStatus = dowStatus;
		
	}
	
	public String getLocalPath() {
		return localPath;
	}

	public void setLocalPath(String localPath) {
		this.localPath = localPath;
		
	}
	public String getPageName() {
		return pageName;
	}
	
	public void setPageName(String pageName) {
		this.pageName = pageName;
	}

	public String getNewsFeed() {
		return newsFeed;
	}
	
	public void setNewsFeed(String newsFeed) {
		this.newsFeed = newsFeed;
	}
	
	public String getDocFilePath() {
		return docFilePath;
	}
	
	public void setDocFilePath(String docFilePath) {
		this.docFilePath = docFilePath;
	}
	
	public int getIsBackgroundDownloading() {
		return isBackgroundDownloading;
	}
	
	public void setIsBackgroundDownloading(int isBackgroundDownloading) {
		this.isBackgroundDownloading = isBackgroundDownloading;
	}

	public int getAttemptCount() {
		return attemptCount;
	}
	
	public void setAttemptCount(int attemptCount) {
		this.attemptCount = attemptCount;
	}
	
	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
	
	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}
	
	public String getPicSquare() {
		return pic_square;
	}

	public void setPicSquare(String img_path) {
		this.pic_square = img_path;
	}
	
}
