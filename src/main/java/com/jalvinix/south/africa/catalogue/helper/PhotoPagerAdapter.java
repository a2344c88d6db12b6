/*
 * Feeds a ViewPager one ImageView per photo string, in list order. instantiateItem creates each
 * page's view on demand, starts a Glide load with a star placeholder and adds the view to the
 * container; destroyItem removes it again. The view itself is the key returned for a page, so
 * isViewFromObject only has to compare identity.
 */
package com.jalvinix.south.africa.catalogue.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.jalvinix.south.africa.catalogue.R;

import java.util.ArrayList;

/**
 * One page a photo, given as a URL or a file path, shown with Glide.
 */
public class PhotoPagerAdapter extends PagerAdapter {
    private final Context context;
    /**
     * Held as given; getCount reads its size on every call.
     */
    private final ArrayList<String> photos;

    public PhotoPagerAdapter(Context context, ArrayList<String> photos) {
        this.context = context;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView image = new ImageView(context);
        Glide.with(context).load(photos.get(position)).placeholder(R.drawable.ic_star).into(image);
        container.addView(image);
        return image;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
