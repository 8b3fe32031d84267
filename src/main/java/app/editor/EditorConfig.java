package app.editor;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Describes one gated feature for AccessMgr: its name (reported and shown), whether it needs login
 * or VIP, the permissions it asks for, and its free-use counter (key, number of uses, message).
 */
public final class EditorConfig {
    private final String funcName;
    private final int maxUses;
    private final boolean needsLogin;
    private final boolean shouldReport;
    private final boolean needsVip;
    private final List<String> permissions;
    private final boolean useLimited;
    private final boolean consumesUse;
    private final String countKey;
    private final String limitMessage;
    private final boolean overLimit;
    private final boolean shouldRefreshState;

    /**
     * The no-limit descriptors here pass -1 for maxUses.
     */
    public EditorConfig(String funcName, int maxUses, boolean needsLogin, boolean shouldReport, boolean needsVip,
                        List<String> permissions, boolean useLimited, boolean consumesUse, String countKey,
                        String limitMessage, boolean overLimit, boolean shouldRefreshState) {
        this.funcName = funcName;
        this.maxUses = maxUses;
        this.needsLogin = needsLogin;
        this.shouldReport = shouldReport;
        this.needsVip = needsVip;
        // A null list becomes an empty one. A given list is kept, not copied, so later changes to
        // it show here.
        this.permissions = permissions == null ? new ArrayList<>() : permissions;
        this.useLimited = useLimited;
        this.consumesUse = consumesUse;
        this.countKey = countKey;
        this.limitMessage = limitMessage;
        this.overLimit = overLimit;
        this.shouldRefreshState = shouldRefreshState;
    }

    /**
     * The default-argument form callers use: each bit i of mask set means argument i is omitted
     * and takes its default (permissions empty, flags false, texts null).
     */
    public EditorConfig(String funcName, int maxUses, boolean needsLogin, boolean shouldReport, boolean needsVip,
                        List<String> permissions, boolean useLimited, boolean consumesUse, String countKey,
                        String limitMessage, boolean overLimit, boolean shouldRefreshState, int mask,
                        DefaultConstructorMarker marker) {
        // Bit 0 has no default: funcName is always taken. For example, mask 34 (2|32) gives
        // maxUses -1 and empty permissions, and the rest as passed.
        this(funcName,
                (mask & 2) != 0 ? -1 : maxUses,
                (mask & 4) != 0 ? false : needsLogin,
                (mask & 8) != 0 ? false : shouldReport,
                (mask & 16) != 0 ? false : needsVip,
                (mask & 32) != 0 ? null : permissions,
                (mask & 64) != 0 ? false : useLimited,
                (mask & 128) != 0 ? false : consumesUse,
                (mask & 256) != 0 ? null : countKey,
                (mask & 512) != 0 ? null : limitMessage,
                (mask & 1024) != 0 ? false : overLimit,
                (mask & 2048) != 0 ? false : shouldRefreshState);
    }

    /** A descriptor that asks nothing: no login, no limit, no VIP. */
    public static EditorConfig createDefault() {
        // This matches the default-argument constructor with every bit but funcName's set, apart
        // from the empty name.
        return new EditorConfig("", -1, false, false, false, null, false, false, null, null, false, false);
    }

    /**
     * funcName, label and getLabel all return the same field.
     */
    public String funcName() { return funcName; }

    public String label() { return funcName; }

    public String getLabel() { return funcName; }

    public int maxUses() { return maxUses; }

    /**
     * This returns the same value as maxUses.
     */
    public int getDefaultCount() { return maxUses; }

    public boolean needsLogin() { return needsLogin; }

    public boolean shouldReport() { return shouldReport; }

    public boolean needsVip() { return needsVip; }

    public List<String> permissions() { return permissions; }

    public boolean isUseLimited() { return useLimited; }

    public boolean consumesUse() { return consumesUse; }

    /** The free-use counter key; the feature name when none is given. */
    public String countKey() { return countKey != null ? countKey : funcName; }

    public String getKey() { return countKey(); }

    public String limitMessage() { return limitMessage; }

    public boolean isOverLimit() { return overLimit; }

    public boolean shouldRefreshState() { return shouldRefreshState; }
}
