/*
 * Measures as a normal TextView with width and height swapped, then draws the text layout rotated
 * a quarter turn, so the text reads bottom to top.
 */
package com.pelverix.android;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text runs upwards, turned a quarter to the left.
 */
public class NextpeerUIVerticalTextView extends TextView {

	public NextpeerUIVerticalTextView(final Context context) {
		super(context);
	}

	public NextpeerUIVerticalTextView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// The specs are swapped so the text is laid out along the view's height; text measuring
		// 200 by 40 yields a view 40 wide and 200 high.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		getPaint().setColor(getCurrentTextColor());
		getPaint().drawableState = getDrawableState();
		canvas.save();
		// The origin moves to the bottom-left, and the -90 rotation makes the text's x-axis point
		// up; the padding offsets then apply in the rotated frame.
		canvas.translate(0, getHeight());
		canvas.rotate(-90);
		canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
		getLayout().draw(canvas);
		canvas.restore();
	}
}
