/*
 * Builds a Universal Image Loader configuration with a default placeholder, memory and disk
 * caching, and a fade-in. The static setImage overloads display a URI in an ImageView through the
 * library singleton and show a progress bar while loading. The shorter overloads pass no progress
 * bar and an empty prefix, so the key is used as the full URI.
 */
package pelbelia.scratchcash.utilities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import pelbelia.scratchcash.R;

public class PelbeliaImageLoader {

    private Context mContext;
    private static final int defaultImage = R.drawable.pelbelia_default_pic;

    public PelbeliaImageLoader(Context context){
        this.mContext = context;
    }

    /**
     * RGB_565 stores two bytes per pixel with no alpha, and ImageScaleType.NONE decodes at full
     * size. The weak memory cache lets the garbage collector reclaim bitmaps.
     * resetViewBeforeLoading clears any previous image, so a reused view never shows stale
     * content.
     */
    public ImageLoaderConfiguration getConfig(){
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(defaultImage)
                .showImageForEmptyUri(defaultImage)
                .showImageOnFail(defaultImage)
                .cacheOnDisk(true)
                .cacheInMemory(true)
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.NONE)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();

        // The disk cache limit is 100 × 1024 × 1024 = 104,857,600 bytes.
        return new ImageLoaderConfiguration.Builder(mContext)
                .defaultDisplayImageOptions(options)
                .memoryCache(new WeakMemoryCache())
                .diskCacheSize(100 * 1024 * 1024).build();
    }

    /**
     * Loads prefix + key into img. The ImageLoader singleton must already be initialised.
     * progressBar may be null. img is made visible only on success; on failure the fail
     * placeholder shows, but visibility is left as it was.
     */
    public static void setImage(String key, final ImageView img, final ProgressBar progressBar, String prefix) {
        ImageLoader.getInstance().displayImage(prefix + key, img, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // The bar is shown when loading starts and set to GONE on completion, failure or
                // cancellation, so it never stays visible after a load ends.
                if(progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if(progressBar != null) progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if(progressBar != null) progressBar.setVisibility(View.GONE);
                img.setVisibility(View.VISIBLE);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                if(progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
    }

    public static void setImage(String key, final ImageView img) {
        setImage(key,img,null);
    }

    public static void setImage(String key, final ImageView img, final ProgressBar progressBar) {
        setImage(key,img,progressBar,"");
    }

}
