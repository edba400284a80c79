/*
 * Item carrying plain text, reported as TEXT. Its label is always empty rather than the text.
 */
package com.melrito.android.extended.items;

public class TextItem extends BaseType {
    public final String text;

    public TextItem(String text) {
        this.text = text;
    }

    @Override
    public int getItemViewType() {
        return BaseType.TEXT;
    }

    @Override
    public String getItemPrimaryLabel() {
        return "";
    }
}
