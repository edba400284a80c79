/*
 * Inflates fragment_terms with no parent view, so the root's layout_ attributes are ignored and
 * the container sizes it; the fragment keeps no state and handles no input.
 */
package com.syronor.TermsAndCondition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syronor.R;

// Shows the terms and conditions (R.string.terms_text).
public class TearmsConditionFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_terms, null);
	}
}
