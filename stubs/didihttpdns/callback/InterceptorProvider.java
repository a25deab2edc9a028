/*
 * Stand-in for the hook through which the maker's HTTP DNS client (didihttpdns, not served) gets
 * the interceptor for its own requests.
 */
package didihttpdns.callback;

import didihttp.Interceptor;
import didihttp.Request;

public interface InterceptorProvider {
    Interceptor getInterceptor(Request originRequest);
}
