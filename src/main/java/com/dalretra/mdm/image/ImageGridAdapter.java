/*
 * Feeds a grid with one square cell per image address. Recycled cells are reused, and each image
 * loads through the ImageBrowseActivity's shared imageLoader.
 */
package com.dalretra.mdm.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.dalretra.mdm.activity.ImageBrowseActivity;

/**
 * 网格中每个地址一格，图片由ImageBrowseActivity的imageLoader加载
 */
public class ImageGridAdapter extends BaseAdapter {
	/**
	 * Cell width and height, in pixels.
	 */
	private static final int CELL_SIZE = 200;
	Context context;
	private String[] imageUrls;

	public ImageGridAdapter(Context context, String[] imageUrls) {
		// context must be an ImageBrowseActivity, because getView casts it to reach imageLoader.
		this.context = context;
		this.imageUrls = imageUrls;
	}

	@Override
	public int getCount() {
		return imageUrls.length;
	}

	@Override
	public Object getItem(int position) {
		return imageUrls[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view keeps the size and scale type set when it was created, so only new views
		// set them.
		ImageView imageView = (ImageView) convertView;
		if (imageView == null) {
			imageView = new ImageView(context);
			imageView.setLayoutParams(new AbsListView.LayoutParams(CELL_SIZE, CELL_SIZE));
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		((ImageBrowseActivity) context).imageLoader.displayImage(
				imageUrls[position], imageView);
		return imageView;
	}
}
