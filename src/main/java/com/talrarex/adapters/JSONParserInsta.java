package com.talrarex.adapters;

import com.talrarex.downloader.InstagramFragment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONObject;

/**
 * Resolves an Instagram post link to the address of its video or picture, and hands the result to
 * InstagramFragment through its static URL and isVideo fields.
 */
public class JSONParserInsta {

	/**
	 * Returns null when fetching or parsing fails. When the JSON parses but lacks the media keys,
	 * the JSON is returned and URL stays null.
	 */
	public JSONObject getJSONFromUrl(String link) {
		// A link that gives no media leaves URL null, so no earlier address is downloaded again.
		InstagramFragment.URL = null;
		JSONObject json = null;
		try {
			String address = link.trim();
			// Drops any query so that "?__a=1" is the only one. For example, "/p/abc/?x=1" becomes
			// "/p/abc/?__a=1".
			if (address.contains("?"))
				address = address.substring(0, address.indexOf("?"));
			URLConnection conection = new URL(address + "?__a=1").openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					conection.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null)
				sb.append(line).append('\n');
			reader.close();
			json = new JSONObject(sb.toString());

			JSONObject media = json.getJSONObject("graphql").getJSONObject(
					"shortcode_media");
			// optBoolean gives false when "is_video" is missing, so display_url is read instead.
			InstagramFragment.isVideo = media.optBoolean("is_video");
			InstagramFragment.URL = media.getString(InstagramFragment.isVideo ? "video_url"
					: "display_url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
}
