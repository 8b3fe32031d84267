/*
 * Reporting contract: logCollect sends log parameters and returns a success flag, while reportData
 * submits a request and may wait for its result.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import org.json.JSONException;

public interface DataReporter {
    public boolean logCollect(String logParams) throws JSONException;

    public DataReportResult reportData(DataReportRequest request) throws InterruptedException;

}
