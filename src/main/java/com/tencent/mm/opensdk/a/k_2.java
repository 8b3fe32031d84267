/*
 * Stores one report entry in a JSON map kept as the string "pending_map" in the private
 * "wx_pay_report_pending" preferences. It loads the map with i_2.a, hands it and the current time
 * to i_2.a, puts the new entry under the store key, hands the map to i_2.access$5900, and then
 * commits the whole string. Any exception is logged, and nothing is written.
 */
package com.tencent.mm.opensdk.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.mm.opensdk.utils.Log;

import org.json.JSONObject;

final class k_2 implements Runnable {
    final Context au;
    final String av;
    final long aw;
    final String ax;    // 可能为 null
    final String an;

    k_2(Context context, String reportType, long sequenceNo, String extraInfo, String storeKey) {
        this.au = context;
        this.av = reportType;
        this.aw = sequenceNo;
        this.ax = extraInfo;
        this.an = storeKey;
    }

    @Override
    public void run() {
        try {
            SharedPreferences prefs = au.getSharedPreferences("wx_pay_report_pending", Context.MODE_PRIVATE);
            JSONObject all = i_2.a(prefs);

            long now = System.currentTimeMillis();
            i_2.a(all, now);

            JSONObject entry = new JSONObject();
            entry.put("t", av);
            entry.put("s", aw);
            // putOpt skips a null value, so the "p" key is left out when no extra info was given.
            entry.putOpt("p", ax);
            // This is the same timestamp that was handed to i_2.a above.
            entry.put("w", now);

            all.put(an, entry);

            i_2.access$5900(all);

            prefs.edit().putString("pending_map", all.toString()).commit();
        } catch (Throwable e) {
            Log.w("MicroMsg.SDK.PayReport", "store save ex: " + e.getMessage());
        }
    }
}
