/*
 * Collects an optional remark, a visit type and photos for a check-in, then returns them to the
 * caller. Photos come from the camera, which is compressed and passed through a watermark filter
 * before upload, or from the album. Each returned batch is uploaded through the API executor, and
 * the uploaded attachments are kept in mAttachments, which the photo grid displays and the size
 * hint sums. Confirming from the title bar or the button puts the attachments, the trimmed remark
 * and the checked visit item into the result with RESULT_OK and closes the screen.
 */
package com.zenleMex.checkin.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvenix.android.domain.Attachment;
import com.melvenix.android.domain.PhotoItem;
import com.melvenix.android.domain.VisitItem;
import com.melvenix.android.image.BitmapCallBack;
import com.melvenix.android.image.DisplayOpts;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.network.ApiException;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.network.AppApiExecutor;
import com.melvenix.android.network.BaseApiClient;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.activity.PhotoAlbumActivity;
import com.melvenix.android.ui.activity.PhotoFilterActivity;
import com.melvenix.android.ui.adapter.PhotoAdapter;
import com.melvenix.android.ui.adapter.VisitAdapter;
import com.melvenix.android.ui.dialog.SelectMenuDialog;
import com.melvenix.android.ui.view.PhotoGridView;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.ResourceUtils;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 签到上传图片及备注页面
 *
 */
public class MobileSignAddRemarkActivity extends SwipeBackActivity2 {

	private TextView addressText;
	private TextView locationText;
	private EditText remarkEdit;
	private TextView remarkSizeText;
	private LinearLayout captureLayout;
	private LinearLayout sizeLayout;
	private PhotoGridView photoPanel;
	private ListView visitList;
	private Button confirmButton;

    PhotoAdapter photoAdapter;
    VisitAdapter visitAdapter;
    /**
     * Uploaded attachments; shown by the photo grid, counted against the image limit and returned
     * on confirm.
     */
    ArrayList<Attachment> mAttachments = new ArrayList<>();
    /**
     * Visit choices in display order; adapter positions index into this list.
     */
    List<VisitItem> visitTypes;

    /**
     * Target file of the pending camera capture, saved with the instance state so request 1 can
     * still find the photo after the activity is recreated.
     */
    private File outputFile;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_mobile_sign_add_remark);
		// initVisitTypes must run before bindData builds the visit adapter, and findViews before
		// bindData and bindListeners use the views.
		initActionBar(this);
		initVisitTypes();
        findViews();
		bindData();
		bindListeners();
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		mTitleBar.setTopTitle(R.string.checkin_sign_add_remark_title);
		mTitleBar.setRightBtnText(ResourceUtils.getString(R.string.btn_dialog_ok));
		mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5, false, true);
		mTitleBar.setSystemStatusBg(this);
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmRemark();
            }
        });
	}

	private void initVisitTypes() {
		visitTypes = new ArrayList<>();
		VisitItem shoptour = new VisitItem();
		shoptour.setTitle(getString(R.string.checkin_sign_add_remark_shop_tour));
		shoptour.setType("LOOK_STORE");

		VisitItem customer = new VisitItem();
		customer.setTitle(getString(R.string.checkin_sign_add_remark_customer_follow_up));
		customer.setType("CUSTOMER_VISIT");
		
		// Customer follow-up is added first, so it sits at position 0 and shop tour at position 1.
		visitTypes.add(customer);
		visitTypes.add(shoptour);
	}

	private void bindData() {
        //获取intent带过来的地址信息
        String featurename = getIntent().getStringExtra("mobile_sign_feature_name");
        String addressinfo = getIntent().getStringExtra("mobile_sign_address");

        // The name text is read again later as the watermark location in openPhotoFilter.
        locationText.setText(featurename);
        addressText.setText(addressinfo);
		photoAdapter = new PhotoAdapter(getApplicationContext());
		visitAdapter = new VisitAdapter(getApplicationContext(), visitTypes);
		photoAdapter.setAddPhotoResource(R.drawable.login_btn_photo_normal);
		photoAdapter.setDisplayOptions(DisplayOpts.DEFAULT_OPTIONS);
		photoAdapter.setAttachments(mAttachments);
		photoPanel.setColumnCount(4);
		photoPanel.setSpacing((int) (getResources()
				.getDimension(R.dimen.common_margin_dz1)));
		photoPanel.setMode(0);
		photoPanel.setAdapter(photoAdapter);
		visitList.setAdapter(visitAdapter);
	}
	
	private void bindListeners() {
		photoPanel.setOnClickListener(new PhotoGridView.OnAddPhotoListener() {
			@Override
			public void add() {
                final String[] selectItem = new String[]{
                        getString(R.string.sign_pick_from_camera),
                        getString(R.string.sign_pick_from_gallery)};
                DialogInterface.OnClickListener selectListen = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                // The limit counts only uploaded attachments, so a photo still in
                                // the filter step is not counted yet.
                                if (mAttachments.size() < BitmapCallBack.getMaxImageCount()) {
                                    takePhoto(selectItem[0]);
                                } else {
                                    ToastUtils.show(
                                            MobileSignAddRemarkActivity.this,
                                            getString(R.string.img_most_limit));
                                }
                                break;
                            case 1:
                                // The image limit is checked here as for the camera. Request 2 is
                                // handled in onActivityResult.
                                if (mAttachments.size() < BitmapCallBack.getMaxImageCount()) {
                                    PhotoAlbumActivity.startForResult(
                                            MobileSignAddRemarkActivity.this,
                                            selectItem[1], mAttachments, 2,
                                            BitmapCallBack.getMaxImageCount(),
                                            2, 0, false, false);
                                } else {
                                    ToastUtils.show(
                                            MobileSignAddRemarkActivity.this,
                                            getString(R.string.img_most_limit));
                                }
                                break;
                        }
                    }
                };
                SelectMenuDialog dialog = SelectMenuDialog.create(
                        MobileSignAddRemarkActivity.this, selectItem, selectListen);
                dialog.show();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirmRemark();
			}
		});
		visitList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped row becomes the checked item that saveResult reads through
				// getCheckedItem.
				visitAdapter.setChecked(position);
				visitAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Both the title-bar action and the confirm button end up here.
	 */
	final void confirmRemark() {
		saveResult();
	}

	private void launchCamera() {
		// Each capture gets a fresh file name, and the camera is started with request code 1.
		outputFile = new File(AppConfig.PHOTO_DIR, StringUtils2.createPhotoFileName());
		StringUtils2.startCamera(this, 1, outputFile);
	}

	final void takePhoto(String message) {
		launchCamera();
		// The toast shows the chosen menu label after the camera is launched.
		ToastUtils.showMessage(message);
	}

	private void findViews() {
		addressText = (TextView) findViewById(R.id.tv_add_remark_address);
		locationText = (TextView) findViewById(R.id.add_remark_tv_location);
		remarkEdit = (EditText) findViewById(R.id.add_remark_et_remark);
		remarkSizeText = (TextView) findViewById(R.id.tv_add_remark_size);
		captureLayout = (LinearLayout) findViewById(R.id.capture_sign_layout);
		sizeLayout = (LinearLayout) findViewById(R.id.layout_addremark_size);
		// The photo grid wraps captureLayout instead of being looked up as a view.
		photoPanel = new PhotoGridView(captureLayout);
		visitList = (ListView) findViewById(R.id.lv_visit);
		confirmButton = (Button) findViewById(R.id.btn_remark_confirm);
	}

    @Override
    protected void onDestroy() {
        photoPanel.recycle();
        photoPanel=null;
        super.onDestroy();
    }

    /**
     * 进入水印编辑界面
     */
    private void openPhotoFilter(String outputPath) {
        ArrayList<PhotoItem> ps = new ArrayList<>();
        // The rotation read from the file is passed along with the single photo item.
        int rotateDegree = ImageUtil.readRotateDegree( outputPath);
        PhotoItem p = new PhotoItem( outputPath);
        p.setThumbUrl( outputPath);
        p.setRotateDegree(rotateDegree);
        ps.add(p);
        Intent intent = new Intent();
        intent.setClass(this, PhotoFilterActivity.class);
        // A one-item list under "sl"; the filter screen returns its result under the same key to
        // request 5.
        intent.putExtra("sl", ps);
        intent.putExtra("fromwhere",
                "waterMark");
        intent.putExtra("waterMark_location", locationText.getText().toString());
        startActivityForResult(intent, 5);
    }
	
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK are ignored for every request code.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
            case 1:
                // Without a capture target the user sees a toast and nothing is uploaded.
                if(outputFile!=null){
                    // The capture is compressed first, and the compressed path is what goes to the
                    // watermark filter.
                    openPhotoFilter(ImageUtil.compressImage(getApplicationContext(), outputFile.getAbsolutePath()));
                }else{
                    ToastUtils.show(this,getString(R.string.checkin_sign_add_remark_toast_1));
                }
                
                break;
            case 2:
                // The album returns its list under "sl". A delete index under "mdp" (-1 when
                // absent) or a size change replaces the whole set: with 2 held and 3 returned, the
                // 2 are cleared and all 3 uploaded. An equal size with no deletion keeps the
                // current attachments.
                ArrayList<Attachment> filterShowList = (ArrayList<Attachment>) data.getSerializableExtra("sl");
                if (filterShowList != null) {
                    ArrayList<Attachment> myList = filterShowList;
                    int deletePosition = data.getIntExtra("mdp", -1);
                    if ( deletePosition >= 0 || (mAttachments.size() != myList.size())){
                        // The old list is cleared before the upload starts, so the grid stays
                        // empty until onSuccess appends the results.
                        mAttachments.clear();
                        uploadAttachments(filterShowList);
                    }
                }
                break;
            case 5:
                // Filtered camera photos are uploaded and appended without clearing, adding to the
                // existing attachments.
                filterShowList = (ArrayList<Attachment>) data.getSerializableExtra("sl");
                uploadAttachments(filterShowList);
                break;
            default:
                break;
		}
	}
	
	private void saveResult(){
		Intent intent = new Intent();
		String remark = remarkEdit.getText().toString().trim();
		// An empty or whitespace-only remark is returned as an empty string.
		remark=!StringUtils.hasText(remark)?"":remark;
		intent.putExtra("mobile_sign_statusment", mAttachments);
		intent.putExtra("mobile_sign_remark", remark);
		intent.putExtra("mobile_sign_visit",
				visitAdapter.getCheckedItem());
		setResult(RESULT_OK, intent);
		finish();
	}


	/**
	 * 上传任务图片
	 */
	private void uploadAttachments(ArrayList<Attachment> attachments) {
		// The upload runs through the shared executor: onRequest sends the list through the
		// client, and onSuccess appends what comes back. That appended list is what is counted,
		// displayed and returned.
		ApiRequester.getInstance().getExecutor()
				.execute(new AppApiExecutor<ArrayList<Attachment>>(null, attachments) {
								
								@Override
								protected ArrayList<Attachment> onRequest(
										BaseApiClient client) {
									return client.uploadAttachments(
													getApplicationContext(),
													data);
								}

								@Override
								protected void onAfter() {
								    updateSizeHint();
									// The grid and size hint are refreshed from mAttachments.
									photoAdapter.setAttachments(mAttachments);
									photoAdapter.notifyDataSetChanged();
								}

								@Override
								protected void onSuccess(int flag,
                                                         ArrayList<Attachment> result) {
									mAttachments.addAll(result);
                                    updateSizeHint();
								}

								@Override
								protected void onFailure(
                                        ApiException exception) {
								    // On failure nothing is appended, and the exception message is
								    // shown.
								    ToastUtils.show(getApplicationContext(), exception.getMessage());
								}
							}, getApplicationContext());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if(outputFile!=null){
			// Keeps the pending capture file so a recreated activity can still handle request 1.
			outState.putSerializable("mobilecheckinaddremarkimgoutputkey",  outputFile);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Serializable outputSerializabe=savedInstanceState.getSerializable("mobilecheckinaddremarkimgoutputkey");
		if(outputSerializabe!=null){
			outputFile=(File) outputSerializabe;
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

    /**
     * 计算附件总大小（乘以0.6）并显示
     */
    final void updateSizeHint() {
        // A null or empty list hides the size row.
        if (mAttachments == null || mAttachments.isEmpty()) {
            sizeLayout.setVisibility(View.GONE);
            return;
        }
        long fileLen = 0;
        for (int i = 0; i < mAttachments.size(); i++) {
            fileLen += mAttachments.get(i).getSize();
        }
        // The shown size is 60% of the summed attachment sizes, truncated to a whole number: sizes
        // 1000 and 500 give 1500 × 0.6 = 900 before formatting.
        String sizeHint = StringUtils.formatFileSize((long)(fileLen * 0.6));
        remarkSizeText.setText(getString(R.string.checkin_sign_add_remark_add_pic_size, sizeHint));
        sizeLayout.setVisibility(View.VISIBLE);
    }
}
