/*
 * Handler contract: the paths a handler serves and the per-call handle step.
 */
package com.didiglobal.driver.analysis.http.handler;

import com.didiglobal.driver.analysis.AnalysisPending;

import java.util.List;

public interface ResponseHandler {

    List<String> getPaths();

    void handle(AnalysisPending pending);
}
