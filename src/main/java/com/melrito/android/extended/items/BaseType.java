/*
 * Root of all list item kinds. Each subclass reports one fixed view-type constant and a primary
 * label, so an adapter can choose a row layout per item.
 */
package com.melrito.android.extended.items;

public abstract class BaseType {

    /**
     * Each item kind has its own small positive code, starting at 1.
     */
    public final static int HEADER = 1;
    public final static int PROGRESS = 2;
    public final static int TEXT_BUTTON = 3;
    public final static int TEXT = 4;
    public final static int TITLE = 5;
    public final static int TITLE_TEXT = 6;
    public final static int TITLE_TWO_ITEM = 7;


    abstract public int getItemViewType();

    abstract public String getItemPrimaryLabel();

}
