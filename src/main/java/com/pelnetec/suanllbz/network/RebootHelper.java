/*
 * Exposes one static call that restarts the device through PowerManager.reboot, passing no reason
 * string.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.os.PowerManager;

/** Asks the system to reboot the phone (needs android.permission.REBOOT). */
public class RebootHelper {

	public static void reboot(Context context) {
		((PowerManager) context.getSystemService(Context.POWER_SERVICE)).reboot(null);
	}
}
