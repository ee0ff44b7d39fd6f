package com.pelnetec.suanllbz.order;

import com.pelnetec.suanllbz.config.AppConfig;

/**
 * After the call popup closes, this may offer a follow-up message chosen by the static unexpectedAction.
 */
class CallResultDismissListener implements android.widget.PopupWindow.OnDismissListener {

    final CallCustomerClickListener owner;
    private final int position;

    CallResultDismissListener(CallCustomerClickListener listener, int position) {
        super();
        owner = listener;
        this.position = position;
    }

    public void onDismiss() {
        // 此参数乃全局量
        if (CfOrderListFragment.unexpectedAction == 204) {
            String message = AppConfig.smsTemplates.get(AppConfig.cancelTemplateKey)
                    .replace("<企业名称>", owner.owner.fragment.prefs.getString("app_username", ""))
                    .replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + owner.owner.fragment.prefs.getString("app_userphone", ""));
            // The dialog code is unexpectedAction itself. It is read here, before the reset below.
            owner.owner.fragment.showConfirmDialog(owner.owner.context, message, owner.owner.orders.get(position).getCode(),
                    CfOrderListFragment.unexpectedAction);
        } else if (CfOrderListFragment.unexpectedAction == 205) {
            String message = AppConfig.smsTemplates.get(AppConfig.outOfRangeTemplateKey)
                    .replace("<企业名称>", owner.owner.fragment.prefs.getString("app_username", ""))
                    .replace("<我的域名>", AppConfig.serverConfig.get("我的域名") + owner.owner.fragment.prefs.getString("app_userphone", ""));
            // Same substitutions as the cancel case, but uses the out-of-range template.
            owner.owner.fragment.showConfirmDialog(owner.owner.context, message, owner.owner.orders.get(position).getCode(),
                    CfOrderListFragment.unexpectedAction);
        }

        // 每次用完此参数都要置为0
        CfOrderListFragment.unexpectedAction = 0;
    }
}
