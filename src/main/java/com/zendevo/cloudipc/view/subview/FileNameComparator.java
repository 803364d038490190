/*
 * Orders File objects by name in descending lexical order, because file2's name is compared with
 * file1's; for example, "b.jpg" sorts before "a.jpg".
 */
package com.zendevo.cloudipc.view.subview;

import java.io.File;
import java.util.Comparator;

/**
 * 文件排序
 *
 * @ClassName: FileNameComparator
 */
class FileNameComparator implements Comparator {
    final MessagePicDetailActivity2 activity;

    FileNameComparator(MessagePicDetailActivity2 activity) {
        this.activity = activity;
    }

    public int compareFileNames(File file1, File file2) {
        return file2.getName().compareTo(file1.getName());
    }

    @Override
    public int compare(Object o1, Object o2) {
        return compareFileNames((File) o1, (File) o2);
    }
}
