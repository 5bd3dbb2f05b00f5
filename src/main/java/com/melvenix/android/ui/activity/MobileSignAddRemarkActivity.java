/*
 * Gathers the optional extras for a field sign-in (photos, a remark and a visit type) and hands
 * them back to the caller as the activity result. A photo goes from the camera (request 1) through
 * compression into the photo filter screen (request 5), and the list that screen returns goes to
 * addAttachments. Request 2 replaces the whole list when an edit changed it. mAttachments is the
 * list shared with the photo grid adapter. Both confirm controls call returnResult, which sets
 * RESULT_OK and finishes.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.model.Attachment;
import com.melvenix.android.model.PhotoItem;
import com.melvenix.android.model.VisitItem;
import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.SwipeBackActivity2;
import com.melvenix.android.ui.adapter.PhotoAdapter;
import com.melvenix.android.ui.adapter.VisitAdapter;
import com.melvenix.android.ui.view.PhotoGridView;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.android.util.ToastUtils;
import com.melvenix.client.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 外勤签到：添加备注、照片和拜访类型
 *
 */
public class MobileSignAddRemarkActivity extends SwipeBackActivity2 {

    private TextView sizeText;
    private TextView featureNameText;
    private TextView addressText;
    private EditText remarkEdit;
    private Button confirmButton;
    TextView tipsText;

    private PhotoGridView signView;
    private LinearLayout captureSignLayout;

    private LinearLayout sizeLayout;

    /**
     * Target file of the pending camera capture. It is set before the camera starts and kept
     * through the saved instance state, because onActivityResult needs it after a possible
     * recreation.
     */
    private File photoFile;

    PhotoAdapter photoPicker;

    /**
     * Shared with photoPicker through setAttachments, so this list is both what the grid shows and
     * what returnResult sends back.
     */
    ArrayList<Attachment> mAttachments = new ArrayList<Attachment>();

    private ListView visitListView;

    VisitAdapter visitAdapter;

    List<VisitItem> visitList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_remark_dialog2);
        initActionBar(this);
        // initAdapters builds the VisitAdapter from visitList and writes into the views, so
        // initVisitTypes and findViews must both run before it.
        initVisitTypes();
        findViews();
        initAdapters();
        bindListeners();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        this.mTitleBar.setTopTitle("外勤签到");
        this.mTitleBar.setRightBtnText("确认");
        this.mTitleBar.setRightBtnStatus(0);
        this.mTitleBar.setTitleBgColorAndStyle(R.color.guide_fc5,false,true);
        this.mTitleBar.setSystemStatusBg(this);
        this.mTitleBar.setTopRightClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });
    }

    /**
     * Builds the two fixed visit choices; CUSTOMER_VISIT is added first, so it sits at position 0
     * and LOOK_STORE at position 1.
     */
    private void initVisitTypes() {
        visitList = new ArrayList<VisitItem>();
        VisitItem look = new VisitItem();
        look.setTitle("门店巡访");
        look.setType("LOOK_STORE");
        VisitItem customer = new VisitItem();
        customer.setTitle("客户跟进");
        customer.setType("CUSTOMER_VISIT");
        visitList.add(customer);
        visitList.add(look);
    }

    private void initAdapters() {
        // Feature name and address come from the launching intent, and the feature name text is
        // used again later as the watermark location.
        String featureStr = this.getIntent().getStringExtra("mobile_sign_feature_name");
        String addressStr = this.getIntent().getStringExtra("mobile_sign_address");
        featureNameText.setText(featureStr);
        addressText.setText(addressStr);

        photoPicker = new PhotoAdapter(getApplicationContext());
        visitAdapter = new VisitAdapter(getApplicationContext(), visitList);
        photoPicker.setAddImageResource(R.drawable.login_btn_photo_normal);
        photoPicker.setThumbOption(ImageConfig.THUMB_OPTION);
        photoPicker.setAttachments(mAttachments);

        // Four photo thumbnails per row, with horizontal spacing only.
        signView.setColumnCount(4);
        signView.setHorizontalSpacing((int) getResources().getDimension(R.dimen.common_margin_dz1));
        signView.setVerticalSpacing(0);

        signView.setAdapter(photoPicker);
        visitListView.setAdapter(visitAdapter);
    }

    private void bindListeners() {
        signView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The tip shown is whatever text the tips view holds when the grid is tapped.
                takePhotoWithTip(tipsText.getText().toString());
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onConfirm();
            }
        });

        visitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter holds the selection state; the list is redrawn after each tap so the
                // mark moves to the tapped item.
                visitAdapter.refreshVisitList(position);
                visitAdapter.notifyDataSetChanged();

            }
        });
    }

    final void onConfirm() {

        // Both the title bar button and the confirm button end here.
        returnResult();

    }

    /**
     * 启动相机拍照，照片保存到 photoFile
     */
    private void takePhoto() {
        // Each capture gets a newly created file name under the photo directory; the 1 is the
        // request code that onActivityResult handles.
        photoFile = new File(AppConfig.PHOTO_DIR, StringUtils2.createFileName());
        StringUtils2.startCamera(this, 1, photoFile);
    }

    final void takePhotoWithTip(String tip) {
        takePhoto();
        showTipToast(tip);
    }

    private void findViews() {
        addressText = (TextView) findViewById(R.id.tv_add_remark_address);
        featureNameText = (TextView) findViewById(R.id.add_remark_tv_location);
        remarkEdit = (EditText) findViewById(R.id.add_remark_et_remark);
        sizeText = (TextView) findViewById(R.id.tv_add_remark_size);
        tipsText = (TextView) findViewById(R.id.tv_add_remark_tips);

        captureSignLayout = (LinearLayout) findViewById(R.id.capture_sign_layout);
        sizeLayout = (LinearLayout) findViewById(R.id.layout_addremark_size);
        signView = new PhotoGridView(captureSignLayout);
        visitListView = (ListView) findViewById(R.id.lv_visit);

        confirmButton = (Button) findViewById(R.id.btn_remark_confirm);
    }

    @Override
    protected void onDestroy() {
        // Releases the photo grid before the base class teardown.
        signView.recycle();
        signView = null;
        super.onDestroy();
    }

    /**
     * Wraps the single compressed photo, with the rotation ImageUtil reads from the file, and
     * opens the filter screen in watermark mode with the location text; the result comes back
     * under request code 5.
     */
    private void openPhotoFilter(String filterPath) {
        ArrayList<PhotoItem> photos = new ArrayList<PhotoItem>();
        int rotateDegree = ImageUtil.getRotateDegree(filterPath);

        PhotoItem item = new PhotoItem(filterPath);
        item.setThumbUrl(filterPath);
        item.setRotateDegree(rotateDegree);
        photos.add(item);

        Intent photoFilterIntent = new Intent();
        photoFilterIntent.setClass(this, PhotoFilterActivity.class);
        photoFilterIntent.putExtra("sl", photos);
        photoFilterIntent.putExtra("fromwhere", "waterMark");
        photoFilterIntent.putExtra("waterMark_location", featureNameText.getText().toString());
        startActivityForResult(photoFilterIntent, 5);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:// 拍摄并选择照片
                    // photoFile is null here if it was lost before the result arrived; in that
                    // case a toast is shown and no photo is processed.
                    if (photoFile != null) {
                        String addPhotoPath = ImageUtil.compressImage(getApplicationContext(), photoFile.getAbsolutePath());
                        openPhotoFilter(addPhotoPath);
                    } else {
                        ToastUtils.showToast(this, "请禁止旋转屏幕");
                    }
                    break;
                case 2: {// 编辑
                    Serializable s = data.getSerializableExtra("sl");
                    if (s != null) {
                        ArrayList<Attachment> photos = (ArrayList<Attachment>) s;
                        // An index below 0 with an unchanged count means nothing was edited; for
                        // example, 3 photos sent and 3 returned with mdp -1 keeps the current
                        // list. Otherwise the list is cleared and rebuilt from the returned
                        // photos.
                        int imgPosition = data.getIntExtra("mdp", -1);
                        if (imgPosition < 0 && mAttachments.size() == photos.size()) {
                            break;
                        }

                        mAttachments.clear();
                        addAttachments(photos);
                    }
                    break;
                }
                case 5:

                    // Unlike the edit case, the current attachments are not cleared before the
                    // filter screen's photos are passed on.
                    addAttachments((ArrayList<Attachment>) data.getSerializableExtra("sl"));
                    break;
            }
        }
    }

    private void returnResult() {
        Intent data = new Intent();
        // The remark is sent trimmed, and a blank one is sent as an empty string, never as null.
        String remark = remarkEdit.getText().toString().trim();
        if (!StringUtils.hasText(remark))
            remark = "";
        data.putExtra("mobile_sign_statusment", mAttachments);
        data.putExtra("mobile_sign_remark", remark);
        data.putExtra("mobile_sign_visit",visitAdapter.getSelectedVisit());
        setResult(RESULT_OK, data);
        finish();
    }

    private void addAttachments(ArrayList<Attachment> photos) {

        // Processing runs on ApiRequester's task queue through an AddAttachmentRequestListener
        // that receives this activity and the photos; this method does not change mAttachments
        // itself.
        ApiRequester.getInstance().getTaskQueue().execute(new AddAttachmentRequestListener(this, null, photos), getApplicationContext());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (photoFile != null) {
            // Saved only when a capture file exists, so a restore without it leaves photoFile
            // null.
            outState.putSerializable("mobilecheckinaddremarkimgoutputkey", photoFile);
        }
        super.onSaveInstanceState(outState);

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {

        Serializable localObject = savedInstanceState.getSerializable("mobilecheckinaddremarkimgoutputkey");
        if (localObject != null)
            photoFile = ((File) localObject);
        super.onRestoreInstanceState(savedInstanceState);
    }

    private void showTipToast(String tipString) {
        // Custom toast pinned to the top, with its text view stretched to the full screen width
        // taken from the display metrics.
        Toast ts = new Toast(getApplicationContext());
        ts.setGravity(Gravity.TOP, 0, 0);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.fagment_mobile_photo_tip, null);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        view.findViewById(R.id.tv_toast_photo_tip).setLayoutParams(
                new LinearLayout.LayoutParams(dm.widthPixels, LinearLayout.LayoutParams.WRAP_CONTENT));
        ((TextView) view.findViewById(R.id.tv_toast_photo_tip)).setText(tipString);
        ts.setView(view);
        ts.setDuration(Toast.LENGTH_LONG);
        ts.setMargin(0f, 0f);
        ts.show();
    }

    /**
     * Hides the size row when there are no attachments. Otherwise it sums the sizes and shows 60
     * percent of the total; for example, attachments of 400,000 and 600,000 bytes show the
     * formatted size of 600,000 bytes.
     */
    final void updateSizeText() {
        if (mAttachments == null || mAttachments.isEmpty()) {
            sizeLayout.setVisibility(View.GONE);
        } else {
            long totalSize = 0L;
            for (int i = 0; i < mAttachments.size(); i++) {
                totalSize += mAttachments.get(i).getSize();
            }
            double d = (totalSize * 0.6);
            String countSize = StringUtils.formatFileSize((long) d);
            sizeText.setText("图片总大小：" + countSize);
            sizeLayout.setVisibility(View.VISIBLE);
        }
    }

}
