/*
 * Draws a scrollable one-day timeline with a fixed cursor at the center. There is one tick slot
 * per minute, spaced pixelsPerMinute dp apart; ticks show where the minute ends in 0 or 5, with
 * labels every ten minutes and bars for recordings. value, in seconds, is the time of the tick at
 * the center less offsetX, the pixel remainder not yet counted as minutes. Drags and flings add to
 * offsetX, and applyScrollOffset and snapToMinute move whole minutes into value, clamped to
 * 0..86400. Recordings come from setCloudVideoMap keyed by HH:mm strings, and each touch phase
 * reports value to the SliderCallback.
 */
package com.zendevo.cloudipc.view.selfdefineview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.zendevo.cloudipc.model.CloudRecord;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 一天的时间轴的控件。
 */
@SuppressLint("DefaultLocale")
public class TimeLineView extends View {

    private float density;
    // 一天的秒数
    private int secondsPerDay = 24 * 60 * 60;

    // 显示过程中位于的时间过程
    private long value;
    // 默认是60s = 5是时间轴的基本长度定义
    private float pixelsPerMinute = 5;
    /**
     * Used only as the dp bottom of the transparent lines drawn at minutes that end in neither 0
     * nor 5.
     */
    private int tickMinutes = 60;

    private Paint axisPaint;
    private Paint tickPaint;
    private Paint textPaint;
    private Paint hourTextPaint;
    private Paint recordPaint;

    /**
     * drawTicks sets this to the time and x of the leftmost visible tick. onDraw calls
     * drawCurrentRecord before drawTicks, so drawCurrentRecord sees the values from the previous
     * frame.
     */
    private int currentSecond = 0;
    private float cursorX = 0;

    private Paint cursorPaint;

    private VelocityTracker velocityTracker;
    private Scroller scroller;

    private int viewWidth;
    private int centerX;
    /**
     * Pixels scrolled but not yet turned into whole minutes. A positive value means the content
     * moved left, which advances time.
     */
    private int offsetX;
    /**
     * Last finger x during a touch, or last scroller x during a fling.
     */
    private int lastX;

    private SliderCallback listener;

    private int minFlingVelocity;

    /**
     * Raw map from HH:mm strings, in formatSeconds form, to List<CloudRecord>. drawTicks matches
     * its keys against tick times, and drawCurrentRecord reads the first record of each list.
     */
    private HashMap cloudVideoMap;

    public TimeLineView(Context context) {
        super(context);
        initPaints();
    }

    public TimeLineView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initPaints();
    }

    public TimeLineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints();
    }

    public void setListener(SliderCallback listener) {
        this.listener = listener;
    }

    /**
     * Each constructor calls this, so the scroller, density and fling threshold are ready along
     * with the paints.
     */
    private void initPaints() {
        scroller = new Scroller(getContext());
        density = getContext().getResources().getDisplayMetrics().density;
        minFlingVelocity = ViewConfiguration.get(getContext())
                .getScaledMinimumFlingVelocity();

        axisPaint = new Paint();
        // 背景线条得宽度
        axisPaint.setStrokeWidth(2 * density);
        axisPaint.setColor(Color.rgb(180, 180, 180));

        tickPaint = new Paint();
        // 刻度线条的宽度
        tickPaint.setStrokeWidth(7f);
        tickPaint.setColor(Color.rgb(5, 175, 235));

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(12 * density);
        textPaint.setColor(Color.rgb(100, 100, 100));

        hourTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        hourTextPaint.setTextSize(16 * density);
        // Transparent, so anything drawTicks draws with it does not show; this is how labels and
        // minor tick lines are hidden.
        hourTextPaint.setColor(Color.TRANSPARENT);

        cursorPaint = new Paint();
        // 光标的画笔
        cursorPaint.setStrokeWidth(6f);
        cursorPaint.setColor(Color.rgb(255, 120, 0));

        // 设置选中的颜色
        recordPaint = new Paint();
        recordPaint.setStrokeWidth(8f);
        recordPaint.setColor(Color.rgb(162, 219, 239));
    }

    /**
     * Moves the timeline to the given second and notifies the listener
     */
    public void setPosition(int second) {
        // Restores the default 5 dp per minute and clears the scroll leftovers, so the given
        // second lines up exactly at the center.
        pixelsPerMinute = 5;
        value = second;

        invalidate();
        lastX = 0;
        offsetX = 0;
        notifyListener(TouchState.MOVE);
    }

    /**
     * Moves the timeline to the given second without notifying the listener
     */
    public void setPositionSilently(int second) {
        // Leaves offsetX and lastX as they are and does not call the listener.
        value = second;
        invalidate();
    }

    public long getValue() {
        return value;
    }

    /**
     * Does not redraw, unlike the two setPosition methods.
     */
    public void setValue(long value) {
        this.value = value;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // Cached here because drawTicks and drawCursor read these fields rather than querying the
        // size.
        viewWidth = getWidth();
        centerX = viewWidth / 2;
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Record bars go under the ticks, and the cursor is drawn last, on top.
        drawCurrentRecord(canvas);
        drawTicks(canvas);
        drawCursor(canvas);
    }

    /**
     * 绘制刻度线
     */
    private void drawTicks(Canvas canvas) {
        canvas.save();
        int count = 0; 
        int vWidth = viewWidth; 
        int halfWidth = vWidth / 2;
        // Each pass handles one minute slot on each side of the center and adds the step width to
        // drawnWidth until it passes the view width. Example: 1080 px at density 2 is 10 px per
        // minute and 109 passes. The int cast drops the fraction of each step, so at density 2.5
        // the loop advances 12 px instead of 12.5 and runs extra passes; the x checks below skip
        // slots that fall outside.
        int drawnWidth = 0;
        int drawHeight = (int) (tickMinutes * density);
        float textOffset = Layout.getDesiredWidth("0", (TextPaint) textPaint);
        
        // 画出时间轴的基本直线
        canvas.drawLine(0, 40 * density, vWidth, 40 * density, axisPaint);
        
        // 刻度
        while (drawnWidth <= vWidth) {
            float startX = halfWidth - offsetX;
            // Right side: the slot lies count minutes after value. With offsetX 0, a 1080 px view
            // and 10 px per minute, count 3 sits at x 570.
            float deltaX = count * pixelsPerMinute * density + startX;
            
            if (deltaX + getPaddingRight() < viewWidth) {
                // drawText
                String currentRecord = formatSeconds(String.valueOf(value + count * 60));
                
                // The formatted time picks the tick. A minute ending in 0 gets a long tick to 52
                // dp and a label, ending in 5 a short tick to 48 dp, and anything else a
                // transparent line.
                if (currentRecord.endsWith("0")) {
                    canvas.drawLine(deltaX, 40 * density, deltaX, 52 * density,
                            tickPaint);
                    
                    if (value + count <= secondsPerDay) {
                        int ii = (int) (value + count * 60);
                        if (ii <= 86700) {
                            canvas.drawText(formatSeconds(String.valueOf(ii)),
                                    deltaX - 2 * textOffset, 65 * density,
                                    textPaint);
                        } else {
                            canvas.drawText(formatSeconds(String.valueOf(ii)),
                                    deltaX - 2 * textOffset, 65 * density,
                                    hourTextPaint);
                        }
                    }
                    
                } else if (currentRecord.endsWith("5")) {
                    canvas.drawLine(deltaX, 40 * density, deltaX, 48 * density,
                            tickPaint);
                } else {
                    canvas.drawLine(deltaX, 40 * density, deltaX,
                            drawHeight + 1, hourTextPaint);
                }
                
                // Each recording whose key equals this slot's HH:mm gets a bar drawn rightward
                // from the tick. The bar is as many minutes wide as end minus start at minute
                // resolution, with a minimum of one.
                if (cloudVideoMap != null
                        && cloudVideoMap.containsKey(currentRecord)
                        && cloudVideoMap.get(currentRecord) != null) {
                    List<CloudRecord> recordList = (List<CloudRecord>) cloudVideoMap
                            .get(currentRecord);
                    for (CloudRecord record : recordList) {
                        // Both times pass through formatSeconds and parseClockToSeconds, which
                        // drops leftover seconds: start 3725 and end 3900 become 3720 and 3900, a
                        // 3-minute bar.
                        float minute = (parseClockToSeconds(formatSeconds(String.valueOf(record
                                .getEndTime()))) - parseClockToSeconds(formatSeconds(String.valueOf(record
                                .getStartTime())))) / 60l;
                        if (minute == 0) {
                            minute = 1;
                        }
                        canvas.drawRect(deltaX, 15 * density, deltaX + minute
                                * pixelsPerMinute * density, 39 * density,
                                recordPaint);
                    }
                }
            }
            
            // Left side: the slot count minutes before value, mirrored about the center.
            deltaX = halfWidth - offsetX - count * pixelsPerMinute * density;
            if (deltaX > getPaddingLeft()) {
                // Drawing also truncates value down to a whole minute, so 3725 becomes 3720.
                value = value - value % 60;
                // Each visible left slot overwrites these, so the final write comes from the
                // largest count, the leftmost visible tick.
                currentSecond = (int) (value - count * 60);
                cursorX = deltaX;
                
                // drawText
                String currentRecord = formatSeconds(String.valueOf(value - count * 60));
                if (currentRecord.endsWith("0")) {
                    canvas.drawLine(deltaX, 40 * density, deltaX, 52 * density,
                            tickPaint); 
                    
                    if (value - count >= 0) {
                        int ii = (int) (value - count * 60);
                        // Times before zero format with a minus sign; -600 gives 00:-10, which
                        // still ends in 0. Such labels, and any longer than five characters, go to
                        // the transparent paint.
                        if (currentRecord.length() < 6 && !currentRecord.contains("-")) {
                            canvas.drawText(formatSeconds(String.valueOf(ii)),
                                    deltaX - 2 * textOffset, 65 * density,
                                    textPaint);
                        } else {
                            canvas.drawText(formatSeconds(String.valueOf(ii)),
                                    deltaX - 2 * textOffset, 65 * density,
                                    hourTextPaint);
                        }
                    }
                } else if (currentRecord.endsWith("5")) {
                    canvas.drawLine(deltaX, 40 * density, deltaX, 48 * density,
                            tickPaint);
                } else {
                    canvas.drawLine(deltaX, 40 * density, deltaX,
                            drawHeight + 1, hourTextPaint);
                }
                
                if (cloudVideoMap != null
                        && cloudVideoMap.containsKey(currentRecord)
                        && cloudVideoMap.get(currentRecord) != null) {
                    List<CloudRecord> recordList = (List<CloudRecord>) cloudVideoMap
                            .get(currentRecord);
                    for (CloudRecord record : recordList) {
                        double minute = (parseClockToSeconds(formatSeconds(String.valueOf(record
                                .getEndTime()))) - parseClockToSeconds(formatSeconds(String.valueOf(record
                                .getStartTime())))) / 60l;
                        // Any span under one minute, including a negative one, is drawn as one
                        // minute.
                        if (minute < 1) {
                            minute = 1;
                        }
                        canvas.drawRect(deltaX, 15 * density, (float) (deltaX + minute
                                * pixelsPerMinute * density), 39 * density,
                                recordPaint);
                    }
                }
            }

            // 下一个时间点重绘
            drawnWidth = (int) (drawnWidth + pixelsPerMinute * density);
            count++;
        }

        canvas.restore();
    }

    /**
     * 绘制原点光标
     * 
     * @param canvas
     */
    private void drawCursor(Canvas canvas) {
        int line = (int) (40 * density);
        canvas.save();
        int centerX = this.centerX;
        // Colors the axis left of the cursor in the tick color, over the gray base line.
        canvas.drawLine(0, line, centerX, line, tickPaint);
        // A vertical line from 4 dp down to the axis, topped by a dot of 4 dp radius, fixed at the
        // view center.
        canvas.drawLine(centerX, 4 * density, centerX, line, cursorPaint);
        canvas.drawCircle(centerX, 4 * density, 4 * density, cursorPaint);

        canvas.restore();
    }

    /**
     * 绘制选中录制视频的部分
     * 
     * @param canvas
     */
    public void drawCurrentRecord(Canvas canvas) {
        // Extends a bar from cursorX to the end of the first recording found that contains
        // currentSecond. The loop stops at the first match, so HashMap order decides the winner
        // when several match.
        if (cloudVideoMap != null) {
            Set<Map.Entry<String, List<CloudRecord>>> set = cloudVideoMap
                    .entrySet();
            List<CloudRecord> nestRecordList = null;

            long onSeconds;
            long offSeconds;

            for (Iterator<Map.Entry<String, List<CloudRecord>>> it = set.iterator(); it
                    .hasNext();) {
                Map.Entry<String, List<CloudRecord>> entry = it.next();

                nestRecordList = entry.getValue();

                // Only each list's first record is checked; get(0) requires every list in the map
                // to be non-empty.
                onSeconds = (int) parseClockToSeconds(formatSeconds(String.valueOf(nestRecordList
                        .get(0).getStartTime())));

                offSeconds = (int) parseClockToSeconds(formatSeconds(String.valueOf(nestRecordList
                        .get(0).getEndTime())));

                if (currentSecond >= onSeconds
                        && currentSecond <= offSeconds) {
                    // Example: currentSecond 3600 inside 3000..4200 gives (4200 - 3600) / 60 = 10
                    // minutes, 100 px at density 2.
                    long minute = (offSeconds - currentSecond) / 60;
                    if (minute == 0) {
                        minute = 1;
                    }
                    canvas.drawRect(
                            cursorX,
                            15 * density,
                            cursorX + minute * pixelsPerMinute * density,
                            39 * density, recordPaint);
                    
                    break;
                }
            }
        }
    }

    @SuppressLint("Recycle")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean needInvalidate = false;
        int action = event.getAction();
        int currentX = (int) event.getX();

        // Obtained once and reused across gestures. Every event feeds it, so fling can read the
        // velocity at release.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);

        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // A new touch stops any running fling and restarts the pixel remainder from zero.
            scroller.forceFinished(true);
            lastX = currentX;
            offsetX = 0;
            notifyListener(TouchState.START);
            break;
        case MotionEvent.ACTION_MOVE:
            // Moving the finger left gives a positive offset and advances time. Example: lastX 300
            // and currentX 280 add 20 px, which applyScrollOffset turns into 2 minutes at 10 px
            // per minute.
            offsetX += (lastX - currentX);
            applyScrollOffset();
            notifyListener(TouchState.MOVE);
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            // The snap runs before the fling starts, so the fling begins from a zero remainder.
            snapToMinute();
            fling(event);
            notifyListener(TouchState.END);
            // Returns false here, and lastX is not updated on this path.
            return needInvalidate;
        default:
            break;
        }

        lastX = currentX;

        return true;
    }

    private void fling(MotionEvent event) {
        // Units of 1000 give pixels per second, the same units as the scaled minimum fling
        // velocity.
        velocityTracker.computeCurrentVelocity(1000);
        float velocityX = velocityTracker.getXVelocity();
        if (Math.abs(velocityX) > minFlingVelocity) {
            // The fling is horizontal only and unbounded; applyScrollOffset clamps the time and
            // stops the scroller at either end of the day.
            scroller.fling(0, 0, (int) velocityX, 0, Integer.MIN_VALUE,
                    Integer.MAX_VALUE, 0, 0);
        }
    }

    private void applyScrollOffset() {
        // Truncates toward zero, so only whole minutes move into value and the rest stays in
        // offsetX. At 10 px per minute, offsetX 25 gives 2 minutes, value +120 and offsetX 5;
        // offsetX -7 gives 0 and changes nothing.
        int deltaMinutes = (int) (offsetX / (pixelsPerMinute * density));
        if (Math.abs(deltaMinutes) > 0) {
            value += deltaMinutes * 60;
            offsetX -= (deltaMinutes * pixelsPerMinute * density);
            // Reaching either end pins value to 0 or secondsPerDay, drops the remainder and ends
            // any fling.
            if (value <= 0 || value > secondsPerDay) {
                value = value <= 0 ? 0 : secondsPerDay;
                offsetX = 0;
                scroller.forceFinished(true);
            }
        }
        postInvalidate();
    }

    @SuppressLint("DefaultLocale")
    private void snapToMinute() {
        // Rounds the leftover pixel offset to whole minutes and adds them to value, then clamps
        // to 0..secondsPerDay.
        int deltaMinutes = Math.round(offsetX
                / (pixelsPerMinute * density));
        // Example at 10 px per minute: offsetX 6 rounds 0.6 up to one minute (+60 s), while
        // offsetX -4 rounds to zero.
        value += deltaMinutes * 60;
        value = value > 0 ? value : 0;
        value = value > secondsPerDay ? secondsPerDay : value;
        // lastX 0 matches the scroller's starting x of 0, so computeScroll measures the first
        // fling frame from the same origin.
        lastX = 0;
        offsetX = 0;
        postInvalidate();
    }

    private void notifyListener(TouchState touchState) {
        if (listener == null) {
            return;
        }
        // START calls onSeekEnd, MOVE calls onSeek with value, and END calls onMove with value.
        switch (touchState) {
        case START:
            listener.onSeekEnd();
            break;
        case MOVE:
            listener.onSeek(value);
            break;
        case END:
            listener.onMove(value);
            break;
        }
    }

    @Override
    @SuppressLint("DefaultLocale")
    public void computeScroll() {
        super.computeScroll();
        if (scroller.computeScrollOffset()) {
            // The frame in which the scroller reaches its final x ends the fling with a snap and
            // an END report; earlier frames move by the scroller's change in x.
            if (scroller.getCurrX() == scroller.getFinalX()) {
                snapToMinute();
                notifyListener(TouchState.END);
            } else {
                int currentX = scroller.getCurrX();
                // Same sign rule as a finger move: a positive fling velocity raises currX, which
                // lowers offsetX and moves time back.
                offsetX += lastX - currentX;
                applyScrollOffset();
                lastX = currentX;
                notifyListener(TouchState.MOVE);
            }
        }
    }

    /**
     * 设置map，其中是时间段
     * 
     * @param map
     */
    public void setCloudVideoMap(HashMap map) {
        // Keys need to be HH:mm strings as formatSeconds produces them, or drawTicks never matches
        // them.
        cloudVideoMap = map;
        invalidate();
    }

    /**
     * 将秒转化为 时间
     * 
     * @param seconds
     * @return HH:mm 格式的时间
     */
    private static String formatSeconds(String seconds) {
        // Example: 3725 gives hours 1 and minutes 62 % 60 = 2, so 01:02. Hours do not wrap, so
        // 90000 gives 25:00. A non-numeric string makes Long.parseLong throw
        // NumberFormatException.
        long numSeconds = Long.parseLong(seconds);
        int hours = (int) (numSeconds / 3600);
        int remainSeconds = (int) (numSeconds / 60 % 60);
        return String.format("%02d:%02d", hours, remainSeconds).toString();
    }

    @SuppressLint("DefaultLocale")
    private String formatClock(long seconds) {
        // Treats the seconds as time since the epoch and formats them in the device's default time
        // zone, unlike formatSeconds, which counts from zero.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        return sdf.format(new Date(seconds * 1000));
    }

    private long parseClockToSeconds(String timeString) {
        // Only a five-character string with a colon parses; anything else returns 0, such as
        // 100:00 from 360000 seconds. Example: 01:02 gives 3600 + 2 * 60 = 3720.
        if (timeString.contains(":") && timeString.length() == 5) {
            long hours = (long) (Integer.parseInt(timeString.substring(0, 2)) * 3600);

            long minutes = Integer.parseInt(timeString.substring(3,
                    timeString.length()));
            return hours + minutes * 60;
        } else {
            return 0;
        }
    }

}
