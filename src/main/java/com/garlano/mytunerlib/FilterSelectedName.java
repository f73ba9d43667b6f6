/*
 * A callback that takes an EmptyItemListTv through its single method.
 */
package com.garlano.mytunerlib;

public interface FilterSelectedName {
    void remindersChannel(EmptyItemListTv emptyItemListTv);
}
