package com.talrarex.easyfacebook.download;

/**
 * One downloaded video as listed by FetchVideoData: the file's name split into title and type,
 * its path, and the size, duration and media store id read from the media store.
 */
public class VidsDetails {

	private String title;
	private String type;
	private String path;
	private String size;
	private String duration;
	/**
	 * Stays 0 until setId is called.
	 */
	private int id;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getDuration() {
		return duration;
	}

	public void setDuration(String duration) {
		this.duration = duration;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
