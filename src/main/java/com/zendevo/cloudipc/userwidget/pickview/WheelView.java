package com.zendevo.cloudipc.userwidget.pickview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical number picker: five rows with the current item in the middle; dragging up or down
 * moves one item per row height, wrapping at the ends when cyclic. The current item is read and set
 * as its value (see NumericWheelAdapter), so an hour wheel (0, 24, 1) gives 0..24 and a half-hour
 * wheel (0, 1, 30) gives 0 or 30; each change is reported to the changing listeners.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private NumericWheelAdapter adapter;
	private String label = "";
	private boolean cyclic = false;
	private int currentIndex = 0;
	private List<WheelScrollListener> changingListeners = new ArrayList<WheelScrollListener>();

	private Paint textPaint;
	private int itemHeight;
	private float lastY;
	private float scrollOffset = 0;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, context.getResources().getDisplayMetrics());
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
		itemHeight = (int) (textSize * 2);
	}

	public void setAdapter(NumericWheelAdapter adapter) {
		this.adapter = adapter;
		currentIndex = 0;
		scrollOffset = 0;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void addChangingListener(WheelScrollListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return adapter == null ? 0 : adapter.getValue(currentIndex);
	}

	/**
	 * Selects the item worth value; a value the wheel does not hold is ignored.
	 */
	public void setCurrentItem(int value) {
		if (adapter == null) {
			return;
		}
		int index = adapter.indexOf(value);
		if (index >= 0) {
			setCurrentIndex(index);
		}
	}

	private void setCurrentIndex(int index) {
		if (index == currentIndex) {
			return;
		}
		int oldValue = getCurrentItem();
		currentIndex = index;
		invalidate();
		int newValue = getCurrentItem();
		for (int i = 0; i < changingListeners.size(); i++) {
			changingListeners.get(i).onChanged(this, oldValue, newValue);
		}
	}

	/**
	 * The index offset rows away from the current one, or -1 past an end of a non-cyclic wheel.
	 */
	private int indexAt(int offset) {
		int count = adapter.getItemsCount();
		int index = currentIndex + offset;
		if (cyclic) {
			return ((index % count) + count) % count;
		}
		return index >= 0 && index < count ? index : -1;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = resolveSize((int) textPaint.measureText("0000" + label) + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (adapter == null || adapter.getItemsCount() <= 0) {
			return;
		}
		float centerY = getHeight() / 2f;
		float x = getWidth() / 2f;
		float baseline = (textPaint.descent() + textPaint.ascent()) / 2f;
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = indexAt(i);
			if (index < 0) {
				continue;
			}
			float y = centerY + i * itemHeight + scrollOffset - baseline;
			String text = adapter.getItem(index);
			if (i == 0) {
				textPaint.setColor(Color.BLACK);
				text = text + label;
			} else {
				textPaint.setColor(Color.GRAY);
			}
			canvas.drawText(text, x, y, textPaint);
		}
		textPaint.setColor(Color.LTGRAY);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, textPaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, textPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() <= 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			scrollOffset += event.getY() - lastY;
			lastY = event.getY();
			// Dragging down by more than half a row shows the previous item, up the next one.
			while (scrollOffset > itemHeight / 2f) {
				int index = indexAt(-1);
				if (index < 0) {
					scrollOffset = 0;
					break;
				}
				scrollOffset -= itemHeight;
				setCurrentIndex(index);
			}
			while (scrollOffset < -itemHeight / 2f) {
				int index = indexAt(1);
				if (index < 0) {
					scrollOffset = 0;
					break;
				}
				scrollOffset += itemHeight;
				setCurrentIndex(index);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			scrollOffset = 0;
			invalidate();
			break;
		default:
			break;
		}
		return true;
	}
}
