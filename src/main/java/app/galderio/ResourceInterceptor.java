/*
 * Serves WebView requests for two allowed hosts from local sources. It first tries an APK asset
 * whose path matches the url's path, and otherwise uses a font-cache file named after the
 * url-encoded url, downloading that file on a miss. Any other host, an unparsable url, or a source
 * that cannot be opened yields null, and the caller then lets WebView load from the network.
 * Responses carry a MIME type from FileDownloader, UTF-8 encoding and open CORS headers.
 */
package app.galderio;

import app.sdk.AppContext;
import app.sdk.AppLog;

import android.webkit.WebResourceResponse;

import app.util.FileDownloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class ResourceInterceptor {
    private static final String[] allowedHosts = new String[]{"app.docs.example", "cdn.docs.example"};

    /**
     * Exact host match ignoring case, so subdomains, urls without a host and unparsable urls are
     * all rejected.
     */
    static boolean isAllowedHost(String str) {
        String urlHost;
        try {
            urlHost = new URI(str).getHost();
        } catch (URISyntaxException e) {
            return false;
        }
        if (urlHost == null) {
            return false;
        }
        for (String host : allowedHosts) {
            // the host of the url has to be one of the listed hosts
            if (host.equalsIgnoreCase(urlHost)) {
                return true;
            }
        }
        return false;
    }

    static InputStream openAssetStream(String url) {
        String str = null;
        try {
            URI uri = new URI(url);
            str = uri.getPath();
        } catch (URISyntaxException e) {
            AppLog.logDebug("invalid url:" + url + ", " + e.getMessage());
        }
        if (str == null || str.length() == 0) {
            return null;
        }
        if (str.startsWith("/")) {
            str = str.substring(1);
        }
        try {
            InputStream inputStream = AppContext.context.getAssets().open(str);
            AppLog.logDebug("发现本地asset:" + str);
            return inputStream;
        } catch (IOException e) {
            AppLog.logDebug("local asset has not : " + e.getMessage());
            return null;
        }
    }

    static InputStream openCachedFont(String url) {
        String cacheFilePath = null;
        try {
            // The whole url is URL-encoded into one flat file name, so its slashes and colons
            // cannot create subdirectories.
            cacheFilePath = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.logException(e);
        }
        if (cacheFilePath == null) {
            return null;
        }
        String str = AppContext.context.getCacheDir() + "/fontcache_9x/";
        String cacheFileName = str + cacheFilePath;
        File cacheDir = new File(str);
        if (!cacheDir.exists()) {
            // mkdir creates only this last directory level inside the cache directory.
            cacheDir.mkdir();
        }
        File file = new File(cacheFileName);
        if (!file.exists()) {
            AppLog.logDebug("CACHE_MISS download: " + url);
            // If the download leaves no file behind, the open below throws and null is returned.
            FileDownloader.download(url, cacheFileName);
        } else {
            AppLog.logDebug("CACHE_HIT disk: " + url + ", size:" + file.length());
        }
        try {
            return new FileInputStream(cacheFileName);
        } catch (FileNotFoundException e) {
            AppLog.logException(e);
            return null;
        }
    }

    public static WebResourceResponse buildInterceptedResponse(String url) {
        if (!isAllowedHost(url)) {
            return null;
        }
        InputStream inputStream = openAssetStream(url);
        if (inputStream == null) {
            inputStream = openCachedFont(url);
        }
        if (inputStream == null) {
            return null;
        }
        WebResourceResponse response = new WebResourceResponse(FileDownloader.getMimeType(url), "UTF-8", inputStream);
        Map<String, String> headers = response.getResponseHeaders();
        // A response built without headers reports null here, so a new map is created before the
        // CORS headers are added.
        if (headers == null) {
            headers = new HashMap<>();
        }
        headers.put("Access-Control-Allow-Origin", "*");
        headers.put("Access-Control-Allow-Methods", "GET,POST");
        response.setResponseHeaders(headers);
        return response;
    }
}
