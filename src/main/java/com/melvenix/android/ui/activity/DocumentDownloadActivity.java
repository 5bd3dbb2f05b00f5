/*
 * Reads the document's address and name from the intent, then waits for the download button. A tap
 * disables the button and hands a file request to ApiRequester, with the target path that
 * AppConfig gives for that address. Success shows where the file was saved and failure shows a
 * load error. Either way the button is enabled again for another try.
 */
package com.melvenix.android.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.FileLoadRequest;
import com.melvenix.android.network.exception.AbsException;
import com.melvenix.android.ui.KDBaseFragmentActivity;
import com.melvenix.android.util.AppConfig;
import com.melvenix.client.R;

import java.io.IOException;

/**
 * Keeps a document on the device: shows its name, and the download button fetches it from its
 * address ("TxtPath") into the app's file folder and tells where it went.
 */
public class DocumentDownloadActivity extends KDBaseFragmentActivity {

    private String url;
    private TextView statusText;
    private View downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_document_download);
        // Read once here, so every download from this screen uses this address.
        url = getIntent().getStringExtra("TxtPath");
        ((TextView) findViewById(R.id.document_name)).setText(getIntent().getStringExtra("fileName"));
        statusText = (TextView) findViewById(R.id.document_status);
        downloadButton = findViewById(R.id.document_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setTopTitle(R.string.document_download_title);
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void download() {
        // Disabling the button first keeps a second tap from starting another download of the same
        // file while one is running.
        downloadButton.setEnabled(false);
        statusText.setText(R.string.please_wait);
        ApiRequester.execute(new FileLoadRequest(url, AppConfig.getLocalFilePath(url)),
                new ApiRequester.TaskCallback<FileLoadRequest>() {
                    @Override
                    public void run(FileLoadRequest request) throws AbsException {
                        try {
                            request.load();
                        } catch (IOException | RuntimeException e) {
                            throw new AbsException(e.getMessage(), e);
                        }
                    }

                    @Override
                    public void success(FileLoadRequest request) {
                        statusText.setText(getString(R.string.document_saved, request.getSavePath()));
                        downloadButton.setEnabled(true);
                    }

                    @Override
                    public void fail(FileLoadRequest request, AbsException exception) {
                        // The error's own text is not shown; only a general load-failed message
                        // is.
                        statusText.setText(R.string.loading_fail);
                        downloadButton.setEnabled(true);
                    }
                }, this);
    }
}
