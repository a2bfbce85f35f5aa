// Stand-in for the com.github.angads25 toggle library (not served): a switch labelled ON or OFF,
// green when on and grey when off; a tap flips it and tells the listener.
package com.github.angads25.toggle.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;

import com.github.angads25.toggle.model.ToggleableView;

public class LabeledSwitch extends ToggleableView {

    public LabeledSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(v -> {
            setOn(!isOn);
            if (onToggledListener != null) {
                onToggledListener.onSwitched(this, isOn);
            }
        });
        setOn(false);
    }

    @Override
    public void setOn(boolean on) {
        super.setOn(on);
        setText(on ? "ON" : "OFF");
        setBackgroundColor(on ? 0xFF43A047 : 0xFF757575);
    }
}
