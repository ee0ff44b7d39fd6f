/*
 * Checks two static helpers of SMSService. buildSignedUrl must keep the caller's parameters in the
 * query and add a timestamp and a sign that the md5 check accepts. normalizePhone must strip
 * separators and the +86 prefix.
 */
package com.pelnetec.takeaway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelnetec.suanllbz.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SignedUrlTest {

    /** The server's check: sign is the md5 hex of timestamp + URL password. */
    @Test
    public void aSignedPostSplitsIntoParamsTheServerAccepts() throws Exception {
        String url = SMSService.buildSignedUrl(AppConfig.serverConfig.get("订单合并装箱URL") + "&boxname=一号箱&orderidstr=3;4;&token=t&uid=1&imei=0",
                "POST", AppConfig.serverConfig.get("URL密码"));

        // as OrderBoxingTask splits it
        String[] parts = url.split("\\?");
        assertEquals("http://service.example/index.php", parts[0]);
        Map<String, String> params = new HashMap<String, String>();
        for (String param : parts[1].split("&")) {
            String[] keyValue = param.split("=");
            params.put(keyValue[0], keyValue[1]);
        }
        assertEquals("3;4;", params.get("orderidstr"));
        long timestamp = Long.parseLong(params.get("timestamp"));
        // timestamp is in seconds, so it is compared with the current millis divided by 1000, with
        // 5 s of drift allowed.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - timestamp) < 5);
        // This key must equal AppConfig's URL password; it is also ShopServer's default.
        byte[] md5 = MessageDigest.getInstance("MD5").digest((timestamp + "tbz-url-key-2026").getBytes("UTF-8"));
        String sign = "";
        for (byte b : md5) {
            sign += String.format("%02x", b);
        }
        assertEquals(sign, params.get("sign"));
    }

    @Test
    public void phoneNumbersLoseSpacesAndTheCountryCode() {
        // "+86 138-0000-0000" loses the +86, spaces and dashes, leaving 11 digits; a local number
        // keeps its leading 0.
        assertEquals("13800000000", SMSService.normalizePhone("+86 138-0000-0000"));
        assertEquals("02012345678", SMSService.normalizePhone("020 1234 5678"));
    }
}
