/*
 * Adds nothing to ServiceProviderAdapter, so the service type list binds its rows the same way,
 * through each item's toString.
 */
package com.syronor.redeem;

import android.app.Activity;

import java.util.List;

/**
 * Spinner adapter of the service types; the rows are drawn as ServiceProviderAdapter draws them.
 */
public class ServiceProviderTypesAdapter extends ServiceProviderAdapter {

	public ServiceProviderTypesAdapter(Activity ctx, int layout,
			List<ServiceProviderPojo> list) {
		super(ctx, layout, list);
	}
}
