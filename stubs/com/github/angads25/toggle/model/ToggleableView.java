// Stand-in for the com.github.angads25 toggle library (not served): a view that is on or off.
package com.github.angads25.toggle.model;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.github.angads25.toggle.interfaces.OnToggledListener;

public abstract class ToggleableView extends TextView {
    protected boolean isOn;
    protected OnToggledListener onToggledListener;

    public ToggleableView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isOn() {
        return isOn;
    }

    /**
     * Sets the state without telling the listener.
     */
    public void setOn(boolean on) {
        isOn = on;
    }

    public void setOnToggledListener(OnToggledListener onToggledListener) {
        this.onToggledListener = onToggledListener;
    }
}
