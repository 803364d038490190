/*
 * Pairs a date label with its list of MediaItem entries and gives count and positional access to
 * them.
 */
package com.zendevo.cloudipc.model;

import java.util.ArrayList;

/**
 * The alarm messages of one date.
 */
public class MessageGroup {

	private String date;
	private ArrayList<MediaItem> items;

	public MessageGroup(String date, ArrayList<MediaItem> items) {
		this.date = date;
		this.items = items;
	}

	public String getDate() {
		return date;
	}

	public int getCount() {
		// The list passed to the constructor must not be null.
		return items.size();
	}

	public MediaItem getItem(int position) {
		return items.get(position);
	}
}
