/*
 * An ImageView subclass with no added behaviour; its two constructors let it be built in code or
 * inflated from layout XML.
 */
package com.dalretra.mdm.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 单张图片浏览的图片控件
 */
public class SuperImageView extends ImageView {

	public SuperImageView(Context context) {
		super(context);
	}

	public SuperImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
