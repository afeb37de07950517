/*
 * Plain holder for a report reason: its numeric id, display name and culture code, each nullable
 * and set only through the setters.
 */
package com.mm.main.app.schema;

public class ReportReason{
    /**
     * The capitalised field names differ from the accessor names, so keep them as spelled.
     */
    private Integer ReportReasonId;

    private String ReportReasonName;

    private String CultureCode;

    public Integer getReportReasonId() {
        return ReportReasonId;
    }

    public void setReportReasonId(Integer reportReasonId) {
        ReportReasonId = reportReasonId;
    }

    public String getReportReasonName() {
        return ReportReasonName;
    }

    public void setReportReasonName(String reportReasonName) {
        ReportReasonName = reportReasonName;
    }

    public String getCultureCode() {
        return CultureCode;
    }

    public void setCultureCode(String cultureCode) {
        CultureCode = cultureCode;
    }
}
