/*
 * Decrypts a Base64 string into a zip archive, extracts it under app storage and returns the path
 * of its first entry. It also renders Drawables into Bitmaps, PNG bytes or Base64 PNG text. For a
 * field, it finds where the next insertion goes by reading the viewBox of each SVG in the field's
 * history and taking the lowest box. One shared instance, got through getInstance, holds the log
 * tag and the debug flag, and the flag only changes where unzipFile extracts. getInsertRectF
 * stores the box it finds on the field, and getInsertXY turns that box into a start point.
 */
package com.almetix.iapprevision_iwebrevision;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Properties;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class SVGUtil {

	/**
	 * Created lazily by getInstance with no locking.
	 */
	private static SVGUtil instance;
	private String logTag = "SVGUtil";
	/**
	 * When true, unzipFile extracts to external storage instead of the app's files directory, so
	 * the extracted files can be looked at from outside the app.
	 */
	private boolean debug = false;
	
	private SVGUtil(){
	}
	
	public void setDebug(boolean debug){
		this.debug = debug;
	}
	public static SVGUtil getInstance(){
		if(instance == null){
			instance = new SVGUtil();
		}
		return instance;
	}
	
	/**
	 * Returns null when svgBase64 is empty or the archive is encrypted. Throws ZipException when
	 * the decrypted bytes are not a valid zip or any entry would resolve outside the unzip
	 * directory.
	 */
	public String unzipFile(Context context, String svgBase64) throws ZipException{
		String resultPath = null;
		if(!TextUtils.isEmpty(svgBase64)){
			String unzipFilePath = context.getFilesDir().getAbsolutePath() ;
			unzipFilePath += File.separator + "iAppRevision_V4" + File.separator + "unzip" + File.separator;
			if(debug){//用于调试时在SDCard上生成文件查看
				unzipFilePath = Environment.getExternalStorageDirectory()  + File.separator + "iAppRevision_V4" + File.separator + "unzip" + File.separator;
			}

			File unzipFile = new File(unzipFilePath);
			if(!unzipFile.exists()){
				unzipFile.mkdirs();
			}
			// The decrypted bytes go to a temporary file because ZipFile is opened from a path;
			// the file name carries the current time in milliseconds and is deleted in the finally
			// block whether extraction succeeds or throws.
			byte[] resultObj = CryptoUtil.decrypt(svgBase64, CryptoUtil.KEY, "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/=" );
			String zipFilePath = context.getFilesDir() + File.separator
					+ System.currentTimeMillis() + "unzip_temp.zip";
			writeBytes(resultObj, zipFilePath);
			try {
			ZipFile zf_file = new ZipFile(
					zipFilePath);
			if (!zf_file.isValidZipFile()) {
				Log.e(logTag, "压缩文件不合法,可能被损坏");
				throw new ZipException("压缩文件不合法,可能被损坏");
			}
			if (!zf_file.isEncrypted()) {
				// Every entry name is checked before extractAll runs, so one bad entry stops the
				// call before anything is extracted.
				List entrys = zf_file.getFileHeaders();
				for (Object entry : entrys) {
					checkEntryPath(unzipFile, ((FileHeader) entry).getFileName());
				}
				zf_file.extractAll(unzipFilePath);
				// Only the first header's name is returned, even when the archive holds several
				// files; unzipFilePath already ends with a separator, so the name is appended
				// directly.
				resultPath = unzipFilePath + ((FileHeader) entrys.get(0)).getFileName();//目前处理将压缩包中的一个SVG文件来显示
			} else {
				Log.i(logTag, "压缩包被加密");
			}
			} finally {
				new File(zipFilePath).delete();
			}
		}
		return resultPath;
	}
	
	/**
	 * Both paths are made canonical so ".." segments are resolved before comparing. With base
	 * /data/unzip, entry "../x.svg" resolves to /data/x.svg and is rejected, and the added
	 * separator also rejects a sibling such as /data/unzip2. An IOException from resolving is
	 * rethrown as ZipException with its message.
	 */
	private void checkEntryPath(File baseDir, String entryName) throws ZipException {
		try {
			String basePath = baseDir.getCanonicalPath();
			String entryPath = new File(baseDir, entryName).getCanonicalPath();
			if (!entryPath.equals(basePath) && !entryPath.startsWith(basePath + File.separator)) {
				Log.e(logTag, "压缩文件条目路径不合法:" + entryName);
				throw new ZipException("压缩文件条目路径不合法:" + entryName);
			}
		} catch (IOException e) {
			throw new ZipException(e.getMessage());
		}
	}
	
	/**
	 * Any existing file at the path is deleted first. Open, write and close errors are only
	 * printed, so nothing is thrown to the caller.
	 */
	private void writeBytes(byte[] content, String filepath) {
		File zip_File = new File(filepath);
		if (zip_File.exists()) {
			zip_File.delete();
		}
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(filepath);
			fileOutputStream.write(content);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Draws the drawable at its intrinsic size onto a new bitmap, using ARGB_8888 unless the
	 * drawable reports itself opaque, in which case RGB_565 takes half the memory per pixel. Any
	 * exception, such as createBitmap rejecting a zero or negative size, is logged and null is
	 * returned.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {

		Bitmap bitmap = null;

		int bitmapWidth = drawable.getIntrinsicWidth();
		int bitmapHeight = drawable.getIntrinsicHeight();

		try{
			bitmap = Bitmap.createBitmap(
					bitmapWidth,
					bitmapHeight,
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);

			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
			drawable.draw(canvas);
		}catch (Exception e){
			Log.e(logTag, "drawableToBitmap:"+e.getMessage(), e);
			return null;
		}

		return bitmap;
	}

	/**根据坐标信息裁剪bitmap*/
	public Bitmap drawableToBitmap(Drawable drawable, RectF rectF) {

		Bitmap bitmap = null;
		int bitmapWidth = drawable.getIntrinsicWidth();
		int bitmapHeight = drawable.getIntrinsicHeight();
		try{
			
			bitmap = Bitmap.createBitmap(bitmapWidth,bitmapHeight, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, bitmapWidth, bitmapHeight);
			drawable.draw(canvas);
			
			// The full drawable is rendered first and then cut. Rect coordinates are truncated
			// toward zero: left 10.7 and width 50.9 give x 10 and width 50. A rect reaching past
			// the rendered bitmap makes createBitmap throw, which is logged and turns into null.
			int x = (int) rectF.left;
			int y = (int) rectF.top;
			int width = (int) rectF.width();
			int height = (int) rectF.height();
			bitmap = Bitmap.createBitmap(bitmap, x, y, width, height);
			
		}catch (Exception e){
			Log.e(logTag, "drawableToBitmap:"+e.getMessage(), e);
			return null;
		}


		return bitmap;
	}
	
	/**
	 * Renders the drawable the same way as drawableToBitmap, but without a catch, and returns null
	 * for a null drawable. The size of four bytes per pixel is only the stream's starting
	 * capacity, and PNG is lossless, so the quality value of 100 has no effect.
	 */
	public byte[] drawableToByte(Drawable drawable) {
		byte[] rec = null;
		Bitmap bitmap = null;
		if (drawable != null) {

			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;

			// 创建一个字节数组输出流,流的大小为size
			ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
			// 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			// 将字节数组输出流转化为字节数组byte[]
			rec = baos.toByteArray();

		}

		return rec;
	}
	/**将bitmap转换为字节信息**/
	public byte[] bitmapToByte(Bitmap bitmap) {
		// Returns null for a null bitmap; otherwise returns the same PNG bytes that drawableToByte
		// produces for a rendered drawable.
		byte[] rec = null;
		if (bitmap != null) {
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;

			// 创建一个字节数组输出流,流的大小为size
			ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
			// 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			// 将字节数组输出流转化为字节数组byte[]
			rec = baos.toByteArray();

		}

		return rec;
	}

	/**
	 * Produces the same PNG bytes as drawableToByte, then encodes them as Base64 with NO_WRAP, so
	 * the text has no line breaks.
	 */
	public String drawableToString(Drawable drawable) {
		String rec = null;
		Bitmap bitmap = null;
		if (drawable != null) {

			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
							: Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight());
			drawable.draw(canvas);
			int size = bitmap.getWidth() * bitmap.getHeight() * 4;

			// 创建一个字节数组输出流,流的大小为size
			ByteArrayOutputStream baos = new ByteArrayOutputStream(size);
			// 设置位图的压缩格式，质量为100%，并放入字节数组输出流中
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			// 将字节数组输出流转化为字节数组byte[]
			byte[] imageBuffer = baos.toByteArray();
			rec = Base64.encodeToString(imageBuffer, Base64.NO_WRAP);
			
		}

		return rec;
	}
	
	/**获取当前字段的插入点信息**/
	public RectF getInsertRectF(FieldSVGEntity field){
		// The box is read from the SVG files only when getPre_rectF returns null, and the result
		// is stored back with setPre_rectF for later calls.
		RectF insertRectF = null;
		if(field!=null){
			insertRectF = field.getPre_rectF();
			if(insertRectF==null){
				insertRectF = getSvgPreBox(field);
				field.setPre_rectF(insertRectF);
			}
		}
		return insertRectF;
	}
	/**根据范围，获取插入坐标**/
	public float[] getInsertXY(RectF insertRectF){
		// x is always 0 and y is the bottom of the box, so the insertion starts just below it. A
		// box of (0, 20, 300, 120) gives (0, 120), and a null box gives (0, 0).
		float[] insertXY = new float[2];
		if(insertRectF!=null){
			insertXY[0] = 0;
			insertXY[1] = insertRectF.bottom;
		}else{
			insertXY[0] = 0;
			insertXY[1] = 0;
		}
		return insertXY;
	}
	
	
	/**
	 * Reads each history path that is non-empty and exists, and returns the box that sorts last
	 * under RectComparator: the greatest bottom, with ties broken by the greatest left. Returns
	 * null when no file could be opened. A file with no <svg line or no viewBox still adds an
	 * all-zero rect.
	 */
	public RectF getSvgPreBox(FieldSVGEntity field){
		// 1)遍历当前字段SVG的历史记录
		List<String> svgPathList = field.getHistory_path_list();
		List<RectF> svgPreBox= new ArrayList<RectF>();
		RectF max_svgPreBox= null;
		if(svgPathList!=null && !svgPathList.isEmpty()){
			for(int i=0;i<svgPathList.size();i++){
				String svgPath = svgPathList.get(i);
				if(!TextUtils.isEmpty(svgPath) && new File(svgPath).exists()){
					try {
						FileInputStream svgInput = new FileInputStream(svgPath);
						try {
							svgPreBox.add(parseViewBox(svgInput));
						} finally {
							try {
								svgInput.close();
							} catch (IOException e) {
								Log.e(logTag, ""+e.toString());
							}
						}
					} catch (FileNotFoundException e) {
						Log.e(logTag, "未找到svg文件："+e.toString());
					}
				}
			}
		}
		if(svgPreBox.size()>0){
			// Sorting ascending and taking the last element picks the maximum; boxes with bottoms
			// 80 and 120 leave the 120 one last.
			Collections.sort(svgPreBox, new RectComparator());
			max_svgPreBox = svgPreBox.get(svgPreBox.size() -1);
		}
		return max_svgPreBox;
	}
	/**
	 * The SVG text is loaded as a Properties file, where a key ends at the first whitespace. A
	 * line such as <svg width="300" viewBox="0 0 300px 120px"> therefore gives the key "<svg",
	 * with the rest of the line as its value.
	 */
	private RectF parseViewBox(InputStream svgFile){
		Properties properties = new Properties();
		float left=0;
		float top=0;
		float right=0;
		float bottom=0;
		
		RectF rect = null;
		try {
			properties.load(svgFile);
			String pro = properties.getProperty("<svg");
			String viewBox_text = pro.substring(pro.indexOf("viewBox"));
			// Takes the text between the first two double quotes after viewBox, splits it on
			// single spaces and strips a trailing px from each part. "0 0 300px 120px" becomes
			// left 0, top 0, right 0+300 and bottom 0+120, since the third and fourth numbers are
			// a width and a height.
			String viewBox_value = viewBox_text.substring(viewBox_text.indexOf('"')+1, viewBox_text.indexOf('"', viewBox_text.indexOf('"')+1));
			String[] viewBox_pro_list = viewBox_value.split(" ");
			for(int i=0;i<viewBox_pro_list.length;i++){
				String viewBox_pro = viewBox_pro_list[i];
				if(viewBox_pro.endsWith("px")){
					viewBox_pro = viewBox_pro.substring(0,viewBox_pro.indexOf("px"));
				}
				viewBox_pro_list[i] = viewBox_pro;
			}
			
			
			left = Float.parseFloat(viewBox_pro_list[0]);
			top = Float.parseFloat(viewBox_pro_list[1]);
			right = left + Float.parseFloat(viewBox_pro_list[2]);
			bottom = top + Float.parseFloat(viewBox_pro_list[3]);
			
		} catch (FileNotFoundException e) {
			Log.e(logTag, ""+e);
		} catch (IOException e) {
			Log.e(logTag, ""+e.toString());
		} catch (NullPointerException e) {
			Log.e(logTag, ""+e.toString());
		} catch (IndexOutOfBoundsException e) {
			Log.e(logTag, ""+e.toString());
		}
		// A missing key or a missing attribute raises NullPointerException or
		// IndexOutOfBoundsException, which is only logged. The rect is then built from whichever
		// coordinates were set before the failure, with the rest left at 0.
		rect = new RectF(left, top, right, bottom);
		return rect;
	}
	
	/**
	 * Orders rects by bottom edge and then by left edge, both ascending. Rects that are equal in
	 * both compare as 0, whatever their top or right.
	 */
	private class RectComparator implements Comparator{

		@Override
		public int compare(Object object1, Object object2) {
			return compareRect((RectF) object1, (RectF) object2);
		}
		
		public int compareRect(RectF rectF_pre, RectF rectF_next){
			int rect_next = 0;
			if(rectF_pre.bottom!=rectF_next.bottom){
				rect_next = Float.compare(rectF_pre.bottom, rectF_next.bottom);
			}else if(rectF_pre.left!=rectF_next.left){
				rect_next = Float.compare(rectF_pre.left, rectF_next.left);
			}else{//底边与左边都相等
				rect_next = 0;
			}
			
			
			return rect_next;
		}
	}
}
