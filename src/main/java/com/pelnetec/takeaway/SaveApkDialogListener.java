/*
 * Dialog button handler that dismisses the dialog, then starts owner.downloadApk only for request
 * code 16 with a non-null APK URL.
 */
package com.pelnetec.takeaway;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Date;

class SaveApkDialogListener implements DialogInterface.OnClickListener {
	final MainActivity owner;
	private final int requestCode;

	SaveApkDialogListener(MainActivity owner, int requestCode) { this.owner=owner; this.requestCode=requestCode; }

	public void onClick(DialogInterface dlg, int which) {
		dlg.dismiss();
		if (requestCode == 16 && owner.versionInfo.getApkUrl()!=null) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
			// The name carries today's date as yyyyMMdd, so two downloads on the same day share
			// one file name.
			String file = "tbz_" + sdf.format(new Date()) + ".apk";
			owner.downloadApk(owner.versionInfo.getApkUrl(), file);
		}
	}
}
