/*
 * Hosts a handwriting signature pad. newInstance packs the sizes, pen settings, stamp, orientation
 * and target-document values into the argument bundle. onCreate unpacks them with screen-size
 * fallbacks, sets the activity's requested orientation and makes sure the shared static revision
 * object exists. initViews configures the pad with a stroke width that computeStrokeWidth rescales
 * from the web page width to the current screen, and onConfigurationChanged reapplies it after
 * rotation. The title bar is rebound on every resume: its left button finishes the activity, and
 * its right button runs submitSign, which returns the delivered points as the "data" extra with
 * RESULT_OK.
 */
package com.melvenix.android.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.network.ApiRequester;
import com.melvenix.android.ui.KDBaseFragment;
import com.melvenix.android.ui.view.TitleBar;
import com.melvenix.android.utils.LoadingHelper;
import com.melvenix.android.utils.ScreenUtils;
import com.melvenix.client.R;
import com.dornemex.emp.shell.manager.AutoLoadManager;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.iAppRevision;
import com.almetix.iapprevision_iwebrevision.iAppRevision_iWebRevision;
import com.almetix.iapprevision_iwebrevision.iAppRevision_iWebRevisionEx;

import io.reactivex.functions.Consumer;

public class SignFragment extends KDBaseFragment implements View.OnClickListener {
    /**
     * Static, so it is shared by every SignFragment instance; getOrCreateRevision creates it only
     * while it is still null.
     */
    public static iAppRevision_iWebRevision webRevision;
    /**
     * saveSign uses this only when webRevision is null.
     */
    public static iAppRevision_iWebRevisionEx webRevisionEx;
    iAppRevisionView revisionView;
    private TextView clearButton;
    private TextView penButton;
    private ImageView imageView;
    /**
     * Taken from the "extra_orientation" argument: 0 requests full-sensor rotation, 1 landscape
     * and 2 portrait; any other value leaves the activity's requested orientation unchanged.
     */
    private int mOrientation;
    protected TitleBar mTitleBar;
    private boolean addStamp = false;
    private String stampString = "";
    private int webWidth = 0;
    private int webHeight = 0;
    /**
     * Filled with the screen dimensions in onCreate and used as the defaults for absent size
     * arguments.
     */
    private int DEFAULT_MAX_WIDTH = 0;
    private int DEFAULT_MAX_HEIGHT = 0;
    private int penWidth = 0;
    private int penColor = 0;
    private int penType = 0;
    int mMaxWidth;
    int maxHeight;
    String userName = "admin";
    String mUrl = "";
    String recordId = "";
    String mFieldName = "Consult";
    private String closeText;

    public SignFragment() {
    }

    /**
     * The keys written here must match the ones onCreate reads; imageType is stored under
     * "extra_orientation" and so decides the requested screen orientation.
     */
    public static KDBaseFragment newInstance(int maxWidth, int maxHeight, int WebWidth, int WebHeight, int penType, int penColor, int penWidth, boolean addStamp, String stampString, int imageType, String userName, String url, String recordId, String fieldName) {

        KDBaseFragment fragment = new SignFragment();
        Bundle args = new Bundle();
        args.putInt("extra_max_width", maxWidth);
        args.putInt("extra_max_height", maxHeight);
        args.putInt("extra_pen_type", penType);
        args.putInt("extra_pen_color", penColor);
        args.putInt("extra_pen_width", penWidth);
        args.putBoolean("extra_add_stamp", addStamp);
        args.putString("extra_stamp_string", stampString);
        args.putInt("extra_web_width", WebWidth);
        args.putInt("extra_web_height", WebHeight);
        args.putInt("extra_orientation", imageType);
        args.putString("extra_user_name", userName);
        args.putString("extra_url", url);
        args.putString("extra_record_id", recordId);
        args.putString("extra_field_name", fieldName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is measured before the arguments are read so that its size can serve as the
        // default for any missing key.
        DEFAULT_MAX_WIDTH = ScreenUtils.getScreenWidth(getContext());
        DEFAULT_MAX_HEIGHT = ScreenUtils.getScreenHeight(getContext());

        if (getArguments() != null) {
            mMaxWidth = getArguments().getInt("extra_max_width", DEFAULT_MAX_WIDTH);
            maxHeight = getArguments().getInt("extra_max_height", DEFAULT_MAX_HEIGHT);

            webWidth = getArguments().getInt("extra_web_width", DEFAULT_MAX_WIDTH);
            // A stored 0 falls back to the screen width; computeStrokeWidth divides by webWidth.
            if (webWidth == 0) {
                webWidth = ScreenUtils.getScreenWidth(getContext());
            }

            if (webHeight == 0) {
                webHeight = ScreenUtils.getScreenHeight(getContext());
            }

            // This read overwrites the value set just above, so the height comes from the bundle,
            // or from the screen height when the key is absent.
            webHeight = getArguments().getInt("extra_web_height", DEFAULT_MAX_HEIGHT);
            penType = getArguments().getInt("extra_pen_type", 0);
            penColor = getArguments().getInt("extra_pen_color", Color.BLACK);
            // These defaults (type 0, black, width 10) match the ones in the no-arguments branch
            // below.
            penWidth = getArguments().getInt("extra_pen_width", 10);
            addStamp = getArguments().getBoolean("extra_add_stamp");
            // Bundle.getString returns null for an absent key, so these reads replace the field
            // initial values such as "admin" and "Consult" with null when a key is missing.
            stampString = getArguments().getString("extra_stamp_string");
            mOrientation = getArguments().getInt("extra_orientation");
            userName = getArguments().getString("extra_user_name");
            mUrl = getArguments().getString("extra_url");
            recordId = getArguments().getString("extra_record_id");
            mFieldName = getArguments().getString("extra_field_name");
        } else {
            mMaxWidth = DEFAULT_MAX_WIDTH;
            maxHeight = DEFAULT_MAX_HEIGHT;

            webWidth = DEFAULT_MAX_WIDTH;
            webHeight = DEFAULT_MAX_HEIGHT;

            penType = 0;
            penColor = Color.BLACK;
            penWidth = 10;
            mOrientation = 0;
        }

        switch (mOrientation) {
            case 0:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
                break;
            case 1:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case 2:
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
        }

        // Keeps this fragment instance, and therefore the fields read above, across activity
        // configuration changes instead of rebuilding it from the arguments.
        setRetainInstance(true);
        // The return value is ignored; the call only ensures the static webRevision exists before
        // any save.
        getOrCreateRevision(mUrl, userName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fag_sign, container, false);

        initViews(root);

        return root;
    }

    private void initViews(View root) {

        revisionView = (iAppRevisionView) root.findViewById(R.id.revision_view);
        revisionView.setCopyRight(this.getActivity(), AutoLoadManager.getInstance().getCopyright());

        // computeStrokeWidth relies on webWidth and penWidth, so this runs only after onCreate has
        // read the arguments.
        revisionView.configSign(penColor, computeStrokeWidth(), penType);
        revisionView.setFieldName(mFieldName);


        // The stamp text is applied only when the caller asked for a stamp; otherwise stampString
        // is never passed to the view.
        if (addStamp) {
            revisionView.setStampText(stampString);
        }

        revisionView.useWriteSign();
        clearButton = (TextView) root.findViewById(R.id.clear);
        penButton = (TextView) root.findViewById(R.id.pen);
        imageView = (ImageView) root.findViewById(R.id.image);
        clearButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
    }

    /**
     * 获取已有的或新建一个书写面板
     *
     * @return 书写面板
     */
    private iAppRevision getOrCreateRevision(String websiteUrl, String userName) {
        if (webRevision == null) {
            webRevision = new iAppRevision_iWebRevision();
            webRevision.setCopyRight(getActivity(), AutoLoadManager.getInstance().getCopyright(), userName);
        }
        return webRevision;
    }

    /**
     * 保存签名
     */
    final void saveSign(String userName, String url, String password, String fieldName, Bitmap sign) {
        // The primary revision object is preferred, and updateDoc runs only after saveRevision
        // reports success; the Ex path is taken only when webRevision is null.
        if (webRevision != null) {
            boolean bFlag = webRevision.saveRevision(url, userName, sign, fieldName, password, null, false);
            if (bFlag) {
                webRevision.updateDoc(userName, password, url);
            }
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The display density is passed as its decimal string, so a density of 2.0f becomes
            // "2.0".
            boolean bFlag = webRevisionEx.saveRevision(userName, url, password, fieldName, sign, "0", dm.density + "");
            if (bFlag) {
                webRevisionEx.updateDoc(userName, password, url);
            }
        }


    }

    // Scales the pen width from the web page width to the current screen size
    private int computeStrokeWidth() {
        int screenWidth = ScreenUtils.getScreenWidth(getContext());
        int screenHeight = ScreenUtils.getScreenHeight(getContext());
        int strokeWidth = 0;
        // The multiplication by 1.000f forces float division before the result is truncated. For
        // example, at ROTATION_0 with screenWidth 1080, webWidth 540 and penWidth 10, the result
        // is 1080/540*10 = 20. The 90 and 270 rotations use screenHeight in place of screenWidth.
        switch (getActivity().getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_0:
            case Surface.ROTATION_180:
                strokeWidth = (int) (screenWidth * 1.000f / webWidth * penWidth);
                break;
            case Surface.ROTATION_90:
            case Surface.ROTATION_270:
                strokeWidth = (int) (screenHeight * 1.000f / webWidth * penWidth);
                break;

        }
        return strokeWidth;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar belongs to the activity, so it is looked up and configured again each time
        // this fragment resumes.
        bindTitleBar(getActivity());
    }

    protected void bindTitleBar(Activity activity) {

        mTitleBar = (TitleBar) activity.findViewById(R.id.titlebar);

        // If the activity layout has no title bar, no close or save handlers are installed.
        if (mTitleBar != null) {
            initTitleBar();
        }
    }

    protected void initTitleBar() {
        mTitleBar.setBtnStyleDark(true);
        closeText = getString(R.string.sign_close);
        // A non-empty "BUNDLE_TITLEBAR_TITLE" intent extra replaces the default close label.
        if (getActivity().getIntent() != null) {
            String title = getActivity().getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE");
            if (!TextUtils.isEmpty(title))
                closeText = title;
        }
        mTitleBar.setLeftBtnText(closeText);
        mTitleBar.setLeftBtnEnable(true);
        mTitleBar.setRightBtnText(R.string.sign_save);
        mTitleBar.setRightBtnEnable(true);
        mTitleBar.setTopTitle(R.string.sign_title);

        //退出
        mTitleBar.setTopLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        //确定
        mTitleBar.setTopRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitSign();
            }
        });

    }

    final void submitSign() {
        // The loading dialog is dismissed either in the callback or, if the fragment goes away
        // first, in onDestroy.
        LoadingHelper.getInstance().show(getActivity(), "");
        ApiRequester.request(null, new Consumer<PointF[]>() {

            @Override
            public void accept(PointF[] points) throws Exception {
                LoadingHelper.getInstance().dismiss();
                Intent intent = new Intent();
                // The points array is stored as a Parcelable array under "data" for the calling
                // activity's result.
                intent.putExtra("data", points);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });


    }

    @Override
    public void onClick(View v) {
        // Only the clear button is handled here; the pen button's clicks match no case and are
        // ignored.
        switch (v.getId()) {
            case R.id.clear:
                revisionView.clearSign();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape changes reconfigure the pen, because a rotation changes
        // which screen dimension computeStrokeWidth uses; ORIENTATION_UNDEFINED is ignored.
        switch (newConfig.orientation) {
            case Configuration.ORIENTATION_PORTRAIT:
            case Configuration.ORIENTATION_LANDSCAPE:
                revisionView.configSign(penColor, computeStrokeWidth(), penType);
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Dismissed here so that the dialog does not outlive the fragment while a submit is still
        // pending.
        LoadingHelper.getInstance().dismiss();
        super.onDestroy();
    }

}
