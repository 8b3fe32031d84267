/*
 * Keeps encrypted string values under a store name and a key, through two backends: a shared
 * key-value store reached through a Context, and a JSON object held in a file named by the store
 * name. Every value is encrypted or decrypted with the key from CipherUtils.getKey, so a read only
 * succeeds for data written with that same key. The file-based read and update methods hold the
 * class lock, so they never interleave with each other. Failures are swallowed: readers return
 * null and writers return with no signal.
 */
package com.alipay.apmobilesecuritysdk.f;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.HashMap;

import org.json.JSONObject;

import app.util3.StringUtils;
import storage.FileUtils;
import storage.SharedStore;
import storage.StorageUtils;
import crypto.CipherUtils;

public class a_2 {
    public static String a(Context context, String storeName, String key) {
        if (context != null && !StringUtils.isBlank(storeName) && !StringUtils.isBlank(key)) {
            try {
                // The empty default makes a missing entry look blank, so it returns null without
                // trying to decrypt.
                String stored = SharedStore.readValue(context, storeName, key, "");
                return StringUtils.isBlank(stored) ? null : CipherUtils.decrypt(CipherUtils.getKey(), stored);
            } catch (Throwable e) {
                // Any failure here, including a decryption error, becomes null, so callers cannot
                // tell a missing value from a corrupt one.
                return null;
            }
        } else {
            return null;
        }
    }

    public static String a(String storeName, String key) {
        synchronized(a_2.class) {
            if (StringUtils.isBlank(storeName) || StringUtils.isBlank(key)) {
                return null;
            } else {
                try {
                    // Malformed file content makes the JSONObject constructor throw, which ends in
                    // the null return below.
                    String content = FileUtils.readFile(storeName);
                    if (StringUtils.isBlank(content)) {
                        return null;
                    } else {
                        JSONObject json = new JSONObject(content);
                        // getString throws when the key is absent, so a missing key also reaches
                        // the catch and yields null.
                        String value = json.getString(key);
                        if (StringUtils.isBlank(value)) {
                            return null;
                        } else {
                            String decrypted = CipherUtils.decrypt(CipherUtils.getKey(), value);
                            return decrypted;
                        }
                    }
                } catch (Throwable e) {
                    return null;
                }
            }
        }
    }

    public static void a(Context context, String storeName, String key, String value) {
        if (!StringUtils.isBlank(storeName) && !StringUtils.isBlank(key) && context != null) {
            try {
                // The map holds one entry, so only this key is passed to the store; any error,
                // including a failed encryption, is ignored.
                String encrypted = CipherUtils.encrypt(CipherUtils.getKey(), value);
                HashMap<String, String> values = new HashMap<>();
                values.put(key, encrypted);
                SharedStore.writeValue(context, storeName, values);
            } catch (Throwable e) {
            }

        }
    }

    public static void a(String storeName, String key, String value) {
        synchronized(a_2.class) {
            if (StringUtils.isBlank(storeName)) {
                return;
            } else if (StringUtils.isBlank(key)) {
                return;
            } else {
                try {
                    // Starts from the file's current object when it parses; a blank or corrupt
                    // file gives a fresh empty object instead of aborting the update.
                    String content = FileUtils.readFile(storeName);
                    JSONObject json = new JSONObject();
                    if (StringUtils.isNotBlank(content)) {
                        try {
                            json = new JSONObject(content);
                        } catch (Exception e) {
                            json = new JSONObject();
                        }
                    }

                    // put replaces any earlier value under the same key.
                    json.put(key, CipherUtils.encrypt(CipherUtils.getKey(), value));
                    json.toString();

                    // Clear the copies kept in the system properties and on external storage
                    try {
                        // storeName is known to be non-blank here, and any error from clearing the
                        // property, such as a security exception, is ignored.
                        System.clearProperty(storeName);
                    } catch (Throwable e) {
                    }

                    if (StorageUtils.isExternalStorageMounted()) {
                        // For store name "abc" this is ".SystemConfig/abc" under the external
                        // storage root.
                        String relativePath = ".SystemConfig" + File.separator + storeName;

                        try {
                            if (StorageUtils.isExternalStorageMounted()) {
                                File file = new File(Environment.getExternalStorageDirectory(), relativePath);
                                // Only a regular file is deleted; a directory at that path is left
                                // in place.
                                if (file.exists() && file.isFile()) {
                                    file.delete();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                } catch (Throwable e) {
                }

            }
        }
    }
}
