/*
 * Wraps the given ints, read by position.
 */
package dev.calnotia.chelaile.app.ui.widget;

/**
 * 乘车状态值：第一个值为数值，其后为标志位
 */
public class AboardState
{
    private final int[] values;

    public AboardState(int... values)
    {
        this.values = values;
    }

    public int getValue(int index)
    {
        // Indexes past the end read as 0, so an empty state has no value.
        return index < values.length ? values[index] : 0;
    }

    /** 有数值：第一个值大于 0 */
    public boolean hasValue()
    {
        return getValue(0) > 0;
    }
}
