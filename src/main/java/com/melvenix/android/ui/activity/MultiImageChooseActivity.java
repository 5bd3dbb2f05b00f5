/*
 * Lets the user pick device images from MediaStore in a grid, browse them by folder, take a new
 * photo, preview the picks, and return them to the caller as the activity result. On create, a
 * background thread groups all images into folders, then posts message 0 to build the folder popup
 * and message 3 with a cursor of all images, which becomes the grid adapter's data; only after
 * that is a ContentObserver registered so later MediaStore changes re-query the current folder.
 * The static selectedImages list holds the selection: the grid's tap and checkbox handlers add and
 * remove PhotoItems against max, and updatePreviewState mirrors its size into the preview label,
 * send button and edit button. In QR-code mode the camera cell, checkboxes and preview bar are
 * hidden, and a tap opens the preview screen directly. Results from the camera, preview and editor
 * screens come back through onActivityResult, which either refreshes the grid or finishes with the
 * selection.
 */
package com.melvenix.android.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.Images;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.domain.PhotoItem;
import com.melvenix.android.image.CacheStrategy;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.image.ImageUtil;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.Logger;
import com.melvenix.android.util.StringUtils2;
import com.melvenix.client.BuildConfig;
import com.melvenix.client.R;
import com.xinlan.imageeditlibrary.editimage.EditImageActivity;
import ru.truba.touchgallery.GalleryWidget.CursorImageReader;
import ru.truba.touchgallery.a.ImageInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

@SuppressLint("NewApi")
public class MultiImageChooseActivity extends SwipeBackActivity implements OnClickListener {

    /**
     * Holds this activity; the anonymous listeners and adapters use it to build intents and
     * inflate views.
     */
    Context context;

    ProgressDialog progressDialog; //正在加载的progress

    PopupWindow folderPopup; //文件夹选择的popup

    /**
     * Upper bound on how many images may be selected, read from the "max" extra with 9 as the
     * default; both tap paths and the send label use it.
     */
    int max;
    GridView gridView;
    TextView scrollTip; //scroller 顶部滚动所在的group文字显示

    /**
     * Filled on the background thread by loadFolders and read afterwards by FolderAdapter, the
     * scroll listener and the camera result; a Camera bucket under DCIM is kept at index 0.
     */
    ArrayList<FolderInfo> folderList = new ArrayList<FolderInfo>(); // 桶列表
    ImageGridAdapter imageAdapter; //当前显示的adapter
    TextView showFolderButton; //显示多文件夹的button

    /**
     * 预览
     */
    private TextView previewText;
    /**
     * Static, so the grid adapter's checkbox handler and the activity share one list;
     * loadImageSource replaces it with the caller's "source" extra on every create.
     */
    public static ArrayList<PhotoItem> selectedImages = null; //选择的图片
    /**
     * -1 means no bucket filter in queryImages; it changes when a folder is picked in the popup
     * and is reset to -1 when the grid is scrolled back to the top.
     */
    long bucketId = -1; //当前显示的bucket id

    boolean isQrCode;
    public TextView editButton;
    boolean showImageEdit = false;

    /**
     * Set just before the camera is launched and read back when request code 39 returns, so it
     * must survive until that result.
     */
    File cameraFile; /*拍照保存的原图文件*/
    private ImageObserver contentObserver;

    /**
     * Static flag sent as "result_original" on the normal send paths; onCreate resets it so an
     * earlier run's value is not reused.
     */
    public static boolean sendOriginal = false; //是否勾选了原图

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //屏幕旋转时activity不重新创建
        setContentView(R.layout.act_multi_image_choose);
        context = this;

        // Extras are read before initView because initView decides the edit button and preview bar
        // visibility from showImageEdit and isQrCode.
        max = getIntent().getIntExtra("max", 9);
        showImageEdit = getIntent().getBooleanExtra("SHOW_IAMGE_EDIT", false);
        isQrCode = getIntent().getBooleanExtra("is_qr_code", false);
        initView();
        // Must run after initView, since it calls updatePreviewState, which touches previewText
        // and the edit button.
        loadImageSource();
        sendOriginal = false;
    }

    @Override
    protected void onDestroy() {
        // Releasing the folder list and closing the adapter's cursor here drops the MediaStore
        // data held by the grid and popup.
        if (folderList != null && !folderList.isEmpty()) {
            folderList.clear();
            folderList = null;
        }
        if (imageAdapter != null) {
            imageAdapter.clear();
        }
        // Also marks the observer as released, so a registerObserver call still pending on the
        // loader thread does nothing after destruction.
        unregisterObserver(this);

        super.onDestroy();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        // The QR flag is read again from the intent here instead of relying on the field set in
        // onCreate.
        isQrCode = getIntent().getBooleanExtra("is_qr_code", false);
        mTitleBar.setTopTitle(getResources().getString(R.string.picture));
        if (isQrCode) {
            mTitleBar.setRightBtnStatus(View.INVISIBLE);
        } else {
            mTitleBar.setRightBtnStatus(View.VISIBLE);
            mTitleBar.setRightBtnText("发送");

            mTitleBar.setTitleClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Tapping the title scrolls the grid back to its first cell, but only when
                        // the edit button is visible and the screen is not in QR mode.
                        if (View.VISIBLE == editButton.getVisibility() && !isQrCode) {
                            gridView.setSelection(0);
                        }
                    } catch (Exception e) {
                        Logger.e(e);
                    }
                }
            });

            // The send button starts disabled; updatePreviewState enables it as soon as at least
            // one image is selected.
            mTitleBar.setRightBtnEnable(false);
            mTitleBar.setTopRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an empty or null selection the tap does nothing, so the caller never
                    // receives an empty result from this button.
                    if (selectedImages != null && selectedImages.size() > 0) {
                        Intent intent = new Intent();
                        intent.putExtra("result", selectedImages);
                        intent.putExtra("result_original", sendOriginal);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });

            mTitleBar.getTopRightBtn().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The image directory toast appears only in debug builds; release builds still
                    // consume the long press by returning true.
                    if (BuildConfig.DEBUG) {
                        Toast.makeText(MultiImageChooseActivity.this, "本地图片路径：" + AppConfig.IMAGE_DIR, Toast.LENGTH_LONG)
                                .show();
                    }
                    return true;
                }
            });
        }
    }

    private void initView() {
        gridView = (GridView) findViewById(R.id.gallery_grid);

        scrollTip = (TextView) findViewById(R.id.scroll_tip);

        View divideLine = findViewById(R.id.divide_line);

        previewText = (TextView) findViewById(R.id.preview_text);

        editButton = (TextView) findViewById(R.id.btIvEdit);
        // The edit button is shown only when the caller asked for it; updateEditButton(0) paints
        // it in its inactive style until exactly one image is picked.
        if (showImageEdit) {
            editButton.setVisibility(View.VISIBLE);
            updateEditButton(0);
            editButton.setOnClickListener(this);
        } else {
            editButton.setVisibility(View.INVISIBLE);
        }
        previewText.setOnClickListener(this);

        showFolderButton = (TextView) findViewById(R.id.show_folder);
        showFolderButton.setOnClickListener(this);

        // Shown by loadImageSource while folders load and dismissed when message 3 installs the
        // grid adapter.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);

        gridView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // In QR mode there is no camera cell and no selection toggling: every tap
                    // opens the preview with the current selection and the tapped grid position.
                    if (isQrCode) {
                        Intent intent = new Intent(context, MultiImageChoosePreviewActivity.class);
                        intent.putExtra("datas", buildPreviewList());
                        intent.putExtra("position", position);
                        intent.putExtra("is_qr_code", isQrCode);
                        intent.putExtra("max", max);
                        MultiImageChooseActivity.this.startActivityForResult(intent, 2);
                    } else {
                        // Position 0 is the camera cell outside QR mode; the photo goes to a fresh
                        // timestamped file and comes back as request code 39.
                        if (position == 0) {
                            cameraFile = new File(AppConfig.IMAGE_DIR, "QK-TMP-" + System.currentTimeMillis());
                            ImageUtil.takePhoto(MultiImageChooseActivity.this, cameraFile, 39);
                        } else {
                            // The PhotoItem was attached to the image view as its tag by
                            // ImageGridAdapter.getView, so the tap acts on the same object the
                            // cell displays.
                            PhotoItem photoItem = (PhotoItem) view.findViewById(R.id.item_image).getTag();
                            if (selectedImages != null && selectedImages.contains(photoItem)) {
                                selectedImages.remove(photoItem);
                            } else {
                                // At the limit the tap is refused with a toast; for example with
                                // max 9 and nine picks, a tenth unselected image is not added.
                                if (selectedImages != null && selectedImages.size() >= MultiImageChooseActivity.this.max) {
                                    Toast.makeText(MultiImageChooseActivity.this, "您最多只可以添加" + MultiImageChooseActivity.this.max + "张图片", Toast.LENGTH_SHORT).show();
                                } else {
                                    selectedImages.add(photoItem);
                                }
                            }
                            //刷新图片的显示
                            MultiImageChooseActivity.this.imageAdapter.notifyDataSetChanged();
                            //刷新下部的预览
                            MultiImageChooseActivity.this.updatePreviewState(selectedImages.size());

                        }

                    }
                } catch (Exception e) {
                    Logger.e(e);
                }
            }
        });

        gridView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (isQrCode) {
                    return;
                }
                // Folder tracking is only updated once scrolling stops, not on every scroll frame.
                if (scrollState == SCROLL_STATE_IDLE) {
                    try {
                        int visiblePos = gridView.getFirstVisiblePosition();
                        // Grid position 0 is the camera cell, so a first visible position of 0
                        // means the grid is at its top.
                        if (visiblePos == 0) {
                            if (bucketId != -1) return;
                            // With the camera cell at the top of the all-images grid, folder 0 is
                            // marked as current and bucketId stays -1.
                            showFolderButton.setText(folderList.get(0).bucketName);
                            FolderAdapter adapter = (FolderAdapter) ((ListView) folderPopup
                                    .getContentView().findViewById(R.id.folder_list)).getAdapter();
                            adapter.setSelection(0);
                            adapter.notifyDataSetChanged();
                            //update folder postion
                            bucketId = -1;
                            return;
                        }

                        // Grid positions are one ahead of cursor rows because of the camera cell;
                        // a first visible position of 5 reads cursor row 4.
                        visiblePos--;
                        Cursor cursor = MultiImageChooseActivity.this.imageAdapter.getCursor();
                        if (!cursor.moveToPosition(visiblePos)) return;

                        // This local shadows the bucketId field, so this path changes only the
                        // folder label and the popup highlight, leaving the field as it was.
                        long bucketId = cursor.getLong(cursor
                                .getColumnIndex(MediaStore.Images.Media.BUCKET_ID));
                        String dir = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                        // The label becomes the text after the last slash of that row's DATA path.
                        showFolderButton.setText(dir.substring(dir.lastIndexOf("/") + 1));
                        //update folder postion
                        FolderAdapter adapter = (FolderAdapter) ((ListView) folderPopup
                                .getContentView().findViewById(R.id.folder_list)).getAdapter();
                        // indexOf works through FolderInfo.equals, which compares only bucketId,
                        // so a fresh FolderInfo with the same id finds the stored one; an unknown
                        // id gives -1.
                        adapter.setSelection(folderList.indexOf(new FolderInfo(bucketId)));
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        Logger.e(e.getMessage());
                    }

                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // onScroll does no work in either mode; only the idle state above is acted on.
                if (isQrCode) {
                    return;
                }
            }
        });

        // QR mode has no preview, so the divider and the preview text are removed from the layout.
        if (isQrCode) {
            divideLine.setVisibility(View.GONE);
            previewText.setVisibility(View.GONE);
        }
    }

    /**
     * 显示弹出的popup
     */
    final void showFolderPopup() {
        // Builds the folder popup once, from message 0 after loadFolders has filled folderList;
        // its adapter reads folderList directly.
        View contentView = LayoutInflater.from(this).inflate(R.layout.multi_image_folder_popupwindow, null);
        //创建一个PopuWidow对象
        folderPopup = new PopupWindow(contentView, -1, -2);
        //使其聚集 ，要想监听菜单里控件的事件就必须要调用此方法
        folderPopup.setFocusable(true);
        //设置触屏
        folderPopup.setTouchable(true);
        //设置点击屏幕其它地方弹出框消失
        folderPopup.setOutsideTouchable(true);

        //设置底部动画
        folderPopup.setAnimationStyle(R.style.folder_dialog_bottom);

        final DisplayMetrics metrics = getResources().getDisplayMetrics();
        folderPopup.setWidth(metrics.widthPixels);
        // Width is the full screen and height two thirds of it; a 1920-pixel-tall screen gives a
        // 1280-pixel popup.
        folderPopup.setHeight(metrics.heightPixels * 2 / 3);

        //设置背景颜色
        ColorDrawable colorDrawable = new ColorDrawable(0xfffafafa);
        folderPopup.setBackgroundDrawable(colorDrawable);

        folderPopup.update();

        final ListView folderListView = (ListView) contentView.findViewById(R.id.folder_list);
        final FolderAdapter adapter = new FolderAdapter(this);
        folderListView.setAdapter(adapter);

        folderListView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The button label is copied from the tapped row's own text view before the popup
                // closes.
                showFolderButton.setText(((TextView) view.findViewById(R.id.item_text)).getText().toString());
                ImageView selectedImage = ((ImageView) view.findViewById(R.id.item_selected));
                selectedImage.setVisibility(View.VISIBLE);
                //设置选择位置
                adapter.setSelection(position);
                adapter.notifyDataSetChanged();
                //隐藏popup
                folderPopup.dismiss();

                // The grid is re-queried only when a different bucket is picked; setCursor closes
                // the previous cursor, so picking the current folder keeps the existing one.
                long bucketId2 = adapter.getBucketId(position);
                if (bucketId2 != MultiImageChooseActivity.this.bucketId) {
                    MultiImageChooseActivity.this.imageAdapter.setCursor(queryImages(bucketId2));
                    MultiImageChooseActivity.this.imageAdapter.notifyDataSetChanged();
                    MultiImageChooseActivity.this.bucketId = bucketId2;
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.show_folder:
                // The popup exists only after message 0 has been handled, so taps before loading
                // finishes are ignored.
                if (folderPopup != null) {
                    if (folderPopup.isShowing()) {
                        folderPopup.dismiss();
                    } else {
                        View bottomBar = findViewById(R.id.bottom_bar);
                        int[] location = new int[2];
                        bottomBar.getLocationOnScreen(location);
                        // The popup is placed so its bottom edge meets the top of the bottom bar:
                        // with the bar at y 1700 and a 1280-pixel popup, it opens at y 420.
                        folderPopup.showAtLocation(bottomBar, Gravity.NO_GRAVITY, location[0], location[1] - folderPopup.getHeight());
                    }
                }
                break;
            case R.id.btIvEdit:
                // Editing needs exactly one selected image; with zero or several selected the tap
                // does nothing.
                if (selectedImages != null && selectedImages.size() == 1) {
                    String imagePath = selectedImages.get(0).getOriginalUrl();
                    if (TextUtils.isEmpty(imagePath)) {
                        Toast.makeText(this, getString(R.string.local_file_not_exist), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The edited copy is written to a timestamped PNG in the image directory, and
                    // the result returns as request code 8215.
                    EditImageActivity.start(this, imagePath,
                            AppConfig.IMAGE_DIR + System.currentTimeMillis() + ".png", 8215);
                }
                break;
            case R.id.preview_text:
                // The preview opens at the first selected image and returns through request code
                // 2.
                Intent intent = new Intent(context, MultiImageChoosePreviewActivity.class);
                intent.putExtra("datas", buildPreviewList());
                intent.putExtra("position", 0);
                intent.putExtra("max", max);
                MultiImageChooseActivity.this.startActivityForResult(intent, 2);
                break;
        }

    }

    /**
     * 加载图片源
     */
    private void loadImageSource() {
        //原选择的图片
        MultiImageChooseActivity.selectedImages = (ArrayList<PhotoItem>) getIntent().getSerializableExtra("source");
        // A missing "source" extra yields an empty list, so every later size() and add() call has
        // a list to work on.
        if (MultiImageChooseActivity.selectedImages == null) {
            MultiImageChooseActivity.selectedImages = new ArrayList<PhotoItem>();
        }
        updatePreviewState(MultiImageChooseActivity.selectedImages.size());

        if (progressDialog != null && !progressDialog.isShowing())
            progressDialog.show();
        //加载所有显示图片的文件夹
        Executors.newSingleThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                loadFolders();
                // Message 0 is posted before message 3, so the folder popup is built before the
                // grid adapter and its scroll listener first need it.
                handler.sendEmptyMessage(0);
                //默认加载全部【显示所有】
                Cursor result = queryImages(-1);
                Message msg = handler.obtainMessage(3, result);
                msg.sendToTarget();
                // Registering only after the first query keeps observer re-queries from running
                // before an adapter exists.
                registerObserver(MultiImageChooseActivity.this); //注册监听
            }
        });
    }

    /**
     * Keeps the preview label, the send button and the edit button in step with the number of
     * selected images.
     */
    final void updatePreviewState(int count) {
        if (count == 0) {
            previewText.setText("预览");
            previewText.setEnabled(false);
            mTitleBar.setRightBtnEnable(false);
            mTitleBar.setRightBtnText("发送");
        }
        else {
            previewText.setText("预览(" + count + ")");
            // Enabled state is switched only when it changes, avoiding redundant widget updates on
            // each selection change.
            if (!previewText.isEnabled()) {
                previewText.setEnabled(true);
            }
            if (!mTitleBar.getTopRightBtn().isEnabled()) {
                mTitleBar.setRightBtnEnable(true);
            }

            // With 3 picks and max 9 the send button reads "发送(3/9)".
            mTitleBar.setRightBtnText("发送(" + count + "/" + max + ")");
        }
        updateEditButton(count);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean handled = false;
        // Back always finishes without a result set here; any other key is reported as unhandled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            handled = true;
        }
        return handled;
    }

    /**
     * Created on the main thread with the activity, so the background loader's messages and the
     * observer's callbacks are handled there.
     */
    final android.os.Handler handler = new android.os.Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    //创建popup
                    showFolderPopup();
                    break;
                }
                case 3: { //加载全部
                    Cursor cursor = (Cursor) msg.obj;
                    // A new adapter is built for each message 3 and takes ownership of the cursor
                    // carried in msg.obj.
                    imageAdapter = new ImageGridAdapter(MultiImageChooseActivity.this);
                    imageAdapter.setCursor(cursor);
                    gridView.setAdapter(imageAdapter);
                    if (progressDialog != null && progressDialog.isShowing())
                        progressDialog.dismiss();
                    break;
                }
            }
            return;
        }

    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 39 is the camera launched from grid position 0; a cancelled shot leaves the
        // selection unchanged.
        if (requestCode == 39/*拍照*/) {
            if (resultCode == RESULT_OK && cameraFile != null) {
                // The media scan broadcast gets the new photo into MediaStore, which in turn fires
                // the content observer and re-queries the grid.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                mediaScanIntent.setData(Uri.fromFile(cameraFile));
                context.sendBroadcast(mediaScanIntent);

                final String fileName = cameraFile.getAbsolutePath();
                final String path = ImageUtil.getFilePath(this, new File(fileName));
                // The rotation read from the file is kept on the PhotoItem so later display can
                // correct the orientation.
                final int degree = ImageUtil.readRotateDegree(path);
                PhotoItem photoItem = new PhotoItem(path);
                photoItem.setRotateDegree(degree);
                if (selectedImages != null) {
                    selectedImages.add(photoItem);
                }
                //更新folder首张图片
                try {
                    // The exception handler covers a folder list with fewer than two entries,
                    // where get(1) would throw.
                    if (bucketId == -1 || bucketId == folderList.get(1).bucketId) {
                        imageAdapter.notifyDataSetChanged();
                    }
                    // The folder whose directory matches the new photo's parent gets it as its
                    // cover image.
                    String photoDir = getParentDir(path);
                    for (FolderInfo folder : folderList) {
                        if (photoDir.equals(folder.bucketDir)) {
                            folder.firstImagePath = path;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                //再次跳转到预览
                Intent intent = new Intent(context, MultiImageChoosePreviewActivity.class);
                intent.putExtra("SHOW_IAMGE_EDIT", showImageEdit);
                intent.putExtra("datas", buildPreviewList());
                if (selectedImages != null) {
                    // Opens the preview on the just-added photo: with two earlier picks the new
                    // one is at index 2.
                    intent.putExtra("position", selectedImages.size() - 1);
                }
                intent.putExtra("max", max);
                MultiImageChooseActivity.this.startActivityForResult(intent, 2);
            }
        }
        else if (requestCode == 41 && resultCode == 2) { /*预览发送*/
            // Request 41 with result code 2 takes the list sent back by that screen as the final
            // selection and finishes.
            selectedImages = (ArrayList<PhotoItem>) data.getSerializableExtra("choosedImagePaths");
            Intent i = new Intent();
            i.putExtra("result", selectedImages);
            i.putExtra("result_original", sendOriginal);
            setResult(RESULT_OK, i);
            finish();
        }
        else if (requestCode == 2) { /*预览发送*/

            // A confirmed preview sends the current selection; any other result means the preview
            // may have changed picks, so the grid and counters are refreshed.
            if (resultCode == RESULT_OK) {
                Intent intent = new Intent();
                intent.putExtra("result", selectedImages);
                intent.putExtra("result_original", sendOriginal);
                setResult(RESULT_OK, intent);
                finish();
            }
            else {
                imageAdapter.notifyDataSetChanged();
                if (selectedImages != null) {
                    updatePreviewState(selectedImages.size());
                }
            }
        }
        else if (requestCode == 8215) { /*编辑完成*/
            // A saved edit replaces the whole selection with the single edited file, and
            // result_original is forced to false for it.
            if (resultCode == RESULT_OK /*保存编辑*/) {

                Intent intent = new Intent();
                selectedImages.clear();
                PhotoItem photoItem = new PhotoItem(data.getStringExtra("extra_output"));
                selectedImages.add(photoItem);
                intent.putExtra("result", selectedImages);
                intent.putExtra("result_original", false);
                setResult(RESULT_OK, intent);
                finish();
            }

        }
        else if (requestCode == 1 && resultCode == RESULT_OK) {
            Intent intent = new Intent();
            selectedImages.clear();
            PhotoItem photoItem = new PhotoItem(data.getStringExtra("extra_output"));
            selectedImages.add(photoItem);
            intent.putExtra("result", selectedImages);
            intent.putExtra("result_original", false);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 构造预览列表
     */
    private ArrayList<ImageInfo> buildPreviewList() {
        // Null entries in selectedImages are skipped, so the preview list can be shorter than the
        // selection and its positions then differ.
        ArrayList<ImageInfo> list = new ArrayList<ImageInfo>();
        for (int i = 0; i < selectedImages.size(); i++) {
            PhotoItem photoItem = selectedImages.get(i);
            if (photoItem != null) {
                ImageInfo image = new ImageInfo();
                image.mUrl = photoItem.getThumbUrl();
                image.mContentType = photoItem.mContentType;
                image.mSize = photoItem.getSize();
                list.add(image);
            }
        }
        return list;
    }

    /**
     * 加载全部文件夹
     */
    final void loadFolders() {
        // Maps bucket id to its FolderInfo so later images in an already-seen bucket can increment
        // the same object stored in folderList.
        Map<Long, FolderInfo> folderMap = new HashMap<Long, FolderInfo>();

        String[] projection = new String[]{
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media._ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATE_MODIFIED
        };

        Cursor cursor = null;
        try {
            // Newest images come first, so the first row seen for each bucket becomes that
            // folder's cover image.
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null && cursor.moveToFirst()) {
                int bucketName = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                int imagePath = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                int bucketId = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
                int orientation = cursor.getColumnIndex(MediaStore.Images.Media.ORIENTATION);
                do {
                    String _bucketName = cursor.getString(bucketName);
                    String _imagePath = cursor.getString(imagePath);
                    long _bucketId = cursor.getLong(bucketId);
                    int _orientation = cursor.getInt(orientation);

                    //已包含则更新
                    if (folderList.contains(new FolderInfo(_bucketId))) {
                        //累加数量
                        FolderInfo folderInfo = folderMap.get(_bucketId);
                        // The list check found this bucket already, and the map holds the same
                        // FolderInfo, so the count shown in the popup grows by one.
                        folderInfo.increaseCount();
                        continue;
                    }
                    FolderInfo folder = new FolderInfo(_bucketId);
                    folder.bucketName = _bucketName;
                    folder.bucketDir = getParentDir(_imagePath);
                    folder.firstImagePath = _imagePath;
                    folder.orientation = _orientation;

                    // The DCIM Camera bucket is moved to the front; every other bucket keeps the
                    // order in which its newest image appears.
                    if (_bucketName.equals("Camera")
                            && folder.bucketDir.startsWith(Environment.getExternalStorageDirectory().getPath() + "/DCIM")) {
                        folderList.add(0, folder);
                    }
                    else
                        folderList.add(folder);
                    folderMap.put(_bucketId, folder);
                    Log.i("ListingImages", " bucket=" + _bucketName);

                } while (cursor.moveToNext());
            }
        }
        catch (Exception e) {
            // On a failure the folders collected so far remain in folderList, and the loader
            // thread still posts its messages.
            Logger.d("MultiImageChooseActivity", e.getMessage());
        }
        finally {

            // The cursor is closed whether the loop finished or failed, and an error while closing
            // is ignored.
            try {
                if (cursor != null)
                    cursor.close();
            }
            catch (Exception e) {

            }
        }
    }

    /**
     * Returns the part before the last slash: "/x/y/a.jpg" gives "/x/y", while a path with no
     * slash or only a leading one, such as "/a.jpg", gives "".
     */
    private String getParentDir(String filePath) {
        int pos = filePath.lastIndexOf("/");
        if (pos > 0) {
            return filePath.substring(0, pos); // 该图片所在父路径
        }
        else {
            return "";
        }
    }

    /**
     * Set once in onDestroy and never cleared; it prevents registration after release.
     */
    private boolean observerReleased;

    /**
     * Synchronized with unregisterObserver so the loader thread cannot register in between the
     * release flag being set and the observer being removed.
     */
    final synchronized void registerObserver(Context context) {
        if (observerReleased) return;
        contentObserver = new ImageObserver();
        Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        context.getContentResolver().registerContentObserver(uri, false, contentObserver);
    }

    private synchronized void unregisterObserver(Context context) {
        observerReleased = true;
        if (contentObserver != null) {
            context.getContentResolver().unregisterContentObserver(contentObserver);
            contentObserver = null;
        }
    }

    /**
     * 唯一的观察者监听类
     */
    private class ImageObserver extends ContentObserver {
        /**
         * Passing the handler makes onChange run on that handler's thread, so the adapter is
         * touched only from the UI thread.
         */
        public ImageObserver() {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Each MediaStore image change re-queries the folder currently recorded in bucketId
            // and redraws the grid.
            if (imageAdapter != null) {
                imageAdapter.setCursor(queryImages(bucketId));
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据传入的参数查询图片的库
     */
    final Cursor queryImages(long bucketId) {
        // With bucketId -1 there is no WHERE clause and every external image is returned;
        // otherwise only rows whose BUCKET_ID equals the quoted value.
        String whereClause = null;
        if (bucketId != -1) {
            whereClause = Images.Media.BUCKET_ID + " = '" + bucketId + "'";
        }

        Cursor result = getContentResolver().query(Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{
                        Images.ImageColumns._ID, Images.ImageColumns.DATA,
                        Images.Media.DATE_MODIFIED, Images.ImageColumns.ORIENTATION,
                        Images.ImageColumns.MIME_TYPE, Images.ImageColumns.DISPLAY_NAME, Images.Media.SIZE
                },
                whereClause, null, " date_modified desc"
        );
        // The cursor is positioned on its first row before it is handed to the adapter.
        if (result != null) {
            result.moveToFirst();
        }

        return result;
    }

    /**
     * 文件夹bucket模板
     */
    public class FolderInfo {
        public long bucketId;
        public String bucketName;
        /**
         * Starts at 1 because a FolderInfo is created when the first image of its bucket is read.
         */
        public int count = 1;
        public String bucketDir; //文件夹路径
        public String firstImagePath;
        public int orientation; //拍照的角度

        public FolderInfo() {

        }

        public FolderInfo(long bucketId) {
            this.bucketId = bucketId;
        }

        @Override
        public boolean equals(Object o) {
            // Two folders are equal when their bucketIds match, which lets contains and indexOf
            // find a folder from a fresh FolderInfo built with just the id.
            return o == null ? false : (this == o) || (o instanceof FolderInfo && ((FolderInfo) o).bucketId == bucketId);
        }

        public void increaseCount() {
            count++;
        }

    }

    /**
     * 图片列表显示的adapter
     */
    public class ImageGridAdapter extends BaseAdapter {

        /**
         * ImageGridAdapter maps grid positions to cursor rows and keeps a per-row checked array
         * that is rebuilt from selectedImages whenever a cell is drawn.
         */
        Context context;
        private Cursor mCursor;
        private int width; /*grid的宽度*/
        /**
         * One slot per cursor row, indexed by grid position minus one; reallocated on every cursor
         * change and every notifyDataSetChanged.
         */
        boolean[] checkedStates; //选择状态

        public ImageGridAdapter(Context _context) {
            context = _context;
            //根据grid子view的数量等计算宽度
            Resources resources = context.getResources();
            DisplayMetrics metrics = resources.getDisplayMetrics();

            // Cell size is the screen width less a margin, split three ways; if dip2px returns 96
            // on a 1080-pixel screen, each cell is (1080-96)/3 = 328 px.
            width = (metrics.widthPixels - StringUtils2.dip2px(MultiImageChooseActivity.this, 32.0F)) / 3;
        }

        @Override
        public int getCount() {
            // Outside QR mode one extra cell is counted for the camera at position 0: 40 images
            // give 41 cells.
            if (mCursor != null) {
                if (isQrCode) {
                    return mCursor.getCount();
                }
                else {
                    return mCursor.getCount() + 1;
                }

            }
            // Before any cursor is set, only the camera cell is counted.
            return 1; /*拍照的默认*/
        }

        @Override
        public Object getItem(int position) {
            return getPreviewItem(position);
        }

        /**
         * Position 0 has no image row and returns null; any other position reads cursor row
         * position minus one.
         */
        public ImageInfo getPreviewItem(int position) {
            if (position == 0)
                return null;

            mCursor.moveToPosition(position - 1);
            return CursorImageReader.i(mCursor);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Cursor row for this cell when the camera cell occupies position 0.
            final int _pos = position - 1;
            GridViewHolder holder;
            // Recycled cells keep their holder in the view tag, so lookups by id happen once per
            // inflated view.
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.multi_image_grid_layout, null);

                holder = new GridViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_image);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.item_check);
                holder.selectLayout = convertView.findViewById(R.id.select_layout);
                convertView.setTag(holder);
            } else {
                holder = (GridViewHolder) convertView.getTag();
            }

            if (isQrCode) {
                holder.checkBox.setVisibility(View.INVISIBLE);
            }

            // Square cells: the image height is set to the computed column width on every bind.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, width);
            holder.image.setLayoutParams(lp);
            // The camera cell shows a fixed drawable with its checkbox hidden and no PhotoItem
            // tag.
            if (!isQrCode && position == 0) /*拍照*/ {
                holder.image.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                holder.checkBox.setVisibility(View.INVISIBLE);
                holder.image.setBackgroundColor(0xffffffff);
                ImageConfig.with(context).load(R.drawable.dm_img_camera_normal).asBitmap()
                        .diskCacheStrategy(CacheStrategy.SOURCE).into(holder.image);
            }
            else if (_pos < mCursor.getCount()) {
                // In QR mode there is no camera cell, so row _pos + 1 equals the grid position;
                // position 0 reads row 0.
                mCursor.moveToPosition(isQrCode ? _pos + 1 : _pos);
                ImageInfo photoItem = CursorImageReader.i(mCursor);
                String thumbUrl = photoItem.getImagePath();
                int rotateDegree = photoItem.getRotateDegree();

                final PhotoItem photo = new PhotoItem(thumbUrl);
                photo.setRotateDegree(rotateDegree);
                photo.mContentType = photoItem.mContentType;
                photo.setSize(photoItem.mSize);

                // The tap listener in initView reads this tag to know which photo a cell shows.
                holder.image.setTag(photo);
                //显示图片
                holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                holder.checkBox.setVisibility(View.VISIBLE);
                if (isQrCode) {
                    holder.checkBox.setVisibility(View.INVISIBLE);
                }
                // GIF rows use the animated display path; everything else goes through the regular
                // image loader.
                if (photoItem.isGifType == 1) {
                    ImageConfig.displayGif(context, false, thumbUrl, holder.image, R.drawable.image_default_pic);
                }
                else {
                    ImageConfig.displayImage(context, thumbUrl, holder.image, R.drawable.image_default_pic, R.drawable.dm_img_forpic_normal);
                }

                // Checked state is rebuilt from selectedImages on each bind, so a recycled view
                // never shows the previous cell's check; contains relies on PhotoItem.equals.
                if (!isQrCode) {
                    //当前的选中状态
                    if (MultiImageChooseActivity.selectedImages != null && MultiImageChooseActivity.selectedImages.contains(photo))
                        checkedStates[_pos] = true;
                    else
                        checkedStates[_pos] = false;
                    holder.checkBox.setChecked(checkedStates[_pos]);
                    holder.selectLayout.setLayoutParams(lp);
                    holder.checkBox.setOnClickListener(new OnClickListener() {
                        public void onClick(View v) {
                            try {
                                //添加或者删除
                                checkedStates[_pos] = !checkedStates[_pos];
                                // The slot is flipped first and flipped back when the limit is
                                // reached, so a refused tap leaves both the array and the
                                // selection unchanged.
                                if (checkedStates[_pos]) {
                                    if (MultiImageChooseActivity.selectedImages.size() >= MultiImageChooseActivity.this.max) {
                                        Toast.makeText(MultiImageChooseActivity.this, "您最多只可以添加" + MultiImageChooseActivity.this.max + "张图片", Toast.LENGTH_SHORT).show();
                                        checkedStates[_pos] = !checkedStates[_pos];
                                    }
                                    else {
                                        MultiImageChooseActivity.selectedImages.add(photo);
                                    }

                                }
                                else { //删除
                                    MultiImageChooseActivity.selectedImages.remove(photo);
                                }

                                //刷新下部的预览
                                MultiImageChooseActivity.this.updatePreviewState(MultiImageChooseActivity.selectedImages.size());
                                // Redrawing rebuilds checkedStates and rebinds the visible cells
                                // from selectedImages.
                                ImageGridAdapter.this.notifyDataSetChanged();
                            } catch (Exception e) {
                                Logger.e(e);
                            }
                        }
                    });
                }
            }
            return convertView;
        }

        @Override
        public void notifyDataSetChanged() {
            // The array is reallocated empty on every refresh; getView then refills the slot of
            // each cell it draws.
            checkedStates = new boolean[mCursor.getCount()]; //刷新选中的状态数组
            super.notifyDataSetChanged();
        }

        public Cursor getCursor() {
            return mCursor;
        }

        public void setCursor(Cursor mCursor) {
            // The adapter owns its cursor, so the old one is closed before the new one replaces
            // it.
            if (this.mCursor != null && !this.mCursor.isClosed()) {
                this.mCursor.close();
            }
            this.mCursor = mCursor;
            checkedStates = new boolean[this.mCursor.getCount()]; //刷新选中的状态数组
        }

        /**
         * Closes the cursor without dropping the reference, which is all onDestroy needs.
         */
        public void clear() {
            if (mCursor != null && !mCursor.isClosed()) {
                mCursor.close();
            }
        }
    }

    /**
     * grid view的显示ViewHolder
     */
    class GridViewHolder {

        /**
         * image carries the PhotoItem tag read by the grid's tap listener.
         */
        ImageView image;
        CheckBox checkBox;
        View selectLayout;
    }


    //-----文件夹的显示 popup---------------

    public class FolderAdapter extends BaseAdapter {
        private Context context;
        /**
         * Index into folderList whose row shows the selected icon; 0 at first, matching the front
         * Camera bucket or first folder.
         */
        private int selection = 0;

        public FolderAdapter(Context _context) {
            context = _context;
        }

        @Override
        public int getCount() {
            // The list is nulled in onDestroy, so the count then falls back to 0.
            return folderList != null ? folderList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return getBucketId(position);
        }

        /**
         * Passes the index straight to folderList, so an out-of-range position throws.
         */
        public Long getBucketId(int pos) {
            return folderList.get(pos).bucketId;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FolderViewHolder holder;
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.multi_image_list_item, parent, false);

                holder = new FolderViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_folder_image);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.item_selected);
                holder.text = (TextView) convertView.findViewById(R.id.item_text);
                holder.countText = (TextView) convertView.findViewById(R.id.item_count);
                convertView.setTag(holder);
            } else {
                holder = (FolderViewHolder) convertView.getTag();
            }
            //显示图片
            ImageConfig.displayImage(context, folderList.get(position).firstImagePath, holder.image, R.drawable.image_default_pic, R.drawable.dm_img_forpic_normal);

            // Name, count and cover are read from folderList at the time of drawing, so folder
            // edits appear after notifyDataSetChanged.
            holder.text.setText(folderList.get(position).bucketName);
            holder.countText.setText(folderList.get(position).count + "张");
            // Only the row at the current selection shows the tick; all other rows hide it with
            // GONE.
            if (selection == position) holder.selectedIcon.setVisibility(View.VISIBLE);
            else
                holder.selectedIcon.setVisibility(View.GONE);
            return convertView;
        }

        public void setSelection(int selection) {
            this.selection = selection;
        }

        public int getSelection() {
            return selection;
        }

    }


    class FolderViewHolder {
        /**
         * Holds the row views so recycled rows skip repeated lookups.
         */
        ImageView image;
        ImageView selectedIcon;
        TextView text;
        TextView countText;
    }

    /**
     * count == 1 is the only case in which editing is possible, so that case gets the active icon
     * and text colour and every other count the gray ones.
     */
    public void updateEditButton(int count) {
        Drawable drawable;
        if (count == 1) {
            drawable = getResources().getDrawable(R.drawable.mutil_img_edit);
            editButton.setTextColor(getResources().getColor(R.color.more_textcolor));
        }
        else {
            drawable = getResources().getDrawable(R.drawable.mutil_img_edit_gray);
            editButton.setTextColor(getResources().getColor(R.color.chat_text_unread_gray));
        }
        editButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.common_font_fs3));
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first or the icon would not appear.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        editButton.setCompoundDrawablePadding(20);
        editButton.setCompoundDrawables(drawable, null, null, null);
    }

}
