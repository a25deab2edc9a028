package com.didiglobal.driver.analysis;

import com.didiglobal.service_api.proxy.AnalysisService;

/**
 * The analysis service the registry lists.
 */
public class AnalysisServiceImpl implements AnalysisService {
}
