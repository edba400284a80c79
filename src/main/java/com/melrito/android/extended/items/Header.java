/*
 * List item for a section header; it reports HEADER as its view type and its name as its label.
 */
package com.melrito.android.extended.items;

public class Header extends BaseType {
    public final String name;

    public Header(String name) {
        this.name = name;
    }

    @Override
    public int getItemViewType() {
        return BaseType.HEADER;
    }

    @Override
    public String getItemPrimaryLabel() {
        return name;
    }
}
