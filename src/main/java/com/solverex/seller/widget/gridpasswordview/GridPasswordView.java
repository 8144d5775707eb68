/*
 * Shows a six-digit numeric password as a row of six bordered cells, with a transparent,
 * cursorless EditText stacked on top that takes the actual typing. A TextWatcher on that EditText
 * repaints the cells after every edit, one dot per entered digit, and then passes the text to the
 * registered listener. PASSWORD_LENGTH sets the cell array, the length filter and the finish
 * check, so changing it changes all three. A click focuses the EditText and asks the input method
 * to show the keyboard.
 */
package com.solverex.seller.widget.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 六格密码输入框：一个透明的数字EditText盖在六个格子上，每输入一位点亮一格。
 * onTextChanged is called on every change and onInputFinish once all six digits are entered;
 * a click (also performClick) focuses the input and opens the soft keyboard.
 */
public class GridPasswordView extends FrameLayout {

    /**
     * Sets the number of cells, the input length cap and the length that triggers onInputFinish.
     */
    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_DOT = "\u25CF";

    private EditText mInputView;
    private TextView[] mCells = new TextView[PASSWORD_LENGTH];
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context) {
        super(context);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // One dp in pixels, rounded down by the cast; it is the border stroke, the divider width
        // and the unit for the 44dp minimum height.
        int line = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        setMinimumHeight(line * 44);

        LinearLayout cells = new LinearLayout(context);
        cells.setOrientation(LinearLayout.HORIZONTAL);
        GradientDrawable border = new GradientDrawable();
        border.setColor(Color.WHITE);
        border.setStroke(line, 0xffcccccc);
        cells.setBackground(border);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            // Dividers go only between cells, so six cells get five dividers, and the outer border
            // covers both ends.
            if (i > 0) {
                View divider = new View(context);
                divider.setBackgroundColor(0xffcccccc);
                cells.addView(divider, new LinearLayout.LayoutParams(line, LayoutParams.MATCH_PARENT));
            }
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setTextColor(0xff333333);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            // Zero width with weight 1 splits the space left after the one-dp dividers equally
            // among the cells.
            cells.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mCells[i] = cell;
        }
        addView(cells, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 透明输入框盖在格子上，只接收数字
        mInputView = new EditText(context);
        mInputView.setBackground(null);
        mInputView.setTextColor(Color.TRANSPARENT);
        mInputView.setCursorVisible(false);
        mInputView.setLongClickable(false);
        mInputView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The cap means afterTextChanged never sees more than six characters, so the finish check
        // can test for equality.
        mInputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        mInputView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String psw = s.toString();
                for (int i = 0; i < PASSWORD_LENGTH; i++) {
                    // For example, text "123" puts a dot in cells 0 to 2 and clears cells 3 to 5,
                    // so deleting a digit blanks its cell.
                    mCells[i].setText(i < psw.length() ? PASSWORD_DOT : "");
                }
                // Without a listener the cells still update; only the callbacks are skipped.
                if (mListener != null) {
                    mListener.onTextChanged(psw);
                    // Fires each time the text becomes six long, so deleting a digit and typing it
                    // again calls onInputFinish again.
                    if (psw.length() == PASSWORD_LENGTH) {
                        mListener.onInputFinish(psw);
                    }
                }
            }
        });
        // Added after the cell row, so it sits above the cells; its transparent text lets the dots
        // show through.
        addView(mInputView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus comes first because the input method shows its keyboard only for a focused
                // view.
                mInputView.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(mInputView, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /**
     * 当前输入的密码，未输满时少于六位
     */
    public String getPassWord() {
        return mInputView.getText().toString();
    }

    /**
     * 清空输入，会回调 onTextChanged("")
     */
    public void clearPassword() {
        // Runs the same TextWatcher, so every cell is blanked as well.
        mInputView.setText("");
    }

    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        mListener = listener;
    }

    public interface OnPasswordChangedListener {
        /** 每次输入或删除后调用 */
        void onTextChanged(String psw);

        /** 六位输满时调用 */
        void onInputFinish(String psw);
    }
}
