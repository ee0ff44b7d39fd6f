/*
 * Appends a phone number followed by ";" to the local "UnFinishFreeOrder" file on a background
 * thread, starting fresh content when the file is missing or empty.
 */
package com.pelnetec.suanllbz.network;

import android.util.Log;

/**
 * 未完成促销订单，写入本地文件
 */
class UnfinishedFreeOrderRecorder extends Thread {

    private final String phone;

    UnfinishedFreeOrderRecorder(String phone) {
        this.phone = phone;
    }

    @Override
    public void run() {
        String content = "";
        try {
            // 读取文件，没有则新建，有则添加
            synchronized (UnfinishedFreeOrderRecorder.class) {
                String orderData = FileOperate.readFile("UnFinishFreeOrder");
                if (orderData == null || orderData.equals(""))
                    content = phone + ";";
                else
                    content = orderData + phone + ";";

                // 写回文件
                FileOperate.writeFile("UnFinishFreeOrder", content);
            }

            Log.i("CFOrderOperateForNet", "未完成促销订单已写入文件:" + content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
