/*
 * Opens a full-screen paging gallery of pictures. start packs the chat pictures and flags into an
 * Intent. onCreate reads them back through readImages, which joins the "images" and "pictures"
 * lists and fills in missing URLs, then clamps the start page and builds a pager adapter whose
 * pages close the screen when tapped. It also keeps a page counter in step with the pager. A
 * static field points at the live screen from onCreate until onDestroy, and getInstance returns
 * it.
 */
package com.melvenix.android.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.melvenix.android.image.ImageConfig;
import com.melvenix.client.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.a.ImageInfo;
import ru.truba.touchgallery.a.PhotoInfo;

/**
 * Shows pictures full screen, one a page, from the one tapped: chat pictures ("images", ImageInfo) or
 * the pictures of a post or profile ("pictures", PhotoInfo, from "click_positon"). The page number
 * shows unless "extra_index" is false; a tap on a picture closes the screen.
 */
public class MultiImagesFrameActivity extends Activity {

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no gallery is open.
     */
    private static MultiImagesFrameActivity instance;

    private GalleryViewPager pager;
    private TextView indexText;

    /** The gallery now open, or null. */
    public static MultiImagesFrameActivity getInstance() {
        return instance;
    }

    /** Opens the chat pictures at position; group is the chat's group, when it has one. */
    public static void start(Activity activity, String publicId, ArrayList<ImageInfo> images, int position,
                             boolean canForward, boolean showButtons, boolean showIndex, Object group,
                             boolean fromChat) {
        // These keys must match the ones onCreate and readImages read, including "click_positon"
        // spelled as it stands.
        Intent intent = new Intent(activity, MultiImagesFrameActivity.class);
        intent.putExtra("publicId", publicId);
        intent.putExtra("images", images);
        intent.putExtra("click_positon", position);
        intent.putExtra("canForward", canForward);
        intent.putExtra("extra_buttons", showButtons);
        intent.putExtra("extra_index", showIndex);
        // Only a Serializable group can ride in the Intent; for any other object, or null, no
        // "group" extra is put.
        if (group instanceof Serializable) {
            intent.putExtra("group", (Serializable) group);
        }
        intent.putExtra("fromChat", fromChat);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android needs window features requested before setContentView, so this call must stay
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.act_multi_images_frame);
        instance = this;
        pager = (GalleryViewPager) findViewById(R.id.gallery);
        indexText = (TextView) findViewById(R.id.gallery_index);

        final List<ImageInfo> images = readImages(getIntent());
        // Clamps the start page into 0 to size-1. With 5 pictures, position 7 gives 4 and position
        // -2 gives 0. With no pictures, min gives -1 and max lifts it to 0.
        int position = Math.max(0, Math.min(getIntent().getIntExtra("click_positon", 0), images.size() - 1));
        final ru.truba.touchgallery.GalleryWidget.ListGalleryAdapter adapter =
                new ru.truba.touchgallery.GalleryWidget.ListGalleryAdapter(this, images) {
                    @Override
                    public Object instantiateItem(android.view.ViewGroup container, int index) {
                        // Every page the library adapter builds gets a listener that finishes the
                        // activity, so a tap anywhere on a picture closes the gallery.
                        View page = (View) super.instantiateItem(container, index);
                        page.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        return page;
                    }
                };
        // The adapter and the pager both get the start page; passing false to setCurrentItem jumps
        // there without a scroll animation.
        adapter.setPosition(position);
        pager.setAdapter(adapter);
        pager.setCurrentItem(position, false);
        // The counter shows by default when "extra_index" is absent, and hides for a single
        // picture or an empty list. Its text is still set below either way.
        if (!getIntent().getBooleanExtra("extra_index", true) || images.size() < 2) {
            indexText.setVisibility(View.GONE);
        }
        showIndex(position, images.size());
        // Each page change rewrites the counter from the selected index and the fixed list size.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int index) {
                showIndex(index, images.size());
            }
        });
    }

    private void showIndex(int position, int count) {
        // Counts from one: index 0 of 3 pictures shows "1/3".
        indexText.setText((position + 1) + "/" + count);
    }

    /**
     * The chat pictures (one kept on the chat's server, by its fileId, fetched in the size it was
     * sent at), or the post's pictures as gallery pictures.
     */
    @SuppressWarnings("unchecked")
    private static List<ImageInfo> readImages(Intent intent) {
        // Chat pictures go first and post pictures follow, so an Intent carrying both yields one
        // joined list, and the start page counts across it. Entries of any other type are skipped.
        List<ImageInfo> images = new ArrayList<>();
        Serializable chat = intent.getSerializableExtra("images");
        if (chat instanceof List) {
            for (Object item : (List<Object>) chat) {
                if (item instanceof ImageInfo) {
                    ImageInfo image = (ImageInfo) item;
                    // An existing mUrl is kept. Otherwise a non-empty idOnXtServer builds the URL
                    // at size "original", and failing that an idOnServer starting with "http" is
                    // used as it stands. Otherwise mUrl stays null.
                    if (image.mUrl == null && image.idOnXtServer != null && !image.idOnXtServer.isEmpty()) {
                        image.mUrl = ImageConfig.buildFileUrl(image.idOnXtServer, "original");
                    } else if (image.mUrl == null && image.idOnServer != null && image.idOnServer.startsWith("http")) {
                        image.mUrl = image.idOnServer;
                    }
                    images.add(image);
                }
            }
        }
        Serializable pictures = intent.getSerializableExtra("pictures");
        if (pictures instanceof List) {
            for (Object item : (List<Object>) pictures) {
                if (item instanceof PhotoInfo) {
                    // A PhotoInfo becomes a new ImageInfo that carries only its original_pic URL
                    // and content type.
                    ImageInfo image = new ImageInfo();
                    image.mUrl = ((PhotoInfo) item).original_pic;
                    image.mContentType = ((PhotoInfo) item).contentType;
                    images.add(image);
                }
            }
        }
        return images;
    }

    @Override
    protected void onDestroy() {
        // Clears the field only while it still points at this screen, so a newer gallery opened
        // before this one is destroyed keeps its reference.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}
