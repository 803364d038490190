/*
 * A compound input built from register_edit_input (an EditText, an alarm text and two icons) and
 * configured from XML attributes. RegisterTextWatcher resets the error look on typing.
 * RegisterFocusListener shows the alarm text while the field is focused and reports the text to an
 * InputCompleteListener when focus leaves. setInputErrorEditStyle puts the field into the error
 * look that the next edit undoes.
 */
package com.zendevo.cloudipc.userwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ipc.res.attr.AttrStyleables;
import com.ipc.ipcamera.thom.R;

/**
 * register_edit_input.xml对应的控件
 */
public class RegisterEditInputVisible extends FrameLayout {
    private boolean emailMode;
    private boolean inputEnabled;
    private String hintText;
    /**
     * The default alarm text from XML, which RegisterTextWatcher restores after each edit.
     */
    String errorText;
    /**
     * Padding is in pixels; the right value stays 100, while initView recomputes the left one from
     * an icon width.
     */
    private int rightPadding;
    private int leftPadding;
    public EditText inputEdit;
    TextView alarmText;
    InputCompleteListener expandListener;
    private ImageView emailIcon;
    private ImageView passwordIcon;


    /**
     * Neither this constructor nor the one-argument one reads attributes or calls initView, so
     * inputEdit stays null; initView must run before layout or any accessor.
     */
    public RegisterEditInputVisible(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        rightPadding = 100;
        leftPadding = 35;
        inputEdit = null;
        inputEnabled = true;
    }

    /**
     * Attributes are read before initView because initView uses emailMode, inputEnabled, hintText
     * and errorText.
     */
    public RegisterEditInputVisible(Context context, AttributeSet attrs) {
        super(context, attrs);
        rightPadding = 100;
        leftPadding = 35;
        inputEdit = null;
        inputEnabled = true;
        readAttributes(context, attrs);
        initView(context);
    }

    public RegisterEditInputVisible(Context context) {
        super(context);
        rightPadding = 100;
        leftPadding = 35;
        inputEdit = null;
        inputEnabled = true;
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices follow AttrStyleables.editDefinedAttr: 0 is emailMode (default false), 1 is
        // inputEnabled (default true), 2 is the hint and 3 is the error text.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                AttrStyleables.editDefinedAttr);
        emailMode = typedArray.getBoolean(0, false);
        inputEnabled = typedArray.getBoolean(1, true);
        hintText = typedArray.getString(2);
        errorText = typedArray.getString(3);
        typedArray.recycle();
    }

    void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.register_edit_input, this, true);
        inputEdit = (EditText) findViewById(R.id.et_input);
        alarmText = (TextView) findViewById(R.id.tv_alarm);
        emailIcon = (ImageView) findViewById(R.id.register_email_icon);
        passwordIcon = (ImageView) findViewById(R.id.register_psw_icon);
        // emailMode picks which icon is visible, the input type, and which bitmap's width sets the
        // left padding.
        if (emailMode) {
            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            emailIcon.setVisibility(View.INVISIBLE);
            passwordIcon.setVisibility(View.VISIBLE);
            Bitmap e = BitmapFactory.decodeResource(getResources(), R.drawable.register_email_icon);
            // Half the bitmap's pixel width is treated as dp and converted, then 30 is added: a
            // 48-pixel bitmap at density 2.0 gives dpToPx(24) = 48, so 78.
            leftPadding = dpToPx(e.getWidth() / 2) + 30;
        } else {
            emailIcon.setVisibility(View.VISIBLE);
            passwordIcon.setVisibility(View.INVISIBLE);
            Bitmap e = BitmapFactory.decodeResource(getResources(), R.drawable.register_psw_icon);
            leftPadding = dpToPx(e.getWidth() / 2) + 30;
            inputEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        }

        inputEdit.setPadding(leftPadding, 0, rightPadding, 0);
        inputEdit.setTypeface(Typeface.DEFAULT);
        inputEdit.setEnabled(inputEnabled);
        inputEdit.addTextChangedListener(new RegisterTextWatcher(this));
        inputEdit.setOnFocusChangeListener(new RegisterFocusListener(this));
        inputEdit.setHint(hintText);
        alarmText.setText(errorText);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplied on every layout because the background swaps in setInputErrorEditStyle and
        // RegisterTextWatcher can replace the view's padding with the drawable's.
        inputEdit.setPadding(leftPadding, 0, rightPadding, 0);
    }

    int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive values to the nearest pixel: 15 dp at
        // density 1.5 is 22.5, which becomes 23.
        return (int) (dp * density + 0.5F);
    }

    /**
     * Takes a string resource id. The error look lasts until the next edit, and the alarm text
     * hides when focus leaves.
     */
    public void setInputErrorEditStyle(int errorTextResId) {
        inputEdit.setBackgroundResource(R.drawable.edit_bg_error);
        alarmText.setVisibility(View.VISIBLE);
        alarmText.setSelected(true);
        alarmText.setText(errorTextResId);
    }

    public void setText(String content) {
        inputEdit.setText(content);
    }

    public String getText() {
        return inputEdit.getText().toString();
    }

    public void setTypeface(Typeface typeface) {
        inputEdit.setTypeface(typeface);
    }

    public void setInputType(int inputType) {
        inputEdit.setInputType(inputType);
    }

    /**
     * 输入结束的回调器
     *
     * @param listener
     */
    public void setEditExpandFuncListener(InputCompleteListener listener) {
        this.expandListener = listener;
    }

}
