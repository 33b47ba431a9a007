/*
 * Shows a trackable's photo, or a coloured placeholder that invites the user to add one, and
 * captures new photos through CapturePhotoActivity. A photo taken with openCamera returns in
 * onActivityResult as imagePath, which then takes precedence over the trackable's stored image
 * filename. onResume redraws the view, so the new photo appears when the fragment comes back. A
 * host activity that implements ImageListener is told whether an image is being shown.
 */
package com.raldeto.mobile.ichange.activities.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raldeto.mobile.ichange.R;
import com.raldeto.mobile.ichange.activities.camera.CapturePhotoActivity;
import com.raldeto.mobile.ichange.activities.trackables.TrackableFragment;
import com.raldeto.mobile.ichange.data.util.ImageLoader;
import com.raldeto.mobile.ichange.models.MeasurementTrackable;
import com.raldeto.mobile.ichange.models.Trackable;
import com.raldeto.mobile.ichange.models.TrackableType;
import com.raldeto.mobile.ichange.ui.ICTextView;

public class TrackableImageEditFragment extends TrackableFragment<Trackable> {
    private static String TAG = TrackableImageEditFragment.class.getName();

    private RelativeLayout withPhotoLayout;
    private RelativeLayout noPhotoLayout;
    private String imagePath;

    /**
     * Set only when the host activity implements ImageListener. Otherwise it stays null and no
     * notifications are sent.
     */
    private ImageListener imageListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.trackable_image_fragment, container, false);

        ICTextView retakePhotoButton = (ICTextView) rootView.findViewById(R.id.tif_retake_photo_button);
        retakePhotoButton.setOnClickListener(new TrackableImageEditPrimaryClickListener(this));

        ICTextView addPhotoButton = (ICTextView) rootView.findViewById(R.id.tif_add_photo_button);
        addPhotoButton.setOnClickListener(new TrackableImageEditSecondaryClickListener(this));

        withPhotoLayout = (RelativeLayout) rootView.findViewById(R.id.tif_with_photo_layout);
        noPhotoLayout = (RelativeLayout) rootView.findViewById(R.id.tif_no_photo_layout);

        if(activity instanceof ImageListener){
            imageListener = (ImageListener)activity;
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateImageView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is the one openCamera uses, and a cancelled capture keeps the previous
        // imagePath. Android delivers this result before onResume, so the redraw there picks up
        // the new path.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            imagePath = data.getStringExtra("ichange.IMAGE_PATH");
        }
    }

    private void updateImageView() {
        String imageFile;
        // A newly captured path wins over the trackable's stored filename. If neither exists, the
        // placeholder branch runs.
        if (imagePath == null) {
            imageFile = trackable.getImageFilename();
        } else {
            imageFile = imagePath;
        }

        if (imageFile != null) {
            withPhotoLayout.setVisibility(View.VISIBLE);
            noPhotoLayout.setVisibility(View.GONE);

            ImageView imageView = (ImageView) getView().findViewById(R.id.tif_imageView);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            // The height is set to the display width so the image fills a square: a
            // 1080-pixel-wide screen gives a view 1080 pixels high. FIT_XY then stretches the
            // picture to that box.
            params.height = size.x;
            imageView.setLayoutParams(params);

            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().loadImageWithPlaceholder(imageFile, 0, imageView, "original");
            // Sends true whenever an image is shown, whatever the trackable type.
            if(imageListener != null){
                imageListener.onImageShownChanged(true);
            }

            // Only a MeasurementTrackable gets the transparent view shown over its image.
            if(trackable instanceof MeasurementTrackable){
                getView().findViewById(R.id.tif_transparent_view).setVisibility(View.VISIBLE);
            }

        } else {
            withPhotoLayout.setVisibility(View.GONE);
            noPhotoLayout.setVisibility(View.VISIBLE);

            View background = getView().findViewById(R.id.tif_add_photo_background);
            // valueOf needs getType() to match a TrackableType constant name exactly. Types
            // without a case keep the default background.
            TrackableType trackableType = TrackableType.valueOf(trackable.getType());
            switch (trackableType) {
                case Food:
                    background.setBackgroundColor(getResources().getColor(R.color.orange));

                    View extraSpace = getView().findViewById(R.id.tif_extra_space);
                    extraSpace.setVisibility(View.VISIBLE);
                    extraSpace.setBackgroundColor(getResources().getColor(R.color.orange));

                    break;
                case Water:
                    background.setBackgroundColor(getResources().getColor(R.color.blue));
                    getView().findViewById(R.id.tif_extra_space).setVisibility(View.VISIBLE);
                    break;
                case Exercise:
                    background.setBackgroundColor(getResources().getColor(R.color.green));
                    break;
                case MeasurementTracker:
                    background.setBackgroundColor(getResources().getColor(R.color.light_blue_berry));
                    getView().findViewById(R.id.tif_extra_space).setVisibility(View.VISIBLE);
                    // Only the MeasurementTracker placeholder reports false. The other types send
                    // nothing when no image is shown.
                    if(imageListener != null){
                        imageListener.onImageShownChanged(false);
                    }
                    break;

            }
        }
    }

    /**
     * Returns only a path captured in this fragment. Null means no new photo was taken, even if
     * the trackable already has an image.
     */
    public String getImagePath() {
        return imagePath;
    }


    public void openCamera() {
        Intent intent = new Intent(getActivity(), CapturePhotoActivity.class);
        startActivityForResult(intent, 0);
    }

    public interface ImageListener{
        public void onImageShownChanged(boolean isImageShown);
    }
}
