/*
 * Shows one cloud app passed in the Intent under "portal": its name, version, description and
 * logo, plus an add button. The button is disabled when AppDao already has a row for the app id;
 * otherwise a tap hands the app to AddAppToDatabaseTask through AsyncTaskRunner. addAppToServer
 * sends a UserPortletRequest carrying the app id, and AddAppToServerCallback handles the reply.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvenix.android.dao.AppDao;
import com.melvenix.android.image.ImageConfig;
import com.melvenix.android.util.AsyncTaskRunner;
import com.melvenix.android.util.StringUtils;
import com.melvenix.android.ui.SwipeBackActivity;
import com.melvenix.client.R;
import com.dornemex.eas.eclite.message.UserPortletRequest;
import com.dornemex.eas.eclite.message.response.UserPortletResponse;
import com.dornemex.eas.eclite.model.CloudAppInfo;
import com.dornemex.eas.eclite.support.net.HttpInvoker;
import com.dornemex.eas.eclite.ui.image.util.ImageUrlChecker;

public class AppDetailActivity extends SwipeBackActivity {

    private TextView titleView;//应用名称
    private TextView versionView;//应用版本号
    private TextView detailView;//应用详细
    private ImageView logoView;//应用图标
    private Button addAppButton;//添加应用
    CloudAppInfo portalModel;


    boolean fromSearch;
    //数据库变量
    AppDao appDao;

    private ImageUrlChecker.ImageType imageType = ImageUrlChecker.ImageType.IMAGELOGO;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_app_details_layout);
        // Created before loadPortalModel because bindData queries it.
        appDao = new AppDao("");
        // Defaults to false when the extra is absent.
        fromSearch = getIntent().getBooleanExtra("isFromSearch", false);
        initViews();
        loadPortalModel();
        initListeners();
    }

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        getTitleBar().setTopTitle(R.string.appinfo_detail);
        getTitleBar().setRightBtnStatus(View.INVISIBLE);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.portal_app_title_txt);
        versionView = (TextView) findViewById(R.id.portal_ver_txt);
        detailView = (TextView) findViewById(R.id.portal_app_detail_con);
        logoView = (ImageView) findViewById(R.id.detail_app_img);
        addAppButton = (Button) findViewById(R.id.add_app_btn);
    }

    private void loadPortalModel() {
        portalModel = (CloudAppInfo) getIntent().getExtras().getSerializable("portal");
        // Without a model nothing is bound, and the views keep their layout contents.
        if (portalModel != null) {
            bindData();
            // imageStatus is set to IMAGELOGO after binding and before the logo loads;
            // app_img_app_normal is passed as the default drawable.
            portalModel.imageStatus = imageType;
            ImageConfig.loadImage(getApplicationContext(),
                    portalModel.getAppLogo(),
                    logoView,
                    R.drawable.app_img_app_normal, false, 20);
        }
    }

    private void initListeners() {
        addAppButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addAppToDatabase(portalModel);
            }
        });
    }

    final void addAppToDatabase(CloudAppInfo portalModel2){
        // The task receives this activity and the model; an empty Void array is its only argument.
        AsyncTaskRunner.execute(new AddAppToDatabaseTask(this, portalModel2), new Void[0]);
    }

    final void addAppToServer(CloudAppInfo portalModel2){
        UserPortletRequest mUserPortlet = new UserPortletRequest();
        mUserPortlet.setAppId(portalModel2.getAppId());

        HttpInvoker.invoke(mUserPortlet, new UserPortletResponse(), new AddAppToServerCallback(this));
    }


    private void bindData() {
        String title = portalModel.getAppName();
        String version = portalModel.getAppClientVersion();
        String detail = portalModel.getAppNote();
        // Empty text and the literal string "null" both show as blank; the same rule holds for the
        // version and the description.
        if(StringUtils.isNotEmpty(title) && !"null".equals(title))
            titleView.setText(title);
        else
            titleView.setText("");

        if(StringUtils.isNotEmpty(version) && !"null".equals(version))
            versionView.setText(version);
        else
            versionView.setText("");

        if(StringUtils.isNotEmpty(detail) && !"null".equals(detail))
            detailView.setText(detail);
        else
            detailView.setText("");

        // The app id is turned into a string for the lookup; a row found means the app is already
        // added, so the button is disabled and shows the btn_add1 text.
        if (appDao.queryByAppId(String.valueOf(portalModel.getAppId())) != null) {
            addAppButton.setText(R.string.btn_add1);
            addAppButton.setEnabled(false);
            addAppButton.setBackgroundResource(R.drawable.app_btn_add_disable);
        } else {
            addAppButton.setText(R.string.btn_add);
            addAppButton.setEnabled(true);
            addAppButton.setBackgroundResource(R.drawable.selector_app_btn_view);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
