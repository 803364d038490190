/*
 * Shares the file at the view pager's current index in picFiles, so that list must stay in the
 * same order as the pager's pages.
 */
package com.zendevo.cloudipc.view.subview;

import android.view.View;

import java.io.File;

// 分享按钮点击监听
class PicDetailClickListener implements View.OnClickListener {

    final MessagePicDetailActivity2 activity;

    PicDetailClickListener(MessagePicDetailActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.shareFile((File) activity.picFiles.get(activity.viewPager.getCurrentItem()));
    }
}
