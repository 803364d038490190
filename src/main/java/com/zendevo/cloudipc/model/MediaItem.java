/*
 * Mutable descriptor for one media entry: id, title, path, date, type, label, subtitle, an
 * optional thumbnail bitmap, and selection and pinning flags. Most string fields start empty, so
 * their getters return "" rather than null until set; sourceUrl and cacheKey start as null.
 */
package com.zendevo.cloudipc.model;

import android.graphics.Bitmap;

public class MediaItem {

	/**
	 * -1 marks an item built with the no-argument constructor; the other constructor sets the id,
	 * and there is no setter for it afterwards.
	 */
	private int id = -1;
	private String title = "";
	private String path = "";
	private String date = "";
	private int type = 0;
	private boolean selected = false;
	private Bitmap thumbnail = null;
	private String label = "";
	private String subtitle = "";
	private boolean pinned;
	/**
	 * Unlike the text fields above, sourceUrl has no empty default, so getSourceUrl returns null
	 * until setSourceUrl is called.
	 */
	private String sourceUrl;
	private String cacheKey;
	private String extraInfo = "";
	private String tag = "";
	private boolean visible = false;
	private boolean enabled = false;

	public MediaItem() {
	}

	public MediaItem(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getPath() {
		return path;
	}

	public String getDate() {
		return date;
	}

	public boolean isSelected() {
		return selected;
	}

	public String getLabel() {
		return label;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public boolean isPinned() {
		return pinned;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public void setCacheKey(String cacheKey) {
		this.cacheKey = cacheKey;
	}

	public void setSourceUrl(String sourceUrl) {
		this.sourceUrl = sourceUrl;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getSourceUrl() {
		return sourceUrl;
	}

	public void setPinned(boolean pinned) {
		this.pinned = pinned;
	}
}
