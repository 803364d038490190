/*
 * Stand-in for the FTP client of the camera's built-in FTP server (the server is part of the
 * device). It serves the recordings on the simulated camera's SD card (the camera SDK stand-in's
 * SimCamera.records): the URL ftp://<ip>:<port>/IPCamera/<name>_<mac>/record/<file> names the
 * camera by ip and mac and the recording by its file name; the account must be one of the camera's
 * users. The file written holds the recording's size in bytes. Progress goes to the callback as
 * "ftp文件正在下载" with the percentage, then "ftp文件下载成功".
 */
package com.zendevo.callback;

import com.daltavia.sdk.FosSdkJNI;
import com.daltavia.sdk.SimCamera;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public class FtpClient {

    private final String host;
    private final String user;
    private final String password;

    public FtpClient(String host, String user, String password) {
        this.host = host;
        this.user = user;
        this.password = password;
    }

    /** Downloads remoteUrl into localDir under the file name of the last path segment of fileName. */
    public void download(String remoteUrl, String localDir, String fileName, FileCallback callback) throws IOException {
        String path = remoteUrl.substring(remoteUrl.indexOf("//") + 2);
        path = path.substring(path.indexOf('/'));
        String[] parts = path.split("/");
        if (parts.length < 3) {
            throw new IOException("550 " + path + ": no such file");
        }
        String dir = parts[parts.length - 3];
        String file = parts[parts.length - 1];
        long size = -1;
        synchronized (FosSdkJNI.class) {
            for (SimCamera c : FosSdkJNI.cameras()) {
                if (!c.online || !c.ip.equals(host) || !dir.toLowerCase().endsWith("_" + c.mac.toLowerCase())) {
                    continue;
                }
                Object[] account = c.users.get(user);
                if (account == null || !String.valueOf(account[0]).equals(password == null ? "" : password)) {
                    throw new IOException("530 Login incorrect");
                }
                for (long[] r : c.records) {
                    if (recordName(r).equals(file)) {
                        size = r[3] * 1024;
                    }
                }
            }
        }
        if (size < 0) {
            throw new IOException("550 " + path + ": no such file");
        }

        File local = new File(localDir, fileName.substring(fileName.lastIndexOf('/') + 1));
        byte[] chunk = new byte[64 * 1024];
        for (int i = 0; i < chunk.length; i++) {
            chunk[i] = (byte) file.charAt(i % file.length());
        }
        OutputStream out = new FileOutputStream(local);
        try {
            long written = 0;
            while (written < size) {
                int n = (int) Math.min(chunk.length, size - written);
                out.write(chunk, 0, n);
                written += n;
                callback.onDownloadComplete("ftp文件正在下载", written * 100 / size, local);
            }
        } finally {
            out.close();
        }
        callback.onDownloadComplete("ftp文件下载成功", 100, local);
    }

    /** The camera's file name of a recording: schedule|alarm_yyyyMMdd_HHmmss_yyyyMMdd_HHmmss.avi. */
    private static String recordName(long[] r) {
        DateTimeFormatter f = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");
        return (r[2] == 1 ? "alarm_" : "schedule_") + LocalDateTime.ofEpochSecond(r[0], 0, ZoneOffset.UTC).format(f)
                + "_" + LocalDateTime.ofEpochSecond(r[1], 0, ZoneOffset.UTC).format(f) + ".avi";
    }
}
