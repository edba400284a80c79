/*
 * Lists service providers for a spinner, and ArrayAdapter fills each row's TextView from the
 * item's toString, which is the provider's name.
 */
package com.syronor.redeem;

import android.app.Activity;
import android.widget.ArrayAdapter;

import java.util.List;

/**
 * Spinner adapter of the service providers: each row is the layout's TextView showing the name.
 */
public class ServiceProviderAdapter extends ArrayAdapter<ServiceProviderPojo> {

	/**
	 * With only a layout id, ArrayAdapter needs that layout's root to be a TextView.
	 */
	public ServiceProviderAdapter(Activity ctx, int layout,
			List<ServiceProviderPojo> list) {
		super(ctx, layout, list);
	}
}
