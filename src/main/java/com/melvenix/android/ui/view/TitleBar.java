package com.melvenix.android.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.GroupInfo;
import com.dornemex.eas.eclite.model.Person;

import com.melvenix.client.R;

/**
 * The screens' title bar: a left button, a title and a right button.
 */
public class TitleBar extends Toolbar {

    private final Button leftBtn;
    private final TextView titleView;
    private final Button rightBtn;
    private final Button popUpBtn;
    private final Button closeBtn;
    /** The app center's switch between the company's apps and the cloud apps, hidden until asked for. */
    private final LinearLayout appTypeRow;
    private final Button enterpriseAppBtn;
    private final Button cloudAppBtn;
    private TitlePopupWindow popUpWindow;
    private Integer statusBarColor;
    private Integer savedStatusBarColor;
    private boolean savedDrawsBarBg;
    private ImageButton titleImageBtn;
    /** The chat's: loading indicator, the "external" tag and the announcements button. */
    private final ProgressBar loadingView;
    private final TextView extTag;
    private final Button announcementBtn;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setContentInsetsAbsolute(0, 0);
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        leftBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextSize(18);
        rightBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        rightBtn.setVisibility(View.INVISIBLE);
        row.addView(leftBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        closeBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        closeBtn.setVisibility(View.GONE);
        row.addView(closeBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(titleView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        loadingView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        loadingView.setVisibility(View.GONE);
        row.addView(loadingView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        extTag = new TextView(context);
        extTag.setText(R.string.title_ext_tag);
        extTag.setTextColor(Color.rgb(0xEF, 0x6C, 0x00));
        extTag.setVisibility(View.GONE);
        row.addView(extTag, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        announcementBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        announcementBtn.setText(R.string.title_announcement);
        announcementBtn.setVisibility(View.GONE);
        row.addView(announcementBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        appTypeRow = new LinearLayout(context);
        appTypeRow.setGravity(Gravity.CENTER);
        appTypeRow.setVisibility(View.GONE);
        enterpriseAppBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        enterpriseAppBtn.setText(R.string.enterprise_app);
        cloudAppBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        cloudAppBtn.setText(R.string.cloud_app);
        appTypeRow.addView(enterpriseAppBtn);
        appTypeRow.addView(cloudAppBtn);
        row.addView(appTypeRow, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        popUpBtn = new Button(context, null, android.R.attr.borderlessButtonStyle);
        popUpBtn.setVisibility(View.GONE);
        row.addView(popUpBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        row.addView(rightBtn, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(row, new Toolbar.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setLeftBtnIconAndText(int iconId, String text) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
        leftBtn.setText(text);
    }

    public Button getTopLeftBtn() {
        return leftBtn;
    }

    public void setLeftBtnText(String text) {
        leftBtn.setText(text);
    }

    public void setLeftBtnEnable(boolean enabled) {
        leftBtn.setEnabled(enabled);
    }

    /** Sets the right button's text and shows the button. */
    public void setRightBtnText(int textId) {
        rightBtn.setText(textId);
        rightBtn.setVisibility(View.VISIBLE);
    }

    /** Sets the right button's text and shows the button. */
    public void setRightBtnText(String text) {
        rightBtn.setText(text);
        rightBtn.setVisibility(View.VISIBLE);
    }

    public Button getTopRightBtn() {
        return rightBtn;
    }

    /** What tapping the title does. */
    public void setTitleClickListener(View.OnClickListener listener) {
        titleView.setOnClickListener(listener);
    }

    public void setRightBtnEnable(boolean enabled) {
        rightBtn.setEnabled(enabled);
    }

    /** Dark button texts, for a light bar, or white ones, for a dark bar. */
    public void setBtnStyleDark(boolean dark) {
        int color = dark ? Color.BLACK : Color.WHITE;
        leftBtn.setTextColor(color);
        rightBtn.setTextColor(color);
        closeBtn.setTextColor(color);
    }

    public void setLeftBtnStatus(int visibility) {
        leftBtn.setVisibility(visibility);
    }

    public void setRightBtnStatus(int visibility) {
        rightBtn.setVisibility(visibility);
    }

    public void setTopTitle(String title) {
        titleView.setText(title);
    }

    public void setTopLeftClickListener(View.OnClickListener listener) {
        leftBtn.setOnClickListener(listener);
    }

    public void setTopRightClickListener(View.OnClickListener listener) {
        rightBtn.setOnClickListener(listener);
    }

    public void setActionBarBackgroundDrawableId(int drawableId) {
        setBackgroundResource(drawableId);
    }

    public void setTopTitle(int titleId) {
        titleView.setText(titleId);
    }

    /** Shows or hides the button that opens the title bar's menu. */
    public void setPopUpBtnStatus(int visibility) {
        popUpBtn.setVisibility(visibility);
    }

    public void setPopUpBtnIcon(int iconId) {
        popUpBtn.setText("");
        popUpBtn.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    /** The button that opens the menu; a page may put a word on it in place of the icon. */
    public View getPopUpBtn() {
        return popUpBtn;
    }

    /** What the menu button does; TitlePopupWindow opens the menu under it. */
    public void setTopPopClickListener(View.OnClickListener listener) {
        popUpBtn.setOnClickListener(listener);
    }

    /** The title bar's menu, made when first asked for. */
    public TitlePopupWindow getPopUpWindow() {
        if (popUpWindow == null) {
            popUpWindow = new TitlePopupWindow(getContext());
        }
        return popUpWindow;
    }

    public void setPopUpDismissListener(PopupWindow.OnDismissListener listener) {
        getPopUpWindow().setOnDismissListener(listener);
    }

    public void setRightBtnIcon(int iconId) {
        rightBtn.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    /** Shows or hides the button, next to the back button, that closes a web page at once. */
    public void setBtnClose(int visibility) {
        closeBtn.setVisibility(visibility);
    }

    public Button getBtn_close() {
        return closeBtn;
    }

    /**
     * Colours the bar: dark text on a light colour, white text otherwise. withStatusBar lets
     * setSystemStatusBg give the status bar the same colour.
     */
    public void setTitleBgARGBColorAndStyle(int color, boolean darkText, boolean withStatusBar) {
        setBackgroundColor(color);
        statusBarColor = withStatusBar ? Integer.valueOf(color) : null;
        int textColor = darkText ? Color.BLACK : Color.WHITE;
        titleView.setTextColor(textColor);
        leftBtn.setTextColor(textColor);
        rightBtn.setTextColor(textColor);
        closeBtn.setTextColor(textColor);
    }

    /** As setTitleBgARGBColorAndStyle, with the colour given by its resource id. */
    public void setTitleBgColorAndStyle(int colorResId, boolean darkText, boolean withStatusBar) {
        setTitleBgARGBColorAndStyle(getResources().getColor(colorResId), darkText, withStatusBar);
    }

    /** Gives the screen back its own status bar colour, when the bar is hidden. */
    public void releaseActivity(Activity activity) {
        if (savedStatusBarColor != null && activity.getWindow() != null) {
            activity.getWindow().setStatusBarColor(savedStatusBarColor);
            if (!savedDrawsBarBg) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
            savedStatusBarColor = null;
        }
    }

    /** Gives the screen's status bar the bar's colour, once one is set. */
    public void setSystemStatusBg(Activity activity) {
        if (statusBarColor != null && activity.getWindow() != null) {
            if (savedStatusBarColor == null) {
                savedDrawsBarBg = (activity.getWindow().getAttributes().flags
                        & WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS) != 0;
                savedStatusBarColor = activity.getWindow().getStatusBarColor();
            }
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(statusBarColor);
        }
    }

    /** Colours the right button's text with the colour resource. */
    public void setRightBtnTextColor(int colorId) {
        rightBtn.setTextColor(getResources().getColor(colorId));
    }

    /** Shows or hides the small picture button beside the title (a help mark). */
    public void showTitleRightImageView(boolean show) {
        titleImage().setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTitleRightImageViewClickListener(View.OnClickListener listener) {
        titleImage().setOnClickListener(listener);
    }

    private ImageButton titleImage() {
        if (titleImageBtn == null) {
            titleImageBtn = new ImageButton(getContext(), null, android.R.attr.borderlessButtonStyle);
            titleImageBtn.setImageResource(android.R.drawable.ic_menu_help);
            LinearLayout row = (LinearLayout) titleView.getParent();
            row.addView(titleImageBtn, row.indexOfChild(titleView) + 1,
                    new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
        return titleImageBtn;
    }

    public void setLeftBtnIcon(int iconId) {
        leftBtn.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    /** Shows or hides the drop-down list in the middle of the bar: here the menu button. */
    public void setTopCenterStatus(int visibility) {
        popUpBtn.setVisibility(visibility);
    }

    /** Shows or hides the drop-down list's icon: the menu button. */
    public void setIconDownListStatus(int visibility) {
        popUpBtn.setVisibility(visibility);
    }

    /** The picture of the small button beside the title. */
    public void setImTitleRightResource(int iconId) {
        titleImage().setImageResource(iconId);
    }

    public void setTitleRightImageVisible(boolean visible) {
        showTitleRightImageView(visible);
    }

    public void setTitleGone() {
        titleView.setVisibility(View.GONE);
    }

    /** Shows or hides the switch between the company's apps and the cloud apps. */
    public void setAppTypeVisiable(int visibility) {
        appTypeRow.setVisibility(visibility);
    }

    /** Marks the chosen side of the switch: 0 the company's apps, 1 the cloud apps. */
    public void setAppSelectPicture(int index) {
        enterpriseAppBtn.setSelected(index == 0);
        enterpriseAppBtn.setTypeface(null, index == 0 ? Typeface.BOLD : Typeface.NORMAL);
        cloudAppBtn.setSelected(index == 1);
        cloudAppBtn.setTypeface(null, index == 1 ? Typeface.BOLD : Typeface.NORMAL);
    }

    public void setEnterpriseAppClickLister(View.OnClickListener listener) {
        enterpriseAppBtn.setOnClickListener(listener);
    }

    public void setCloudAppClickListener(View.OnClickListener listener) {
        cloudAppBtn.setOnClickListener(listener);
    }

    /** The icon beside the title. */
    public void setTopCenterIcon(int iconId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(iconId, 0, 0, 0);
    }

    public void startLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void stopLoading() {
        loadingView.setVisibility(View.GONE);
    }

    /** A chat's title: the group's name. */
    public void setChatTopTitle(GroupInfo group, int unused) {
        titleView.setText(group.groupName);
    }

    /** A one-to-one chat's title: the person's name. */
    public void setChatTopTitle(Person person) {
        titleView.setText(person.name);
    }

    /** The "external" tag beside the title, for a group of another company's people. */
    public void setExtTagVisible(boolean visible) {
        extTag.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setAnnouncementVisibility(int visibility) {
        announcementBtn.setVisibility(visibility);
    }

    public void setAnnouncementListener(View.OnClickListener listener) {
        announcementBtn.setOnClickListener(listener);
    }

    public void setAnnouncementBackgroup(int drawableId) {
        announcementBtn.setBackgroundResource(drawableId);
    }

    /** The app store's button: the pop-up button at the title's right. */
    public View getAppStoreBtn() {
        return popUpBtn;
    }

    /** Puts the word on the menu button in place of its icon. */
    public void setPopUpBtnText(int textId) {
        popUpBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        popUpBtn.setText(textId);
    }
}
