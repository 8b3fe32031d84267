/*
 * Sends reports through two service objects that the constructor obtains from one client, shared
 * through a lazily created singleton. logCollect calls its service on the caller's thread and
 * reads a success flag from the JSON reply. reportData hands the request to a ReportUploadTask on
 * a new thread and polls the static result field, which the task fills, until it is set or about
 * five minutes pass. REPORT_LOCK keeps one report in flight at a time, because all calls share
 * that single result field.
 */
package app.report;

import android.content.Context;

import com.alipay.android.phone.mrpc.core.aa;
import com.alipay.android.phone.mrpc.core.h_2;
import com.alipay.android.phone.mrpc.core.w_2;
import com.alipay.tscenter.biz.rpc.deviceFp.BugTrackMessageService;
import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;
import org.json.JSONObject;

import util.CommonUtils;

public class DataReporterImpl implements DataReporter {

    public w_2 rpcClient = null;
    public BugTrackMessageService bugTrackService = null;
    public DataReportService dataReportService = null;
    public static DataReporterImpl sInstance;
    /**
     * Volatile so the polling thread sees the value written by the upload thread.
     */
    public static volatile DataReportResult result;
    private static final Object REPORT_LOCK = new Object();

    public DataReporterImpl(Context context, String serviceId) {
        aa config = new aa();
        config.a(serviceId);
        rpcClient = new h_2(context);
        bugTrackService = rpcClient.a(BugTrackMessageService.class, config);
        dataReportService = rpcClient.a(DataReportService.class, config);
    }

    public static DataReportService getDataReportService(DataReporterImpl reporter) {
        return reporter.dataReportService;
    }

    public static DataReportResult setLastResult(DataReportResult result) {
        DataReporterImpl.result = result;
        return DataReporterImpl.result;
    }

    public static DataReportResult getLastResult() {
        return DataReporterImpl.result;
    }

    /**
     * Only the first call's context and serviceId are used; later calls return the same instance
     * whatever arguments they pass.
     */
    public static synchronized DataReporterImpl getInstance(Context context, String serviceId) {
        if (sInstance == null) {
            sInstance = new DataReporterImpl(context, serviceId);
        }
        return sInstance;
    }

    @Override
    public boolean logCollect(String logParams) throws JSONException {
        // Empty input returns false without calling the service.
        if (CommonUtils.isEmpty(logParams)) {
            return false;
        }
        boolean serviceSuccess = false;
        if (bugTrackService != null) {
            String temp = null;
            try {
                temp = bugTrackService.logCollect(CommonUtils.convertLogParams(logParams));
            } catch (Throwable t) {
                // a failed call is treated as no response
            }
            // A null or empty reply, including after a thrown call, leaves the result false;
            // otherwise the reply must be a JSON object with a boolean success key, or a
            // JSONException reaches the caller.
            if (!CommonUtils.isEmpty(temp)) {
                JSONObject jo = new JSONObject(temp);
                serviceSuccess = (Boolean) jo.get("success");
            }
        }
        return serviceSuccess;
    }

    @Override
    public DataReportResult reportData(DataReportRequest request) throws InterruptedException {
        if (request == null)
            return null;
        if (this.dataReportService != null) {
            synchronized (REPORT_LOCK) {
                // Cleared first so the loop waits for this request's answer rather than returning
                // a previous one.
                DataReporterImpl.result = null;
                new Thread(new ReportUploadTask(this, request)).start();
                int timeout = 300000; /*5min, millis*/
                // Checks every 50 ms and stops once the task stores any non-null result, success
                // or error; timeout counts from 300000 down past zero, so at most 6001 sleeps,
                // about five minutes, before returning null if nothing arrived.
                while (DataReporterImpl.result == null && timeout >= 0) {
                    Thread.sleep(50 /*50 millis*/);
                    timeout -= 50; /*millis*/
                }
                return DataReporterImpl.result;
            }
        }
        // Without a report service nothing is sent, and whatever result is currently stored,
        // possibly null, is returned.
        return DataReporterImpl.result;
    }
}
