/*
 * Adapts a Kotlin Function1 to FilterSelectedName. Each remindersChannel call passes its
 * EmptyItemListTv argument straight to the stored function and discards the result.
 */
package com.garlano.mytunerlib;

import kotlin.jvm.functions.Function1;

public final class FilterSelectedNameKt$FilterSelectedName$1 implements FilterSelectedName {
    public final Function1 $filterSelectedName;

    public FilterSelectedNameKt$FilterSelectedName$1(
            Function1 function1) {
        this.$filterSelectedName = function1;
    }

    @Override // com.garlano.mytunerlib.FilterSelectedName
    public void remindersChannel(EmptyItemListTv filterModel) {
        this.$filterSelectedName.invoke(filterModel);
    }
}
