/*
 * Button that records the background and text-appearance attribute references from its XML at
 * construction and reapplies them through ViewAttributeUtil whenever setTheme receives a new
 * theme. getView returns the button itself, so theme-switching code can restyle it through
 * ColorUiInterface alone.
 */
package com.norvatix.snowjun.readviewlibrary.theme;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class ColorButton extends Button implements ColorUiInterface {

    /**
     * Attribute references read from the inflating AttributeSet; they stay -1 when the
     * context-only constructor is used, because there are no attributes to read.
     */
    private int                         attrBackground          = -1;
    private int                         attrTextAppearance      = -1;
    
    public ColorButton(Context context) {
        super(context);
    }

    public ColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrBackground = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attrTextAppearance = ViewAttributeUtil.getTextApperanceAttribute(attrs);
    }
    
    public ColorButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        attrBackground = ViewAttributeUtil.getBackgroundAttibute(attrs);
        attrTextAppearance = ViewAttributeUtil.getTextApperanceAttribute(attrs);
    }

    @Override
    public void setTheme(Resources.Theme theme) {
        ViewAttributeUtil.applyBackgroundDrawable(this, theme, attrBackground);
        ViewAttributeUtil.applyTextAppearance(this, theme, attrTextAppearance);
    }

    @Override
    public View getView() {
        return this;
    }
}
