/*
 * Runnable that makes one report call on a background thread and stores the outcome in
 * DataReporterImpl's static result field, which ends the polling loop in reportData.
 */
package app.report;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import util.CommonUtils;

public class ReportUploadTask implements Runnable {

    public final DataReporterImpl owner;

    public final DataReportRequest request;

    public ReportUploadTask(DataReporterImpl owner, DataReportRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        try {
            DataReportService dataReportService = DataReporterImpl.getDataReportService(this.owner);
            DataReportResult result = dataReportService.reportData(this.request);
            // A null reply stores null, which leaves the poller waiting until its timeout.
            DataReporterImpl.setLastResult(result);
        } catch (Throwable t) {
            DataReportResult errorResult = new DataReportResult();
            errorResult.success = false;
            errorResult.resultCode = "static data rpc upload error, " + CommonUtils.throwableToString(t);
            DataReporterImpl.setLastResult(errorResult);
            CommonUtils.throwableToString(t);
        }
    }
}
