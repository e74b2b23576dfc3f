/*
 * Shows text that, past four lines, is cut to four with a toggle label below; a click on the text
 * or on the label switches between cut and full. setText only flags the change through mRelayout,
 * and the next measure pass does the work: it counts lines with no cap, then decides whether the
 * label shows and measures again.
 */
package com.norvatix.snowjun.expandableviewlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可以展开与收起的文字：超过 MAX_COLLAPSED_LINES 行时先收起，点击文字或"展开"切换
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 4;
    private static final String TEXT_EXPAND = "展开";
    private static final String TEXT_COLLAPSE = "收起";

    protected TextView mTv;
    protected TextView mButton;

    /**
     * Set by setText and cleared by the next measure made while this view is not GONE; while
     * false, measuring keeps the current cap and label state.
     */
    private boolean mRelayout;
    private boolean mCollapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.VERTICAL);

        mTv = new TextView(context);
        mTv.setOnClickListener(this);
        addView(mTv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mButton = new TextView(context);
        mButton.setText(TEXT_EXPAND);
        mButton.setGravity(Gravity.END);
        mButton.setOnClickListener(this);
        mButton.setVisibility(View.GONE);
        addView(mButton, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void onClick(View view) {
        // Text that fits in four lines keeps the label hidden, so clicks then do nothing.
        if (mButton.getVisibility() != View.VISIBLE) {
            return;
        }
        mCollapsed = !mCollapsed;
        mButton.setText(mCollapsed ? TEXT_EXPAND : TEXT_COLLAPSE);
        mTv.setMaxLines(mCollapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        // mRelayout stays false here, so onMeasure just remeasures with the new cap.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 内容没变时按当前状态测量
        if (!mRelayout || getVisibility() == View.GONE) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        mRelayout = false;

        // 先按全部内容测量，得到行数
        mButton.setVisibility(View.GONE);
        // The cap is lifted first so the line count covers the whole text, not a cap left from an
        // earlier collapsed state.
        mTv.setMaxLines(Integer.MAX_VALUE);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // 行数不多，不需要收起
        if (mTv.getLineCount() <= MAX_COLLAPSED_LINES) {
            return;
        }

        if (mCollapsed) {
            mTv.setMaxLines(MAX_COLLAPSED_LINES);
        }
        mButton.setVisibility(View.VISIBLE);
        // A second pass is needed because the cap and the now visible label change the height;
        // e.g. ten lines first measure as ten, then as four plus the label row.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setText(CharSequence text) {
        mRelayout = true;
        mCollapsed = true;
        mButton.setText(TEXT_EXPAND);
        mTv.setText(text);
        requestLayout();
    }

    public CharSequence getText() {
        return mTv.getText();
    }
}
