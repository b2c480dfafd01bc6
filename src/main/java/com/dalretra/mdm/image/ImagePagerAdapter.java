/*
 * Builds one ViewPager page per image address: a full-size ImageView with a centred ProgressBar
 * over it. The shared imageLoader fills the image and is given an ImageLoadErrorListener holding
 * the adapter, bar and image. Pages are made on demand and removed when the pager drops them.
 */
package com.dalretra.mdm.image;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalretra.mdm.activity.ImageBrowseActivity;

/**
 * 翻页浏览，每个地址一页：加载进度条和图片
 */
public class ImagePagerAdapter extends PagerAdapter {
	Context context;
	private String[] imageUrls;

	public ImagePagerAdapter(Context context, String[] imageUrls) {
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		FrameLayout page = new FrameLayout(context);
		ImageView imageView = new ImageView(context);
		ProgressBar progressBar = new ProgressBar(context);
		page.addView(imageView, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
		// The bar is added after the image, so it draws above it.
		page.addView(progressBar, new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		((ImageBrowseActivity) context).imageLoader.displayImage(
				imageUrls[position], imageView, new ImageLoadErrorListener(this,
						progressBar, imageView));
		container.addView(page);
		// The page view itself is the key object, which is why isViewFromObject compares by
		// identity and destroyItem casts it back to View.
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
