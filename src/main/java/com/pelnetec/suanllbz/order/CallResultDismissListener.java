package com.pelnetec.suanllbz.order;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.callmanager.model.Product;

/**
 * After the call popup closes, this may offer a follow-up message chosen by the static currentTab.
 */
class CallResultDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final CallCustomerClickListener owner;
    private final int position;

    CallResultDismissListener(CallCustomerClickListener paramCallCustomerClickListener, int position) {
        super();
        owner = paramCallCustomerClickListener;
        this.position = position;
    }

    public void onDismiss() {
        // 此参数乃全局量
        if (CfOrderListFragment.currentTab == 204) {
            String str = ((String) AppConfig.smsTemplates.get(AppConfig.cancelTemplateKey))
                    .replace("<企业名称>", owner.owner.fragment.prefs.getString("app_username", ""))
                    .replace("<我的域名>", (String) AppConfig.serverConfig.get("我的域名") + owner.owner.fragment.prefs.getString("app_userphone", ""));
            // The dialog code is currentTab itself. It is read here, before the reset below.
            owner.owner.fragment.showConfirmDialog(owner.owner.context, str, ((Product) owner.owner.orders.get(position)).getCode(),
                    CfOrderListFragment.currentTab);
        } else if (CfOrderListFragment.currentTab == 205) {
            String str = ((String) AppConfig.smsTemplates.get(AppConfig.outOfRangeTemplateKey))
                    .replace("<企业名称>", owner.owner.fragment.prefs.getString("app_username", ""))
                    .replace("<我的域名>", (String) AppConfig.serverConfig.get("我的域名") + owner.owner.fragment.prefs.getString("app_userphone", ""));
            // Same substitutions as the cancel case, but uses the refund template.
            owner.owner.fragment.showConfirmDialog(owner.owner.context, str, ((Product) owner.owner.orders.get(position)).getCode(),
                    CfOrderListFragment.currentTab);
        }

        // 每次用完此参数都要置为0
        CfOrderListFragment.currentTab = 0;
    }
}
