/*
 * Checks how JSONParser turns a {"data":[...]} response into VideoInfo lists for each feed kind,
 * and checks the duration format of TimeUtils. Row builders fix every field except the ones a test
 * varies. Each test feeds such rows through one shared parser and asserts the mapped fields, the
 * per-item file paths, the stop at a row missing fields, and the null-versus-empty result on an
 * empty array.
 */
package com.talrarex.parsing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.talrarex.AppCase;
import com.talrarex.adapters.JSONParser;
import com.talrarex.adapters.VideoInfo;
import com.talrarex.easyfacebook.download.TimeUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;

public class JSONParserTest extends AppCase {

	private final JSONParser parser = new JSONParser();

	/**
	 * Wraps the comma-joined rows in the data array the parser reads, so an empty string gives an
	 * empty array.
	 */
	private static JSONObject data(String rows) throws Exception {
		return new JSONObject("{\"data\":[" + rows + "]}");
	}

	/**
	 * Builds one video row with a fixed vid of 9, so rows differ only by title and length; the
	 * expectations below read the length as seconds.
	 */
	private static String video(String title, String length) {
		return "{\"thumbnail_link\":\"thumb\",\"owner\":\"me\",\"description\":\"about\",\"vid\":\"9\",\"title\":\"" + title
				+ "\",\"updated_time\":\"1400000000\",\"length\":\"" + length + "\",\"src\":\"http://v/9.mp4\","
				+ "\"embed_html\":\"<iframe src=\\\"http://f/v?id=9\\\"></iframe>\"}";
	}

	/**
	 * Builds one feed post whose thumbnail is the only varying field; its duration arrives as
	 * display text under properties and is expected back unchanged (1:05).
	 */
	private static String post(String thumb) {
		return "{\"actor_id\":\"42\",\"attachment\":{\"description\":\"about\",\"name\":\"clip\",\"properties\":[{\"text\":\"1:05\"}],"
				+ "\"media\":[{\"src\":\"" + thumb + "\",\"video\":{\"source_url\":\"http://v/42.mp4\",\"created_time\":\"1400000000\"}}]}}";
	}

	@Test
	public void videoListsFillTheirFieldsAndLengths() throws Exception {
		// The first row has an empty title, so the description "about" is expected in its place,
		// while the second keeps "Mine". 125.7 s becomes 02:05 with the fraction dropped, and 7 s
		// becomes 00:07.
		List<VideoInfo> mine = parser.getMyVidsList(data(video("", "125.7") + "," + video("Mine", "7")));
		VideoInfo first = mine.get(0);
		assertEquals("My Upload Video", first.getName());
		assertEquals("about", first.getTitle());
		assertEquals("02:05", first.getLenth());
		assertEquals("http://v/9.mp4", first.getVideoUrl());
		assertEquals("9", first.getVID());
		assertTrue(first.getIsVideosUrl() && first.getDocFilePath().contains("VDL/Videos/"));
		assertEquals("Mine", mine.get(1).getTitle());
		assertEquals("00:07", mine.get(1).getLenth());

		// Page videos keep an empty title as is. 3700 s is expected as 61:40, so this list has no
		// hours field, unlike TimeUtils.toFormattedTime.
		VideoInfo paged = parser.getPageVideoList("Page", data(video("", "3700")), "pic").get(0);
		assertEquals("Page", paged.getName());
		assertEquals("pic", paged.getPicSquare());
		assertEquals("", paged.getTitle());
		assertEquals("61:40", paged.getLenth());
	}

	@Test
	public void everyVideoOfAResponseGetsItsOwnPath() throws Exception {
		// Ten identical rows all carry vid 9, so distinct paths cannot come from the row data; a
		// set size of 10 shows no two items share a path.
		String rows = video("", "1");
		for (int i = 1; i < 10; i++)
			rows += "," + video("", "1");
		Set<String> paths = new HashSet<String>();
		for (VideoInfo video : parser.getMyVidsList(data(rows)))
			paths.add(video.getDocFilePath());
		assertEquals(10, paths.size());
	}

	@Test
	public void feedsReadTheirAttachments() throws Exception {
		// The news feed keeps the thumbnail url as given and takes the video from
		// media[0].video.source_url.
		VideoInfo news = parser.getNewsFeedVideoList(data(post("http://i/pic_s.jpg"))).get(0);
		assertEquals("NewsFeed", news.getName());
		assertEquals("42", news.getOwnerID());
		assertEquals("clip", news.getGroupName());
		assertEquals("1:05", news.getLenth());
		assertEquals("http://i/pic_s.jpg", news.getThumbImageUrl());
		assertEquals("http://v/42.mp4", news.getSRCURL());

		// The group list is expected to turn the thumbnail's _s.jpg ending into _n.jpg. It falls
		// back to "No title" because the post has no title, and it exposes the source url through
		// getVideoUrl rather than getSRCURL.
		VideoInfo group = parser.getGroupVideoList("Group", data(post("http://i/pic_s.jpg")), "gpic").get(0);
		assertEquals("No title", group.getTitle());
		assertEquals("http://i/pic_n.jpg", group.getThumbImageUrl());
		assertEquals("http://v/42.mp4", group.getVideoUrl());
		assertEquals("gpic", group.getPicSquare());
	}

	@Test
	public void peopleAndPagesListsKeepTheRowsBeforeABrokenOne() throws Exception {
		// Bob's row lacks pic_square and uid, so only Ann's row comes back: parsing stops at the
		// broken row instead of failing the whole call.
		List<VideoInfo> friends = parser.getFriendsList(
				data("{\"name\":\"Ann\",\"pic_square\":\"a.jpg\",\"uid\":\"1\"},{\"name\":\"Bob\"}"));
		assertEquals(1, friends.size());
		assertEquals("1", friends.get(0).getOwnerID());
		assertEquals("a.jpg", friends.get(0).getPicSquare());

		// One row carries both page_id and gid, so the same data checks that pages take page_id
		// and groups take gid as owner id.
		String page = "{\"name\":\"P\",\"page_id\":\"7\",\"gid\":\"8\",\"pic_small\":\"p.jpg\"}";
		assertEquals("7", parser.getLikePagesList(data(page)).get(0).getOwnerID());
		assertEquals("8", parser.getLikeGroupList(data(page)).get(0).getOwnerID());
		// The more-videos list puts pic_small in the thumbnail and leaves the pic square unset.
		VideoInfo more = parser.getMoreVideoList(data(page)).get(0);
		assertEquals("p.jpg", more.getThumbImageUrl());
		assertNull(more.getPicSquare());
	}

	@Test
	public void emptyDataGivesNullOrAnEmptyList() throws Exception {
		// An empty array gives null from five of these methods but an empty list from the other
		// three, so callers must handle both.
		assertNull(parser.getLikePagesList(data("")));
		assertNull(parser.getLikeGroupList(data("")));
		assertNull(parser.getMyVidsList(data("")));
		assertNull(parser.getPageVideoList("Page", data(""), "pic"));
		assertNull(parser.getGroupVideoList("Group", data(""), "pic"));
		assertTrue(parser.getFriendsList(data("")).isEmpty());
		assertTrue(parser.getMoreVideoList(data("")).isEmpty());
		assertTrue(parser.getNewsFeedVideoList(data("")).isEmpty());
	}

	@Test
	public void durationsReadAsMinutesThenHours() {
		// Input is milliseconds. Below an hour only minutes and seconds show, so 3665000 ms (1 h 1
		// min 5 s) is the case that gains an hours field.
		assertEquals("00:05", TimeUtils.toFormattedTime(5000));
		assertEquals("01:05", TimeUtils.toFormattedTime(65000));
		assertEquals("01:01:05", TimeUtils.toFormattedTime(3665000));
	}
}
