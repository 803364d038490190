package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * Extension of LinearLayout that provides radio group functionality for
 * radio buttons that are split up over multiple LinearLayouts.
 */
public class MultiLineRadioGroup extends LinearLayout {

	// holds the checked id, -1 when none is checked
	int checkedId = -1;

	/**
	 * Told about buttons visited in selectButton. Set through setOnCheckedChangeListener.
	 */
	RadioCheckedListener checkedChangeListener;
	CompoundButton.OnCheckedChangeListener internalCheckedListener;

	// true while onFinishInflate applies the initially checked button
	boolean suppressCallback = false;

	private RadioGroupHierarchyListener hierarchyListener;

	/**
	 * Both constructors force vertical orientation so rows stack top to bottom.
	 */
	public MultiLineRadioGroup(Context context) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		initListeners();
	}

	public MultiLineRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		checkedId = -1;
		setOrientation(LinearLayout.VERTICAL);

		// set the listeners
		initListeners();
	}

	private void initListeners() {
		internalCheckedListener = new RadioCheckedChangeListener(this);

		hierarchyListener = new RadioGroupHierarchyListener(this);
		// Calls super directly so the internal listener stays installed. The public override below
		// only stores a delegate.
		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// the user listener is delegated to our pass-through listener
		hierarchyListener.delegate = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// check the child if we have one set to selected
		if (checkedId != -1) {
			suppressCallback = true;
			setButtonChecked(checkedId, true);
			suppressCallback = false;
			setCheckedId(checkedId);
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// RadioButtons, directly or inside a row LinearLayout, get a click
		// listener so the group can check them
		if (child instanceof RadioButton) {
			((RadioButton) child).setOnClickListener(new RadioChildClickListener(this, child));
		} else if (child instanceof LinearLayout) {
			// Only one level of row is searched. Only buttons already in the row when the row is
			// added get a listener; buttons added to the row later, or nested deeper, get none.
			int numOfItem = ((LinearLayout) child).getChildCount();
			for (int i = 0; i < numOfItem; i++) {
				View v = ((LinearLayout) child).getChildAt(i);
				if (v instanceof RadioButton) {
					((RadioButton) v).setOnClickListener(new RadioChildClickHandler(this, v));
				}
			}
		}

		// pass it to the super class so that the parent can deal with it
		super.addView(child, index, params);
	}

	/**
	 * deselects all
	 * 
	 * @param button
	 *            the one to be checked
	 */
	public void selectButton(RadioButton button) {
		// Walks the same two levels as addView. The listener is called once for every radio button
		// visited, checked or not. checkedId becomes the checked button's id.
		setCheckedId(button.getId());
		for (int i = 0; i < this.getChildCount(); i++) {

			View v = this.getChildAt(i);
			if (v instanceof RadioButton) {

				if (v == button) {
					((RadioButton) v).setChecked(true);
				} else {
					((RadioButton) v).setChecked(false);
				}
				// inform the listener of the item
				if (this.checkedChangeListener != null) {
					this.checkedChangeListener.onRadioChecked(this, v.getId());
				}
			} else if (v instanceof LinearLayout) {

				int numOfItem = ((LinearLayout) v).getChildCount();
				for (int l = 0; l < numOfItem; l++) {

					View internalView = ((LinearLayout) v).getChildAt(l);
					if (internalView instanceof RadioButton) {
						if (internalView == button) {
							((RadioButton) internalView).setChecked(true);
						} else {
							((RadioButton) internalView).setChecked(false);
						}
						// inform the listener of the item
						if (this.checkedChangeListener != null) {
							this.checkedChangeListener.onRadioChecked(this, internalView.getId());
						}
					}
				}
			}
		}
	}

	/**
	 * <p>
	 * Sets the selection to the radio button whose identifier is passed in
	 * parameter. Using -1 as the selection identifier clears the selection.
	 * </p>
	 * 
	 * @param id
	 *            the unique id of the radio button to select in this group
	 * 
	 * @see #getCheckedRadioButtonId()
	 */
	public void checkById(int id) {
		// don't even bother
		if (id != -1 && (id == checkedId)) {
			// -1 never returns here, so clearing the selection always runs.
			return;
		}

		if (checkedId != -1) {
			// The old button is unchecked first, so at most one button stays checked after the
			// call.
			setButtonChecked(checkedId, false);
		}

		if (id != -1) {
			setButtonChecked(id, true);
		}

		setCheckedId(id);
	}

	final void setCheckedId(int id) {
		checkedId = id;
	}

	final void setButtonChecked(int id, boolean checked) {
		// findViewById searches the whole subtree, so buttons inside rows are found. A missing id
		// or a view that is not a RadioButton is ignored, and the caller still stores the id.
		View checkedView = findViewById(id);
		if (checkedView != null && checkedView instanceof RadioButton) {
			((RadioButton) checkedView).setChecked(checked);
		}
	}

	/**
	 * <p>
	 * Returns the identifier of the selected radio button in this group. Upon
	 * empty selection, the returned value is -1.
	 * </p>
	 * 
	 * @return the unique id of the selected radio button in this group
	 * 
	 * @see #checkById(int)
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * <p>
	 * Register a callback to be invoked when the checked radio button changes
	 * in this group.
	 * </p>
	 * 
	 * @param listener
	 *            the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(RadioCheckedListener listener) {
		checkedChangeListener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return newLayoutParams(attrs);
	}

	/**
	 * <p>
	 * Returns a new set of layout parameters read from the given attributes.
	 * </p>
	 * 
	 * @return a new set of layout parameters
	 */
	public LinearLayoutParams newLayoutParams(AttributeSet attrs) {
		return new LinearLayoutParams(getContext(), attrs);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Params of any other type are replaced through generateLayoutParams(LayoutParams) before
		// the child is added.
		return p instanceof RadioGroup.LayoutParams;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		// Children added without params wrap their content in both directions.
		return new LinearLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reports itself as a RadioGroup so accessibility services treat the buttons as one group.
		event.setClassName(RadioGroup.class.getName());
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(RadioGroup.class.getName());
	}

}
