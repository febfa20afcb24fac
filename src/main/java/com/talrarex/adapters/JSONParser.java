/*
 * Turns JSON responses into lists of VideoInfo objects: friends, liked pages and groups, and video
 * lists for the user, a friend, a page, a group or the news feed. Each method reads the "data"
 * array of its argument, builds one VideoInfo per element and returns the list; a JSONException is
 * printed and the items built before it are returned. The video methods share one routine for
 * dates and m:ss lengths. Each video item also gets a download path from prepareDestinationPath,
 * whose static lastStamp is shared by every instance, so the names an item gets depend on the
 * order of calls.
 */
package com.talrarex.adapters;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser 
{

	public enum ClassType {
		GROUP, PAGE, MOREVIDEOS, NEWSFEED, MYVIDEOS, FRIENDS;
	}

	/**
	 * Last millisecond value turned into a file name; static, so every JSONParser instance draws
	 * from the same sequence. It starts at 0, so the first call uses the current clock.
	 */
	private static long lastStamp;

	public JSONParser() {

	}

	/**
	 * Reads name, pic_square and uid from each element; the one picture URL becomes both thumbnail
	 * and square picture, and uid is kept as the owner ID string. An empty data array gives an
	 * empty list, not null.
	 */
	public ArrayList<VideoInfo> getFriendsList(JSONObject jsonobj) {

		ArrayList<VideoInfo> friends_list = new ArrayList<VideoInfo>();

		try {

			JSONArray responceArr = jsonobj.getJSONArray("data");

			for (int i = 0; i < responceArr.length(); i++) {
				JSONObject c = responceArr.getJSONObject(i);
				VideoInfo fbUser = new VideoInfo();
				String name = c.getString("name");
				fbUser.setName(name);

				String image_url = c.getString("pic_square");
				fbUser.setThumbImageUrl(image_url);
				fbUser.setPicSquare(image_url);

				String uid = c.getString("uid");
				fbUser.setOwnerID(uid);

				friends_list.add(fbUser);
			}

		} catch (JSONException e) {
			// A missing key or a wrong type ends the loop; the friends parsed before that element
			// are still returned.
			e.printStackTrace();
		}

		return friends_list;
	}
	
	/**
	 * Same shape as getFriendsList, with page_id as owner ID and pic_small as picture. An empty
	 * data array returns null, so callers must check for null; a missing data key instead lands in
	 * the catch and gives an empty list.
	 */
	public ArrayList<VideoInfo> getLikePagesList(JSONObject jsonobj) {

		ArrayList<VideoInfo> pags_list = new ArrayList<VideoInfo>();

		try {
			JSONArray fb_pages = jsonobj.getJSONArray("data");

			if (fb_pages.length() <= 0) {
				return null;
			} else {

				if (fb_pages != null) {
					for (int i = 0; i < fb_pages.length(); i++) {
						JSONObject c = fb_pages.getJSONObject(i);
						VideoInfo fb_videos = new VideoInfo();
						String name = c.getString("name");
						fb_videos.setName(name);
						
						String page_id = c.getString("page_id");
						fb_videos.setOwnerID(page_id);

						String image_url = c.getString("pic_small");
						fb_videos.setThumbImageUrl(image_url);
						fb_videos.setPicSquare(image_url);

						pags_list.add(fb_videos);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return pags_list;

	}
	
	/**
	 * Mirror of getLikePagesList for groups: gid is the owner ID, and an empty data array likewise
	 * returns null.
	 */
	public ArrayList<VideoInfo> getLikeGroupList(JSONObject jsonobj) {

		ArrayList<VideoInfo> group_list = new ArrayList<VideoInfo>();

		try {
			JSONArray fb_grous = jsonobj.getJSONArray("data");

			if (fb_grous.length() <= 0) {
				return null;
			} else {

				if (fb_grous != null) {
					for (int i = 0; i < fb_grous.length(); i++) {
						JSONObject c = fb_grous.getJSONObject(i);
						VideoInfo fb_videos = new VideoInfo();
						String name = c.getString("name");
						fb_videos.setName(name);
						
						String gid = c.getString("gid");
						fb_videos.setOwnerID(gid);

						String image_url = c.getString("pic_small");
						fb_videos.setThumbImageUrl(image_url);
						fb_videos.setPicSquare(image_url);

						group_list.add(fb_videos);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return group_list;

	}

	/**
	 * Reads the same keys as getLikePagesList but sets only the thumbnail, not the square picture,
	 * and returns an empty list rather than null when data is empty.
	 */
	public ArrayList<VideoInfo> getMoreVideoList(JSONObject jsonobj) {

		ArrayList<VideoInfo> videosList = new ArrayList<VideoInfo>();

		try {
			JSONArray fb_pages = jsonobj.getJSONArray("data");

			for (int i = 0; i < fb_pages.length(); i++) {
				JSONObject c = fb_pages.getJSONObject(i);

				VideoInfo fb_videos = new VideoInfo();

				String name = c.getString("name");
				fb_videos.setName(name);
				
				String page_id = c.getString("page_id");
				fb_videos.setOwnerID(page_id);

				String thumb_url = c.getString("pic_small");

				fb_videos.setThumbImageUrl(thumb_url);

				videosList.add(fb_videos);

			}
		} catch (JSONException e) {

			e.printStackTrace();
		}

		return videosList;

	}

	/**
	 * Builds the user's own videos: each item gets the fixed name "My Upload Video", the src URL
	 * as both video URL and big source URL, a formatted date, an m:ss length and its own download
	 * path. Empty data gives null. Long.valueOf and Double.parseDouble throw
	 * NumberFormatException, which the JSONException catch does not take, so a non-numeric
	 * updated_time or length escapes to the caller.
	 */
	public ArrayList<VideoInfo> getMyVidsList(JSONObject jsonobj) {

		ArrayList<VideoInfo> my_videoList = new ArrayList<VideoInfo>();

		try {
			JSONArray responceArr = jsonobj.getJSONArray("data");
			if (responceArr.length() <= 0) {
				return null;
			} else {

				for (int i = 0; i < responceArr.length(); i++) {
					JSONObject c = responceArr.getJSONObject(i);

					VideoInfo fb_videos = new VideoInfo();
					String f_name = "My Upload Video";
					fb_videos.setName(f_name);

					String image_url = c.getString("thumbnail_link");
					fb_videos.setThumbImageUrl(image_url);

					String owner = c.getString("owner");
					fb_videos.setOwnerID(owner);

					String description = c.getString("description");
					fb_videos.setDescription(description);

					String vid = c.getString("vid");
					fb_videos.setVID(vid);

					String title = c.getString("title");

					if (title != null || title != "") {
						fb_videos.setTitle(title);
					}

					// Fall back to the description when the title is empty
					if (title.length() == 0) {
						fb_videos.setTitle(description);
					}

					String time = c.getString("updated_time");
					
					// updated_time is read as Unix seconds and scaled to milliseconds, so 120
					// becomes 120000. The pattern gives a 12-hour clock with the AM/PM marker
					// after a colon, in the device's default locale and time zone.
					long dv = Long.valueOf(time) * 1000;
					Date df = new java.util.Date(dv);
					String vv = new SimpleDateFormat("MMM dd, yyyy hh:mm:a")
							.format(df);
					fb_videos.setUpdatedTime(vv);
					fb_videos.setIsVideosUrl(true);

					String seconds = "";
					String minutes = "";

					String video_length = c.getString("length");
					// length is fractional seconds truncated toward zero: "42.9" gives 42.
					double d = Double.parseDouble(video_length);
					int ms = (int) d;

					// Under a minute the minutes part is fixed to "00" and the pattern pads
					// seconds to two digits, so 42 gives "00:42"; the fraction digits never show
					// for these whole numbers.
					if (ms < 60) {
						DecimalFormat nft = new DecimalFormat("#00.###");
						nft.setDecimalSeparatorAlwaysShown(false);
						String sec = nft.format(ms);

						seconds = sec;
						minutes = "00";
					}

					// From a minute up, 125 splits into 2 and 5, giving "02:05". Minutes are not
					// folded into hours, so 3725 gives "62:05".
					if (ms >= 60) {
						int min = ms / 60;
						int sec = ms % 60;
						DecimalFormat nft = new DecimalFormat("#00.###");
						nft.setDecimalSeparatorAlwaysShown(false);
						String se = nft.format(sec);
						String mi = nft.format(min);

						seconds = se;
						minutes = mi;
					}

					String length = minutes + ":" + seconds;
					fb_videos.setLenth(length);

					String video_url = c.getString("src");
					fb_videos.setVideoUrl(video_url);
					fb_videos.setSRCBigUrl(video_url);

					// Each call builds a new timestamped path under VDL/Videos on external
					// storage, a different one for each item.
					String finalPth = prepareDestinationPath();
					fb_videos.setDocFilePath(finalPth);

					String embeded = c.getString("embed_html");
					fb_videos.setEmbedhtml(embeded);

					// Each step keeps the text after the first '='; with no '=' indexOf gives -1,
					// so substring starts at 0 and the string is kept whole rather than throwing.
					embeded = embeded
							.substring(embeded.indexOf("=") + 1, embeded
									.length());
					embeded = embeded
							.substring(embeded.indexOf("=") + 1, embeded
									.length());

					// The result is discarded; the line is skipped when no quote remains, where it
					// would throw.
					if (embeded.indexOf("\"") >= 0)
						embeded.substring(0, embeded.indexOf("\""));

					my_videoList.add(fb_videos);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return my_videoList;

	}
	
	@SuppressLint("SimpleDateFormat")
	public String prepareDestinationPath(){
		
		// The name has millisecond resolution, for example "20240101_093005123.mp4". A call within
		// the millisecond of the last one takes the next millisecond, so no two names are the same.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmssSSS");
		lastStamp = Math.max(System.currentTimeMillis(), lastStamp + 1);
		String fileName = sdf.format(new Date(lastStamp))+".mp4";
		String RootDir = Environment.getExternalStorageDirectory()+File.separator+"VDL/Videos/";

		File rootFile = new File(RootDir);

		// The directory is made under the external storage root when missing, so the returned
		// path's parent exists; the .mp4 file itself is not created here.
		if (!rootFile.isDirectory()) {
			rootFile.mkdirs();
		}

		String finalpath = RootDir+fileName;

		return finalpath;

	}

	/**
	 * Like getMyVidsList, but the caller's name and picurl go on every item, picurl as both SRCURL
	 * and square picture, and the title is taken as given with no fallback to the description.
	 * Here SRCURL holds a picture URL, while getNewsFeedVideoList puts a video URL there.
	 */
	public ArrayList<VideoInfo> getFriendsVideosList(String name,
			JSONObject jsonobj, String picurl) {

		ArrayList<VideoInfo> page_videoList = new ArrayList<VideoInfo>();

		try {
			JSONArray responceArr = jsonobj.getJSONArray("data");

			if (responceArr.length() <= 0) {
				return null;
			} else {

				for (int i = 0; i < responceArr.length(); i++) {
					JSONObject c = responceArr.getJSONObject(i);

					VideoInfo fb_videos = new VideoInfo();

					fb_videos.setName(name);

					String image_url = c.getString("thumbnail_link");
					fb_videos.setThumbImageUrl(image_url);

					fb_videos.setSRCURL(picurl);
					fb_videos.setPicSquare(picurl);

					String description = c.getString("description");
					fb_videos.setDescription(description);

					String vid = c.getString("vid");
					fb_videos.setVID(vid);

					String title = c.getString("title");

					if (title != null || title != "") {
						fb_videos.setTitle(title);
					}

					if (title == null || title == "") {
					}

					String time = c.getString("updated_time");
					long dv = Long.valueOf(time) * 1000;
					Date df = new java.util.Date(dv);
					String vv = new SimpleDateFormat("MMM dd, yyyy hh:mm:a")
							.format(df);
					fb_videos.setUpdatedTime(vv);
					fb_videos.setIsVideosUrl(true);

					String seconds = "";
					String minutes = "";

					String video_length = c.getString("length");
					double d = Double.parseDouble(video_length);
					int ms = (int) d;

					if (ms < 60) {
						DecimalFormat nft = new DecimalFormat("#00.###");
						nft.setDecimalSeparatorAlwaysShown(false);
						String sec = nft.format(ms);

						seconds = sec;
						minutes = "00";
					}

					if (ms >= 60) {
						int min = ms / 60;
						int sec = ms % 60;
						DecimalFormat nft = new DecimalFormat("#00.###");
						nft.setDecimalSeparatorAlwaysShown(false);
						String se = nft.format(sec);
						String mi = nft.format(min);

						seconds = se;
						minutes = mi;
					}

					String length = minutes + ":" + seconds;
					fb_videos.setLenth(length);

					String video_url = c.getString("src");
					fb_videos.setVideoUrl(video_url);
					fb_videos.setSRCBigUrl(video_url);

					String embeded = c.getString("embed_html");
					fb_videos.setEmbedhtml(embeded);

					String finalPth = prepareDestinationPath();
					fb_videos.setDocFilePath(finalPth);

					embeded = embeded
							.substring(embeded.indexOf("=") + 1, embeded
									.length());
					embeded = embeded
							.substring(embeded.indexOf("=") + 1, embeded
									.length());

					if (embeded.indexOf("\"") >= 0)
						embeded.substring(0, embeded.indexOf("\""));

					page_videoList.add(fb_videos);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return page_videoList;

	}

	/**
	 * Each element is a feed story: actor_id becomes the owner, and the nested attachment supplies
	 * description, group name, length, thumbnail, video URL and date, with the name fixed to
	 * "NewsFeed". Empty data gives an empty list, not null.
	 */
	public ArrayList<VideoInfo> getNewsFeedVideoList(JSONObject jsonobj) {

		ArrayList<VideoInfo> newsfeed_videoList = new ArrayList<VideoInfo>();

		try {
			JSONArray responceArr = jsonobj.getJSONArray("data");

			for (int i = 0; i < responceArr.length(); i++) {
				JSONObject c = responceArr.getJSONObject(i);

				VideoInfo fb_videos = new VideoInfo();

				String actor_id = c.getString("actor_id");
				fb_videos.setOwnerID(actor_id);

				JSONObject attachmentArr = c.getJSONObject("attachment");

				String desc = attachmentArr.getString("description");
				fb_videos.setDescription(desc);

				fb_videos.setName("NewsFeed");

				String name = attachmentArr.getString("name");
				fb_videos.setGroupName(name);

				JSONArray propertiesArr = attachmentArr
						.getJSONArray("properties");

				// The length is copied as ready-made text from the first properties entry, not
				// rebuilt from seconds.
				for (int j = 0; j < propertiesArr.length(); j++) {

					JSONObject p = propertiesArr.getJSONObject(0);
					String video_lenth = p.getString("text");
					fb_videos.setLenth(video_lenth);
				}

				JSONArray mediaArr = attachmentArr.getJSONArray("media");

				// Each media entry overwrites the same fields, so with several entries the last
				// one wins; with none, the story keeps no thumbnail, URL or date but is still
				// added with a path. The video URL goes into SRCURL only, not VideoUrl.
				for (int k = 0; k < mediaArr.length(); k++) {

					JSONObject m = mediaArr.getJSONObject(k);
					String image_url = m.getString("src");
					fb_videos.setThumbImageUrl(image_url);

					JSONObject vi = m.getJSONObject("video");
					String video_url = vi.getString("source_url");

					fb_videos.setSRCURL(video_url);
					fb_videos.setIsVideosUrl(true);

					String time = vi.getString("created_time");
					long dv = Long.valueOf(time) * 1000;

					Date df = new java.util.Date(dv);
					String vv = new SimpleDateFormat("MMM dd, yyyy hh:mm:a")
							.format(df);
					fb_videos.setUpdatedTime(vv);
				}
				
				String finalPth = prepareDestinationPath();
				fb_videos.setDocFilePath(finalPth);

				newsfeed_videoList.add(fb_videos);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return newsfeed_videoList;

	}

	/**
	 * Same parsing as getFriendsVideosList for a page's videos, with the caller's name and picurl
	 * on every item; empty data gives null.
	 */
	public ArrayList<VideoInfo> getPageVideoList(String name,
			JSONObject jsonobj, String picurl) {

		ArrayList<VideoInfo> page_videoList = new ArrayList<VideoInfo>();

		try {
			JSONArray responceArr = jsonobj.getJSONArray("data");

			if (responceArr.length() <= 0) {
				return null;
			} else {

				for (int i = 0; i < responceArr.length(); i++) {
					JSONObject c = responceArr.getJSONObject(i);

					VideoInfo fb_videos = new VideoInfo();

					fb_videos.setName(name);

					String image_url = c.getString("thumbnail_link");
					fb_videos.setThumbImageUrl(image_url);

					fb_videos.setSRCURL(picurl);
					fb_videos.setPicSquare(picurl);

					String description = c.getString("description");
					fb_videos.setDescription(description);

					String vid = c.getString("vid");
					fb_videos.setVID(vid);

					String title = c.getString("title");

					if (title != null || title != "") {
						fb_videos.setTitle(title);
					}

					if (title == "" || title == null) {
					}

					String time = c.getString("updated_time");
					long dv = Long.valueOf(time) * 1000;
					Date df = new java.util.Date(dv);
					String vv = new SimpleDateFormat("MMM dd, yyyy hh:mm:a")
							.format(df);
					fb_videos.setUpdatedTime(vv);
					fb_videos.setIsVideosUrl(true);

					String seconds = "";
					String minutes = "";

					String video_length = c.getString("length");
					double d = Double.parseDouble(video_length);
					int ms = (int) d;

					if (ms < 60) {
						DecimalFormat nft = new DecimalFormat("#00.###");
						nft.setDecimalSeparatorAlwaysShown(false);
						String sec = nft.format(ms);

						seconds = sec;
						minutes = "00";
					}

					if (ms >= 60) {
						int min = ms / 60;
						int sec = ms % 60;
						DecimalFormat nft = new DecimalFormat("#00.###");
						nft.setDecimalSeparatorAlwaysShown(false);
						String se = nft.format(sec);
						String mi = nft.format(min);

						seconds = se;
						minutes = mi;
					}

					String length = minutes + ":" + seconds;
					fb_videos.setLenth(length);

					String video_url = c.getString("src");
					fb_videos.setVideoUrl(video_url);
					fb_videos.setSRCBigUrl(video_url);

					String embeded = c.getString("embed_html");
					fb_videos.setEmbedhtml(embeded);

					String finalPth = prepareDestinationPath();
					fb_videos.setDocFilePath(finalPth);

					embeded = embeded
							.substring(embeded.indexOf("=") + 1, embeded
									.length());
					embeded = embeded
							.substring(embeded.indexOf("=") + 1, embeded
									.length());

					if (embeded.indexOf("\"") >= 0)
						embeded.substring(0, embeded.indexOf("\""));

					page_videoList.add(fb_videos);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return page_videoList;

	}

	/**
	 * Parses group feed stories like getNewsFeedVideoList, but with the caller's name and pic_url,
	 * a fixed "No title", the source URL in VideoUrl and SRCBigUrl, and null for empty data. The
	 * path is prepared before the media loop, so each story consumes one name even if parsing it
	 * later fails.
	 */
	public ArrayList<VideoInfo> getGroupVideoList(String name,
			JSONObject jsonobj, String pic_url) {

		ArrayList<VideoInfo> group_videoList = new ArrayList<VideoInfo>();

		try {
			JSONArray responceArr = jsonobj.getJSONArray("data");

			if (responceArr.length() <= 0) {
				return null;
			} else {

				for (int i = 0; i < responceArr.length(); i++) {
					JSONObject c = responceArr.getJSONObject(i);

					VideoInfo fb_videos = new VideoInfo();

					String actor_id = c.getString("actor_id");
					fb_videos.setOwnerID(actor_id);

					JSONObject attachmentArr = c.getJSONObject("attachment");

					String desc = attachmentArr.getString("description");
					fb_videos.setDescription(desc);
					fb_videos.setName(name);

					fb_videos.setPicSquare(pic_url);

					fb_videos.setTitle("No title");

					String name1 = attachmentArr.getString("name");

					fb_videos.setGroupName(name1);
					String finalPth = prepareDestinationPath();
					fb_videos.setDocFilePath(finalPth);

					JSONArray propertiesArr = attachmentArr
							.getJSONArray("properties");

					for (int j = 0; j < propertiesArr.length(); j++) {

						JSONObject p = propertiesArr.getJSONObject(0);
						String video_lenth = p.getString("text");
						fb_videos.setLenth(video_lenth);
					}

					JSONArray mediaArr = attachmentArr.getJSONArray("media");

					for (int k = 0; k < mediaArr.length(); k++) {

						JSONObject m = mediaArr.getJSONObject(k);
						
						String image_url = m.getString("src");
						StringBuffer buf = new StringBuffer(image_url);
						// Replaces the fifth character from the end with 'n': for a URL ending
						// "_s.jpg" that is the 's', giving "_n.jpg". A URL shorter than five
						// characters throws StringIndexOutOfBoundsException, which this catch does
						// not take.
						buf.setCharAt(image_url.length()-5, 'n');
						image_url = buf.toString();
						fb_videos.setThumbImageUrl(image_url);
						
						JSONObject vi = m.getJSONObject("video");
						
						fb_videos.setIsVideosUrl(true);
						
						String video_url = vi.getString("source_url");
						
						fb_videos.setVideoUrl(video_url);
						fb_videos.setSRCBigUrl(video_url);
					
						String time = vi.getString("created_time");
						long dv = Long.valueOf(time) * 1000;

						Date df = new java.util.Date(dv);
						String vv = new SimpleDateFormat("MMM dd, yyyy hh:mm:a")
								.format(df);
						fb_videos.setUpdatedTime(vv);
					}

					group_videoList.add(fb_videos);
				}

			}
		} catch (JSONException e) {
			// The stories parsed before the failing element are still returned.
			e.printStackTrace();
		}

		return group_videoList;

	}
}
