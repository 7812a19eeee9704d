/*
 * Runs background work chosen by an int; only kind 6 does anything, and other kinds return at
 * once. Kind 6 casts the target to ReportClient and the argument to the request, then calls the
 * service. It always stores a result in the static ReportClient.lastResult.
 */
package task;

import com.alipay.tscenter.biz.rpc.report.general.DataReportService;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportRequest;
import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

import report.ReportClient;

/** Background work picked by kind; 6 sends a device report through the client's service. */
public class SwitchRunnable implements Runnable {
    private final int kind;
    private final Object target;
    private final Object argument;

    public SwitchRunnable(int kind, Object target, Object argument) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public void run() {
        if (kind == 6) {
            DataReportResult result;
            try {
                // The casts sit inside the try, so a wrong target or argument type also becomes a
                // failure result.
                result = ((DataReportService) ((ReportClient) target).service).reportData((DataReportRequest) argument);
            } catch (Throwable error) {
                // A failed call still ends the caller's wait, with the error as the result code.
                result = new DataReportResult();
                result.success = false;
                result.resultCode = "report error: " + error;
            }
            ReportClient.lastResult = result;
        }
    }
}
