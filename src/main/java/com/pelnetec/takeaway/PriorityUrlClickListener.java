package com.pelnetec.takeaway;

import android.telephony.TelephonyManager;
import android.view.View;

import com.pelnetec.suanllbz.config.AppConfig;

/**
 * Click handler that toggles a product's priority through a GET request to a configured URL
 * instead of through OrderOperations.
 */
class PriorityUrlClickListener implements View.OnClickListener {
    private final int position;
    final ProductManager.ProductAdapter holder;

    PriorityUrlClickListener(ProductManager.ProductAdapter holder, int position) {
        super();
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        holder.manager.showProgress("请稍等...");
        holder.manager.pendingIndex = position;
        // Toggles on getVersion(), not getFlag(). Version 0 sends prior=1; any other version sends
        // prior=0.
        holder.manager.newPriority = ((holder.products.get(position).getVersion() == 0) ? 1 : 0);
        // Parameters are appended with '&' straight onto the configured base URL. Unset prefs
        // become empty strings, and a missing config entry becomes the text "null".
        String url = new StringBuilder(String.valueOf(AppConfig.serverConfig.get("设置产品优先URL"))).append("&prior=").append(holder.manager.newPriority).append("&pid=").append(holder.products.get(position).getCode()).append("&token=").append(holder.manager.prefs.getString("app_token", "")).append("&uid=").append(holder.manager.prefs.getString("app_userid", "")).append("&imei=").append(((TelephonyManager) holder.context.getSystemService("phone")).getDeviceId()).toString();
        holder.manager.listHelper.request("get", url, null, 217, false, null);
    }
}
