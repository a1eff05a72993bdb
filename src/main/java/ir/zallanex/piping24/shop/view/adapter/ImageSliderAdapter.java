/*
 * A ViewPager adapter that builds pages on demand from the URL array. instantiateItem creates and
 * attaches a view, and destroyItem detaches it. isViewFromObject can compare by identity because
 * each page's key object is its own ImageView.
 */
package ir.zallanex.piping24.shop.view.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import ir.zallanex.piping24.utilities.ImageUtils;

/**
 * One page per image URL; each page is an ImageView filled through ImageUtils.load.
 */
public class ImageSliderAdapter extends PagerAdapter {

    private final Context mContext;
    /**
     * Kept as given; getCount reads its length on every call, so the page count follows this
     * array.
     */
    private final String[] mImages;

    public ImageSliderAdapter(Context context, String[] images) {
        mContext = context;
        mImages = images;
    }

    @Override
    public int getCount() {
        return mImages.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The load is asynchronous, so the page can appear empty until the image arrives; a null
        // or empty URL leaves it cleared.
        ImageUtils.load(mImages[position], imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; a page scrolled back into range is rebuilt and loaded again by
        // instantiateItem.
        container.removeView((View) object);
    }
}
