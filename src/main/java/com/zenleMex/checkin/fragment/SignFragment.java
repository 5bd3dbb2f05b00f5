/*
 * Hosts a handwriting signature view from the iAppRevision library and lets the user clear, save
 * or upload what is drawn. newInstance packs size, pen, stamp, orientation and document settings
 * into arguments. onCreate reads them back with screen-size defaults, requests an activity
 * orientation and sets up the shared static revision object. onCreateView configures the signature
 * view with a pen width scaled from the web field width to the screen, and onConfigurationChanged
 * recomputes it on rotation. The title bar is bound on each resume, and its close and save
 * listeners hold this fragment; saveSignature writes a bitmap through revision, or through
 * revisionEx when revision is null.
 */
package com.zenleMex.checkin.fragment;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.melvenix.android.util.LoadingHelper;
import com.melvenix.android.util.ScreenUtil;
import com.melvenix.client.R;
import com.almetix.iapprevision.iAppRevisionView;
import com.almetix.iapprevision_iwebrevision.iAppRevision;
import com.almetix.iapprevision_iwebrevision.iAppRevision_iWebRevision;
import com.almetix.iapprevision_iwebrevision.iAppRevision_iWebRevisionEx;

public class SignFragment extends KDBaseFragment implements View.OnClickListener {
    /**
     * Static, so a single revision object is shared by every SignFragment and outlives any one of
     * them; getRevision creates it only when it is still null.
     */
    public static iAppRevision_iWebRevision revision;
    public static iAppRevision_iWebRevisionEx revisionEx;

    iAppRevisionView signView;
    private TextView clearButton;
    private TextView penButton;
    private ImageView imageView;
    protected TitleBar mTitleBar;

    /**
     * Screen width and height measured in onCreate, used when an argument is missing or when there
     * are no arguments.
     */
    private int DEFAULT_MAX_WIDTH;
    private int DEFAULT_MAX_HEIGHT;

    int mMaxWidth;
    int maxHeight;
    private int webWidth;//签批域设置的宽度
    private int webHeight;//签批域设置的高度
    private int penType;// 笔的类型
    private int penColor;// 笔的颜色
    private int penWidth;// 笔的粗细
    private boolean addStamp = false;
    private String stampString = "";
    private int mOrientation;

    String userName = "admin";
    String mUrl = "";
    String recordId = "";
    String mFieldName = "Consult";
    private String closeText;

    /**
     * Stores each parameter under its own extra_ key; revisionId goes under extra_record_id and is
     * read back into recordId.
     */
    public static KDBaseFragment newInstance(int maxWidth, int maxHeight, int webWidth, int webHeight, int penType, int penColor, int penWidth,
        boolean addStamp, String stampString, int orientation, String userName, String mUrl
        , String revisionId, String mFieldName) {
        KDBaseFragment signFragment = new SignFragment();
        Bundle args = new Bundle();
        args.putInt("extra_max_width", maxWidth);
        args.putInt("extra_max_height", maxHeight);
        args.putInt("extra_pen_type", penType);
        args.putInt("extra_pen_color", penColor);
        args.putInt("extra_pen_width", penWidth);
        args.putBoolean("extra_add_stamp", addStamp);
        args.putString("extra_stamp_string", stampString);
        args.putInt("extra_web_width", webWidth);
        args.putInt("extra_web_height", webHeight);
        args.putInt("extra_orientation", orientation);
        args.putString("extra_user_name", userName);
        args.putString("extra_url", mUrl);
        args.putString("extra_record_id", revisionId);
        args.putString("extra_field_name", mFieldName);
        signFragment.setArguments(args);
        return signFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DEFAULT_MAX_WIDTH = ScreenUtil.getScreenWidth(getContext());
        DEFAULT_MAX_HEIGHT = ScreenUtil.getScreenHeight(getContext());
        if (getArguments() != null) {
            mMaxWidth = getArguments().getInt("extra_max_width", DEFAULT_MAX_WIDTH);
            maxHeight = getArguments().getInt("extra_max_height", DEFAULT_MAX_HEIGHT);

            webWidth = getArguments().getInt("extra_web_width", DEFAULT_MAX_WIDTH);
            // A web width of 0 is replaced by the screen width, which keeps computePenWidth from
            // dividing by zero.
            if(webWidth==0) webWidth = ScreenUtil.getScreenWidth(getContext());
            if(webHeight==0) webHeight = ScreenUtil.getScreenHeight(getContext());
            webHeight = getArguments().getInt("extra_web_height", DEFAULT_MAX_HEIGHT);

            penType = getArguments().getInt("extra_pen_type", 0);
            penColor = getArguments().getInt("extra_pen_color", Color.BLACK);
            penWidth = getArguments().getInt("extra_pen_width", 10);
            // Missing keys give false, null or 0 here; stampString is only used when addStamp is
            // true.
            addStamp = getArguments().getBoolean("extra_add_stamp");
            stampString = getArguments().getString("extra_stamp_string");
            mOrientation = getArguments().getInt("extra_orientation");
            userName = getArguments().getString("extra_user_name");
            mUrl = getArguments().getString("extra_url");
            recordId = getArguments().getString("extra_record_id");
            mFieldName = getArguments().getString("extra_field_name");
        } else {
            mMaxWidth = DEFAULT_MAX_WIDTH;
            maxHeight = DEFAULT_MAX_HEIGHT;
            webWidth = DEFAULT_MAX_WIDTH;//web签批域默认宽度
            webHeight = DEFAULT_MAX_HEIGHT;

            penType = 0;
            penColor = Color.BLACK;
            penWidth = 10;
            mOrientation = 0;
        }

        // 0 lets the sensor choose, 1 forces landscape and 2 forces portrait; any other value
        // leaves the activity's orientation unchanged.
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

        // A retained fragment keeps this object, and the fields read above, when the activity is
        // recreated; onCreate is not run again for it.
        setRetainInstance(true);
        // Creates the shared revision object on first use; the return value is not needed here.
        getRevision(mUrl, userName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fag_sign, container, false);
        initSignView(rootView);
        return rootView;
    }

    private void initSignView(View view) {
        signView = (iAppRevisionView) view.findViewById(R.id.revision_view);
        String mobileVerifyCode = "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLCV2xlR41ZNMtmWy2wytY5tujYgPGwp68r99JvH6kVtiArtgkdQH7aDYWU8XeVRIBCq8samDmkH1oiGIht5xEwuFMd3V+B6FuTy2aUAahAinKY+zGld1k4DgsHA/Da6OWJ+2Q9UQNdyHB2KOkm/ZIpVQ9PW1waQ44Wyx97rcHxfA6ZrJXaGett5dn6pZWrNH3Ie1HWPVA24JpzIVB9QYoOczZ6PzW00XssjUrFarnaGe0nbQTLOk6RFlLOgKOxzl2A0RqAW+NkrCEJ5meyRqSeRCtbjrCMyHGzvN32HsGB2ugSOimMBZXAWJyoNec+zKVcD2Glj6zYWgheDUwyPPfpOdEmniDQrad2QGrp4OhyH4wulfKSsWWbCTyPbOleVQenwGBxbb+c/6f8a64N4TtJA==";
        // Calls setCopyRight first, then sets pen settings, the field name and an optional stamp,
        // and finally switches the view to write-sign mode.
        signView.setCopyRight(getActivity(), mobileVerifyCode);
        // Pen color and type come from the arguments; computePenWidth scales the width to the
        // current screen.
        signView.configSign(penColor, computePenWidth(), penType);
        signView.setFieldName(mFieldName);
        if (addStamp) {
            signView.setStampText(stampString);
        }
        signView.useWriteSign();

        clearButton = (TextView) view.findViewById(R.id.clear);
        penButton = (TextView) view.findViewById(R.id.pen);
        imageView = (ImageView) view.findViewById(R.id.image);

        clearButton.setOnClickListener(this);
        penButton.setOnClickListener(this);
    }
    /**
     * Creates the static revision at most once and registers it with the verification string and
     * user; later calls return the existing object and ignore url and user.
     */
    private iAppRevision getRevision(String url,String user) {
        if(revision == null) {
            revision = new iAppRevision_iWebRevision();
            String mobileVerifyCode = "SxD/phFsuhBWZSmMVtSjKZmm/c/3zSMrkV2Bbj5tznSkEVZmTwJv0wwMmH/+p6wLCV2xlR41ZNMtmWy2wytY5tujYgPGwp68r99JvH6kVtiArtgkdQH7aDYWU8XeVRIBCq8samDmkH1oiGIht5xEwuFMd3V+B6FuTy2aUAahAinKY+zGld1k4DgsHA/Da6OWJ+2Q9UQNdyHB2KOkm/ZIpVQ9PW1waQ44Wyx97rcHxfA6ZrJXaGett5dn6pZWrNH3Ie1HWPVA24JpzIVB9QYoOczZ6PzW00XssjUrFarnaGe0nbQTLOk6RFlLOgKOxzl2A0RqAW+NkrCEJ5meyRqSeRCtbjrCMyHGzvN32HsGB2ugSOimMBZXAWJyoNec+zKVcD2Glj6zYWgheDUwyPPfpOdEmniDQrad2QGrp4OhyH4wulfKSsWWbCTyPbOleVQenwGBxbb+c/6f8a64N4TtJA==";
            revision.setCopyRight(getActivity(), mobileVerifyCode,user);
        }
        return revision;
    }
    /**
     * 保存签批域签批内容
     * @param docUrl 文档url
     * @param userName 签批用户名
     * @param revisionId 签批内容id
     * @param fieldName 签批域名称
     * @param mBitmap 签批内容
     */
    final void saveSignature(String docUrl, String userName, String revisionId, String fieldName,
        Bitmap mBitmap) {
        // Uses revision when it is set and revisionEx otherwise. In both cases updateDoc runs only
        // if saveRevision returns true, and the two APIs take their arguments in different orders.
        if (revision != null) {
            if (revision.saveRevision(userName, docUrl, mBitmap, fieldName, revisionId, null, false)) {
                revision.updateDoc(docUrl, revisionId, userName);
            }
        } else {
            if (revisionEx.saveRevision(docUrl, userName, revisionId, fieldName, mBitmap, "0", "" + new DisplayMetrics().density)) {
                revisionEx.updateDoc(docUrl, revisionId, userName);
            }
        }
    }

    /**
     * Scales penWidth by the ratio of a screen dimension to webWidth: width at rotation 0 or 180,
     * height at 90 or 270. For example, a width of 1080, webWidth 720 and penWidth 10 give 1080 /
     * 720 × 10 = 15, and a width of 1000 gives 13.88, which the int cast truncates to 13.
     */
    private int computePenWidth() {
        int result = 0;
        int width = ScreenUtil.getScreenWidth(getContext());
        int height = ScreenUtil.getScreenHeight(getContext());
        int rotation = getActivity().getWindowManager().getDefaultDisplay()
                .getRotation();
        switch (rotation) {
        case Surface.ROTATION_0:
        case Surface.ROTATION_180:
            result = (int) (width * 1.0F / webWidth * penWidth);
            break;
        case Surface.ROTATION_90:
        case Surface.ROTATION_270:
            result = (int) (height * 1.0F / webWidth * penWidth);
            break;
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar is found in the host activity's view tree, so it is looked up and set up
        // again every time the fragment resumes.
        bindTitleBar(getActivity());
    }

    protected void bindTitleBar(Activity activity) {
        mTitleBar = (TitleBar) activity.findViewById(R.id.titlebar);
        // If the activity has no titlebar view, title bar setup is skipped.
        if (mTitleBar != null) {
            initTitleBar();
        }
    }

    /**
     * 标题栏初始化
     */
    protected void initTitleBar() {
        mTitleBar.setBtnStyleDark(true);
        // The close label defaults to the sign_close resource and is replaced by the intent's
        // BUNDLE_TITLEBAR_TITLE extra when that extra is non-empty.
        closeText = getString(R.string.sign_close);
        if (getActivity().getIntent() != null) {
            String title = getActivity().getIntent().getStringExtra("BUNDLE_TITLEBAR_TITLE");
            if (!TextUtils.isEmpty(title)) {
                closeText = title;
            }
        }
        mTitleBar.setLeftBtnText(closeText);
        mTitleBar.setLeftBtnEnable(true);
        mTitleBar.setRightBtnText(R.string.sign_save);
        mTitleBar.setRightBtnEnable(true);
        mTitleBar.setTopTitle(R.string.sign_title);

        mTitleBar.setTopLeftClickListener(new TitleBackListener(this));
        mTitleBar.setTopRightClickListener(new TitleSaveListener(this));
    }

    final void uploadSignature() {
        LoadingHelper.getInstance().showLoadingMessage(getActivity(), "");
        ApiRequester.upload(null, new UploadCallback(this));
    }
    @Override
    public void onClick(View v) {
        // Only the clear button is handled; the pen button also has this listener but no case, so
        // its taps do nothing.
        switch (v.getId()) {
            case R.id.clear:
                signView.clearSign();
                break;
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Portrait and landscape changes reconfigure the pen, because computePenWidth depends on
        // the display rotation.
        switch (newConfig.orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
        case Configuration.ORIENTATION_LANDSCAPE:
            signView.configSign(penColor, computePenWidth(), penType);
            break;
        }
    }

}
