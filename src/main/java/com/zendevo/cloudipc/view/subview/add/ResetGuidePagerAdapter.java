/*
 * Pager adapter that shows one page per entry of ResetGuide.imageIds, each an inflated ImageView
 * whose background is that image.
 */
package com.zendevo.cloudipc.view.subview.add;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ipc.ipcamera.thom.R;

/**
 * 重置引导界面的图片适配器
 */
class  ResetGuidePagerAdapter extends PagerAdapter {

    final ResetGuide guide;


    ResetGuidePagerAdapter (ResetGuide guide) {

        this.guide = guide;

    }

    @Override
    public int getCount() {

        return this.guide.imageIds.length;

    }



    @Override
    public boolean isViewFromObject(View view, Object object) {

        return view == object;

    }



    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // The resetpageitem layout's root must be an ImageView for this cast to hold.
        ImageView view = (ImageView) View.inflate(this.guide.getApplicationContext(), R.layout.resetpageitem, (ViewGroup)null);

        view.setBackgroundResource(this.guide.imageIds[position]);

        container.addView(view);

        // The view itself is the page key, so isViewFromObject can compare by identity and
        // destroyItem can remove it directly.
        return view;

    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        container.removeView((View) object);

    }

}
