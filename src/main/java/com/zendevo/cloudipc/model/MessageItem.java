package com.zendevo.cloudipc.model;

/**
 * One system message from the cloud.
 */
public class MessageItem {

	private String title;
	private String description;
	private boolean read;
	/**
	 * The reply carries no id, so one is made from the message's text. It stays the same for the
	 * same message, so read flags stored under it still match after a reload.
	 */
	private int seqno;

	public MessageItem(String title, String description, String url, String ipcMac,
			String devName, boolean read) {
		this.title = title;
		this.description = description;
		this.read = read;
		this.seqno = (title + "\n" + description + "\n" + url + "\n" + ipcMac + "\n" + devName).hashCode();
	}

	public String getTitle() {
		return title;
	}

	public String getContent() {
		return description;
	}

	/**
	 * The reply carries no time, so this is "".
	 */
	public String getTime() {
		return "";
	}

	public int getId() {
		return seqno;
	}

	public int getSeqno() {
		return seqno;
	}

	public boolean isRead() {
		return read;
	}

	public void setRead(boolean read) {
		this.read = read;
	}
}
