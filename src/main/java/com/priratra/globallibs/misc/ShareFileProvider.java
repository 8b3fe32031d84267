/*
 * Empty FileProvider subclass, so all of its behaviour comes from androidx FileProvider.
 */
package com.priratra.globallibs.misc;

import androidx.core.content.FileProvider;

public class ShareFileProvider extends FileProvider {
}
