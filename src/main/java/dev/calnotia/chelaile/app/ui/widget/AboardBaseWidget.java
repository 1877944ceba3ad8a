/*
 * Stores only the transformed state; update replaces it with transform's result each time.
 */
package dev.calnotia.chelaile.app.ui.widget;

import android.content.Context;

/**
 * 乘车信息小部件：每次更新时把原始状态变换成展示状态
 */
public abstract class AboardBaseWidget
{
    protected final Context mContext;
    private AboardState mState;

    public AboardBaseWidget(Context context, AboardState initState)
    {
        mContext = context;
        // transform runs here while the base constructor executes, before a subclass's fields and
        // constructor body are set.
        update(initState);
    }

    public void update(AboardState state)
    {
        mState = transform(state);
    }

    public AboardState getState()
    {
        return mState;
    }

    protected abstract AboardState transform(AboardState appointAboardInfo);
}
