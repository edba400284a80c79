/*
 * Item holding text and a click listener for its button, reported as TEXT_BUTTON. Its primary
 * label is always empty, not the text.
 */
package com.melrito.android.extended.items;

import android.view.View;

public class TextButtonItem extends BaseType {
    public final String text;
    public final View.OnClickListener buttonListener;

    public TextButtonItem(String text, View.OnClickListener buttonListener) {
        this.text = text;
        this.buttonListener = buttonListener;
    }

    @Override
    public int getItemViewType() {
        return BaseType.TEXT_BUTTON;
    }

    @Override
    public String getItemPrimaryLabel() {
        return "";
    }
}
