/*
 * Pairs the list of visits with a single diagnosticLabText string that comes alongside them.
 */
package com.main.drinsta.data.model.my_health.visit_history;

import java.util.List;

/**
 * A page of past consultations.
 */
public class ResponseMyVisitHistory {

    private List<MyVisitHistoryDataHelper> DATA;
    private String diagnosticLabText;

    public List<MyVisitHistoryDataHelper> getDATA() {
        return DATA;
    }

    public String getDiagnosticLabText() {
        return diagnosticLabText;
    }

}
