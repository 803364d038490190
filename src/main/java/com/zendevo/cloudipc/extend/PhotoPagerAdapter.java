/*
 * Creates a new ImageView for each page, decoding its file at full size, and removes it when the
 * pager drops the page.
 */
package com.zendevo.cloudipc.extend;

import android.graphics.BitmapFactory;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;

/**
 * One full-size picture per page, in the order of the given files.
 */
public class PhotoPagerAdapter extends PagerAdapter {

    /**
     * Every element must be a File, since instantiateItem casts it.
     */
    private ArrayList picFiles;

    public PhotoPagerAdapter(ArrayList picFiles) {
        this.picFiles = picFiles;
    }

    @Override
    public int getCount() {
        return picFiles == null ? 0 : picFiles.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // decodeFile returns null for an unreadable file, which leaves the page blank.
        imageView.setImageBitmap(BitmapFactory.decodeFile(((File) picFiles.get(position)).getAbsolutePath()));
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Pages are never reused, so each one is removed when the pager drops it.
        container.removeView((View) object);
    }
}
