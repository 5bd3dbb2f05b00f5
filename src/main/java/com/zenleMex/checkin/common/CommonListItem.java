/*
 * A RelativeLayout that inflates one of five list-row layouts into itself and wraps the result in
 * a matching holder. The row kind comes from the first attribute of the CommonListItem styleable,
 * which is read in the constructor before anything is inflated. The holder is then bound with the
 * same AttributeSet. Callers reach the holder through typed getters, which return null when the
 * row is of another kind, or through getHolder.
 */
package com.zenleMex.checkin.common;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.melvenix.client.R;

public class CommonListItem extends RelativeLayout {
    private Context mContext;
    /**
     * Stays CONTACT when no attributes are given, as with the one-argument constructor.
     */
    private ItemType itemType = ItemType.CONTACT;
    /**
     * Kept so initView can pass the XML attributes to the holder; it stays null for rows built in
     * code.
     */
    private AttributeSet attributes;
    private ItemHolder holder;

    public enum ItemType {
        CONTACT, GROUP, SINGLE, APP_CENTER, TITLE
    }

    public CommonListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(attrs);
    }

    public CommonListItem(Context context) {
        this(context, null);
    }

    private void init(AttributeSet attrs) {
        readAttributes(attrs);
        initView();
    }

    private void readAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = mContext.obtainStyledAttributes(attrs,
                    R.styleable.CommonListItem);
            if (typedArray != null) {
                // Maps the value at index 0 in an order that differs from the enum: 0 CONTACT, 1
                // SINGLE, 2 GROUP, 3 APP_CENTER, 4 TITLE, and any other value CONTACT. For
                // example, 2 gives GROUP even though GROUP is declared second.
                ItemType type = typedArray.getInt(
                        0, 0) == 0 ? ItemType.CONTACT :
                        typedArray.getInt(
                                0, 0) == 1 ? ItemType.SINGLE :
                                typedArray.getInt(
                                        0, 0) == 2 ? ItemType.GROUP :
                                        typedArray.getInt(
                                                0, 0) == 3 ?
                                                ItemType.APP_CENTER :
                                                typedArray.getInt(
                                                        0, 0) == 4 ?
                                                        ItemType.TITLE : ItemType.CONTACT;
                itemType = type;
                // The TypedArray is recycled once the value has been read, because TypedArray
                // instances are shared and must be returned after use.
                typedArray.recycle();
            }
            attributes = attrs;
        }
    }

    private void initView() {
        View itemView;
        // inflate with a non-null root attaches the row to this layout and returns the root, so
        // itemView is this CommonListItem, and each holder looks up the row's children inside it.
        if (itemType == ItemType.CONTACT) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.v8_contact_list_item, this);
            holder = new ContactInfoHolder(mContext, itemView);
        } else if (itemType == ItemType.SINGLE) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.v8_single_list_item, this);
            holder = new SingleHolder(mContext, itemView);
        } else if (itemType == ItemType.GROUP) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.v8_group_list_item, this);
            holder = new GroupHolder(mContext, itemView);
        } else if (itemType == ItemType.APP_CENTER) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.v8_app_center_list_item, this);
            holder = new AppCenterHolder(mContext, itemView);
        } else if (itemType == ItemType.TITLE) {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.v8_small_title_item, this);
            holder = new SmallTitleHolder(mContext, itemView);
        }
        // Every ItemType has a branch, so holder is set before bind runs; attributes may be null
        // here.
        holder.bind(attributes);
    }


    /**
     * Each typed getter returns the holder only when the row was built as that kind and null
     * otherwise, so callers must check the result.
     */
    public ContactInfoHolder getContactInfoHolder() {
        if (holder instanceof ContactInfoHolder) {
            return ((ContactInfoHolder) holder);
        }
        return null;
    }

    public GroupHolder getGroupHolder() {
        if (holder instanceof GroupHolder) {
            return ((GroupHolder) holder);
        }
        return null;
    }

    public SingleHolder getSingleHolder() {
        if (holder instanceof SingleHolder) {
            return ((SingleHolder) holder);
        }
        return null;
    }

    public AppCenterHolder getAppCenterHolder() {
        if (holder instanceof AppCenterHolder) {
            return (AppCenterHolder) holder;
        }
        return null;
    }

    public SmallTitleHolder getSmallTitleHolder() {
        if (holder instanceof SmallTitleHolder) {
            return (SmallTitleHolder) holder;
        }
        return null;
    }

    public ItemHolder getHolder() {
        return holder;
    }
}
