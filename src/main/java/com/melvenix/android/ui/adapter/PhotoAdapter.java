/*
 * Shows each attachment as a downscaled thumbnail in an ImageView, followed by one extra cell that
 * shows the add-picture drawable. The setters supply the drawable, the display options and the
 * list. setAttachments does not notify the list, so the caller refreshes it after swapping
 * attachments.
 */
package com.melvenix.android.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melvenix.android.domain.Attachment;
import com.melvenix.android.image.DisplayOpts;

import java.util.ArrayList;
import java.util.List;

/**
 * A sign-in's pictures as thumbnails, followed by one cell that adds a picture.
 */
public class PhotoAdapter extends BaseAdapter {

    private final Context context;
    private List<Attachment> attachments = new ArrayList<>();
    private int addPhotoResource;
    private DisplayOpts options = DisplayOpts.DEFAULT_OPTIONS;

    public PhotoAdapter(Context context) {
        this.context = context;
    }

    public void setAddPhotoResource(int resId) {
        this.addPhotoResource = resId;
    }

    public void setDisplayOptions(DisplayOpts options) {
        this.options = options;
    }

    public void setAttachments(List<Attachment> attachments) {
        this.attachments = attachments;
    }

    /** Whether the cell at the position is the one that adds a picture. */
    public boolean isAddCell(int position) {
        // The add cell sits just past the last picture. With 3 attachments, positions 0 to 2 are
        // pictures and position 3 adds one; with none, position 0 is the add cell.
        return position == attachments.size();
    }

    @Override
    public int getCount() {
        // One more than the attachments, for the add cell.
        return attachments.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item, so callers get null at that position.
        return isAddCell(position) ? null : attachments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setAdjustViewBounds(true);
        // With adjusted view bounds, capping the height at maxSide keeps the picture's aspect
        // ratio.
        view.setMaxHeight(options.maxSide);
        if (isAddCell(position)) {
            view.setImageResource(addPhotoResource);
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            // The first pass reads only the width and height into bounds, without allocating
            // pixels.
            bounds.inJustDecodeBounds = true;
            String path = attachments.get(position).getPath();
            BitmapFactory.decodeFile(path, bounds);
            BitmapFactory.Options scaled = new BitmapFactory.Options();
            // The sample size is the longer side divided by maxSide, at least 1. A 4000x3000 photo
            // with maxSide 500 gives 8 and decodes at 500x375. A picture smaller than maxSide
            // gives 1.
            scaled.inSampleSize = Math.max(1, Math.max(bounds.outWidth, bounds.outHeight) / options.maxSide);
            Bitmap thumb = BitmapFactory.decodeFile(path, scaled);
            view.setImageBitmap(thumb);
        }
        return view;
    }
}
