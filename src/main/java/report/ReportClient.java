/*
 * service is untyped. lastResult is static and volatile, so a write from the report thread is seen
 * by readers.
 */
package report;

import com.alipay.tscenter.biz.rpc.report.general.model.DataReportResult;

/** Holds the wallet's report service; the last answer of a background report lands in lastResult. */
public class ReportClient {
    public Object service;
    public static volatile DataReportResult lastResult;
}
