/*
 * Decides whether a URL may be shown by matching its host against a comma-separated list of
 * allowed domains read from an Apollo toggle. isWhitelisted gets the host through getHost, which
 * parses the authority by hand below Android P, then compares it with each entry; rejected URLs,
 * apart from one early return, are reported as a tracking event carrying the URL. Debug builds and
 * a switched-off toggle let every URL through.
 */
package com.didiglobal.api.hybrid;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.didichuxing.apollo.sdk.ApolloSdk;
import com.didichuxing.driver.sdk.DriverApplication;
import com.didichuxing.driver.sdk.log.DriverLogger;
import com.didiglobal.omegasdkadapter.OmegaSDKAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WebFilterHelper {
    private static String configKey = "dg_driver_externalJump_config";

    /**
     * Matches one or more dot-separated runs of word characters or hyphens, so at least one dot is
     * needed: "a-b.example.com" matches, "localhost" does not.
     */
    private static final Pattern hostPattern =
            Pattern.compile("(([\\w\\-]+)(\\.[\\w\\-]+)+)");


    /**
     * 白名单判断. true=展示  | false=不展示
     */
    public static boolean isWhitelisted(String domain) {
        boolean passed = false ;
        if(isWhitelistEnabled()) {
            String hostName = getHost(domain);
            DriverLogger.getInstance().d4("WebFilterHelper ----host: " + hostName);
            ArrayList<String> whilelist = getWhitelist();
            if (TextUtils.isEmpty(hostName) || whilelist == null || whilelist.size() <= 0) {
                passed = false ;
            } else {
                String[] host = hostName.split("\\.");
                if(host != null && host.length >= 1) {
                    for(int i = 0 ; i < whilelist.size() ; i ++) {
                        String item = whilelist.get(i);
                        if(!TextUtils.isEmpty(item)) {
                            String[] whiteHost = item.split("\\.");
                            // Entries with more labels than the host are skipped without changing
                            // the result.
                            if(whiteHost != null && whiteHost.length <= host.length) {
                                // With fewer labels in the entry, labels are compared
                                // case-sensitively from the right: for entry "example.com" and
                                // host "m.example.com", com and example both match, so it passes.
                                // A one-label entry such as "com" passes any host whose last label
                                // is "com".
                                if(whiteHost.length != host.length) {
                                    int m = whiteHost.length - 1 ;
                                    int n = host.length - 1 ;
                                    for(int j = m ; j >= 0 ; j--) {
                                        String whiteLabel = whiteHost[j];
                                        String hostLabel = host[n--];
                                        if(whiteLabel.equals(hostLabel)) {
                                            passed = true ;
                                        } else {
                                            passed = false ;
                                            break;
                                        }
                                    }
                                } else {
                                    // Equal label counts need the whole string to match, ignoring
                                    // case.
                                    passed = item.equalsIgnoreCase(hostName);
                                }
                                if(passed) break;
                            }
                        }
                    }
                } else {
                    // Reached when the host consists only of dots, since split drops trailing
                    // empty strings; this return skips the tracking event below.
                    return false;
                }
            }
        } else {
            passed = true ;
        }
        if(!passed) {
            Map<String,Object> params = new HashMap<>();
            params.put("url", domain);
            OmegaSDKAdapter.trackEvent("gd_H5_whitelist_limit_sw", params) ;
        }
        return passed;
    }

    public static boolean isWhitelistEnabled() {
        // Debug builds never filter, whatever the toggle says.
        if(DriverApplication.getInstance().isDebugBuild()) return false ;
        return ApolloSdk.getToggle(configKey,false).allow();
    }

    public static ArrayList<String> getWhitelist() {
        ArrayList<String> whilelist = new ArrayList<>();
        try {
            // The list is the toggle experiment's "url" parameter; empty pieces are dropped and
            // the rest trimmed. Any exception is printed and the entries collected so far are
            // returned, so the result is never null.
            String whilelistStr = (String) ApolloSdk.getToggle(configKey, false).getExperiment().getParam("url", (Object) "");
            if(!TextUtils.isEmpty(whilelistStr)) {
                String[] objs = whilelistStr.split(",");
                if(objs != null) {
                    for(int i = 0 ;i < objs.length ; i++) {
                        if(!TextUtils.isEmpty(objs[i]))
                            whilelist.add(objs[i].trim());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return whilelist;
    }

    public static String getHost(String url) {
        // Empty input gives ""; a URL whose host neither route can find gives null.
        if(!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if(uri != null) {
                String host;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                    host = getHostFromAuthority(uri);
                else
                    host = uri.getHost();
                // Fallback for inputs with no parsable host. For "x.y.z/path", the regex takes the
                // dotted run at the very start, "x.y.z"; a run found later in the text is ignored.
                if(host == null) {
                    Matcher matcher = hostPattern.matcher(url);
                    while (matcher.find() && matcher.start() == 0) {
                        host = matcher.group();
                        if(!TextUtils.isEmpty(host)) {
                            break;
                        }
                    }
                }
                return host;
            }
        }
        return "" ;

    }


    private static String getHostFromAuthority(Uri uri) {
        String authority = uri.getEncodedAuthority();
        if (authority == null) {
            return null;
        }

        // Parse out user info and then port.
        int userInfoSeparator = authority.indexOf('\\');
        if (userInfoSeparator > 0) {
            authority = authority.substring(0, userInfoSeparator);
        }
        userInfoSeparator = authority.lastIndexOf('@');
        int portSeparator = findPortSeparator(authority);
        String encodedHost;

        if (portSeparator == -1) {
            encodedHost = authority.substring(userInfoSeparator + 1);
        } else {
            encodedHost = authority.substring(userInfoSeparator + 1, portSeparator);
        }

        return Uri.decode(encodedHost);
    }

    private static int findPortSeparator(String authority) {
        // Basic parsing of URIs: nothing fancy.
        if (authority == null) {
            return -1;
        }
        // Scans from the end over digits only: "h.com:80" gives the colon's index, "h.com:" gives
        // the last index and so an empty port, while "h.com" stops at 'm' and gives -1.
        for (int i = authority.length() - 1; i >= 0; i--) {
            char character = authority.charAt(i);
            if (':' == character) {
                return i;
            }
            if (character < '0' || character > '9') {
                break;
            }
        }
        return -1;
    }

}
