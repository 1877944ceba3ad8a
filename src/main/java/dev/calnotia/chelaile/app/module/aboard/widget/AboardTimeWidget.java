/*
 * Converts a raw remaining-time value into the display state of this aboard widget, which is a
 * shown number plus a flag. Flag 0 marks an absent or short time, and flag 1 marks a longer time
 * rounded to whole 60s. transform is the hook this subclass overrides from AboardBaseWidget.
 */
package dev.calnotia.chelaile.app.module.aboard.widget;

import android.content.Context;

import dev.calnotia.chelaile.app.ui.widget.AboardBaseWidget;
import dev.calnotia.chelaile.app.ui.widget.AboardState;

/**
 * 乘车到站时间
 */

public class AboardTimeWidget extends AboardBaseWidget
{
    public AboardTimeWidget(Context context, int initValue)
    {
        // The starting state pairs initValue with flag 0.
        super(context, new AboardState(initValue, 0));
    }


    @Override
    protected AboardState transform(AboardState appointAboardInfo)
    {
        int realRemainTime;
        int goEnableFlag = 0;
        int remainTime = appointAboardInfo.getValue(0);
        // Without a value, both outputs are 0, whatever slot 0 holds.
        if (!appointAboardInfo.hasValue())
        {
            goEnableFlag = 0;
            realRemainTime = 0;
        } else
        {
            // up to 30 keeps 30 with flag 0, above that it is rounded to whole 60s with flag 1
            if (remainTime <= 30)
            {
                goEnableFlag = 0;
                realRemainTime = 30;
            } else
            {
                // Rounds to the nearest whole 60, with halves going up. For example, 150 gives 2
                // remainder 30, so 3; 89 gives 1 remainder 29, so 1; 31 gives 0 remainder 31, so
                // 1.
                int ceilValue = remainTime / 60;
                int mod = remainTime % 60;
                if (mod >= 30)
                {
                    ceilValue++;
                }
                realRemainTime = ceilValue;
                goEnableFlag = 1;
            }
        }
        return new AboardState(realRemainTime, goEnableFlag);
    }
}
