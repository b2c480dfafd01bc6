/*
 * Shows a set of images passed in the starting intent by handing the addresses, the start index
 * and the display mode to ImageBrowseCallback. The image adapters load pictures through this
 * activity's imageLoader.
 */
package com.dalretra.mdm.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalretra.mdm.callback.ImageBrowseCallback;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 图片浏览界面：按传入的地址、下标和显示方式显示单张、翻页或网格
 */
public class ImageBrowseActivity extends Activity {
	/**
	 * Process-wide loader singleton; ImageGridAdapter and ImagePagerAdapter cast their context to
	 * this activity to reach it.
	 */
	public ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!imageLoader.isInited()) {
			imageLoader.init(ImageLoaderConfiguration.createDefault(getApplicationContext()));
		}
		Intent intent = getIntent();
		String[] imageUrlSet = intent.getStringArrayExtra("imageUrlSet");
		if (imageUrlSet != null) {
			new ImageBrowseCallback(this).showImage(
					intent.getStringExtra("activeIndex"),
					intent.getIntExtra("showFlag", 1), imageUrlSet, this);
		}
	}
}
