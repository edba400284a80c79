/*
 * Subclasses the platform list fragment without adding or overriding any behavior.
 */
package com.melrito.android.extended.app;

public class ListFragment extends android.app.ListFragment {
}
