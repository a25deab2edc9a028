/*
 * Stand-in for the settings of the maker's HTTP DNS client (didihttpdns, not served): the build
 * number and static url it reports, and the hosts it resolves ahead.
 */
package didihttpdns.model;

import java.util.List;

public class HttpDnsConfig {
    public String buildNumber;
    public String staticUrl;
    public List<String> hosts;
}
