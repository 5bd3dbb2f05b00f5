/*
 * Drives the full-screen picture gallery through Robolectric along two paths. In the first, a
 * chat-like launcher calls the static start method, and the intent it queues is fed to a new
 * controller. In the second, an intent is built by hand with the profile extras. The first test
 * checks the opening page, the index label as pages change, that a tap on a page finishes the
 * activity, and that the static instance is cleared after destroy. The second checks that one
 * portrait gives one page and no index label. shownPicture lets other tests wait until a gallery's
 * first page has a drawable.
 */
package com.melvenix.android.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.client.R;
import com.melvenix.testing.SignIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.a.ImageInfo;
import ru.truba.touchgallery.a.PhotoInfo;

/**
 * The full-screen pictures of a chat and of a profile: opened at the picture tapped, numbered
 * unless the caller says not to, and closed by a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiImagesFrameActivityTest {

    @Test
    public void chatPicturesOpenAtTheOneTappedAndATapCloses() {
        // A bare activity is only the launching context, so the intent that start queues can be
        // read back from its shadow.
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<ImageInfo> images = new ArrayList<>();
        // Three paths make a three-page gallery, so the label reads the current position plus one,
        // over three.
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            ImageInfo image = new ImageInfo();
            image.mUrl = "/sdcard/" + name;
            images.add(image);
        }
        // The fourth argument, 1, is the tapped picture: the second of three, so the pager should
        // open on item 1 with the label 2/3.
        MultiImagesFrameActivity.start(chat, "public-1", images, 1, true, true, true, null, true);
        Intent opened = shadowOf(chat).getNextStartedActivity();
        // The gallery is built from the exact intent start produced, so the test sees the extras
        // start wrote.
        ActivityController<MultiImagesFrameActivity> controller =
                Robolectric.buildActivity(MultiImagesFrameActivity.class, opened).setup();
        MultiImagesFrameActivity gallery = controller.get();
        // The static instance must point at this activity from setup until it is destroyed.
        assertSame(gallery, MultiImagesFrameActivity.getInstance());
        GalleryViewPager pager = gallery.findViewById(R.id.gallery);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", ((TextView) gallery.findViewById(R.id.gallery_index)).getText().toString());
        // Moving to the last page must rewrite the label, which shows the label follows page
        // changes and not only the opening position.
        pager.setCurrentItem(2);
        assertEquals("3/3", ((TextView) gallery.findViewById(R.id.gallery_index)).getText().toString());

        // The click goes to whatever page view is the pager's first child; the test only needs
        // some page to be tapped.
        View page = pager.getChildAt(0);
        page.performClick();
        assertTrue(gallery.isFinishing());
        // The static instance is checked only after the full pause, stop and destroy sequence has
        // run.
        controller.pause().stop().destroy();
        assertNull(MultiImagesFrameActivity.getInstance());
    }

    @Test
    public void aProfilePictureShowsWithoutItsNumber() {
        PhotoInfo portrait = new PhotoInfo();
        portrait.original_pic = "https://example.org/avatar.jpg";
        portrait.contentType = "image/jpg";
        ArrayList<PhotoInfo> pictures = new ArrayList<>();
        pictures.add(portrait);
        // The extra keys are written out literally, so each must match the key the activity reads,
        // character for character.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiImagesFrameActivity.class)
                .putExtra("isShowPortrait", true)
                .putExtra("click_positon", 0)
                .putExtra("pictures", pictures)
                .putExtra("extra_buttons", false)
                .putExtra("extra_index", false);
        MultiImagesFrameActivity gallery = Robolectric.buildActivity(MultiImagesFrameActivity.class, intent).setup().get();
        GalleryViewPager pager = gallery.findViewById(R.id.gallery);
        // A single portrait gives an adapter count of one.
        assertEquals(1, pager.getAdapter().getCount());
        // With extra_index false the label is GONE, so it takes no space, rather than only being
        // empty.
        assertEquals(View.GONE, gallery.findViewById(R.id.gallery_index).getVisibility());
    }

    /** The gallery opened by the intent, once its first picture has loaded: that picture's page. */
    public static ImageView shownPicture(Intent opened) throws InterruptedException {
        MultiImagesFrameActivity gallery = Robolectric.buildActivity(MultiImagesFrameActivity.class, opened).setup().get();
        ImageView page = (ImageView) ((GalleryViewPager) gallery.findViewById(R.id.gallery)).getChildAt(0);
        // The picture loads asynchronously, so the helper polls the first page until a drawable is
        // set before returning it.
        SignIn.waitFor(() -> page.getDrawable() != null);
        return page;
    }
}
