/*
 * Shows a swipeable full-screen preview of images, taken either from a list passed in the intent
 * or from a MediaStore cursor over one bucket or over all images, and lets the user tick pictures
 * into the shared static MultiImageChooseActivity.selectedImages list, up to max. onCreate reads
 * the intent flags first, because initGallery and its listeners read them, and then builds the
 * adapter and wires the checkbox, the original-picture toggle and the edit button. Each page
 * change sets the checkbox from whether the shown image's PhotoItem is in the shared list, then
 * refreshes the size label and the edit button. The title's send button returns RESULT_OK and back
 * returns RESULT_CANCELED; a successful edit replaces the whole selection with the edited file
 * before returning RESULT_OK.
 */
package com.melvenix.android.ui.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvenix.android.domain.PhotoItem;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.CollectionUtils;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.ui.utils.ToastUtils;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;

import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;

public class MultiImageChoosePreviewActivity extends SwipeBackActivity implements
        View.OnClickListener {
    private enum SourceType {
        NORMAL, CURSOR
    }

    public TextView editButton;
    /**
     * Assigned in initGallery as either the cursor adapter or the list adapter, cast to
     * PagerAdapter for the pager, and cleared in onDestroy.
     */
    ru.truba.touchgallery.GalleryWidget.GalleryAdapter galleryAdapter;
    CheckBox checkBox;
    // 限制发送的图片总数/张
    int max = 9;
    /**
     * Set from "extra_all_images". True pages a MediaStore cursor; false pages the serialized
     * "datas" list.
     */
    private boolean showAllImages = false;
    TextView sizeText;
    private CheckBox bottomOriginalCheckBox;
    private GalleryViewPager galleryPager;
    private TextView originalText;
    private TextView checkText;
    private RelativeLayout bottomBar;
    /**
     * Set from the "position" extra and updated on every page selection.
     */
    int currentPosition = 0;

    /**
     * When set, the intent's "source" list becomes the shared selection, and the edit button gets
     * its listener even without SHOW_IAMGE_EDIT.
     */
    private boolean fromPicCamera = false;

    private boolean showImageEdit = false;
    private boolean bottomBarHidden;
    private boolean titleBarHidden;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_multi_image_choose_preview);

        // Both visibility flags are read before initGallery runs, because initGallery hides the
        // bottom bar from bottomBarHidden.
        bottomBarHidden = getIntent().getBooleanExtra("bottombarhide", false);
        titleBarHidden = getIntent().getBooleanExtra("titlebarhide", false);

        fromPicCamera = getIntent().getBooleanExtra("FROM_PIC_CAMERA", false);
        showImageEdit = getIntent().getBooleanExtra("SHOW_IAMGE_EDIT", false);
        // Only the title bar's right button is hidden; the page title is still updated.
        if (titleBarHidden) {
            mTitleBar.setRightBtnStatus(View.INVISIBLE);
        }
        /** 关闭手势划动**/
        setSwipeBackEnabled(false);

        // Photos just taken become the whole selection. The old shared list is emptied, then the
        // static field is pointed at the list carried in the "source" extra.
        if (fromPicCamera) {
            if (MultiImageChooseActivity.selectedImages != null) {
                MultiImageChooseActivity.selectedImages.clear();
            }
            // 拍摄的照片自动添加到选择列表中
            MultiImageChooseActivity.selectedImages = (ArrayList<PhotoItem>) getIntent()
                    .getSerializableExtra("source");

        }
        int position = getIntent().getIntExtra("position", 0);
        currentPosition = position;
        max = getIntent().getIntExtra("max", 9);
        showAllImages = getIntent().getBooleanExtra("extra_all_images", false);
        // Cursor mode passes no list. A folderId of -1, the default, queries every image, by
        // queryImageCursor's rule.
        if (showAllImages) {
            long folderId = getIntent().getLongExtra("extra_folder_id", -1);
            initGallery(SourceType.CURSOR, null, position, folderId);
        } else {
            ArrayList<ru.truba.touchgallery.a.ImageInfo> gallImages = (ArrayList<ru.truba.touchgallery.a.ImageInfo>) getIntent()
                    .getSerializableExtra("datas");
            initGallery(SourceType.NORMAL, gallImages, position, -1);
        }

    }

    @Override
    public void onBackPressed() {
        // Cancelling does not roll back the shared selection, so ticks made here remain in
        // MultiImageChooseActivity.selectedImages.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because galleryAdapter is only assigned inside initGallery.
        if (galleryAdapter != null) {
            galleryAdapter.clear();
        }
    }

    /**
     * 查询图片游标
     *
     * @param parentId 文件夹ID，-1：所有照片
     * @return 图片游标，查询失败时为 null
     */
    private Cursor queryImageCursor(long parentId) {
        // A null selection means no filter, so every image on external storage is returned.
        // Example: parentId 42 gives the clause bucket_id = '42'.
        String selection = null;
        if (parentId != -1)
            selection = MediaStore.Images.Media.BUCKET_ID + " = '" + parentId + "'";
        String[] projection = new String[]{
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DATE_MODIFIED, MediaStore.Images.Media.ORIENTATION,
                MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.SIZE
        };
        // Newest modified images come first.
        String sortOrder = " " + MediaStore.Images.ImageColumns.DATE_MODIFIED + " desc";
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                selection,
                null,
                sortOrder);
        // query can return null. A non-null cursor is moved to its first row before it reaches the
        // adapter.
        if (cursor != null)
            cursor.moveToFirst();
        return cursor;
    }

    /**
     * Builds the pager for the chosen source and then wires the controls. position serves both as
     * the adapter's start position and as the pager's first page.
     */
    private void initGallery(SourceType sourceType,
                             List<ru.truba.touchgallery.a.ImageInfo> datas,
                             int position, long parentId) {
        galleryPager = (GalleryViewPager) findViewById(R.id.gallery);
        editButton = (TextView) findViewById(R.id.btIvEdit);
        editButton.setTextColor(getResources().getColor(R.color.more_textcolor));
        checkBox = (CheckBox) findViewById(R.id.bottom_check);

        if (sourceType == SourceType.CURSOR) {
            galleryAdapter = new ru.truba.touchgallery.GalleryWidget.CursorGalleryAdapter(this, queryImageCursor(parentId));
        } else {
            galleryAdapter = new ru.truba.touchgallery.GalleryWidget.ListGalleryAdapter(this, datas);
        }
        galleryAdapter.setPosition(position);
        galleryPager.setAdapter((PagerAdapter) galleryAdapter);
        galleryPager.setCurrentItem(position);
        // The title shows a 1-based index: position 0 of 12 images reads 预览(1/12).
        mTitleBar.setTopTitle("预览(" + (position + 1) + "/" + galleryAdapter.getCount() + ")");
        // Sets the send button from the current selection count before any tick is made.
        updateSendButtonText();

        bottomBar = (RelativeLayout) findViewById(R.id.bottom_bar);
        if (bottomBarHidden) {
            bottomBar.setVisibility(View.INVISIBLE);
        }
        /** 点击单选框同步添加到选择图片,同时只能选择max张图片 **/
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the shared list is null, the tick changes only the checkbox and nothing is
                // recorded.
                if (MultiImageChooseActivity.selectedImages != null) {
                    // A fresh PhotoItem is built from the URL, so contains and remove depend on
                    // PhotoItem equality with the items already in the list.
                    PhotoItem photoItem = new PhotoItem(galleryAdapter.aBP().mUrl);
                    if (checkBox.isChecked()) {
                        if (!MultiImageChooseActivity.selectedImages.contains(photoItem)) {
                            // Example: with max 9 and nine items already chosen, the add is
                            // refused and a toast is shown. toggle() then unticks the box that the
                            // click had just ticked.
                            if (MultiImageChooseActivity.selectedImages.size() < max) {
                                MultiImageChooseActivity.selectedImages.add(photoItem);
                                updateSizeText();
                            } else {
                                ToastUtils.showMessage(MultiImageChoosePreviewActivity.this, "最多只能选择" + max + "张图片");
                                checkBox.toggle();
                            }
                        }
                    } else {
                        if (MultiImageChooseActivity.selectedImages.contains(photoItem)) {
                            MultiImageChooseActivity.selectedImages.remove(photoItem);
                            updateSizeText();
                        }
                    }
                    // Both run after every click, even when the list did not change, so the button
                    // text and the edit visibility follow the list.
                    updateSendButtonText();
                    updateEditButton();
                }
            }
        });

        bottomOriginalCheckBox = (CheckBox) findViewById(R.id.bottom_original_pic);
        // sendOriginal is a static on MultiImageChooseActivity, so the original-picture choice is
        // shared with that screen in both directions.
        bottomOriginalCheckBox.setChecked(MultiImageChooseActivity.sendOriginal);
        bottomOriginalCheckBox
                .setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView,
                                                 boolean isChecked) {
                        MultiImageChooseActivity.sendOriginal = isChecked;
                    }
                });
        // The edit click listener is set only in edit mode or camera mode. Otherwise the
        // visibility check below always hides the button.
        if (showImageEdit || fromPicCamera) {
            editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (galleryAdapter == null)
                        return;
                    String sourcePath = galleryAdapter.aBP().mUrl;
                    // The output goes to a new PNG named by the current time in
                    // AppConfig.IMAGE_DIR. 8215 is the request code that onActivityResult checks
                    // for.
                    String outPath = AppConfig.IMAGE_DIR + System.currentTimeMillis() + ".png";
                    EditImageActivity.start(MultiImageChoosePreviewActivity.this, sourcePath, outPath, 8215);
                }
            });
        }

        sizeText = (TextView) findViewById(R.id.bottom_img_size_tv);
        // Initial checkbox state: ticked only if the starting image is already in the shared
        // selection.
        PhotoItem photoItem = new PhotoItem(galleryAdapter.aBP().mUrl);
        if (MultiImageChooseActivity.selectedImages != null
                && MultiImageChooseActivity.selectedImages.contains(photoItem)) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        galleryPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                mTitleBar.setTopTitle("预览(" + (i + 1) + "/" + galleryAdapter.getCount() + ")");
                // checkbox 状态：列表中存在则选中
                PhotoItem photoItem2 = new PhotoItem(galleryAdapter.aBP().mUrl);
                if (MultiImageChooseActivity.selectedImages != null
                        && MultiImageChooseActivity.selectedImages.contains(photoItem2)) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
                // 更新大小
                updateSizeText();
                updateEditButton();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The size label is filled once here. After that it changes on ticks and on page changes.
        updateSizeText();

        originalText = (TextView) findViewById(R.id.bottom_original_text);
        checkText = (TextView) findViewById(R.id.bottom_check_text);

        // Both labels go through onClick, so tapping a label acts like tapping its checkbox.
        originalText.setOnClickListener(this);
        checkText.setOnClickListener(this);

        // The edit button shows only when editing is allowed, exactly one image is selected and
        // the current image is ticked. Example: in edit mode with two images selected it is
        // hidden; after unticking one, it shows while the remaining image is viewed.
        if ((!showImageEdit && !fromPicCamera)
                || MultiImageChooseActivity.selectedImages == null
                || MultiImageChooseActivity.selectedImages.size() != 1
                || !checkBox.isChecked()) {
            editButton.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Recomputed after each tick and each page change, because the rule depends on both the list
     * size and the current page's checkbox.
     */
    final void updateEditButton() {
        if ((!showImageEdit && !fromPicCamera)
                || MultiImageChooseActivity.selectedImages == null
                || MultiImageChooseActivity.selectedImages.size() != 1
                || !checkBox.isChecked()) {
            editButton.setVisibility(View.INVISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bottom_check_text:
                // performClick toggles the checkbox and runs its OnClickListener, so the max limit
                // and the list updates apply just as for a direct tap.
                checkBox.performClick();
                break;
            case R.id.bottom_original_text:
                /** 是否发送原图 **/
                boolean sendOriginal = bottomOriginalCheckBox.isChecked();
                // Setting the box fires its change listener, which writes
                // MultiImageChooseActivity.sendOriginal.
                bottomOriginalCheckBox.setChecked(!sendOriginal);
                break;
        }
    }

    /**
     * 更新大小显示
     */
    final void updateSizeText() {

        // Items whose getSize() is negative add nothing. A null or empty list leaves size at 0,
        // which hides the label.
        long size = 0;
        if (MultiImageChooseActivity.selectedImages != null
                && !MultiImageChooseActivity.selectedImages.isEmpty()) {
            for (PhotoItem item : MultiImageChooseActivity.selectedImages) {
                if (item.getSize() >= 0) {
                    size += item.getSize();
                }
            }
        }
        if (size > 0) {
            sizeText.setVisibility(View.VISIBLE);
            sizeText.setText("(" + CollectionUtils.formatSize(size) + ")");
        } else {
            sizeText.setVisibility(View.GONE);
        }
    }

    /**
     * Example: 3 of a max of 9 selected shows 发送(3/9), and an empty list shows 发送. A null list
     * leaves the text unchanged.
     */
    final void updateSendButtonText() {
        if (MultiImageChooseActivity.selectedImages != null) {
            int size = MultiImageChooseActivity.selectedImages.size();
            if (size == 0) {
                mTitleBar.setRightBtnText("发送");
            } else
                mTitleBar.setRightBtnText("发送" + "(" + size + "/" + max + ")");
        }
    }

    /**
     * Send always ends with RESULT_OK, even with nothing selected. The selection is not put in the
     * result; it stays in the shared static list.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        mTitleBar.setRightBtnStatus(View.VISIBLE);
        mTitleBar.setRightBtnText("发送");
        mTitleBar.setRightBtnEnable(true);

        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK);
                finish();
            }
        });

        // Returning false leaves the long press unconsumed.
        mTitleBar.getTopRightBtn().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the edit request is handled. The selection becomes just the
        // file named by extra_output, and the preview closes as if send had been pressed.
        if (requestCode == 8215 && resultCode == RESULT_OK) {

            if (MultiImageChooseActivity.selectedImages != null) {
                MultiImageChooseActivity.selectedImages.clear();
                String path = data.getStringExtra("extra_output");
                PhotoItem photoItem = new PhotoItem(path);
                MultiImageChooseActivity.selectedImages.add(photoItem);
            }
            setResult(RESULT_OK);
            finish();
        }
    }
}
