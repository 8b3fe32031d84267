/*
 * Serves WebView resource requests from local sources instead of the network. interceptFont
 * accepts only URLs that name a known font host near their start. It first tries a bundled asset
 * mapped from a URL prefix, then falls back to a per-URL file in the app cache, which is
 * downloaded on first use. The stream is returned with permissive CORS headers. interceptLocalPdf
 * serves one cached PDF by file name, and fontAssetExists checks the bundled font folder for the
 * current build.
 */
package app.webview;

import app.sdk.AppContext;
import app.sdk.AppLog;

import android.content.res.AssetManager;
import android.webkit.WebResourceResponse;

import app.util.FileDownloader;
import app.resources.MapUtils;
import app.account.FileCacheManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

class FontResourceInterceptor {
    private static final String[] fontHosts = new String[]{"3.cdn.example", "3.global.cdn.example", "fonts.gstatic.com", "fonts.googleapis.com"};
    private static final Map<String, String> fontUrlMap = MapUtils.singletonMap(
            "http://3.global.cdn.example/onlyoffice_res/v2/fonts_global2",
            "office_editor/fonts/global"
    );

    static InputStream openLocalAsset(String url) {
        for (Map.Entry<String, String> en : fontUrlMap.entrySet()) {
            String key = en.getKey();
            // Only a prefix at position 0 matches, and replace then swaps every occurrence of it.
            // For example, the mapped prefix plus /a.ttf becomes office_editor/fonts/global/a.ttf.
            if (url.indexOf(key) != 0) continue;
            String assetPath = url.replace(key, en.getValue());
            try {
                InputStream resp = AppContext.context.getAssets().open(assetPath);
                AppLog.logDebug("found local asset:" + assetPath);
                return resp;
            } catch (IOException e) {
                AppLog.logDebug("local asset has not : " + e.getMessage());
            }
        }
        return null;
    }

    public static WebResourceResponse interceptFont(String url) {
        if (!isFontHost(url)) return null;
        InputStream is = openLocalAsset(url);
        if (is == null) is = openCachedFont(url);
        if (is == null) return null;

        String mime = FileDownloader.getMimeType(url);
        WebResourceResponse resp = new WebResourceResponse(mime, "UTF-8", is);
        Map<String, String> hds = resp.getResponseHeaders();
        // A response built without headers returns null here, so a new map is created before the
        // headers are added.
        if (hds == null) hds = new HashMap<String, String>();
        hds.put("Access-Control-Allow-Origin", "*");
        hds.put("Access-Control-Allow-Methods", "GET,POST");
        resp.setResponseHeaders(hds);
        return resp;
    }

    static InputStream openCachedFont(String url) {
        String encode = null;

        try {
            // The whole encoded URL becomes the cache file name, so each distinct URL, query
            // included, gets its own file.
            encode = URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            AppLog.logException(e);
        }
        if (encode == null) return null;
        String dir = AppContext.context.getCacheDir() + "/webviewfontcache_inapp/";
        String file = dir + encode;
        File dir_obj = new File(dir);
        if (!dir_obj.exists()) {
            dir_obj.mkdir();
        }

        File font_path_obj = new File(file);
        if (!font_path_obj.exists()) {
            // Downloads only when the file is absent; any existing file is reused as is, whatever
            // its size.
            FileDownloader.download(url, file);
        }
        AppLog.logDebug("use local cache:" + file + ", size:" + font_path_obj.length());
        InputStream fs = null;
        try {
            // If the download left no file, opening it fails and null is returned.
            fs = new FileInputStream(file);
        } catch (FileNotFoundException fe) {
            AppLog.logException(fe);
            return null;
        }
        return fs;
    }

    public static WebResourceResponse interceptLocalPdf(String url) {
        // Matches only on the URL's ending, so any host or path ending in this file name is served
        // from the cache.
        if (!url.endsWith("/priratra_local_file_pdf.pdf")) return null;
        try {
            File target = FileCacheManager.getInstance().getCacheFile("priratra_local_file_pdf.pdf");
            InputStream fs = new FileInputStream(target);
            AppLog.logDebug("load local file uri");
            return new WebResourceResponse("application/pdf", "UTF-8", fs);
        } catch (FileNotFoundException e) {
            AppLog.logException(e);
            return null;
        }
    }

    public static boolean fontAssetExists(String fontName) {
        String path = (AppLog.isGlobalBuild() ? "office_editor/fonts/global" : "office_editor/fonts/cn") + "/" + fontName;
        AssetManager manager = AppContext.context.getAssets();

        // Opening and closing the asset is the existence test; any IOException means the font is
        // absent.
        try {
            InputStream inputStream = manager.open(path);
            if (inputStream != null) {
                inputStream.close();
            }

            return true;
        } catch (IOException e) {
            return false;
        }
    }

    static boolean isFontHost(String url) {
        for (String fontHost : fontHosts) {
            int start = url.indexOf(fontHost);
            if (start > 0 && start < 10) {
                return true;
            }
        }
        return false;
    }
}
