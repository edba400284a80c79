/*
 * Declares an empty class that holds no state or behavior.
 */
package com.melrito.android.extended.fragment;

public class MultiTypeGridFragment {
}
