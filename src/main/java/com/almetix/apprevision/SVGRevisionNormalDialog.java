/*
 * Wraps an iAppRevisionView in a bottom-anchored Android dialog so the user can hand-write a
 * signature (SIGN mode) or enter text (WORD mode), then turns the result into SVG output. The
 * constructor inflates the layout, binds the views, wires click handling to this object and sets
 * density-based defaults. showRevisionWindow then picks the mode, shows or hides the toolbar
 * buttons, sizes the drawing view and shows the dialog. Saving applies the stamp mode and
 * alignment to the view, asks it to build the SVG, and passes the bitmap and upload data back
 * through the OnFinishSVGListener set by setOnFinishListener.
 */
package com.almetix.apprevision;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.almetix.iapprevision.CreateFinishCallBack;
import com.almetix.iapprevision.EditTextLineInfo;
import com.almetix.iapprevision.SavingRevisionEntity;
import com.almetix.iapprevision.iAppRevisionUtil;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.iAppRevisionSVGCommon;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SVGRevisionNormalDialog extends CommonDialog implements View.OnClickListener {
	public enum Mode {SIGN, WORD}
	/**
	 * Filled once in the constructor from the default display; every dp-to-pixel conversion and
	 * screen-relative size here reads it.
	 */
	private DisplayMetrics dm = new DisplayMetrics();
	private Activity activity;
	private String copyRight;
	private String userName;
	private String fieldName;
	private boolean isNeedGuideBg = false;
	private Dialog revision_dialog;
	private View dialog_view;
	private LinearLayout manager_btn_layout;
	private TextView write_mode_btn;
	private TextView pen_btn;
	private TextView clear_btn;
	private TextView redo_btn;
	private TextView undo_btn;
	private TextView demo_btn;
	private TextView earse_btn;
	private TextView save_btn;
	private TextView close_btn;
	/**
	 * Non-null only after the demo button is pressed; save() then counts it as content even if
	 * nothing was drawn.
	 */
	private Bitmap demoCountersignBitmap;
	private TextView common_word;
	private int timeTopSpace;
	private int timeBottomSpace;
	/**
	 * Starts false, which matches the pen-only mode that setSignView turns on; the write-mode
	 * button flips it.
	 */
	private boolean isSupportFinger = false;
	
	iAppRevisionView demo_revision_view;
	private Drawable revision_view_bg;
	private Bitmap stamp_bmp;
	private boolean isDebug;
	Mode revision_mode;
	private StampMode stampMode;
	
	OnFinishSVGListener finishListener;

	public SVGRevisionNormalDialog(Activity activity, String appKey, String laws_id, String input_name,	boolean isNeedGuideBg, String offLineUrl) {
		this.activity = activity;
		this.copyRight = appKey;
		this.userName = laws_id;
		this.fieldName = input_name;
		this.isNeedGuideBg = isNeedGuideBg;
		this.offLineUrl = offLineUrl;
	
		// The metrics must be filled before initDialogListener runs, because that call uses
		// dm.density for the default stroke width.
		this.activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		revision_dialog = new Dialog(this.activity,android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
		dialog_view = LayoutInflater.from(this.activity).inflate(R.layout.revision_dialog, null);

		initDialogView(dialog_view);
		initDialogListener();
		revision_dialog.setContentView(dialog_view);
		// The dialog cannot be dismissed with the back button; only save or close dismisses it.
		revision_dialog.setCancelable(false);
		// 20dp default text size; setSpace can replace it and the two time-text spacings later.
		// With density 2 this gives 40px, and spacings of 4px and 2px.
		textSize = 20*dm.density;
		timeTopSpace = (int) (2 * dm.density);
		timeBottomSpace = (int) (1 * dm.density);
	}
	public SVGRevisionNormalDialog(Activity activity, String appKey, String laws_id, String input_name,boolean isNeedGuideBg) {
		this(activity,appKey,laws_id,input_name,isNeedGuideBg,"");
	}
	
	public void showRevisionWindow(Mode revision_mode, boolean isDebug,StampMode stampMode,boolean needRetract){
		// revision_dialog is always created in the constructor, so in practice this only guards
		// against re-configuring a dialog that is already showing; such a call does nothing.
		if(revision_dialog == null || !revision_dialog.isShowing()){
			this.stampMode = stampMode;
			this.isDebug = isDebug;
			this.revision_mode = revision_mode;
			if(revision_mode == Mode.SIGN)setSignView();
			else if(revision_mode == Mode.WORD)setWordView(needRetract);
			
			demo_revision_view.setLoadBitmapSize(loadBitmapSize);
			WindowManager.LayoutParams params = revision_dialog.getWindow().getAttributes();
			Window window = revision_dialog.getWindow();
			
			if(this.isNeedGuideBg&&revision_mode == Mode.SIGN){
				demo_btn.setVisibility(View.GONE);
				// Sizes given by the caller are kept; only values of zero or below are replaced
				// with defaults.
				if(revision_view_width<=0)revision_view_width = WindowManager.LayoutParams.MATCH_PARENT;
				if(revision_view_height<=0){
					int window_height = (int) (dm.heightPixels*0.8);
					int view_height = (int) (75*dm.density);
					// Rounds the height down to whole 75dp rows of the guide background, dropping
					// one extra row when the division is not exact. Example: heightPixels 1920 and
					// density 2 give 1536 and 150; 1536 % 150 = 36, so (10 - 1) * 150 = 1350. A
					// window height of 1500 would keep all 10 rows.
					revision_view_height = (window_height%view_height==0?window_height/view_height:window_height/view_height-1)*view_height;
				}
			}else if(revision_mode == Mode.WORD){
				if(revision_view_width<=0)revision_view_width = WindowManager.LayoutParams.MATCH_PARENT;
				if(revision_view_height<=0)revision_view_height = (int) (dm.widthPixels*0.6);
				
				demo_btn.setVisibility(View.GONE);
			}else{
				// Without the guide background, SIGN uses a square area 60% of the screen width on
				// each side.
				if(revision_view_width<=0)revision_view_width = (int) (dm.widthPixels*0.6);
				if(revision_view_height<=0)revision_view_height = (int) (dm.widthPixels*0.6);
				
				demo_btn.setVisibility(View.VISIBLE);
			}
			demo_revision_view.setShowSize(revision_view_width, revision_view_height);
			// The window height follows its content, and its width is set to match the drawing
			// view.
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = revision_view_width;
			window.setGravity(Gravity.BOTTOM);
			window.setAttributes(params);
			revision_dialog.show();
		}
	}

	public void setStampBitmap(Bitmap bitmap) {
		this.stamp_bmp = bitmap;
	}
	/**
	 * Decodes the default stamp image lazily on first use, unless setStampBitmap supplied one.
	 */
	public Bitmap getStampBitmap() {
		if (stamp_bmp == null) {
			stamp_bmp = BitmapFactory.decodeResource(activity.getResources(),R.drawable.word_name_kg);
		}
		return stamp_bmp;
	}

	public void setSpace(float textSize,int timeTopSpace,int timeBottomSpace){
		this.textSize = textSize;
		this.timeTopSpace = timeTopSpace;
		this.timeBottomSpace = timeBottomSpace;
	}
	private void setSignView(){
		// Restores the view's original background, saved in initDialogView, because setWordView
		// replaces it with plain white.
		demo_revision_view.setNeedRevisionGuild(isNeedGuideBg);
		
		manager_btn_layout.setVisibility(View.VISIBLE);
		common_word.setVisibility(View.GONE);
		earse_btn.setVisibility(View.VISIBLE);
		undo_btn.setVisibility(View.VISIBLE);
		redo_btn.setVisibility(View.VISIBLE);
		
		demo_revision_view.setBackgroundDrawable(revision_view_bg);
		demo_revision_view.useWriteSign();
		// Pen-only input by default; the write-mode button can switch to finger input as well.
		demo_revision_view.setSignSupportEbenMode(true);
		write_mode_btn.setVisibility(View.VISIBLE);
	}
	private void setWordView(boolean needRetract){
		manager_btn_layout.setVisibility(View.VISIBLE);
		earse_btn.setVisibility(View.GONE);
		undo_btn.setVisibility(View.GONE);
		redo_btn.setVisibility(View.GONE);
		common_word.setVisibility(View.VISIBLE);
		
		// Uses the current textSize, so setSpace must be called before showRevisionWindow to
		// affect WORD mode.
		demo_revision_view.configWord(contentColor,textSize,contentFace.getTypeFace());
		demo_revision_view.setNeedRetract(needRetract);
        demo_revision_view.useWordSign();
        demo_revision_view.setBackgroundColor(Color.WHITE);

		demo_btn.setVisibility(View.GONE);
		write_mode_btn.setVisibility(View.GONE);
	}

	private void initDialogView(View dialog_view) {
		manager_btn_layout = (LinearLayout) dialog_view.findViewById(R.id.manager_btn_layout);
		pen_btn = (TextView) manager_btn_layout.findViewById(R.id.pen_btn);
		clear_btn = (TextView) manager_btn_layout.findViewById(R.id.clear_btn);
		undo_btn = (TextView) manager_btn_layout.findViewById(R.id.undo_btn);
		redo_btn = (TextView) manager_btn_layout.findViewById(R.id.redo_btn);
		save_btn = (TextView) manager_btn_layout.findViewById(R.id.save_btn);
		close_btn = (TextView) manager_btn_layout.findViewById(R.id.close_btn);
		
		demo_btn = (TextView) dialog_view.findViewById(R.id.demo_btn);
		write_mode_btn = (TextView) dialog_view.findViewById(R.id.write_mode_btn);
		earse_btn = (TextView) manager_btn_layout.findViewById(R.id.earse_btn);
		common_word = (TextView) dialog_view.findViewById(R.id.common_word);
		common_word.setOnClickListener(this);
		demo_revision_view = (iAppRevisionView) dialog_view.findViewById(R.id.demo_revision_view);
		// Saves the layout's own background so SIGN mode can restore it after a WORD session.
		revision_view_bg = demo_revision_view.getBackground();
	}

	private void initDialogListener() {
		if(TextUtils.isEmpty(offLineUrl)){
			demo_revision_view.setCopyRight(activity,copyRight);
		}else{
			demo_revision_view.setCopyRight(activity,copyRight,offLineUrl);
		}

		// Default black stroke, 4dp wide, style 0; the pen settings dialog can change these later.
		demo_revision_view.configSign(Color.BLACK, 4*dm.density, 0);
		demo_revision_view.setFieldName(fieldName);
		pen_btn.setOnClickListener(this);

		clear_btn.setOnClickListener(this);
		undo_btn.setOnClickListener(this);
		redo_btn.setOnClickListener(this);
		save_btn.setOnClickListener(this);
		close_btn.setOnClickListener(this);

		demo_btn.setOnClickListener(this);
		write_mode_btn.setOnClickListener(this);
		earse_btn.setOnClickListener(this);
	}

	private void save(String fieldName,boolean isBuildHistoryData) { // save drawBitmap
		// Counts as empty only when nothing was drawn or typed and no demo bitmap was loaded; in
		// that case the user gets a toast and the dialog stays open.
		if (demo_revision_view.isEmpty() && demoCountersignBitmap == null) {
			Toast.makeText(activity, "保存内容为空", Toast.LENGTH_SHORT).show();
		} else {
			if (revision_dialog != null)
				revision_dialog.dismiss();
			demo_revision_view.setStampTextBottomSpace(timeBottomSpace);
			demo_revision_view.setBgIsWhite(false);
			
			EditTextLineInfo stampTextPrefInfo = demo_revision_view.getStampTextPrefInfo(textSize,Color.BLACK);
			// The base canvas width is the width of the stamp text; the image stamp modes below
			// add the stamp image width and padding.
			int canvasWidth = (int) stampTextPrefInfo.getWidth();

			if(stampMode != null){
				if (stampMode == StampMode.IMGNULL) { // 图片章+无文字
					demo_revision_view.setSVGStampBitmap(getStampBitmap());
					// IMGNULL passes a single space where IMGTEXT passes null, which keeps the two
					// modes apart in the view.
					demo_revision_view.setStampText(" ");
					canvasWidth = (int) stampTextPrefInfo.getWidth() + getStampBitmap().getWidth() + demo_revision_view.getStampBitmapPadding();
				} else if (stampMode == StampMode.IMGTEXT) { // 图片章+常规文字
					demo_revision_view.setSVGStampBitmap(getStampBitmap());
					demo_revision_view.setStampText(null);
					canvasWidth = (int) stampTextPrefInfo.getWidth() + getStampBitmap().getWidth() + demo_revision_view.getStampBitmapPadding();
				} else if (stampMode == StampMode.NULLTEXT) { // 无图片章+日期文字
					demo_revision_view.setSVGStampBitmap(null);
					demo_revision_view.setStampText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
				} else if (stampMode == StampMode.TEXTTEXT) { // 无图片章+常规文字
					demo_revision_view.setSVGStampBitmap(null);
					demo_revision_view.setStampText(null);
				}
			}
			
			Paint.Align timeAlign = Paint.Align.LEFT;
			if(stampAlign == iAppRevisionSVGCommon.StampAlign.ALIGN_RIGHT){
				// Right alignment stretches the canvas to loadBitmapSize when it is positive, and
				// to the screen width otherwise, so the time text lines up with the right edge.
				canvasWidth = (int) (loadBitmapSize>0?loadBitmapSize:dm.widthPixels);
				timeAlign = Paint.Align.RIGHT;
			}

			demo_revision_view.setTimeTextInfo(canvasWidth, (int) stampTextPrefInfo.getHeight(), timeTopSpace, (int) stampTextPrefInfo.getTextSize(), stampTextPrefInfo.getTextColor(),timeAlign,contentFace);

			CreateFinishCallBack finishCallBack = new CreateFinishCallBack() {
				@Override
				public void getTotalSign(Drawable drawable) {}
				
				@Override
				public void getCurrentSign(Bitmap signBitmap) {
					if(finishListener != null){
						// Shrinks the bitmap by loadBitmapSize divided by its width only when
						// loadBitmapSize is positive and the bitmap is wider; otherwise the bitmap
						// is passed on unchanged.
						Bitmap sb = (signBitmap.getWidth()>loadBitmapSize&&loadBitmapSize>0)?iAppRevisionUtil.scaleBitmap(signBitmap, loadBitmapSize/signBitmap.getWidth()):signBitmap;
						// The type code is "0" for SIGN and "1" for any other mode.
						finishListener.setOnFinish(demo_revision_view,sb,revision_mode == Mode.SIGN? "0" : "1");
					}
				}

				@Override
				public void getUploadData(SavingRevisionEntity data) {
					if(finishListener!=null){
						finishListener.getUploadData(data);
					}
				}
			};
			
			if (revision_mode == Mode.SIGN) {
				// A visible clear button means normal drawing; the demo button hides it, and no
				// shown code shows it again, so after a demo every SIGN save uses the demo bitmap.
				if(clear_btn.getVisibility() == View.VISIBLE) demo_revision_view.createSignSVGFile(userName, fieldName, isAddStamp,isBuildHistoryData, finishCallBack);
				else{
					if (demoCountersignBitmap != null) {
						demo_revision_view.createBitmapSVGFile(demoCountersignBitmap, userName, fieldName, isAddStamp,isBuildHistoryData, finishCallBack);
					}else Toast.makeText(activity, "示例签批图片为空", Toast.LENGTH_SHORT).show();
				}
			} else if (revision_mode == Mode.WORD) {
				demo_revision_view.createTextSVGFile(userName, fieldName, isAddStamp,isBuildHistoryData, finishCallBack);
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.pen_btn) {
			if (revision_mode == Mode.SIGN) {
				RevisionSettingDialog colorDialog = new RevisionSettingDialog(activity, new RevisionSettingDialog.OnSignChangedListener() {
					@Override
					public void changed(int color, int progress,int type) {
						demo_revision_view.configSign(color, progress,type);
					}
				});
				// Default slider position before the dialog loads any saved values; WORD mode uses
				// 50.
				colorDialog.setProgress(30);
				// The keys are made by appending a suffix to fieldName, so each field keeps its
				// own pen settings; for example, field "opinion" gives "opinionsign_color", and a
				// null fieldName gives the prefix "null".
				colorDialog.setKeyName(new StringBuilder(String.valueOf(fieldName)).append("sign_color").toString(),new StringBuilder(String.valueOf(fieldName)).append("sign_type").toString(),new StringBuilder(String.valueOf(fieldName)).append("sign_size").toString());
				colorDialog.show();
			} else if (revision_mode == Mode.WORD) {
				RevisionSettingDialog colorDialog= new RevisionSettingDialog(activity, new RevisionSettingDialog.OnWordChangedListener() {
					@Override
					public void changed(int color, int progress) {
						// The WORD settings callback always resets the typeface to
						// Typeface.DEFAULT, replacing the contentFace set in setWordView.
						demo_revision_view.configWord(color, progress,Typeface.DEFAULT);
					}
				});
				colorDialog.setProgress(50);
				colorDialog.setKeyName(new StringBuilder(String.valueOf(fieldName)).append("word_color").toString(),new StringBuilder(String.valueOf(fieldName)).append("word_type").toString(),new StringBuilder(String.valueOf(fieldName)).append("word_size").toString());
				colorDialog.show();
			}
		} else if (v.getId() == R.id.clear_btn) {
			if (revision_mode == Mode.SIGN) {
				demo_revision_view.clearSign();
			} else if (revision_mode == Mode.WORD) {
				demo_revision_view.clearWord();
			}
		} else if (v.getId() == R.id.undo_btn) {
			demo_revision_view.undoSign();
		} else if (v.getId() == R.id.redo_btn) {
			demo_revision_view.redoSign();
		} else if (v.getId() == R.id.save_btn) {
			// Reads isBuildHistoryData at the moment of the click, not from when the dialog was
			// shown.
			save(fieldName,isBuildHistoryData);
		} else if (v.getId() == R.id.close_btn) {
			if (revision_dialog != null)
				revision_dialog.dismiss();
		} else if (v.getId() == R.id.common_word) {
			showCommonWordMenu(common_word);
		} else if (v.getId() == R.id.demo_btn) {
			// Demo mode hides the editing controls and replaces the canvas with a bundled sample
			// image; save() detects this through the clear button's visibility.
			pen_btn.setVisibility(View.GONE);
			undo_btn.setVisibility(View.GONE);
			redo_btn.setVisibility(View.GONE);
			clear_btn.setVisibility(View.GONE);
			write_mode_btn.setVisibility(View.GONE);
			demoCountersignBitmap = BitmapFactory.decodeResource(activity.getResources(),R.drawable.demosountersign);
			demo_revision_view.showRevisionImage(demoCountersignBitmap, true);
		}else if(v.getId() == R.id.write_mode_btn){
			// Toggles between pen-only input and pen plus finger input, updating the button's
			// label, icon and a confirming toast to match.
			if(isSupportFinger){
				isSupportFinger = false;
				write_mode_btn.setText("手/笔");
				Drawable nav_up=activity.getResources().getDrawable(R.drawable.icon_finger);
				// setCompoundDrawables needs explicit bounds, so they are set to the drawable's
				// minimum size.
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				write_mode_btn.setCompoundDrawables(null, nav_up, null, null);
				demo_revision_view.setSignSupportEbenMode(true);
				Toast.makeText(activity, "已切换状态至：仅支持用笔书写", Toast.LENGTH_SHORT).show();
			}else{
				isSupportFinger = true;
				write_mode_btn.setText("笔");
				Drawable nav_up=activity.getResources().getDrawable(R.drawable.icon_pen);
				nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
				write_mode_btn.setCompoundDrawables(null, nav_up, null, null);
				demo_revision_view.setSignSupportEbenMode(false);
				Toast.makeText(activity, "已切换状态至：同时支持手写和笔书写", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	private void showCommonWordMenu(View v) {
		PopupMenu popupMenu = new PopupMenu(activity, v);
		MenuInflater mMenuInflter = popupMenu.getMenuInflater();
		mMenuInflter.inflate(R.menu.popup_menu_common_word, popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			public boolean onMenuItemClick(MenuItem item) {
				// The chosen item's string form is inserted as common text, and returning true
				// marks the click as handled.
				demo_revision_view.setCommonText(item.toString());
				return true;
			}
		});
		popupMenu.show();
	}

	
	/**
	 * Only one listener is kept; a later call replaces it, and passing null means save results are
	 * dropped.
	 */
	public void setOnFinishListener(OnFinishSVGListener listener){
		this.finishListener = listener;
	}
}
