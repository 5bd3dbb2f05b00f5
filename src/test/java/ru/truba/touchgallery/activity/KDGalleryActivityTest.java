/*
 * Starts KDGalleryActivity under Robolectric with an intent carrying two GalleryImage entries, a
 * local path and a web address, and a start index. Index 1 opens the gallery view on its second
 * page, with both pictures in the adapter. Index 2, one past the last picture, or an intent with
 * no extras at all, makes the activity finish during setup.
 */
package ru.truba.touchgallery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.melvenix.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import ru.truba.touchgallery.TouchView.KDGalleryView;
import ru.truba.touchgallery.model.GalleryImage;

/**
 * The full-screen gallery opens at the picture asked for, and closes when there is none there.
 */
@RunWith(RobolectricTestRunner.class)
public class KDGalleryActivityTest {

    /**
     * The extras go under "extra_images" and "extra_currentindex", the keys the activity reads.
     * Two images make 0 and 1 the only valid indexes.
     */
    private static Intent gallery(int index) {
        ArrayList<GalleryImage> images = new ArrayList<>();
        images.add(new GalleryImage("/sdcard/a.png"));
        images.add(new GalleryImage("https://example.org/b.png"));
        return new Intent(RuntimeEnvironment.getApplication(), KDGalleryActivity.class)
                .putExtra("extra_images", images)
                .putExtra("extra_currentindex", index);
    }

    @Test
    public void opensAtThePictureAskedFor() {
        // setup runs the activity through create, start and resume before the view is looked up.
        KDGalleryActivity screen = Robolectric.buildActivity(KDGalleryActivity.class, gallery(1)).setup().get();
        KDGalleryView view = screen.findViewById(R.id.gallery);
        assertFalse(screen.isFinishing());
        assertEquals(2, view.getAdapter().getCount());
        assertEquals(1, view.getCurrentItem());
    }

    @Test
    public void closesWhenThereIsNoPictureAtTheIndex() {
        // Index 2 equals the image count, so no picture is there. The second intent has neither
        // the list nor an index.
        assertTrue(Robolectric.buildActivity(KDGalleryActivity.class, gallery(2)).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(KDGalleryActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), KDGalleryActivity.class)).setup().get().isFinishing());
    }
}
