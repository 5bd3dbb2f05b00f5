/*
 * Stores the display settings for a revision dialog: content colour, font and text size, stamp
 * alignment, bitmap size, view size, and flags for adding a stamp and building history data. Each
 * setter only stores its value, and the defaults apply until a setter is called.
 */
package com.almetix.apprevision;

import android.graphics.Color;

import com.almetix.iapprevision.iAppRevisionFont;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;

class CommonDialog {
	protected String offLineUrl;
	protected int contentColor = Color.BLACK;
	protected iAppRevisionFont contentFace = new iAppRevisionFont();
	protected float textSize;
	protected iAppRevisionSVGCommon.StampAlign stampAlign = iAppRevisionSVGCommon.StampAlign.ALIGN_LEFT;
	/**
	 * The value -1 marks the bitmap size and both view dimensions as not yet set.
	 */
	protected float loadBitmapSize = -1;
	protected int revision_view_height = -1;
	protected int revision_view_width = -1;
	protected boolean isAddStamp = true;
	protected boolean isBuildHistoryData = true;

	public void setReivisionViewSize(int revision_view_width,
									 int revision_view_height) {
		this.revision_view_width = revision_view_width;
		this.revision_view_height = revision_view_height;
	}

	public void setContentFontInfo(int color, float textSize, iAppRevisionFont contentFace) {
		this.contentColor = color;
		this.contentFace = contentFace;
		// Colour and face are always replaced, but a zero or negative size keeps the current
		// textSize, which is 0 until a positive size is given.
		if (textSize > 0)
			this.textSize = textSize;
	}

	public void setStampAlign(iAppRevisionSVGCommon.StampAlign stampAlign) {
		this.stampAlign = stampAlign;
	}

	public void setLoadBitmapSize(float loadBitmapSize) {
		this.loadBitmapSize = loadBitmapSize;
	}

	public void setAddStamp(boolean isAddStamp) {
		this.isAddStamp = isAddStamp;
	}

	public void setBuildHistoryData(boolean isbuild) {
		this.isBuildHistoryData = isbuild;
	}
}
