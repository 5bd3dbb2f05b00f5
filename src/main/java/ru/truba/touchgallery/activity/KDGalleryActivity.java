/*
 * Shows a full-screen, portrait-only gallery of images passed in the launching intent. onCreate
 * reads the image list and start index, closes the screen unless they point at a non-null image,
 * then gives the gallery view a Glide loader, the list and the index.
 */
package ru.truba.touchgallery.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;

import com.melvenix.android.glide.loader.GlideImageLoader;
import com.melvenix.app.R;

import java.util.ArrayList;

import ru.truba.touchgallery.TouchView.KDGalleryView;
import ru.truba.touchgallery.model.GalleryImage;

public class KDGalleryActivity extends Activity {

    private ArrayList<GalleryImage> images = new ArrayList<>();
    private int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, or Android throws when the feature is requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_touchablegallery);

        images = (ArrayList<GalleryImage>) getIntent().getSerializableExtra("extra_images");
        // The -1 default makes a missing index fail the check below.
        currentIndex = getIntent().getIntExtra("extra_currentindex", -1);

        // Close the screen when there is no valid image to show
        if (images == null || currentIndex < 0 || images.size() <= currentIndex || images.get(currentIndex) == null) {
            finish();
            return;
        }

        KDGalleryView galleryView = (KDGalleryView) findViewById(R.id.gallery);
        galleryView.setImageLoader(new GlideImageLoader());
        galleryView.setImages(images);
        galleryView.setCurrentIndex(currentIndex);
    }

}
