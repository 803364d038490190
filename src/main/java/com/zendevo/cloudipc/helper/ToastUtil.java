/*
 * Shows short or long Toast messages through one static currentToast. Every show variant cancels
 * the previous toast before creating and showing a new one, so only the latest message stays on
 * screen. Calls with a null context, empty text or a non-positive resource id return without
 * touching the current toast. cancel() hides it and drops the reference.
 */
package com.zendevo.cloudipc.helper;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

public class ToastUtil {

    /**
     * Only the most recently created toast is tracked; it is replaced on each successful show and
     * cleared by cancel.
     */
    private static Toast currentToast;

    /**
     * 显示默认时长的提示Toast
     * 
     * @param context
     * @param text
     */
    public static void show(Context context, final String text) {
        if (context == null || TextUtils.isEmpty(text))
            return;
        if (currentToast != null)
            currentToast.cancel();
        currentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * 显示默认时长的提示Toast
     * 
     * @param context
     * @param resId
     */
    public static void show(Context context, final int resId) {
        // A resId of 0 or below is treated as "no resource" and ignored.
        if (context == null || resId <= 0)
            return;
        if (currentToast != null)
            currentToast.cancel();
        currentToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * 显示一定时长的提示Toast
     * 
     * @param context
     * @param resId
     * @param longer
     */
    public static void showWithDuration(Context context, final int resId,
            boolean longer) {
        if (context == null || resId <= 0)
            return;
        if (currentToast != null)
            currentToast.cancel();
        // longer picks LENGTH_LONG; otherwise the toast uses LENGTH_SHORT.
        currentToast = Toast.makeText(context, resId, longer ? Toast.LENGTH_LONG
                : Toast.LENGTH_SHORT);
        currentToast.show();
    }

    /**
     * 显示居中的Toast
     * 
     * @param context
     * @param resId
     */
    public static void showCentered(Context context, final int resId) {
        if (context == null || resId <= 0)
            return;
        if (currentToast != null)
            currentToast.cancel();
        // Unlike showTextCentered, this centered variant uses the long duration.
        currentToast = Toast.makeText(context, resId, Toast.LENGTH_LONG);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
        if (null != currentToast) {
            currentToast.show();
        }
    }

    /**
     * 显示在指定View附近的Toast，水平方向按View宽度居中
     * 
     * @param context
     * @param nearView
     * @param resId
     */
    public static void showAboveView(Context context, View nearView,
            final int resId) {
        if (context == null || resId <= 0)
            return;
        if (currentToast != null)
            currentToast.cancel();
        currentToast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
        int[] locations = new int[2];
        // Only the view's screen y is used; x here is the view's width, not its screen position.
        nearView.getLocationOnScreen(locations);
        int y = locations[1];
        int x = nearView.getWidth();
        int h = nearView.getHeight();
        // Measuring with UNSPECIFIED gives the toast's natural size before it is shown.
        currentToast.getView().measure(View.MeasureSpec.UNSPECIFIED,
                View.MeasureSpec.UNSPECIFIED);
        int toastH = currentToast.getView().getMeasuredHeight();
        int toastW = currentToast.getView().getMeasuredWidth();
        // dx centres the toast within a span of the view's width from the left edge, and dy puts
        // the toast's bottom at the view's bottom. Example: a view at y=500, 400 wide and 100
        // high, with a 200×60 toast, gives dx = |200−100| = 100 and dy = 500+100−60 = 540.
        int dx = Math.abs(x / 2 - toastW / 2);
        int dy = y + h - toastH;
        if (null != currentToast) {
            currentToast.setGravity(Gravity.TOP | Gravity.LEFT, dx, dy);
            currentToast.show();
        }
    }

	/**
	 * 显示居中的文本Toast
	 * 
	 * @param context
	 * @param text
	 */
    public static void showTextCentered(Context context,
            final String text) {
        if (context == null || TextUtils.isEmpty(text))
            return;
        if (currentToast != null)
            currentToast.cancel();
		currentToast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        currentToast.setGravity(Gravity.CENTER, 0, 0);
		currentToast.show();
	}
	
    public static void cancel() {
		if(currentToast != null)
			currentToast.cancel();
        // Clearing the reference stops the next show from cancelling a toast that is already gone.
        currentToast = null;
	}
}
