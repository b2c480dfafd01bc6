/*
 * Turns a list of image URLs from a calling page into an image-browsing screen. open checks the
 * start index, stores the list length in the static gridViewCount and starts ImageBrowseActivity
 * with the URLs, index and display mode as extras. That activity is expected to call showImage,
 * which picks a single image, a swipeable pager or a grid layout and sets it as its content view.
 * A tap in the grid calls showImage again on the same activity with mode 1, replacing the grid
 * with the tapped image. Every layout except the pager gets a back button that finishes the
 * activity.
 */
package com.dalretra.mdm.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.PauseOnScrollListener;
import com.dalretra.mdm.activity.ImageBrowseActivity;
import com.dalretra.mdm.image.ImageGridAdapter;
import com.dalretra.mdm.image.ImagePagerAdapter;
import com.dalretra.mdm.util.LogUtil;
import com.dalretra.mdm.util.ResourcesUtil;
import com.dalretra.mdm.view.MDMDialog;
import com.dalretra.mdm.view.SuperImageView;

/**
 * 图片浏览
 * 
 */
public class ImageBrowseCallback extends BaseCallback {

    private static final String TAG = ImageBrowseCallback.class.getSimpleName();
    /**
     * Public request code, shared with code outside this class; nothing here reads it.
     */
    public static int RESULT_LOAD_IMAGE = 1;// 相册请求代码
    public static boolean hasImgLoaded = false;

    /**
     * Loading dialog for the single-image view; it is replaced on each showSingleImage call and
     * dismissed by the load listener or the catch block.
     */
    MDMDialog mMDMDialog;

    public ImageBrowseCallback(Context context) {
        super(context);
    }

    public ImageBrowseCallback(Context context, WebView currentWebView) {
        super(context, currentWebView);
    }

    /**
     * 显示调用者传入的图片
     * 
     * @param imageUrlSet
     *            图片地址列表,数组
     * @param activeIndex
     *            配置传入要显示的图片在数组中的下标
     * @param showFlag
     *            显示方式
     */
    public void open(String[] imageUrlSet, String activeIndex, int showFlag) {
        LogUtil.d(TAG, "图片浏览组件open方法被调用, activeIndex:" + activeIndex + ",showFlag:" + showFlag);
        // Only starts the browser when the parsed index falls inside the array, e.g. length 3
        // accepts "2" but ignores "3" without any feedback.
        if (Integer.parseInt(activeIndex) <= imageUrlSet.length - 1) {
            LogUtil.d(TAG, "imageUrlSet length:" + imageUrlSet.length + " activeIndex: " + activeIndex
                    + " showFlag:" + showFlag);
            Intent intent = new Intent(context, ImageBrowseActivity.class);
            intent.putExtra("typeId", "netImg");
            intent.putExtra("activeIndex", activeIndex);
            intent.putExtra("showFlag", showFlag);
            intent.putExtra("imageUrlSet", imageUrlSet);
            // Static, so it is shared by every instance; the grid's item click handler reads it
            // later to bound taps.
            gridViewCount = imageUrlSet.length;
            ((Activity)context).startActivity(intent);
        }
    }

    /**
     * Shortcut that opens at the first image in single-image mode.
     */
    public void open(String[] imageUrlSet) {
        open(imageUrlSet, "0", 1);
    }

    /**
     * Inflation uses the field context, but the result is set on the Activity passed in, so both
     * should be the same ImageBrowseActivity.
     */
    public void showImage(String index, int showFlag, String[] imageUrlSet, Context context) {
        View v = null;
        // The single-image branch is tested first, so a one-element array is shown alone even when
        // showFlag is 2; for example, showFlag 2 with one URL still gives a single image. Any flag
        // other than 1 or 2 with several URLs falls to the grid.
        if ( (1 == showFlag) || ((imageUrlSet != null) && (1 == imageUrlSet.length))) {
            v = showSingleImage(imageUrlSet[Integer.parseInt(index)]);
        } else if(2 == showFlag) {
            v = showImagePager(imageUrlSet, Integer.parseInt(index));
        } else {
            v = showGridViewImage(imageUrlSet, index, showFlag);
        }

        ((Activity)context).setContentView(v);
    }

    private View showSingleImage(String imgPath) {
        View imageView = LayoutInflater.from(context).inflate(
                ResourcesUtil.getLayoutResIndentifier("single_image_browse_layout"), null);
        showHeaderView(imageView);
        SuperImageView itemImageView = (SuperImageView)imageView.findViewById(ResourcesUtil
                .getIDResIndentifier("image_view"));
        try {
            // The cast below requires the context to be an ImageBrowseActivity, because that
            // activity owns the imageLoader.
            mMDMDialog = new MDMDialog(context, "图片加载中");
            ((ImageBrowseActivity)context).imageLoader.displayImage(imgPath, itemImageView,
                    new ImageLoadingListener() {

                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            LogUtil.d(TAG, "onLoadingFailed");
                            // Every load outcome must close the dialog, so both the failure path
                            // and the completion path dismiss it.
                            if (mMDMDialog != null) {
                                mMDMDialog.dismiss();
                            }
                            Toast.makeText(context, "图片无法加载!", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            if (mMDMDialog != null) {
                                mMDMDialog.dismiss();
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                            LogUtil.d(TAG, "onLoadingCancelled");
                        }
                    });
        } catch (Exception e) {
            // Synchronous errors from displayImage land here and get the same dismiss-and-toast
            // handling as an asynchronous failure.
            LogUtil.e(TAG, "Download image or show local image occurs errors:" + e);
            if (mMDMDialog != null) {
                mMDMDialog.dismiss();
            }
            Toast.makeText(context, "图片无法加载!", Toast.LENGTH_SHORT).show();
        }
        return imageView;
    }

    public static int gridViewCount = 0;

    private View showGridViewImage(final String[] imagePathArray, String index, int showFlag) {

        View gridView = LayoutInflater.from(context).inflate(
                ResourcesUtil.getLayoutResIndentifier("gridview_image_browse_layout"), null);
        showHeaderView(gridView);
        GridView mGridView = (GridView)gridView.findViewById(ResourcesUtil.getIDResIndentifier("gridview"));

        mGridView.setAdapter(new ImageGridAdapter(context, imagePathArray));
        // Pauses loading of grid thumbnails while the grid is scrolled or flung, so scrolling does
        // not start new image requests.
        mGridView.setOnScrollListener(new PauseOnScrollListener(
                ((ImageBrowseActivity)context).imageLoader, true, true));
        mGridView.setOnItemClickListener(new OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or beyond the count stored by the last open call are ignored.
                if (position < gridViewCount) {
                    // Mode 1 forces the single-image branch, so the grid is replaced and not
                    // reopened.
                    showImage(position + "", 1, imagePathArray, context);
                }
            }

        });
        return gridView;
    }

    private View showImagePager(String[] imageUrlSet, int selectedIndex) {
        View pagerView = LayoutInflater.from(context).inflate(
                ResourcesUtil.getLayoutResIndentifier("selected_img_from_net"), null);

        TextView clickBtn = (TextView)pagerView.findViewById(ResourcesUtil
                .getIDResIndentifier("text_net_left"));
        clickBtn.setOnClickListener(new TextView.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
        final TextView title = (TextView)pagerView.findViewById(ResourcesUtil
                .getIDResIndentifier("text_net_middle"));
        ViewPager pager = (ViewPager)pagerView.findViewById(ResourcesUtil.getIDResIndentifier("pager"));
        // 设置图片左右间距
        pager.setPageMargin((int)(context.getResources().getDimension(ResourcesUtil.getDimenIndentifier("image_detail_pager_margin"))));
        pager.setAdapter(new ImagePagerAdapter(context, imageUrlSet));
        // The listener is attached after the start page is set, so this first selection does not
        // update the title through it.
        pager.setCurrentItem(selectedIndex);
        final int count = imageUrlSet.length;
        pager.setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
           
            }

            @Override
            public void onPageSelected(int position) {
                // Shows a one-based position, e.g. position 0 of 5 images reads "1/5".
                title.setText((position + 1) + "/" + count);
                title.forceLayout();

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        return pagerView;
    }

    /**
     * Wires the layout's return_back view to finish the activity with RESULT_OK and a "path"
     * extra. Every layout passed here must contain that view.
     */
    private void showHeaderView(View gridView) {
        TextView clickLeftBtn = (TextView)gridView.findViewById(ResourcesUtil
                .getIDResIndentifier("return_back"));
        clickLeftBtn.setOnClickListener(new TextView.OnClickListener() {

            @Override
            public void onClick(View v) {
				((Activity) context).setResult(Activity.RESULT_OK,
						new Intent().putExtra("path", ""));
				((Activity) context).finish();
            }
        });
    }

    /**
     * Starts the browser with no extras, so the activity gets no URL list or index from this call.
     */
    public void pick() {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        ((Activity)context).startActivity(intent);
    }
}
