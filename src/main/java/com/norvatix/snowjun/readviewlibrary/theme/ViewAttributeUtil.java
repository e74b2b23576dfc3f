/*
 * Finds which theme attribute a view's layout attribute points at, then applies that attribute's
 * value from a given theme. getAttributeValue turns a layout value such as "?123" into an
 * attribute id, and the background and text-appearance helpers call it with the matching framework
 * attribute. The two apply methods take that id plus a Resources.Theme and update the view
 * returned by ColorUiInterface.getView(). An id of -1 means there is nothing to apply, so both
 * apply methods return at once.
 */
package com.norvatix.snowjun.readviewlibrary.theme;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 读取布局中引用主题属性（?attr）的值，并按主题重新应用
 */
public class ViewAttributeUtil {

    /**
     * 属性值是主题属性引用（"?123456"）时返回该属性 id，否则 -1
     */
    public static int getAttributeValue(AttributeSet attr, int attrId) {
        int value = -1;
        if (attr == null) {
            return value;
        }
        int count = attr.getAttributeCount();
        for (int i = 0; i < count; i++) {
            // Only an attribute with this name whose value starts with "?" is used. A literal or
            // "@" value for it is skipped, and the result stays -1 if no "?" value follows.
            if (attr.getAttributeNameResource(i) == attrId) {
                String str = attr.getAttributeValue(i);
                if (str != null && str.startsWith("?")) {
                    try {
                        // Strips the leading "?", so "?123" yields 123; text that isn't a plain
                        // integer gives -1.
                        value = Integer.parseInt(str.substring(1));
                    } catch (NumberFormatException e) {
                        value = -1;
                    }
                    return value;
                }
            }
        }
        return value;
    }

    public static int getBackgroundAttibute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.background);
    }

    public static int getTextApperanceAttribute(AttributeSet attr) {
        return getAttributeValue(attr, android.R.attr.textAppearance);
    }

    public static void applyBackgroundDrawable(ColorUiInterface ci, Resources.Theme theme, int attrId) {
        if (attrId == -1) {
            return;
        }
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attrId});
        Drawable drawable = ta.getDrawable(0);
        if (drawable != null) {
            View view = ci.getView();
            // The padding is saved first because setBackground can replace it with the new
            // drawable's own padding; restoring it keeps the layout unchanged.
            int left = view.getPaddingLeft();
            int top = view.getPaddingTop();
            int right = view.getPaddingRight();
            int bottom = view.getPaddingBottom();
            view.setBackground(drawable);
            view.setPadding(left, top, right, bottom);
        }
        // The TypedArray is recycled after the read, whether or not a drawable was found.
        ta.recycle();
    }

    public static void applyTextAppearance(ColorUiInterface ci, Resources.Theme theme, int attrId) {
        if (attrId == -1) {
            return;
        }
        TypedArray ta = theme.obtainStyledAttributes(new int[]{attrId});
        // A value of 0 means the theme attribute doesn't resolve to a style resource, so nothing
        // is applied; views that aren't TextViews are also left alone.
        int resourceId = ta.getResourceId(0, 0);
        if (resourceId != 0 && ci.getView() instanceof TextView) {
            ((TextView) ci.getView()).setTextAppearance(ci.getView().getContext(), resourceId);
        }
        ta.recycle();
    }
}
