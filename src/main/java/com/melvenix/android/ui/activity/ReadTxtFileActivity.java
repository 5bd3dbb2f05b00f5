/*
 * Shows a text file in a TextView. onCreate reads the path and name from the launching intent and
 * sets the name as the title. It then requests the file through ApiRequester with a loading
 * indicator, putting the TextFileLoadRequest result into the view or showing a failure toast. The
 * right title-bar button hands the same path and name to DocumentDownloadActivity.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.network.ApiRequestListener;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.FileLoadRequest;
import com.melvenix.android.network.TextFileLoadRequest;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.client.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class ReadTxtFileActivity extends KDBaseFragmentActivity {

	private final String TAG = "ReadTxtFileActivity";
	String filePath;
	TextView contentText;
	String content  = null;
	private TitleBar mTitleBar;
	private String fileName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_read_txtfile);
		// Order matters: initData writes the title into mTitleBar, so initTitleBar must run first,
		// and loadFile needs the filePath that initData sets.
		initTitleBar();
		initView();
		initData();
		loadFile(filePath);
	}

	protected void initTitleBar() {
		ActionBar actionBar = getSupportActionBar();
		mTitleBar = new TitleBar(this);
		actionBar.setCustomView(mTitleBar);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

		mTitleBar.setLeftBtnIcon(R.drawable.selector_common_btn_back);
		mTitleBar.setRightBtnIcon(R.drawable.selector_common_btn_link);
		mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			finish();
			}
		});
		mTitleBar.setTopRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ReadTxtFileActivity.this, DocumentDownloadActivity.class);
				intent.putExtra("TxtPath", filePath);
				intent.putExtra("fileName", fileName);
				startActivity(intent);
			}
		});
	}

	public void initView(){
		contentText = (TextView) findViewById(R.id.txtView);
	}

	private void initData() {
		filePath = getIntent().getStringExtra("filePath");
		fileName = getIntent().getStringExtra("fileName");
		mTitleBar.setTopTitle(fileName);
	}


	// 读取文本内容
	public void loadTxtContent(String fileURL, String savePath) {
		// The loading indicator is dismissed in both callbacks. The result is cast to
		// TextFileLoadRequest, so requestFile must deliver that type.
		LoadingHelper.getInstance().showLoading(ReadTxtFileActivity.this, getResources().getString(R.string.please_wait), true, false);
		ApiRequester.getInstance().requestFile(fileURL, new ApiRequestListener<FileLoadRequest>() {
			public void onRequestCompleted(FileLoadRequest request) {
				LoadingHelper.getInstance().dismissLoading();
				contentText.setText(((TextFileLoadRequest) request).getResult());
			}

			public void onRequestException(String responseMessage, Throwable e, FileLoadRequest request) {
				LoadingHelper.getInstance().dismissLoading();
				Toast.makeText(ReadTxtFileActivity.this, getResources().getString(R.string.loading_fail), Toast.LENGTH_SHORT).show();
			}
		});
		
	}

	// 加载文本文件
	public void loadFile(String filePath) {
		// The local path is derived from filePath and passed along as savePath.
		loadTxtContent(filePath, AppConfig.getLocalFilePath(filePath));
	}
	
	/**
	 * Reads a whole file into a byte array sized by its length, or returns null on an IOException;
	 * the stream is closed in either case.
	 */
	public byte[] readFileBytes(String path, String savePath) {
		FileInputStream fis = null;
		try  {
			File file = new File(path);
		    fis = new FileInputStream(file);
			// Get the size of the file
			long length = file.length();
			// Create the byte array to hold the data
			byte[] bytes = new byte[(int) length];
			// Read in the bytes
			int offset = 0;
			int read;
			// read may return fewer bytes than asked for, so the loop advances offset until length
			// bytes are in or the stream ends. Example: a 10-byte file read as 6 then 4 bytes ends
			// with offset 10.
			while (offset < length && (read = fis.read(bytes, offset, (int) length - offset)) != -1) {
				offset += read;
			}
			return bytes;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}
}
