/*
 * Rebuilds the fragment's row of type tags and the matching name and width lists, all in one
 * order. Position 0 is the fragment's "all" label and type i sits at position i + 1. Each tag
 * records its measured width, and a tap hands control back to the fragment's click handler.
 */
package com.dornemex.eas.eclite.ui.portal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.dornemex.eas.eclite.model.AppTypeInfo;
import com.melvenix.client.R;

import java.util.List;

/**
 * Builds the row of type tags: "all" first, then each type, the first selected; a tap on a tag
 * selects it and lists its apps.
 */
class ShowAppTypesRunnable implements Runnable {

    private final EnterpriseAppFragment fragment;
    private final List<AppTypeInfo> types;

    ShowAppTypesRunnable(EnterpriseAppFragment fragment, List<AppTypeInfo> types) {
        this.fragment = fragment;
        this.types = types;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null) {
            return;
        }
        // All three are cleared so repeated runs do not stack old tags, names or widths.
        fragment.typeContainer.removeAllViews();
        fragment.typeWidths.clear();
        fragment.appTypeNames.clear();
        fragment.appTypeNames.add(fragment.allTypeLabel);
        for (AppTypeInfo type : types) {
            fragment.appTypeNames.add(type.getAppName().trim());
        }
        LayoutInflater inflater = LayoutInflater.from(fragment.getActivity());
        for (int i = 0; i < fragment.appTypeNames.size(); i++) {
            final int index = i;
            View tag = inflater.inflate(R.layout.app_type_item, fragment.typeContainer, false);
            TextView text = (TextView) tag.findViewById(R.id.app_tv_type);
            text.setText(fragment.appTypeNames.get(i));
            // A tag is highlighted when its position equals currentTypeIndex, in both text color
            // and underline.
            boolean selected = i == fragment.currentTypeIndex;
            text.setTextColor(fragment.getResources().getColor(selected ? R.color.high_text_color : R.color.app_tv_color));
            tag.findViewById(R.id.app_tv_bottom_view).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
            tag.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the tag at position 2 stores 1, and the fragment's handler for the
                    // application_choose view then takes over.
                    fragment.currentTypeIndex = index - 1;
                    fragment.onClick(fragment.getView().findViewById(R.id.application_choose));
                }
            });
            // Measuring with unspecified sizes gives each tag's natural width before layout, kept
            // at the same position as its tag.
            tag.measure(0, 0);
            fragment.typeWidths.add(tag.getMeasuredWidth());
            fragment.typeContainer.addView(tag);
        }
    }
}
