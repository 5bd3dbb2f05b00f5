/*
 * Shows how much each of four cache categories (image, attach, voice, video) holds, lets the user
 * pick categories, and deletes the picked ones. onCreate finds the views, wires listeners, then
 * starts calculateCashSize, which reads all four sizes off the UI thread and fills both the raw
 * byte strings and the size labels. CheckedChangeListener keeps the four clear flags, the
 * select-all box, the clear button's state and the summed-size text in step with the checkboxes.
 * onClick copies the checkboxes into the flags and runs ClearCacheTask, which either lists
 * failures or unchecks everything and recalculates sizes.
 */
package com.melvenix.android.ui.fragment;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.android.util.AppConfig;
import com.melvenix.android.util.AsyncTaskRunner;
import com.melvenix.android.util.StringUtils;
import com.melvenix.client.R;

import java.util.Map;

/**
 * Activity that both shows the cache screen and handles every click on it, through the
 * View.OnClickListener it implements.
 */
public class FeatureCashClearFragment extends SwipeBackActivity implements View.OnClickListener{

    /**
     * The checked state of these boxes, not the flags below, is what getSelectedSizeText sums and
     * what onClick copies into the flags.
     */
    private CheckBox imageCheckBox;
    private CheckBox attachCheckBox;
    private CheckBox voiceDirCheckBox;
    private CheckBox videoCheckBox;

    /**
     * Whole rows that onClick turns into a toggle of the matching checkbox, so tapping a row
     * behaves like tapping its box.
     */
    private RelativeLayout imageLayout;
    private RelativeLayout attachLayout;
    private RelativeLayout voiceLayout;
    private RelativeLayout videoLayout;


    private CheckBox selectAllCheckBox;
    private TextView clear_btn;
    /**
     * Set true by a category uncheck just before it unchecks select-all, so the select-all branch
     * does not also uncheck the other three categories. CompoundButton only notifies on a real
     * state change, so if select-all was already unchecked the flag stays true until the next
     * select-all change, which must then be a check and resets it.
     */
    private boolean skipSelectAllReset;
    ProgressDialog mProgressDialog;

    TextView imageSizeView,attachSizeView,voiceDirSizeView,videoSizeView, hasClearCashDataView;
    /**
     * Raw byte counts as decimal text, null until the first size calculation finishes; a missing
     * map key becomes the text "null".
     */
    String imageSizeBytes,attachSizeBytes,voiceSizeBytes,videoSizeBytes ;

    /**
     * Written by the checkbox listener and overwritten from the checkboxes in onClick;
     * ClearCacheTask reads them on its background thread.
     */
    boolean clearImage,clearAttach,clearVoice,clearVideo;

    String cacheSizeText = "";
    String cacheCountText = "";
    String cacheSizeLabel = "";
    String cacheCountLabel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feature_setting_clearcash);
        initView();
        initListener();
        initData();
    }

    private void initData() {
        calculateCashSize();
    }

    private void initView() {
        imageSizeView = (TextView) findViewById(R.id.cash_clear_image_size);
        attachSizeView = (TextView) findViewById(R.id.cash_clear_attach_size);
        voiceDirSizeView = (TextView) findViewById(R.id.cash_clear_voicedir_size);
        videoSizeView = (TextView) findViewById(R.id.cash_clear_video_size);
        imageCheckBox = (CheckBox) findViewById(R.id.cash_clear_choice_image_size);
        attachCheckBox = (CheckBox) findViewById(R.id.cash_clear_choice_attach_size);
        voiceDirCheckBox = (CheckBox) findViewById(R.id.cash_clear_choice_voicedir_size);
        videoCheckBox = (CheckBox) findViewById(R.id.cash_clear_choice_video_size);
        selectAllCheckBox = (CheckBox) findViewById(R.id.cash_clear_selectall);
        clear_btn = (Button) findViewById(R.id.clear_btn);
        hasClearCashDataView = (TextView) findViewById(R.id.has_clear_cash_data);

        imageLayout = (RelativeLayout) findViewById(R.id.layout_image_size);
        attachLayout = (RelativeLayout) findViewById(R.id.layout_attach_size);
        voiceLayout = (RelativeLayout) findViewById(R.id.layout_voicedir_size);
        videoLayout = (RelativeLayout) findViewById(R.id.layout_video_size);


    }

    @Override
    protected void initListener() {

        clear_btn.setOnClickListener(this);

        imageCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
        attachCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
        voiceDirCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
        videoCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
        selectAllCheckBox.setOnCheckedChangeListener(new CheckedChangeListener());
        
        clear_btn.setClickable(false);

        imageLayout.setOnClickListener(this);
        attachLayout.setOnClickListener(this);
        voiceLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);

    }

    /**
     * Checking select-all checks each category, and each of those calls re-enters this method
     * before the outer call finishes. The outer call then recomputes the button state and text
     * last, from the final flags.
     */
    class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener{

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()){
                case R.id.cash_clear_choice_image_size:
                    if(isChecked){
                        clearImage = true;
                    }else{
                        clearImage = false;
                        skipSelectAllReset = true;
                        selectAllCheckBox.setChecked(false);
                        selectAllCheckBox.setText(R.string.select_all);
                    }
                    break;
                case R.id.cash_clear_choice_attach_size:
                    if (isChecked) {
                        clearAttach = true;
                    }else{
                        clearAttach = false;
                        skipSelectAllReset = true;
                        selectAllCheckBox.setChecked(false);
                        selectAllCheckBox.setText(R.string.select_all);
                    }
                    break;
                case R.id.cash_clear_choice_voicedir_size:
                    if(isChecked){
                        clearVoice = true;
                    }else{
                        clearVoice = false;
                        skipSelectAllReset = true;
                        selectAllCheckBox.setChecked(false);
                        selectAllCheckBox.setText(R.string.select_all);
                    }
                    break;
                case R.id.cash_clear_choice_video_size:
                    if(isChecked){
                        clearVideo = true;
                    }else{
                        clearVideo = false;
                        skipSelectAllReset = true;
                        selectAllCheckBox.setChecked(false);
                        selectAllCheckBox.setText(R.string.select_all);
                    }
                    break;
                case R.id.cash_clear_selectall:
                    if (isChecked) {
                        imageCheckBox.setChecked(true);
                        attachCheckBox.setChecked(true);
                        voiceDirCheckBox.setChecked(true);
                        videoCheckBox.setChecked(true);
                        selectAllCheckBox.setText(R.string.unselect_all);
                    } else if (!skipSelectAllReset) {// compount box 状态改变函数相互影响. flag 在触发完 all box函数后 只执行这一次.
                        imageCheckBox.setChecked(false);
                        attachCheckBox.setChecked(false);
                        voiceDirCheckBox.setChecked(false);
                        videoCheckBox.setChecked(false);
                        selectAllCheckBox.setText(R.string.select_all);

                    }
                    skipSelectAllReset = false;
                    break;
                default:
                    break;
            }
            // The button state and hint visibility depend only on the flags, so any one checked
            // category enables clearing.
            if(clearImage || clearAttach || clearVoice || clearVideo){
                clear_btn.setClickable(true);
                hasClearCashDataView.setVisibility(View.VISIBLE);
                clear_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.cash_clear_clickable));
            }else{
                clear_btn.setClickable(false);
                hasClearCashDataView.setVisibility(View.GONE);
                clear_btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.cash_clear_unclickable));   
            }

            // Checking the fourth category by hand checks select-all too. That fires the
            // select-all case with isChecked true, which re-checks boxes that are already checked
            // (no further events) and clears skipSelectAllReset.
            if(clearImage && clearAttach && clearVoice && clearVideo) {
                selectAllCheckBox.setChecked(true);
                selectAllCheckBox.setText(R.string.unselect_all);
            }

            // Recomputed on every change, including nested ones; the last call to finish sets the
            // visible text. Sizes loaded later are not re-summed until the next checkbox change.
            String selectedSizeText = getSelectedSizeText();

            hasClearCashDataView.setText(String.format(getResources().getString(R.string.can_clear_cashe_size),selectedSizeText));
        }
    }


    /**
     * Sums the byte counts of the checked categories before formatting. For example, 1048576 for
     * images plus 2097152 for video gives 3145728. Expects calculateCashSize to have filled the
     * size strings with numeric text first. A missing or non-numeric size counts as zero.
     */
    final  String getSelectedSizeText(){
        long bytes = 0;
        if(imageCheckBox.isChecked()){
            bytes = bytes + parseSizeBytes(imageSizeBytes);
        }
        if(attachCheckBox.isChecked()){
            bytes = bytes + parseSizeBytes(attachSizeBytes);
        }
        if(voiceDirCheckBox.isChecked()){
            bytes = bytes + parseSizeBytes(voiceSizeBytes);
        }
        if(videoCheckBox.isChecked()){
            bytes = bytes + parseSizeBytes(videoSizeBytes);
        }
        
        return StringUtils.formatSize(bytes);
    }

    /**
     * Long.parseLong throws NumberFormatException for null as well as for "null", so both the
     * not-yet-loaded and the missing-key cases fall into the catch.
     */
    private static long parseSizeBytes(String sizeBytes){
        try {
            return Long.parseLong(sizeBytes);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    @Override
    protected void initTitleBar() {
        mTitleBar.setLeftBtnIcon(R.drawable.selector_common_btn_back);
        mTitleBar.setLeftBtnIconAndText(R.drawable.selector_nav_btn_back_dark,"");
        mTitleBar.setTopTitle(getString(R.string.clear_cash));
        // The top-left button simply closes this screen.
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /*
    *  统计缓存大小
    */
    private void calculateCashSize(){
        // Each call replaces the shared mProgressDialog field. ClearCacheTask dismisses its own
        // dialog before calling here, so no shown dialog loses its reference.
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setMessage(getResources().getString(R.string.calculate_cash).toString());
        mProgressDialog.show();
        AsyncTaskRunner.runTask(new AsyncTaskRunner.BackgroundTask() {
            Map<String, Long> cacheSize;

            @Override
            public void dobackground() {
                // Sizes are always read for all four categories, whatever is currently selected.
                cacheSize = AppConfig.getCacheSize(true, true, true, true);
            }

            @Override
            public void doforeground() {
                mProgressDialog.dismiss();
                // On a null map the dialog is already dismissed, and the earlier byte strings and
                // labels stay as they were.
                if (cacheSize == null)
                    return;

                // Kept as text for getSelectedSizeText, e.g. 1048576 for the image entry; the
                // labels below get the formatted form of the same values.
                imageSizeBytes = String.valueOf(cacheSize.get("image"));
                attachSizeBytes = String.valueOf(cacheSize.get("attach"));
                voiceSizeBytes = String.valueOf(cacheSize.get("voice"));
                videoSizeBytes = String.valueOf(cacheSize.get("video"));


                imageSizeView.setText(StringUtils.formatSize(cacheSize.get("image")));
                attachSizeView.setText(StringUtils.formatSize(cacheSize.get("attach")));
                voiceDirSizeView.setText(StringUtils.formatSize(cacheSize.get("voice")));
                videoSizeView.setText(StringUtils.formatSize(cacheSize.get("video")));

            }
        });
    }


    /**
     * Deletes the categories whose flags are set and receives a map from category key to whether
     * its deletion succeeded.
     */
    class ClearCacheTask extends AsyncTask<Integer, Void, String> {
        Map<String, Boolean> clearResults;

        @Override
        protected String doInBackground(Integer... params) {
            // Reads the flags that onClick set just before execute, on the background thread.
            this.clearResults = AppConfig.clearCache(clearImage, clearAttach, clearVoice, clearVideo);
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Built in onPreExecute so the non-cancelable dialog is showing on the UI thread
            // before the background work starts.
            mProgressDialog = new ProgressDialog(FeatureCashClearFragment.this);
            mProgressDialog.setMessage(getResources().getString(R.string.cash_clearing).toString());
            mProgressDialog.show();
            mProgressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
        }

        @Override
        protected void onPostExecute(String result) {

            mProgressDialog.dismiss();

            StringBuffer stringBuffer = new StringBuffer();
            // Every entry whose value is false appends that category's failure message; entries
            // for other keys add nothing.
            for(Map.Entry<String,Boolean> entry : clearResults.entrySet()){
                if("image".equals(entry.getKey())&&!entry.getValue()){
                    stringBuffer.append(getResources().getString(R.string.image_clear_faild).toString());
                }
                if("attach".equals(entry.getKey())&&!entry.getValue()){
                    stringBuffer.append(getResources().getString(R.string.attach_clear_faild).toString());
                }
                if("voice".equals(entry.getKey())&&!entry.getValue()){
                    stringBuffer.append(getResources().getString(R.string.voice_clear_faild).toString());
                }
                if("video".equals(entry.getKey())&&!entry.getValue()){
                    stringBuffer.append(getResources().getString(R.string.video_clear_faild).toString());
                }
            }
            String toastString = stringBuffer.toString();
            if(!TextUtils.isEmpty(toastString)){
                // Removes exactly one trailing character from the joined failure messages before
                // showing them. The checkboxes stay as they are, so the user can try again.
                toastString = toastString.substring(0,toastString.length() -1 );
                Toast.makeText(FeatureCashClearFragment.this,toastString,Toast.LENGTH_LONG).show();
            }else{
                // Only runs when no category reported failure. Each uncheck goes through
                // CheckedChangeListener, which clears its flag, disables the button and hides the
                // hint once all four are off, before the sizes are recalculated.
                imageCheckBox.setChecked(false);
                attachCheckBox.setChecked(false);
                voiceDirCheckBox.setChecked(false);
                videoCheckBox.setChecked(false);
                Toast.makeText(FeatureCashClearFragment.this, R.string.cash_clear_success, Toast.LENGTH_LONG).show();
                calculateCashSize();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.clear_btn:
                // The flags are copied from the checkboxes here because they are what
                // ClearCacheTask reads in the background.
                clearImage = imageCheckBox.isChecked();
                clearAttach = attachCheckBox.isChecked();
                clearVoice = voiceDirCheckBox.isChecked();
                clearVideo = videoCheckBox.isChecked();
                // A fresh task is created on each click, since an AsyncTask instance can be
                // executed only once.
                new ClearCacheTask().execute(100);
                break;

            // Toggling the box here fires CheckedChangeListener exactly as a direct tap on the box
            // would.
            case R.id.layout_image_size:
                if(imageCheckBox.isChecked()){
                    imageCheckBox.setChecked(false);
                }else{
                    imageCheckBox.setChecked(true);
                }
                break;
            case R.id.layout_attach_size:
                if(attachCheckBox.isChecked()){
                    attachCheckBox.setChecked(false);
                }else{
                    attachCheckBox.setChecked(true);
                }
                break;
            case R.id.layout_voicedir_size:
                if(voiceDirCheckBox.isChecked()){
                    voiceDirCheckBox.setChecked(false);
                }else{
                    voiceDirCheckBox.setChecked(true);
                }
                break;
            case R.id.layout_video_size:
                if(videoCheckBox.isChecked()){
                    videoCheckBox.setChecked(false);
                }else{
                    videoCheckBox.setChecked(true);
                }
                break;
            default:
                break;
        }
    }

}
