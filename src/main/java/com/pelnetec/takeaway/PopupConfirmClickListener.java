/*
 * Confirm button shared by every setting popup type; the host's popupType decides which fields are
 * read and where the value goes. Types 8, 9, 10 and 15 save and then clear and close the popup,
 * and 12 closes without clearing. Types 11, 13, 18 and 19 start a request or a confirmation and
 * leave the popup open. contentEdit is read for every type, even those that use other fields.
 */
package com.pelnetec.takeaway;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Toast;

import com.pelnetec.suanllbz.config.AppConfig;
import com.pelnetec.suanllbz.order.CfOrderListFragment;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 确定: saves what the popup type edits. 8 delivery area, 9 supply amount for the dismiss
 * listener, 10 the rule text, 11 shop name and address on the server (request 209), 12 the query
 * dates for the order list, 13 asks before the promotion SMS, 15 adds a courier, 18 the rest day,
 * 19 the phone with its SMS code.
 */
class PopupConfirmClickListener implements View.OnClickListener {
    final SettingPopupWindow host;

    PopupConfirmClickListener(final SettingPopupWindow settingPopupWindow) {
        super();
        this.host = settingPopupWindow;
    }

    public void onClick(final View view) {
        // Besides content, closeDateEdit carries a second value: the end date for 12, the courier
        // phone for 15, and the second argument for 18.
        String content = this.host.contentEdit.getText().toString();
        switch (this.host.popupType) {
        case 8:
            // commit writes the preference before returning, so the area is stored before the
            // popup is cleared.
            this.host.prefs.edit().putString("cfsendarea", content).commit();
            this.host.clearAndDismiss();
            break;
        case 9:
            try {
                // A blank or non-numeric entry throws NumberFormatException. supplyAmount then
                // keeps its old value, and the popup still closes.
                this.host.app.supplyAmount = Integer.parseInt(this.host.cfSupplyEdit.getText().toString().trim());
            } catch (NumberFormatException e) {
                // 没有输入就不保存
            }
            this.host.clearAndDismiss();
            break;
        case 10:
            // Each rule has its own key, "myRule_" followed by the host's ruleName, so rules with
            // different names do not overwrite each other.
            this.host.prefs.edit().putString("myRule_" + this.host.ruleName, content).commit();
            this.host.clearAndDismiss();
            break;
        case 11:
            try {
                this.host.showProgress("请稍等...");
                Map<String, String> params = new HashMap<String, String>();
                // Name and address are URL-encoded as UTF-8; the IMEI, user id and token go in
                // unencoded.
                params.put("shop_name", URLEncoder.encode(content, "utf-8"));
                params.put("shop_addr", URLEncoder.encode(this.host.addressEdit.getText().toString(), "utf-8"));
                params.put("imei", ((TelephonyManager) this.host.context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId());
                params.put("uid", this.host.prefs.getString("app_userid", ""));
                params.put("token", this.host.prefs.getString("app_token", ""));
                this.host.httpClient.request("get", AppConfig.serverConfig.get("设置店铺名称URL"), params, 209, false, null);
            } catch (Exception e) {
                // Any failure while building the request, whether from getDeviceId or from
                // encoding, becomes message 17 on the host's handler. The progress dialog shown
                // above is left to that handler.
                this.host.handler.obtainMessage(17).sendToTarget();
            }
            break;
        case 12:
            // Both dates go into static fields of CfOrderListFragment as typed, with no check of
            // their format.
            CfOrderListFragment.queryStartDate = content;
            CfOrderListFragment.queryEndDate = this.host.closeDateEdit.getText().toString();
            this.host.dismiss();
            break;
        case 13:
            // This only asks. ConfirmDialogListener type 0 does the sending and parses the same
            // contentEdit text as the day count.
            this.host.showAlert(this.host.context, "确定发送促销信息给最近" + content + "天内未消费的顾客吗？", 0);
            break;
        case 15:
            String phone = this.host.closeDateEdit.getText().toString();
            // A field still holding its prompt counts as empty, because the focus listeners put
            // the prompt back into empty fields.
            if (content.equals("") || content.equals("请填写配送员姓名") || phone.equals("") || phone.equals("请填写手机号码")) {
                Toast.makeText(this.host.context, "请正确填写", Toast.LENGTH_SHORT).show();
                return;
            }
            // Couriers are kept as one string of "name:phone;" entries. For example, adding A with
            // 13900000000 to "B:13800000000;" stores "B:13800000000;A:13900000000;".
            this.host.prefs.edit().putString("cfSender", this.host.prefs.getString("cfSender", "") + content + ":" + phone + ";").commit();
            this.host.clearAndDismiss();
            break;
        case 18:
            // Both values are passed on unchecked; requestVerification decides what happens next.
            this.host.requestVerification(content, this.host.closeDateEdit.getText().toString());
            break;
        case 19:
            String newPhone = this.host.phoneEdit.getText().toString().replaceAll(" ", "");
            // A null stored phone means none has been saved yet, so below the new number is taken
            // without asking.
            String oldPhone = this.host.prefs.getString("app_userphone", null);
            // This is the same length-11, leading-1 check as PhoneVerifyClickListener, plus a
            // required non-empty code.
            if (newPhone.length() != 11 || !newPhone.startsWith("1")
                    || this.host.smsCodeEdit.getText().toString().replaceAll(" ", "").equals("")) {
                Toast.makeText(this.host.context, "输入不正确,请重新输入", Toast.LENGTH_SHORT).show();
            } else if (oldPhone != null && !oldPhone.equals(newPhone)) {
                // Replacing a different stored phone first needs confirmation;
                // ConfirmDialogListener type 19 then calls savePhone.
                this.host.showAlert(this.host.context, "手机号与此前不同，确定更换吗？", 19);
            } else {
                // This is reached when nothing is stored yet or the number is unchanged, so it
                // saves directly with the code.
                this.host.savePhone(newPhone, this.host.smsCodeEdit.getText().toString().replaceAll(" ", ""));
            }
            break;
        }
    }
}
