package com.elneria.international.utils;

import android.content.Context;
import android.text.TextUtils;

import com.elneria.common.profile.IProfile;
import com.elneria.international.internet.core.HttpUtils;
import com.elneria.international.internet.core.RequestEntity;
import com.elneria.international.internet.ok.OkHttpUtilsElneria;

import java.util.regex.Matcher;

/**
 * Base addresses of the legacy OkHttp layer. The scale hosts and the blood-pressure hosts come
 * from OkHttpUtilsElneria: the test ones when RequestEntity.appver is "100", the pre-release ones
 * when RequestEntity.isPreOnLine, else the online ones; switch/getDomain overrides their hosts at
 * run time through setScaleUrl/setBpgUrl.
 * <p>
 * One setting points all of them at another server: the Java system property "elneria.server"
 * (e.g. "http://127.0.0.1:8080"), read once at start, or setServer. It becomes the starting scale
 * and blood-pressure host, so every address built from them goes there; the Retrofit layer's
 * profile (followServer), the web pages (getdomainsName, WebViewUtils) and the auth server
 * (AuthDataModel) read it through getServer.
 */
public class OkUtils {

    /**
     * The system property holding the server that replaces the built-in hosts.
     */
    public static final String SERVER_PROPERTY = "elneria.server";

    private static final String DEFAULT_DOMAIN = "healthscale-intl.example";

    private static String domainsName;
    private static String server;

    static {
        initServer();
    }

    /**
     * Reads the "elneria.server" property; when set, it becomes the scale and blood-pressure host.
     */
    public static synchronized void initServer() {
        String value = System.getProperty(SERVER_PROPERTY);
        if (!TextUtils.isEmpty(value)) {
            setServer(value);
        }
    }

    /**
     * Points the scale and blood-pressure hosts at server (scheme, host and port, no path); null
     * leaves the hosts as they are.
     */
    public static synchronized void setServer(String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        while (value.endsWith("/")) {
            value = value.substring(0, value.length() - 1);
        }
        server = value;
        OkHttpUtilsElneria.setScaleUrl(value);
        OkHttpUtilsElneria.setBpgUrl(value);
    }

    /**
     * The server set by "elneria.server" or setServer, without a trailing "/"; null when none is.
     */
    public static String getServer() {
        return server;
    }

    /**
     * url with its scheme, host and port replaced by the server while one is set; else url as it is.
     */
    public static String follow(String url) {
        return TextUtils.isEmpty(server) ? url : url.replaceFirst("^https?://[^/]+", Matcher.quoteReplacement(server));
    }

    /**
     * The scale API base, ending in "/v1/api/".
     */
    public static String getBaseUrl() {
        if ("100".equals(RequestEntity.appver)) {
            return OkHttpUtilsElneria.getTestUrl();
        } else if (RequestEntity.isPreOnLine) {
            return OkHttpUtilsElneria.getTextOnlineUrl();
        }
        return OkHttpUtilsElneria.getOnlineUrl();
    }

    /**
     * The blood-pressure API base for requestEntity, ending in "/abroad-bpg/v1/api/".
     */
    public static String getCurrentUrl(RequestEntity requestEntity) {
        if ("100".equals(RequestEntity.appver)) {
            return OkHttpUtilsElneria.getTestBloodUrl();
        } else if (RequestEntity.isPreOnLine) {
            return OkHttpUtilsElneria.getTextOnlineBloodUrl();
        }
        return OkHttpUtilsElneria.getOnlineBloodUrl();
    }

    /**
     * The full address of a request as it is logged: url with its params as a query string.
     */
    public static String getLogUrl(Context context, String url, RequestEntity requestEntity) {
        return url + "?" + HttpUtils.getQueryString(requestEntity.getOkParams(context));
    }

    /**
     * The web pages' domain (pages live under "https://a." + domain); the pre-release one carries
     * port 10000. WebViewUtils.formatUrl keeps only what follows the first HOST.length() characters
     * of "https://a." + domain + path, so with a server set (then HOST is server + "/") the domain
     * is the server's address less its first ten characters: the prefix is as long as HOST.
     */
    public static String getdomainsName(Context context) {
        if (!TextUtils.isEmpty(server) && server.length() > "https://a.".length()) {
            return server.substring("https://a.".length());
        }
        if (TextUtils.isEmpty(domainsName)) {
            domainsName = DEFAULT_DOMAIN + (RequestEntity.isPreOnLine ? ":10000" : "");
        }
        return domainsName;
    }

    /**
     * The profile of the Retrofit layer, following the setting: while a server is set, the service
     * base and the BPG base are server + "/"; else those of profile (the code's own hosts).
     */
    public static IProfile followServer(final IProfile profile) {
        return new IProfile() {
            @Override
            public String getServiceBase() {
                return TextUtils.isEmpty(server) ? profile.getServiceBase() : server + "/";
            }

            @Override
            public String getBPGServiceBase() {
                return TextUtils.isEmpty(server) ? profile.getBPGServiceBase() : server + "/";
            }

            @Override
            public int getDevEnvironment() {
                return profile.getDevEnvironment();
            }
        };
    }

    /**
     * Replaces the web pages' domain; null makes the next getdomainsName work it out again.
     */
    public static void setDomainName(String name) {
        domainsName = name;
    }
}
