/*
 * Declares an empty support fragment with no layout or behavior.
 */
package com.syronor.home;

import android.support.v4.app.Fragment;

public class FeatureadsDetailFragment extends Fragment {
}
