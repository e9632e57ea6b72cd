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
    public void loadImage(int i, ImageView imageView) {
        // i must be a drawable resource id.
        imageView.setImageDrawable(context.getResources().getDrawable(i));
    }

    @Override
    public void loadImage(String s, int i, int i1, ImageView imageView) {}

    @Override
    public void loadImage(String s, ImageView imageView) {
        // Goes through the shared loader with no progress bar and no prefix.
        PelbeliaImageLoader.setImage(s,imageView);
    }
}
