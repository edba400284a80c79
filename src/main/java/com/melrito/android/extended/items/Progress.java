/*
 * Item with no data; it reports PROGRESS as its view type and an empty label.
 */
package com.melrito.android.extended.items;

public class Progress extends BaseType {


    public Progress() {

    }

    @Override
    public int getItemViewType() {
        return BaseType.PROGRESS;
    }

    @Override
    public String getItemPrimaryLabel() {
        return "";
    }
}
