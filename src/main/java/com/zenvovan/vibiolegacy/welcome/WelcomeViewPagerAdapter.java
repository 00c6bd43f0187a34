/*
 * Supplies the welcome carousel pages, each inflated from one item layout and filled with an image
 * and description chosen by page position. The page count comes from the image array, and the
 * description array is indexed in parallel.
 */
package com.zenvovan.vibiolegacy.welcome;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenvovan.vibiolegacy.R;

public class WelcomeViewPagerAdapter extends PagerAdapter {
    /**
     * Parallel to welcomeDescriptions: index i gives page i's image, so both arrays must keep the
     * same order and length.
     */
    private static int[] welcomeImages = new int[]{
            R.drawable.welcome_img,
            R.drawable.welcome_img_2,
            R.drawable.welcome_img_3
    };

    private static int[] welcomeDescriptions = {
            R.string.welcome_description,
            R.string.welcome_description_2,
            R.string.welcome_description_3
    };

    private Context context;

    public WelcomeViewPagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // Only the image array sets the count; a shorter description array would throw
        // ArrayIndexOutOfBoundsException in instantiateItem.
        return welcomeImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflated with attachToRoot false so container supplies layout params only; the view is
        // attached explicitly below.
        View view = layoutInflater.inflate(R.layout.welcome_view_pager_item, container,false);

        ImageView welcomeImage = (ImageView) view.findViewById(R.id.welcome_image);
        TextView welcomeView = (TextView) view.findViewById(R.id.welcome_description);
        welcomeImage.setImageResource(welcomeImages[position]);
        welcomeView.setText(context.getResources().getString(welcomeDescriptions[position]));

        container.addView(view);

        // The view itself is the page key, which isViewFromObject compares by identity.
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the item layout's root to be a RelativeLayout; any other root type
        // throws ClassCastException here.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
