/*
 * Groups four package-visible Button references with no behaviour of their own.
 */
package com.syronor.utility;

import android.widget.Button;

public class AssignCommonButton {
	
	Button home;
	Button recharge;
	Button history;
	Button live;

}
