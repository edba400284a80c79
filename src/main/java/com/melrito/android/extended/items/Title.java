/*
 * List item for a title; it reports TITLE as its view type and its name as its label.
 */
package com.melrito.android.extended.items;

public class Title extends BaseType {
    public final String name;

    public Title(String name) {
        this.name = name;
    }

    @Override
    public int getItemViewType() {
        return BaseType.TITLE;
    }

    @Override
    public String getItemPrimaryLabel() {
        return name;
    }
}
