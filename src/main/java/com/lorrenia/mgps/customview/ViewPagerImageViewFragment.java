/*
 * Builds a fit-center ImageView, hands its loading to the shared image loader and keeps a zoomed
 * flag that scale applies to the view. showAnimation may arrive before or after the view exists:
 * the flag is stored either way, and onCreateView applies it.
 */
package com.lorrenia.mgps.customview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorrenia.mgps.Util.ImageLoderDefalutBulder;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One screenshot of the detail's top pager (argument "showImageUrl"). showAnimation zooms it in
 * (the panel went down: the screenshot gets the room) or back out.
 */
public class ViewPagerImageViewFragment extends Fragment {

    /**
     * Scale of the zoomed state; 1 is the normal size.
     */
    private static final float ZOOM = 1.2f;
    private ImageView imageView;
    private boolean zoomed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Without arguments the loader gets a null url.
        String url = getArguments() == null ? null : getArguments().getString("showImageUrl");
        ImageLoader.getInstance().displayImage(url, imageView, ImageLoderDefalutBulder.getDefaultImageLodeOption());
        // Applies, without animation, a zoom that was chosen before the view existed.
        scale(false);
        return imageView;
    }

    public void showAnimation(boolean zoomIn, boolean animate) {
        zoomed = zoomIn;
        scale(animate);
    }

    private void scale(boolean animate) {
        // Before onCreateView only the flag changes.
        if (imageView == null) {
            return;
        }
        float s = zoomed ? ZOOM : 1f;
        if (animate) {
            // A 300 ms animation to the target scale, starting from wherever the view currently
            // is.
            imageView.animate().scaleX(s).scaleY(s).setDuration(300).start();
        } else {
            imageView.setScaleX(s);
            imageView.setScaleY(s);
        }
    }
}
