package com.syronor;

public final class Manifest {
	public static final class permission {
		/**
		 * Permission name scoped to the com.syronor package, kept as a constant for code references.
		 */
		public static final String C2D_MESSAGE="com.syronor.permission.C2D_MESSAGE";
	}
}
