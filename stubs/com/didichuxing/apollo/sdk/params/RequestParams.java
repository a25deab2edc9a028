/*
 * Stand-in for the toggle SDK's request parameters (Apollo, not served): the common parameters the
 * app adds to each toggle request.
 */
package com.didichuxing.apollo.sdk.params;

import java.util.HashMap;

public class RequestParams extends HashMap<String, String> {
}
