package com.melvenix.android.ui.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melvenix.android.util.WorkTypeHelper;
import com.melvenix.client.R;

public class WorkTypesView extends LinearLayout {

    private Context mContext;

    private TimelineTypeButton todoButton;
    private TimelineTypeButton doneButton;
    private TimelineTypeButton ignoreButton;
    private TimelineTypeButton createButton;

    /**
     * Callback with one method per tab.
     */
    public interface TypeSelectListener {
        void onDoneSelected();

        void onIgnoreSelected();

        void onCreateSelected();

        void onTodoSelected();
    }

    private Handler mHandler;

    /**
     * Package-private and null by default, so classes in this package can read or set it.
     */
    TypeSelectListener typeListener = null;

    private WorkTypeHelper.WorkTypeListener externalListener = null;

    int currentType = 0;

    public WorkTypesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout's children to this view, so
        // initLayout must run after it for findViewById to find the buttons.
        LayoutInflater.from(context).inflate(R.layout.dialog_work_type, this);
        initLayout();

    }

    public WorkTypesView(Context context) {
        super(context);
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.dialog_work_type, this);
        // Built without XML attributes, so it fills its parent explicitly.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        initLayout();
    }

    private void initLayout() {
        // The Handler is bound to the looper of the thread that builds the view.
        mHandler = new Handler();
        todoButton = (TimelineTypeButton) findViewById(R.id.dialog_work_type_todo);
        doneButton = (TimelineTypeButton) findViewById(R.id.dialog_work_type_done);
        createButton = (TimelineTypeButton) findViewById(R.id.dialog_work_type_create);
        ignoreButton = (TimelineTypeButton) findViewById(R.id.dialog_work_type_ignore);

        todoButton.setText(R.string.work_type_todo);
        doneButton.setText(R.string.work_type_done);
        createButton.setText(R.string.work_type_create);
        ignoreButton.setText(R.string.work_type_ignore);

        setCurrentType(0);
        initListener();
    }

    private void initListener() {
        todoButton.setOnClickListener(new TodoClickListener(this));
        doneButton.setOnClickListener(new DoneClickListener(this));
        createButton.setOnClickListener(new CreateClickListener(this));
        ignoreButton.setOnClickListener(new IgnoreClickListener(this));
    }

    public void expand(int type) {

    }

    /**
     * Type numbers do not follow the field order: 2 selects ignore and 3 selects create.
     */
    public void setCurrentType(int type) {
        currentType = type;
        switch (type) {
            case 0:
                selectTodoTab();
                break;
            case 1:
                selectDoneTab();
                break;
            case 2:
                selectIgnoreTab();
                break;
            case 3:
                selectCreateTab();
                break;
            default:
                selectTodoTab();
                break;
        }
    }

    private void selectTodoTab() {
        todoButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_selected));
        doneButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        ignoreButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        createButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));

        todoButton.setIconResource(R.drawable.work_list_todo_down);
        doneButton.setIconResource(R.drawable.work_list_complete_normal);
        ignoreButton.setIconResource(R.drawable.work_list_ignore_normal);
        createButton.setIconResource(R.drawable.work_list_create_normal);
    }

    /**
     * Same pattern as selectTodoTab, with done as the selected button.
     */
    private void selectDoneTab() {

        todoButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        doneButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_selected));
        ignoreButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        createButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));

        todoButton.setIconResource(R.drawable.work_list_todo_normal);
        doneButton.setIconResource(R.drawable.work_list_complete_down);
        ignoreButton.setIconResource(R.drawable.work_list_ignore_normal);
        createButton.setIconResource(R.drawable.work_list_create_normal);
    }

    /**
     * Same pattern, with create as the selected button.
     */
    private void selectCreateTab() {

        todoButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        doneButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        ignoreButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        createButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_selected));

        todoButton.setIconResource(R.drawable.work_list_todo_normal);
        doneButton.setIconResource(R.drawable.work_list_complete_normal);
        ignoreButton.setIconResource(R.drawable.work_list_ignore_normal);
        createButton.setIconResource(R.drawable.work_list_create_down);
    }

    /**
     * Same pattern, with ignore selected; its selected icon is the "_press" drawable, not "_down".
     */
    private void selectIgnoreTab() {

        todoButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        doneButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));
        ignoreButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_selected));
        createButton.setTextColor(mContext.getResources().getColor(
                R.color.timeline_types_text_normal));

        todoButton.setIconResource(R.drawable.work_list_todo_normal);
        doneButton.setIconResource(R.drawable.work_list_complete_normal);
        ignoreButton.setIconResource(R.drawable.work_list_ignore_press);
        createButton.setIconResource(R.drawable.work_list_create_normal);
    }
}
