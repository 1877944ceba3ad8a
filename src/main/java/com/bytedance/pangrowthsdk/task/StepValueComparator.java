/*
 * Compares two StepItems by boxing their step values as Integers and returning the result of
 * e.b.a_2.a. Both arguments are cast to StepItem, so other element types throw ClassCastException.
 */
package com.bytedance.pangrowthsdk.task;

import com.bytedance.custom.task.api.StepItem;

import java.util.Comparator;

@e.j
public final class StepValueComparator<T> implements Comparator<T> {
  @Override
  public final int compare(T t, T t2) {
    return e.b.a_2.a((Comparable) Integer.valueOf(((StepItem) t).getStepValue()),
            (Comparable) Integer.valueOf(((StepItem) t2).getStepValue()));
  }
}
