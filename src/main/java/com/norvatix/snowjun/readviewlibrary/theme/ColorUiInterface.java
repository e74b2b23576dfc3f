/*
 * Contract for views that restyle themselves from a theme and expose their underlying View.
 */
package com.norvatix.snowjun.readviewlibrary.theme;

import android.content.res.Resources;
import android.view.View;

public interface ColorUiInterface {
    
    void setTheme(Resources.Theme theme);
    
    View getView();
    
}
