/*
 * Lets the banner slider load images through the app's own loaders: resource ids as drawables, and
 * URLs through PelbeliaImageLoader.
 */
package pelbelia.scratchcash.utilities;

import android.content.Context;
import android.widget.ImageView;

import ss.com.bannerslider.ImageLoadingService;

public class PelbeliaImgLoader implements ImageLoadingService {
    public Context context;

    public PelbeliaImgLoader(Context context) {
        this.context = context;
    }

    @Override
    public void loadImage(int resource, ImageView imageView) {
        // resource must be a drawable resource id.
        imageView.setImageDrawable(context.getResources().getDrawable(resource));
    }

    @Override
    public void loadImage(String url, int placeHolder, int errorDrawable, ImageView imageView) {}

    @Override
    public void loadImage(String url, ImageView imageView) {
        // Uses the URL as the full URI, with no progress bar.
        PelbeliaImageLoader.setImage(url,imageView);
    }
}
