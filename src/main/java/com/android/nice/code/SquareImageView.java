package com.android.nice.code;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that measures itself square (its measured width on both sides) while isSquare is set.
 */
public class SquareImageView extends ImageView {

	public boolean isSquare = false;

	public SquareImageView(Context context) {
		super(context);
	}

	public SquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super runs first so that getMeasuredWidth holds this pass's width. The height spec is
		// then dropped, so a 200 by 120 spec becomes 200 by 200.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (isSquare) {
			setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
		}
	}
}
