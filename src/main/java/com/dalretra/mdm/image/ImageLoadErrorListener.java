/*
 * Handles the loading stages for one image from Universal Image Loader. It shows a progress bar
 * when loading starts and hides it when loading completes or fails. On failure it also shows a
 * short toast and puts an error drawable into the image view. The adapter is held only so the
 * listener can reach its context.
 */
package com.dalretra.mdm.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.dalretra.mdm.util.NetUtils;
import com.dalretra.mdm.util.ResourcesUtil;

/**
 * This class extends SimpleImageLoadingListener, which is used to handle some image loader action callback.
 * <li>onLoadingStarted: Used to show loading progress bar before loading start</li>
 * <li>onLoadingFailed: Used to handler exceptions, and attach appropriate error message</li>
 * <li>onLoadingComplete: Used to dismiss the loading progress bar when loading completed.</li>
 */
class ImageLoadErrorListener extends SimpleImageLoadingListener {

    /**
     * Used only to reach its context for the network check, the toast and resources.
     */
    final ImagePagerAdapter parser;
    final ProgressBar progressBar;
    final ImageView imageView;

    ImageLoadErrorListener(ImagePagerAdapter parser, ProgressBar progressBar,
                           ImageView imageView) {
        this.parser = parser;
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        String message = null;
        // Fail types not listed here leave message null, unless the network check below replaces
        // it.
        switch (failReason.getType()) {
            case IO_ERROR:
                message = "Input/Output error";
                break;
            case OUT_OF_MEMORY:
                message = "Out Of Memory error";
                break;
            case UNKNOWN:
                message = "Unknown error";
                break;
        }

        // A missing network overrides whatever message the fail type produced.
        if (!NetUtils.isNetworkAvailable(parser.context)) {
            message = "The network is not available!";
        }

        Toast.makeText(parser.context, message, Toast.LENGTH_SHORT).show();

        progressBar.setVisibility(View.GONE);

        // Inspects what the view currently shows to decide how to install the error image.
        BitmapDrawable d = (BitmapDrawable) imageView.getDrawable();
        if (d != null) {
            Bitmap curBitmap = d.getBitmap();
            // A live bitmap means the resource can be set directly. A recycled or null bitmap
            // takes the decode path instead.
            if (curBitmap != null && !curBitmap.isRecycled()) {
                imageView.setImageResource(ResourcesUtil.getDrawResIndentifier("img_loading_error"));
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inSampleSize 2 halves each dimension, so the decoded bitmap has a quarter of the
                // pixels; a 200x200 image becomes 100x100.
                options.inSampleSize = 2;
                Bitmap errorBitmap = BitmapFactory.decodeResource(parser.context
                        .getResources(), ResourcesUtil.getDrawResIndentifier("img_loading_error"), options);
                imageView.setImageBitmap(errorBitmap);
            }
        }else{
            // With no drawable at all, the error resource is set directly.
            imageView.setImageResource(ResourcesUtil.getDrawResIndentifier("img_loading_error"));
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        progressBar.setVisibility(View.GONE);
    }


}
