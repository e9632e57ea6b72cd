package pelbelia.scratchcash.utilities;

import java.util.ArrayList;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

/**
 * Shows the given image URIs as slides.
 */
public class PelbeliaSliderAdapter extends SliderAdapter{
    int intemCount;
    ArrayList<String> movieModels;

    @Override
    public int getItemCount() {
        return intemCount;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        imageSlideViewHolder.bindImageSlide(movieModels.get(position));
    }

    /**
     * itemCount is trusted as given. It must not exceed movieModels.size(), or binding throws
     * IndexOutOfBoundsException.
     */
    public PelbeliaSliderAdapter(int itemCount, ArrayList<String> movieModels){
        this.intemCount = itemCount;
        this.movieModels = movieModels;
    }
}
