/*
 * Declares a public and an internal method for attaching an empty view.
 */
package cn.beldator.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

    public void setEmptyView(View emptyView);

    public void setEmptyViewInternal(View emptyView);

}
