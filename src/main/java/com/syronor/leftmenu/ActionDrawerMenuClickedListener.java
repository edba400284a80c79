/*
 * Callback through which a host activity learns which drawer menu position was tapped.
 */
package com.syronor.leftmenu;

import java.util.Objects;

public interface ActionDrawerMenuClickedListener {
		void onActionDrawerMenuClicked(int position, Objects data);
}
