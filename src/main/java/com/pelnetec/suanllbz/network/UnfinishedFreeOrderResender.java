/*
 * Retries one unfinished free order on a background thread. It reads the ";"-separated phones from
 * "UnFinishFreeOrder" and passes only the first one, with the caller's Handler, to
 * OrderOperations.orderFreeProduct.
 */
package com.pelnetec.suanllbz.network;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

class UnfinishedFreeOrderResender extends Thread {

    private final Context context;
    private final Handler handler;

    UnfinishedFreeOrderResender(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    @Override
    public void run() {
        String orderData;
        try {

            orderData = FileOperate.readFile("UnFinishFreeOrder");

            if (orderData == null || orderData.equals(""))
                return;
            Log.i("CFOrderOperateForNet", "unFinishFreeOrderToNet续传...");

            String[] phones = orderData.split(";");

            // For content "A;B;", split gives ["A","B"] and A is retried. Content starting with
            // ";" gives an empty first element, and nothing is retried.
            if (phones[0] == null || phones[0].equals("")) {
                return;
            }
            OrderOperations.orderFreeProduct(phones[0], context, handler);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
