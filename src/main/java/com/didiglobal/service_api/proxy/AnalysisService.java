package com.didiglobal.service_api.proxy;

/**
 * The analysis service the registry lists; the app's code calls none of it.
 */
public interface AnalysisService {
}
