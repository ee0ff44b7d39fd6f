/*
 * Closes MainActivity's progress dialog if it is showing, then hands the downloaded file path to
 * owner.installApk, in that order.
 */
package com.pelnetec.takeaway;

class DismissAndOpenRunnable implements Runnable {
	final MainActivity owner;
	private final String filePath;

	DismissAndOpenRunnable(MainActivity owner, String filePath) { this.owner=owner; this.filePath=filePath; }
	
	@Override
	public void run() {
		if (owner.progressDialog!=null && owner.progressDialog.isShowing()) {
			owner.progressDialog.dismiss();
		}
		owner.installApk(filePath);
	}
}
