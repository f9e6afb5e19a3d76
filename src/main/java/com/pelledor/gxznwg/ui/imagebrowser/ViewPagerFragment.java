/*
 * Fragment that shows one image in a zoomable SubsamplingScaleImageView inside the image pager.
 * The path comes through setUri before the view is built, or from saved state when the fragment is
 * recreated without one. Paths containing "http" are fetched as a bitmap by Glide and shown once
 * ready, and any other path is handed to the view as a local URI. Taps on the image go to the
 * listener set by the adapter, which toggles the browser's bars.
 */
package com.pelledor.gxznwg.ui.imagebrowser;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.pelledor.gxznwg.R;

public class ViewPagerFragment extends Fragment {

    /**
     * Saved-state key for the path, so a recreated fragment can show the same image.
     */
    private static final String BUNDLE_URI = "uri";

    private String uri;

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.imgbrowser_visit_item, container, false);
        // A path set through setUri wins; the saved value is used only when none was set, as when
        // the system recreates the fragment.
        if (savedInstanceState != null && this.uri == null && savedInstanceState.containsKey(BUNDLE_URI)) {
            this.uri = savedInstanceState.getString(BUNDLE_URI);
        }
        if (this.uri != null) {
            if(uri.contains("http")){
                Glide.with(getActivity()).asBitmap().load(uri).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                        // The image view is looked up inside the callback, so until Glide delivers
                        // the bitmap the page stays empty and has no tap handler.
                        SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.imgbrowser_visit_imageView);
                        imageView.setImage(ImageSource.bitmap(resource));
                        imageView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // The adapter sets the listener from outside, so the tap is
                                // forwarded only when one is present.
                                if (listener != null) {
                                    listener.onClick();
                                }

                            }
                        });
                    }
                });

            }else{
                SubsamplingScaleImageView imageView = (SubsamplingScaleImageView) rootView.findViewById(R.id.imgbrowser_visit_imageView);
                //本地的
                imageView.setImage(ImageSource.uri(uri));
                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onClick();
                        }

                    }
                });

            }


        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The path is written only once a view exists, so a fragment that never built its view
        // saves nothing under the key.
        if (getView() != null) {
            outState.putString(BUNDLE_URI, uri);
        }
    }

    /**
     * Set by the adapter on each instantiation; it is not saved, so a recreated fragment has none
     * until the adapter sets it again.
     */
    private OnImageClickListener listener;

    /**
     * 图片点击效果回调
     *
     * @param listener 监听事件
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        this.listener = listener;
    }

    /**
     * 图片点击效果回调
     *
     */
    public interface OnImageClickListener {
        void onClick();
    }
}
