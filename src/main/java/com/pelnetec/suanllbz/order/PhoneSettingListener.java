/*
 * Opens DetailActivity with action extra 18 whether or not a phone is stored; when one is, a toast
 * says so first. There is no checkSettings guard, so this works before anything is set.
 */
package com.pelnetec.suanllbz.order;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.pelnetec.takeaway.DetailActivity;

class PhoneSettingListener implements View.OnClickListener {
		final CfMainFragment r;
		PhoneSettingListener(CfMainFragment rr){this.r= rr;}

		public void onClick(View v) {
			
			if (r.prefs.getString("app_userphone", null) != null) {
				Toast.makeText(r.context, "您已设置服务电话", Toast.LENGTH_LONG).show();
			}
			Intent intent = new Intent(r.context,
					DetailActivity.class);
			intent.putExtra("action", 18);
			r.startActivity(intent);
		}
	}
