/*
 * A process-wide singleton that keeps a map of per-field entities keyed by field tag and gathers
 * the helpers around them. It reads a file into bytes, zips files, writes strings to disk, and
 * SAX-parses the "kg" metadata into an ElementEntity. It compares that metadata with the current
 * platform and density, builds stamp bitmaps from text or Base64 images, and loads drawables on
 * AsyncTasks. The map, the alignment and the two callback fields are shared instance state. A
 * field must be registered through setFieldSVGEntity_map or getFieldSVGEntity before
 * getTotalSvgDrawable, because the history task looks up its entity when it is constructed.
 */
package com.almetix.iapprevision_iwebrevision;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.AsyncTask;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.b.a.g;
import com.b.a.i;
import com.almetix.iapprevision.iAppRevisionUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.progress.ProgressMonitor;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class SVGController {
	/**
	 * Carriage return and line feed written as XML character references.
	 */
	public static final String LINEBREAK = "&#13;&#10;";

	/**
	 * 日志标签
	 */
	private final String logTag = "SVGController";

	/**
	 * Gates the Log.i traces in isNeedReType; it starts false.
	 */
	private boolean debugMode=false;
	
    public void setDebug(boolean _debug){
    }
	/**
	 * Created lazily by getInstance and never reset afterwards.
	 */
	private static SVGController instance = null;
	/**
	 * Keyed by field tag. getFieldSVGEntity, setFieldSVGEntity_map and addSvgHistoryData fill and
	 * read it, HistoryDrawableTask reads it, and clear empties it.
	 */
	private Map<String, FieldSVGEntity> fieldEntities = new HashMap<String, FieldSVGEntity>();
	private SVGController(){};
	/**
	 * Returns the stored entity only when the map is non-empty and holds the tag. On an empty map
	 * it stores a new entity for the tag but still returns null. For example, the first call with
	 * "a" stores an entity and returns null, and the second call returns that entity. A later call
	 * with "b" returns null and stores nothing.
	 */
	public FieldSVGEntity getFieldSVGEntity(String fieldTag){
		if(fieldEntities != null && !fieldEntities.isEmpty()){
			if(fieldEntities.containsKey(fieldTag)){
				return fieldEntities.get(fieldTag);
			}
		}else{
			FieldSVGEntity fieldSVGEntity = new FieldSVGEntity(fieldTag);
			fieldEntities.put(fieldTag, fieldSVGEntity);
		}
		return null;
	}
	/**
	 * Replaces any entity already stored under the same tag.
	 */
	public void setFieldSVGEntity_map(String fieldTag, FieldSVGEntity fieldSVGEntity){
		fieldEntities.put(fieldTag, fieldSVGEntity);
	}
	
	/**
	 * Each getDrawable call replaces this. The task reads the field when it finishes, so it uses
	 * whatever callback is set at that moment, not the one set at its start.
	 */
	private SVGCallBack svgCallBack;
	/**
	 * With LEFT, createBitmapWithStamp sizes each text line as character count times text size;
	 * any other value keeps the given page width.
	 */
	private Paint.Align align = Paint.Align.LEFT;
	
	public void setAlign(Paint.Align align) {
		this.align = align;
	}

	public void clear(){
		fieldEntities.clear();
	}
	/**
	 * Synchronized so concurrent first calls still create a single instance.
	 */
	public static synchronized SVGController getInstance() {
		if (instance == null) {
			instance = new SVGController();
		}
		return instance;
	}

	/**
	 * 外部转换zip源文件为byte[]
	 * 
	 * @param zipfile_absolute
	 *            zip文件绝对路径
	 * @return 字节数组
	 */
	public byte[] zip2ByteArray(String zipfile_absolute) {
		// Copies the whole file into memory in 1024-byte chunks. An empty file gives an empty
		// array. A missing file gives null, because the constructor throws before the buffer is
		// assigned. A read error also gives null.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		InputStream inputStream = null;
		byte[] ba = null;
		try {
			inputStream = new FileInputStream(zipfile_absolute);
			ba = new byte[1024];
			int n = 0;
			// read returns -1 at end of stream, which ends the loop.
			while ((n = inputStream.read(ba)) > 0) {
				bos.write(ba, 0, n);
			}
			inputStream.close();
			// The chunk buffer variable is reused to hold the full content.
			ba = bos.toByteArray();
			bos.close();
		} catch (FileNotFoundException e) {
			Log.e(logTag, e.toString() + "");
		} catch (IOException e) {
			Log.e(logTag, e.toString() + "");
			// Without this reset, the partially filled 1024-byte chunk buffer would be returned
			// after a read error.
			ba = null;
		} finally {
			// Closing a FileInputStream that is already closed has no effect, so the second close
			// after a successful read is harmless.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(logTag, e.toString() + "");
				}
			}
		}
		return ba;
	}

	/**
	 * 将多个文件重新压缩成一个zip包
	 * @param zipfile_dest 完成压缩后的包名（绝对路径）
	 * @param sourceFiles 待压缩的文件列表
	 * @return 压缩成功返回true
	 */
	public boolean zipFiles(String zipfile_dest, ArrayList<File> sourceFiles) {
		// Returns true only when the progress monitor reports RESULT_SUCCESS after the work ends.
		// An error, any other result, or a ZipException gives false.
		try {
			boolean done = false;
			ZipFile zipFile = new ZipFile(zipfile_dest);
			// In thread mode addFiles returns at once and the work runs on a zip4j thread, which
			// is why the monitor is polled below.
			zipFile.setRunInThread(true);
			ZipParameters zipParameters = new ZipParameters();
			zipParameters.setCompressionMethod(8);
			zipParameters.setCompressionLevel(5);
		
			zipFile.addFiles(sourceFiles, zipParameters);
			ProgressMonitor progressMonitor = zipFile
					.getProgressMonitor();
			// 压缩在后台线程进行，忙等直到结束
			while (progressMonitor.getState() == 1) {
				switch (progressMonitor.getCurrentOperation()) {
				}
				// The monitor's state is a plain field that the zip thread writes; giving way each
				// turn makes the loop read it again instead of spinning on the first value.
				Thread.yield();
			}
			// An error is only logged; the method then falls through to return false.
			if (progressMonitor.getResult() == ProgressMonitor.RESULT_ERROR) {
				if (progressMonitor.getException() != null) {
					progressMonitor.getException().printStackTrace();
				} else {
					System.err.println("An error occurred without any exception");
					Log.e(logTag,"An error occurred without any exception");
				}
			} 
			if (progressMonitor.getResult() == ProgressMonitor.RESULT_SUCCESS) {
				done = true;
			}
			return done;
		} catch (ZipException e1) {
			e1.printStackTrace();
		}
		return false;
	}
 
	/**
	 * 存储字符串为指定文件
	 */
	public void saveString2File(String content, String absolutePath) {
		// Any existing file is deleted first, so the new content fully replaces the old. Missing
		// parent directories are created before writing.
		File file = null;
		try {
			file = new File(absolutePath);
			if (file.exists()) {
				file.delete();
			}
			if (!file.exists()) {
				File path_parentPath = new File(file.getParent());
				path_parentPath.mkdirs();
				file.createNewFile();
			}

			OutputStream outStream = new FileOutputStream(file);
			// Encodes with the platform default charset.
			byte[] buffer = content.getBytes();
			try {
				outStream.write(buffer);
			} finally {
				outStream.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Invoked on the main thread from onPostExecute. The drawable is null when loading failed.
	 */
	public interface SVGCallBack {
		public void loadFinish(Drawable drawable);
	}
	
	/**
	 * Builds an object through the com.b.a.g chain on the calling thread and hands it to
	 * SvgLoadTask. When the chain throws i, only a log is written and the callback is never
	 * invoked.
	 */
	public void getDrawable(String svg_absPath, SVGCallBack svgCallBack){
		this.svgCallBack = svgCallBack;
		com.b.a.e svg = null;
		try {
			svg = new com.b.a.g().bg(svg_absPath).uF();
			new SvgLoadTask().execute(svg);
		} catch (i e) {
			Log.e(logTag, "SVGParseException getDrawable:",e);
		}
	}
	
	/**
	 * 异步将SVG转换为Drawable并回调
	 */
	private class SvgLoadTask extends AsyncTask<Object, Object, Drawable> {
		/**
		 * doInBackground runs on a worker thread; onPostExecute runs on the main thread, so the
		 * callback may touch views.
		 */
		@Override
		protected Drawable doInBackground(Object... params) {
			return loadDrawable(params);
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			notifyLoadFinish(drawable);
		}

		/**
		 * Any exception from tP is logged and turned into a null result rather than failing the
		 * task.
		 */
		protected Drawable loadDrawable(Object... params) {
			Drawable curDrawable=null;
			try {
				com.b.a.e svg = (com.b.a.e)params[0];
				curDrawable = svg.tP();
			} catch (Exception e) {
				Log.e(logTag, e.getMessage(), e);
			}
			return curDrawable;
		}

		protected void notifyLoadFinish(Drawable drawable) {
			if (svgCallBack != null) {
				svgCallBack.loadFinish(drawable);
			}
		}
	}

	/**
	 * 用于解析元数据文件的SAX工具
	 * 
	 * @param is 元数据输入流
	 * @return 解析得到的元数据
	 */
	public ElementEntity parseKgNode(InputStream is)
			throws ParserConfigurationException, SAXException, IOException {
		// A new factory, parser and handler are made for each call, so no parse state carries over
		// between streams.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// The handler matches elements by local name, which only a namespace-aware parser gives.
		factory.setNamespaceAware(true);
		SAXParser parser = factory.newSAXParser();
		// 禁止解析外部实体
		try {
			// A parser that rejects a feature only produces a warning; parsing continues with its
			// defaults.
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
			parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			Log.w(logTag, "disable external entities failed:" + e.toString());
		}
		KgNodeHandler handler = new KgNodeHandler();
		parser.parse(is, handler);
		// startDocument creates the entity, so the result is a fresh object for each parse.
		return handler.getResult();
	}
	
	/**
	 * 判断数据是否需要重新计算
	 * @param elementEntity 解析得到的元数据
	 * @param platform 当前平台，与元数据中的不一致时需要重新计算
	 * @param _density 当前屏幕密度，与元数据中的不一致时需要重新计算
	 * @return 需要重新计算返回true
	 */
	public boolean isNeedReType(ElementEntity elementEntity, String platform, int totalPageCount, float _density){
			// Resolves as follows: null entity gives false; empty platform gives false; a
			// different platform gives true; same platform but different density gives true. With
			// the same platform and density, the answer is true only when stampUser decodes as a
			// Base64 image. totalPageCount plays no part.
			boolean isNeedReTye=true;
			if(elementEntity != null){
				String svg_platform = elementEntity.getPlatform();
				if(!TextUtils.isEmpty(svg_platform)){
					if(svg_platform.equals(platform)){
						String svg_density = elementEntity.getDensity();
						boolean isSameDensity = true;
						// Compares strings, not numbers. For example, _density 2.0f becomes "2.0",
						// so metadata holding "2" counts as a different density.
						if(String.valueOf(_density).equals(svg_density)){
							isSameDensity = true;
						}else{
							isSameDensity = false;
						}
						if(debugMode){
							Log.i(logTag, "platform is same as svg_platform,and density isSame =="+isSameDensity);
						}
						if(isSameDensity){
							String stampUser = elementEntity.getStampUser();
							boolean isReDraw = false;
							if(!TextUtils.isEmpty(stampUser) && (isBase64Bitmap(stampUser))){
								isReDraw = true;
							}else{
								isReDraw = false;
							}
							if(isReDraw){
								isNeedReTye = true;
								if(debugMode){
									Log.i(logTag, "StampUser is image,need reType");
								}
							}else{
								isNeedReTye = false;
							}
						}else{
							isNeedReTye = true;
						}
					}else{
						isNeedReTye = true;
						if(debugMode){
							Log.i(logTag, "inequable platform,need reType ");
						}
					}
				}else{
					isNeedReTye = false;
					if(debugMode){
						Log.i(logTag, "svg_platform is null,not need reType");
					}
				}
			}else{
				isNeedReTye = false;
				if(debugMode){
					Log.i(logTag, "elementEntity is null,not need reType");
				}
			}
		return isNeedReTye;
	}
	/**
	 * Padded Base64 always has a length that is a multiple of 4, so other lengths are rejected
	 * without decoding. Otherwise the full image is decoded just to test it. A decode exception or
	 * a null bitmap gives false.
	 */
	private boolean isBase64Bitmap(String base64BitmapStr) {
		boolean sign = false;
		if (base64BitmapStr.length()%4==0) {
			try {
				byte[] buffer = Base64.decode(base64BitmapStr, Base64.NO_WRAP);
				Bitmap decodedByte = iAppRevisionUtil.getBitmapFromByte(buffer);
				if (decodedByte!=null) {
					sign = true;
				}
			} catch (Exception e) {
                Log.e(logTag, "checkBase64 error:"+e.toString());
				sign = false;
			}
		}
		return sign;
	}
	
	/**
	 * Fills one ElementEntity from the attributes of "kg" elements and of the first "text"
	 * element.
	 */
	class KgNodeHandler extends DefaultHandler {
		/** 值<br> */
		private ElementEntity elementEntity;

		/**
		 * Ensures only the first text element's fill and font-size are kept; later text elements
		 * are ignored.
		 */
		private boolean firstTextPending = true;

		public ElementEntity getResult() {
			return elementEntity;
		}

		/**
		 * Starts each document with a new entity, so values from an earlier parse never leak into
		 * this one.
		 */
		@Override
		public void startDocument() throws SAXException {
			elementEntity = new ElementEntity();
			super.startDocument();
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// Every kg element overwrites all seven fields, so the last one wins.
			// Attributes.getValue returns null for absent attributes, which clears the fields they
			// map to.
			if ("kg".equals(localName)) {
				elementEntity.setUser(attributes.getValue("user"));
				elementEntity.setAreaRect(attributes.getValue("areaRect"));
				elementEntity.setPlatform(attributes.getValue("platform"));
				elementEntity.setText(attributes.getValue("text"));
				elementEntity.setTextUser(attributes.getValue("textUser"));
				elementEntity.setTextTime(attributes.getValue("textTime"));
				elementEntity.setDensity(attributes.getValue("density"));
			}
			if ("text".equals(localName)) {
				if(firstTextPending){
					firstTextPending = false;
					elementEntity.setFill(attributes.getValue("fill"));
					elementEntity.setFontSize(attributes.getValue("font-size"));
				}
			}
		}
	}
	
	/**
	 * 
	 * @param textColor 文字颜色
	 * @param textSize 文字大小
	 * @param userName 签章用户
	 * @param stampTime 签章用户信息
	 * @param stampReson 签章时间
	 * @param textInLineCount 控制自动折行
	 * @param pageWidth 页面宽度
	 * @return
	 */
	public Bitmap createBitmapFromTextLineCount(int textColor, float textSize, String userName, String stampTime, String stampReson,
			int textInLineCount, float pageWidth){
		// The wrap width is characters per line times text size, truncated; for example, 10 at 24f
		// gives 240 pixels. userName becomes the base image. stampTime then goes into the user
		// slot and stampReson into the time slot of createBitmapWithStamp, using the time color
		// and size from iAppRevisionUtil.
		int singleWidth = (int) (textInLineCount*textSize);
		Bitmap singleBitmap = createBitmapFromTextWidth(textColor, textSize, userName, singleWidth);
		return createBitmapWithStamp(singleBitmap, stampTime, stampReson, iAppRevisionUtil.getTime_textColor(), iAppRevisionUtil.getTime_textSize(), pageWidth);
	}
	/**
	 * 将字符串按指定宽度转换为图片
	 * @param singleLine_text 文字<br/>
	 * @return 转换后的Bitmap
	 */
	public Bitmap createBitmapFromTextWidth(int textColor, float textSize, String singleLine_text, float layout_width) {
		// StaticLayout wraps the text to layout_width, truncated to int, with spacing multiplier
		// 1, no extra spacing and font padding included.
		Bitmap bitmap = null;
		// TextPaint提供了基本属性和方法操作文本以达到您想要的风格。
		// 定义相关属性、字体库、大小、颜色等。
		TextPaint textPaint = new TextPaint();
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(true);// 设置画笔抗锯齿
		textPaint.setTypeface(iAppRevisionUtil.getFontInfo().getTypeFace());// 设置画笔字体
		// StaticLayout提供了很好的内存方式存放和重组文本。
		StaticLayout mStaticLayout = new StaticLayout(singleLine_text, textPaint, (int) layout_width, Layout.Alignment.ALIGN_NORMAL, 1F, 0F, true);

		int w = 0;
		// 假设有N行，则从0到N-1
		int lineCount = mStaticLayout.getLineCount();
		// Wrapped text keeps the full layout width. A single line is cropped to its drawn width,
		// which is truncated to int and kept at least 1 pixel, as an empty text draws nothing.
		if (lineCount > 1) {
			w = mStaticLayout.getWidth();
		} else {
			// getLineWidth(int)得到该行文字的宽度.
			w = Math.max(1, (int) mStaticLayout.getLineWidth(0));
		}
		// The height covers every wrapped line plus the font padding.
		int h = mStaticLayout.getHeight();
		// ARGB_4444 stores each pixel in two bytes.
		bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_4444);
		Canvas mCanvas = new Canvas(bitmap);
		mCanvas.save();
		mStaticLayout.draw(mCanvas);
		mCanvas.restore();
		return bitmap;
	}

	/**
	 * 拼接签章信息到公章，日期，备注图像
	 * 
	 * @param mStampBitmap
	 *            静态签章图像
	 * @param user 签章用户文字或Base64图像
	 * @param time 签章时间
	 * @return 拼接后的图像
	 */
	public Bitmap createBitmapWithStamp(Bitmap mStampBitmap, String user, String time,
			int textColor, float textSize, float page_width) {
		// Builds an optional user part, either a decoded Base64 image or rendered text. When time
		// is present, it places that part with the time line through iAppRevisionUtil. The result
		// is spliced onto mStampBitmap.
		Bitmap endStamp = null;
		Bitmap tempStamp = null;
		if(!TextUtils.isEmpty(user)){
			if(isBase64Bitmap(user)){
				//StampUserName's Base64
				tempStamp = iAppRevisionUtil.getBitmapFromByte(Base64.decode(user, Base64.NO_WRAP));
			}else{
				// For example, a 5-character user at textSize 20f gives a width of 100. page_width
				// is reassigned here, and the time branch reassigns it again only under LEFT.
				if(align == Paint.Align.LEFT){
					float lineCount = user.length();
					page_width = lineCount*textSize;
				}
				tempStamp = createBitmapFromTextWidth(textColor, textSize, user, page_width);
			}
		}
		if(!TextUtils.isEmpty(time)){
			if(align == Paint.Align.LEFT){
				float lineCount = time.length();
				page_width = lineCount*textSize;
			}
			Bitmap lastStamp = null;
			Bitmap lineBitmap = createBitmapFromTextWidth(textColor, textSize, time, page_width);
			int result_width = 0;
			int result_height = 0;
			if(tempStamp != null){
				result_height = lineBitmap.getHeight()>tempStamp.getHeight()?lineBitmap.getHeight():tempStamp.getHeight();
				// Under LEFT the two parts sit side by side, so their widths add; other alignments
				// use page_width. The height is the taller of the two.
				result_width = (int) (align == Paint.Align.LEFT? lineBitmap.getWidth()+tempStamp.getWidth() : page_width);
			}else{
				result_height = lineBitmap.getHeight();
				result_width = (int) (align == Paint.Align.LEFT? lineBitmap.getWidth() : page_width);
			}
			// Called just before getTimeBitmap, with the time line's width, the combined height
			// and the text style.
			iAppRevisionUtil.setTimeTextInfo(lineBitmap.getWidth(), result_height, iAppRevisionUtil.getTimeTextSpace(), textSize, textColor, align);
			// The final height adds the time spacing and bottom spacing to the taller part.
			lastStamp = iAppRevisionUtil.getTimeBitmap(result_width, 
					result_height+iAppRevisionUtil.getTimeTextSpace()+iAppRevisionUtil.getTimeTextBottomSpace(), 
					tempStamp, time);
			endStamp = lastStamp;
		}else{
			endStamp = tempStamp;
		}
		Bitmap resultBitmap = null;
		// Both present gives a spliced bitmap; base only gives the base unchanged. With no base
		// the result is null even when user or time produced an image.
		if(mStampBitmap != null && endStamp != null){
			resultBitmap = iAppRevisionUtil.spliceBitmap(mStampBitmap, endStamp, false);
		}else if(mStampBitmap != null){
			resultBitmap = mStampBitmap;
		}else{
			return null;
		}
		return resultBitmap;
	}
	
	/**
	 * 根据svg路径获取Drawable锲约图片
	 * @param svgPath svg文件路径
	 * @return 读取失败时为null
	 */
	public Drawable getDrawableFromPath(String svgPath){
		// A null or empty path is logged and gives null. Any exception from opening the file or
		// the com.b.a.g chain also gives null.
		Drawable result = null;
		if(!TextUtils.isEmpty(svgPath)){
			try {
				FileInputStream rawStream = new FileInputStream(svgPath);
				result = new g().d(rawStream).uF().tP();
			} catch (Exception e) {
				Log.e(logTag, "createPictureDrawable:"+e.getMessage(), e);
			}
		}else{
			Log.e(logTag, "getDrawableFromPath path is null");
		}
		return result;
	}
	/**
	 * Replaced by each getTotalSvgDrawable call and read when the history task finishes.
	 */
	private LoadTotalSVGCallBack totalCallBack;

	/**
	 * The entity for fieldTag is looked up when the task is constructed. A tag not yet in the map
	 * makes the task report null.
	 */
	public void getTotalSvgDrawable(String fieldTag, Drawable curDrawable,LoadTotalSVGCallBack totalSvgCallBack){
		this.totalCallBack = totalSvgCallBack;
		new HistoryDrawableTask(fieldTag).execute(curDrawable);
	}
	
	/**
	 * Only registered tags take a path; an unknown tag is ignored without notice. A list is
	 * created when the entity has none.
	 */
	public void addSvgHistoryData(String fieldTag, String path){
		if(fieldEntities != null && !fieldEntities.isEmpty() && fieldEntities.containsKey(fieldTag)){
			FieldSVGEntity fieldSVGEntity = fieldEntities.get(fieldTag);
			List<String> list = fieldSVGEntity.getHistory_path_list();
			if(list == null){
				list = new ArrayList<String>();
			}
			list.add(path);
			fieldSVGEntity.setHistory_path_list(list);
		}
	}
	/**
	 * 加载历史记录并与当前图像合并<br>
	 * 当前Drawable可能为null
	 */
	private class HistoryDrawableTask extends AsyncTask<Object, Object, List<Drawable>> {
		private FieldSVGEntity fieldSVGEntity;
		private String fieldTag;
		
		public HistoryDrawableTask(String fieldTag) {
			super();
			// Null when the tag is not in the map, which makes buildHistoryDrawables return null.
			this.fieldSVGEntity = fieldEntities.get(fieldTag);
		}

		@Override
		protected List<Drawable> doInBackground(Object... params) {
			return buildHistoryDrawables(params);
		}

		@Override
		protected void onPostExecute(List<Drawable> svg_list) {
			showLayers(svg_list);
		}

		/**
		 * Returns null when the current drawable or the entity is null. When
		 * getHistory_drawable_list is non-empty, the current drawable is added to that list.
		 * Otherwise each stored path is loaded in order, skipping empty paths and any that fail or
		 * yield null, and the current drawable is added last.
		 */
		protected List<Drawable> buildHistoryDrawables(Object... params) {
			Drawable curDrawable = (Drawable)params[0];
			List<Drawable> curDrawable_list = null;
			
			if(curDrawable != null && fieldSVGEntity != null){
				fieldSVGEntity.setCurrentDrawable(curDrawable);
				List<Drawable> list = fieldSVGEntity.getHistory_drawable_list();
				if(list != null && !list.isEmpty()){
					list.add(curDrawable);
					fieldSVGEntity.setDrawable_list(list);
					curDrawable_list = list;
				}else{
					List<String> path_list = fieldSVGEntity.getHistory_path_list();
					list = new ArrayList<Drawable>();
					Drawable drawable = null;
					if(path_list != null && !path_list.isEmpty()){
						for(int i=0; i<path_list.size(); i++){
							String path = path_list.get(i);
							if(!TextUtils.isEmpty(path)){
								 InputStream rawStream;
								try {
									rawStream = new FileInputStream(path);
									com.b.a.e svg = new g().d(rawStream).uF();
									drawable = svg.tP(); 
									if(drawable != null){
										list.add(drawable);
									}
								} catch (Exception e) {
									Log.e(logTag, e.getMessage(), e);
								}
							}
						}
					}
					// Added after the history, so LayerDrawable draws it on top, because later
					// layers paint over earlier ones.
					list.add(curDrawable);
					fieldSVGEntity.setDrawable_list(list);
					curDrawable_list = list;
				}
			}
			return curDrawable_list;
		}
		
		/**
		 * A null or empty list reports null to the callback. Otherwise the layers get zero insets,
		 * so each fills the whole bounds.
		 */
		protected void showLayers(List<Drawable> curDrawable_list) {
			// 将所有图像叠加为一个LayerDrawable
			if(curDrawable_list != null && curDrawable_list.size()>0){
				Drawable[] svgDrawables = new Drawable[curDrawable_list.size()];
				for (int i = 0; i < svgDrawables.length; i++) {
					svgDrawables[i] = curDrawable_list.get(i);
				}
				LayerDrawable layerDrawable = new LayerDrawable(svgDrawables);
				for (int i = 0; i < svgDrawables.length; i++) {
					layerDrawable.setLayerInset(i, 0, 0, 0, 0);
				}
				Log.i("wmm", "onPostExecute 获取完成图片,结束拼接");
				if (totalCallBack != null) {
					totalCallBack.onFinish(layerDrawable);
				}
			}else{
				if (totalCallBack != null) {
					totalCallBack.onFinish(null);
				}
			}
		}
	}
	
	/**
	 * Called on the main thread with the stacked drawable, or null when there was nothing to
	 * stack.
	 */
	public interface LoadTotalSVGCallBack{
		public void onFinish(Drawable totalSVGDrawable);
	}
	public interface LoadHistorySvgListener{
		public void getHistorySign(String fieldTag, Drawable rawDrawable);
	}
}
