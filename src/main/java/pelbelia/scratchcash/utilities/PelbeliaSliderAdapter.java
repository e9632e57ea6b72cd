/*
 * Feeds the banner slider one image URL per position, with the count supplied by the caller.
 */
package pelbelia.scratchcash.utilities;

import java.util.ArrayList;

import ss.com.bannerslider.adapters.SliderAdapter;
import ss.com.bannerslider.viewholder.ImageSlideViewHolder;

public class PelbeliaSliderAdapter extends SliderAdapter{
    int itemCount;
    ArrayList<String> imageUrls;

    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onBindImageSlide(int position, ImageSlideViewHolder imageSlideViewHolder) {
        // The URL string is handed to the slide holder unchanged.
        imageSlideViewHolder.bindImageSlide(imageUrls.get(position));
    }

    /**
     * itemCount is trusted as given. It must not exceed imageUrls.size(), or binding throws
     * IndexOutOfBoundsException.
     */
    public PelbeliaSliderAdapter(int itemCount, ArrayList<String> imageUrls){
        this.itemCount = itemCount;
        this.imageUrls = imageUrls;
    }
}
