/*
 * Callback for a finished download, given its file name, size and local File.
 */
package com.zendevo.callback;

import java.io.File;

public interface FileCallback {
	public void onDownloadComplete(String fileName,long size,File file);
}
