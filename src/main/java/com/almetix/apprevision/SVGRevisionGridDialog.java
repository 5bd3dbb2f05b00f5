/*
 * Shows a non-cancelable dialog in which the user handwrites into a grid-style iAppRevisionView
 * and collects the results as lines of images in an iAppRevisionEditView. Each finished
 * handwriting block arrives through MyHandler, is scaled to the edit view's line height and
 * inserted. Saving sets up the stamp image, stamp text and time text, then asks the edit view to
 * build the grid SVG data, which is passed to the OnFinishSVGListener. The background bitmap and
 * cut type are read when the dialog is shown. The line count, stamp bitmap and text spacing are
 * read at save time, so each setter must run before the matching step.
 */
package com.almetix.apprevision;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.Toast;

import com.almetix.iapprevision.CreateFinishCallBack;
import com.almetix.iapprevision.EditTextLineInfo;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionEditView;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon.StampAlign;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @Description SVGRevisionGridDialog 签批dialog，主要提供格子签批服务。</br>
 *
 * <pre>
 * 参数说明：
 * activity：          用于传递当前Activity。
 * copyRight:          授权信息。
 * userName:           用户名。
 * fieldName:          全局变量名称。
 * offLineUrl:         非必填。
 *
 * </pre>
 */
public class SVGRevisionGridDialog extends CommonDialog implements OnClickListener {

	/** 当前显示的Activity对象 */
	private Activity activity;
	/** 签批对话框 */
	private AlertDialog revision_dialog;
	/** 对话框View对象 */
	private View dialog_view;

	/** 提交按钮 */
	private Button save_btn;
	/** 空格按钮 */
	private Button space_btn;
	/** 回车按钮 */
	private Button enter_btn;
	/** 清空按钮 */
	private Button clear_btn;
	/** 取消按钮 */
	private Button cancel_btn;
	/** 撤销 */
	private Button undo_btn;
	/** 签名设置按钮 */
	private Button setting_btn;

	/** 签批入口view */
	iAppRevisionView revisionView;
	/** 签批view，用于获取数据 */
	private iAppRevisionEditView editText;
	private String copyRight;
	private String userName;
	/** 关键字，用于区分签名设置的键名 */
	private String fieldName;
	/** 签批完成回调监听函数 */
	OnFinishSVGListener finishListener;
	private StampMode stampMode;
	private boolean isDebug;

	/**
	 * Read only in initDialogListener, so changing it while the dialog is showing has no effect
	 * until the next showRevisionWindow.
	 */
	private CutTypeInGridStype cutType = CutTypeInGridStype.LEFTANDRIGHT_CALC;
	/**
	 * Number of grid lines passed to createGridSVGFile when saving.
	 */
	private int line_count = 12;
	private DisplayMetrics dm;
	/** 底图 */
	private Bitmap guideViewBgBmp = null;
	/**
	 * Stays null until set, or until getStampBitmap fills it with the default drawable.
	 */
	private Bitmap stamp_bmp;

	public SVGRevisionGridDialog(Activity activity, String copyRight, String userName, String fieldName) {
		this(activity, copyRight, userName, fieldName, "");
	}

	/**
	 * Sizes are scaled by screen density. For example, density 2 gives a text size of 40 px, a top
	 * space of 4 px and a bottom space of 2 px. setSpace later overrides these values in raw
	 * pixels.
	 */
	public SVGRevisionGridDialog(Activity activity, String copyRight, String userName, String fieldName,
								 String offLineUrl) {
		super();
		this.activity = activity;
		this.copyRight = copyRight;
		this.userName = userName;
		this.dm = activity.getResources().getDisplayMetrics();
		this.fieldName = fieldName;
		this.offLineUrl = offLineUrl;
		textSize = 20 * dm.density;
		timeTopSpace = (int) (2 * dm.density);
		timeBottomSpace = (int) (1 * dm.density);
	}


	/**
	 * 显示签批对话框
	 *
	 * @param isDebug
	 * @param stampMode
	 */
	public void showRevisionWindow(boolean isDebug, StampMode stampMode) {
		// Prevents a second dialog while one is visible. A dismissed dialog is rebuilt from a
		// freshly inflated layout, so earlier handwriting is not kept.
		if (revision_dialog == null || !revision_dialog.isShowing()) {
			this.stampMode = stampMode;
			this.isDebug = isDebug;
			LayoutInflater inflater = LayoutInflater.from(activity);
			dialog_view = inflater.inflate(R.layout.intersected_dialog, null);
			initDialogView(dialog_view);
			revision_dialog = new AlertDialog.Builder(activity).create();
			revision_dialog.setView(dialog_view);
			revision_dialog.show();
			// The back key cannot close the dialog, so it closes only through the cancel button or
			// a non-empty save.
			revision_dialog.setCancelable(false);

			// Must run after initDialogView, because it uses the views and buttons found there.
			initDialogListener();
		}
	}

	/** 初始化Dialog界面的控件 */
	private void initDialogView(View dialog_view) {
		revisionView = (iAppRevisionView) dialog_view.findViewById(R.id.demo_get_revision);
		editText = (iAppRevisionEditView) dialog_view.findViewById(R.id.revisionEditView);
		int height = (int) (100 * dm.density);
		// A line height of 100 dp, which MyHandler uses through getFitScale as the size bound for
		// inserted handwriting.
		editText.setLineHeight(height);

		setting_btn = (Button) dialog_view.findViewById(R.id.set_btn);
		save_btn = (Button) dialog_view.findViewById(R.id.save_btn);
		// Stays disabled until MyHandler receives the first handwriting bitmap.
		save_btn.setEnabled(false);
		cancel_btn = (Button) dialog_view.findViewById(R.id.cancel_btn);
		clear_btn = (Button) dialog_view.findViewById(R.id.clear_btn);
		undo_btn = (Button) dialog_view.findViewById(R.id.undo_btn);
		space_btn = (Button) dialog_view.findViewById(R.id.space_btn);
		enter_btn = (Button) dialog_view.findViewById(R.id.enter_btn);
	}

	/**
	 * 初始化Dailog监听
	 */
	private void initDialogListener() {

		// An empty or null offline URL selects the two-argument setCopyRight.
		if (TextUtils.isEmpty(offLineUrl)) {
			this.revisionView.setCopyRight(activity, copyRight);
		} else {
			this.revisionView.setCopyRight(activity, copyRight, offLineUrl);
		}
		this.revisionView.setRevisionHandler(new MyHandler());

		this.revisionView.configSign(Color.BLACK, 10 * dm.density, 0);
		// Without a background bitmap, the view width is the screen width divided by 1.5, e.g.
		// 1080 becomes 720. With a bitmap, an explicit size is set only when both inherited
		// dimensions are positive.
		if (guideViewBgBmp == null) {
			this.revisionView.setShowSize((int) (dm.widthPixels / 1.5));
			this.revisionView.setGridStyle(true);
		} else {
			if (revision_view_width > 0 && revision_view_height > 0) {
				this.revisionView.setShowSize(revision_view_width, revision_view_height);
			}
			this.revisionView.setGridStyle(true, guideViewBgBmp);
		}
		this.revisionView.setGridStyleAutoSaveTime(500L);

		// VALID turns off saving the whole area, LEFTANDRIGHT turns on saving top and bottom, and
		// LEFTANDRIGHT_CALC, the default, saves the whole area.
		if (cutType == CutTypeInGridStype.VALID) {
			this.revisionView.setGridStyleSaveAllArea(false);
		} else if (cutType == CutTypeInGridStype.LEFTANDRIGHT) {
			this.revisionView.setGridStyleSaveTopAndBottom(true);
		} else if (cutType == CutTypeInGridStype.LEFTANDRIGHT_CALC) {
			this.revisionView.setGridStyleSaveAllArea(true);
		}


		save_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		clear_btn.setOnClickListener(this);
		undo_btn.setOnClickListener(this);
		space_btn.setOnClickListener(this);
		enter_btn.setOnClickListener(this);
		setting_btn.setOnClickListener(this);
	}

	/**
	 * 设置底图样式
	 * @param guideViewBgBmp
     */
	public void setRevisionGridBitmap(Bitmap guideViewBgBmp) {
		this.guideViewBgBmp = guideViewBgBmp;
	}

	/**
	 * 设置格子行数
	 * @param line_count
     */
	public void setLineCount(int line_count) {
		this.line_count = line_count;
	}

	/**
	 * 设置印章图片
	 * @param stamp_bmp
     */
	public void setStampBitmap(Bitmap stamp_bmp) {
		this.stamp_bmp = stamp_bmp;
	}

	/**
	 * 设置裁剪模式
	 * @param cutType_can_stamp
     */
	public void setCutType(CutTypeInGridStype cutType_can_stamp) {
		this.cutType = cutType_can_stamp;
	}

	/**
	 * 返回印章图片，未设置时使用默认图片
	 * @return
     */
	public Bitmap getStampBitmap() {
		// Decodes the default drawable once and caches it in stamp_bmp, so later calls return the
		// same bitmap unless setStampBitmap replaces it.
		if(stamp_bmp == null) {
			stamp_bmp = BitmapFactory.decodeResource(activity.getResources(), R.drawable.word_name_kg);
		}
		return stamp_bmp;
	}

	/** 时间文字上下间隔 */
	private int timeTopSpace, timeBottomSpace;


	/**
	 * 设置时间文字大小及上下间隔
	 * @param textSize
	 * @param timeTopSpace
	 * @param timeBottomSpace
     */
	public void setSpace(float textSize, int timeTopSpace, int timeBottomSpace) {
		this.textSize = textSize;
		this.timeTopSpace = timeTopSpace;
		this.timeBottomSpace = timeBottomSpace;
	}

	/** 创建签批格子数据 */
	private void save() {
		// The empty check runs before dismissing, so an empty save leaves the dialog open and only
		// shows a toast.
		if(editText.isEmpty()) {
			Toast.makeText(activity, "没有签批数据，不需要保存", Toast.LENGTH_SHORT).show();
			return;
		}
		if (revision_dialog != null) {
			revision_dialog.dismiss();
		}
		revisionView.setStampTextBottomSpace(timeBottomSpace);
		this.revisionView.setBgIsWhite(false);
		// A null stampMode leaves the stamp settings unchanged. IMGNULL uses the image with a
		// single-space text, IMGTEXT uses the image with null text, NULLTEXT uses no image and
		// today's date as yyyy-MM-dd, and TEXTTEXT uses neither.
		if (stampMode != null) {
			if (stampMode == StampMode.IMGNULL) {
				this.revisionView.setSVGStampBitmap(getStampBitmap());
				this.editText.setEditStampText(" ");
			} else if (stampMode == StampMode.IMGTEXT) {
				this.revisionView.setSVGStampBitmap(getStampBitmap());
				this.editText.setEditStampText(null);
			} else if (stampMode == StampMode.NULLTEXT) {
				this.revisionView.setSVGStampBitmap(null);
				this.editText.setEditStampText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
			} else if (stampMode == StampMode.TEXTTEXT) {
				this.revisionView.setSVGStampBitmap(null);
				this.editText.setEditStampText(null);
			}
		}

		// Measured after the stamp text is set, so the width and height reflect the chosen mode.
		EditTextLineInfo textInfo = this.revisionView.getStampTextPrefInfo(textSize, Color.BLACK);
		int text_width = (int) textInfo.getWidth();
		Align align = Align.LEFT;
		// For right alignment, the text width becomes the inherited loadBitmapSize when it is
		// positive, and the screen width otherwise.
		if (stampAlign == StampAlign.ALIGN_RIGHT) {
			text_width = (int) (loadBitmapSize > 0 ? loadBitmapSize : dm.widthPixels);
			align = Align.RIGHT;
		}

		this.revisionView.setTimeTextInfo(text_width, (int) textInfo.getHeight(), timeTopSpace
				, (int) textInfo.getTextSize(), textInfo.getTextColor(), align, contentFace);
		this.editText.setLoadBitmapSize(loadBitmapSize);
		// Of the three callbacks, upload data is forwarded as is, the total sign drawable is
		// ignored, and the current sign bitmap is reported through setOnFinish.
		editText.createGridSVGFile(activity, line_count, userName, fieldName, isAddStamp, isBuildHistoryData, new CreateFinishCallBack() {
			@Override
			public void getUploadData(SavingRevisionEntity savingRevision) {
				if (finishListener != null) {
                    finishListener.getUploadData(savingRevision);
                }
			}

			@Override
			public void getTotalSign(Drawable drawable) {

			}

			@Override
			public void getCurrentSign(Bitmap signBitmap) {
				if(finishListener != null) {
					Bitmap resultBitmap = null;
					// The bitmap is downscaled by loadBitmapSize divided by its width only when
					// loadBitmapSize is positive and the signature is wider. Otherwise the
					// original bitmap is reported.
					if(signBitmap.getWidth() > loadBitmapSize && loadBitmapSize > 0) {
						float scaleSize = 1f;
						if(signBitmap.getWidth() > loadBitmapSize) {
							scaleSize = loadBitmapSize / signBitmap.getWidth();
						}
						resultBitmap = iAppRevisionUtil.scaleBitmap(signBitmap, scaleSize);
					} else {
						resultBitmap = signBitmap;
					}
					finishListener.setOnFinish(revisionView, resultBitmap, "0");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id. All seven share this listener, set in
		// initDialogListener.
		if (v.getId() == R.id.save_btn) {
			save();
		} else if (v.getId() == R.id.cancel_btn) {
			// The revision handler is cancelled before the dialog is dismissed.
			this.revisionView.cancelRevisionHandler();
			if (revision_dialog != null) {
				revision_dialog.dismiss();
			}
		} else if (v.getId() == R.id.clear_btn) {
			editText.clearEditText();
		} else if (v.getId() == R.id.undo_btn) {
			editText.undoEditText();
		} else if (v.getId() == R.id.space_btn) {
			// The space width is set to 10 on every press, before the space is added.
			editText.setSpaceSize(10);
			editText.spaceEditText();
		} else if (v.getId() == R.id.enter_btn) {
			editText.enterEditText();

		} else if (v.getId() == R.id.set_btn) {
			// Key names are prefixed with fieldName, so each field keeps its own pen color, type
			// and size. Changes are applied at once through configSign.
			RevisionSettingDialog settingDialog = new RevisionSettingDialog(activity, new RevisionSettingDialog.OnSignChangedListener() {
				@Override
				public void changed(int color, int paintType, int paintSize) {
					revisionView.configSign(color, paintType, paintSize);
				}
			});
			settingDialog.setProgress(30);
			settingDialog.setKeyName(fieldName + "sign_color", fieldName + "sign_type", fieldName + "sign_size");
			settingDialog.show();
		}
	}
	/**
	 *
	 * @param drawable
	 *            原始图片
	 * @param fixlenth
	 *            编辑框行高
	 * @return 调整后的比例
	 */
	private float getFitScale(Bitmap drawable, float fixlenth) {
		// Returns the smaller of the height and width ratios, each capped at 1. For example, a
		// 400×150 bitmap with a fixlenth of 200 gives scaleY 1 and scaleX 0.5, so the result is
		// 0.5.
		float scaleY = 1, scaleX = 1;
		float scaleT = 1;

		if (drawable.getHeight() > fixlenth) {
			scaleY = fixlenth / drawable.getHeight();
		}
		if ((float) scaleX == 1) {
			if (drawable.getWidth() > fixlenth) {
				scaleX = fixlenth / drawable.getWidth();
			}
		}
		if (scaleY > scaleX) {
			scaleT = scaleX;
		} else {
			scaleT = scaleY;
		}

		return scaleT;
	}

	@SuppressLint("HandlerLeak")
	class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Message 2015 carries the handwriting bitmap under the key "bitmap". It enables
			// saving, and the bitmap is rescaled only when getFitScale returns something other
			// than 1.
			switch (msg.what) {
				// 返回数据
				case 2015: {
					save_btn.setEnabled(true);
					Bundle bundle = new Bundle();
					bundle = msg.getData();
					Bitmap bitmap = (Bitmap) bundle.getParcelable("bitmap");
					if (bitmap != null) {
						float currentScale = getFitScale(bitmap, editText.getLineHeight());

						Bitmap scaleBitmap = bitmap;
						if (currentScale != 1) {
							scaleBitmap = editText.scaleBitmap(bitmap, currentScale);
						}
						editText.insertScaleBitmap(scaleBitmap);
					}
					break;
				}
			}
		}
	}

	/**
	 * May stay null. Both callbacks in save check for null before forwarding.
	 */
	public void setOnFinishListener(OnFinishSVGListener finishListener) {
		this.finishListener = finishListener;
	}

	/**
	 * 格子签批时涉及到的裁剪模式
	 */
	public enum CutTypeInGridStype {
		VALID,
		LEFTANDRIGHT,
		LEFTANDRIGHT_CALC;
	}
}
