package res;

/**
 * Texts of the one-time "restore VIP" tip.
 */
public final class VipTipResources {
    /**
     * Not final, so they are read at run time, never inlined.
     */
    public static int tip = com.galdevik.exceler.R.string.vip_restore_tip;
    public static int ok = com.galdevik.exceler.R.string.vip_restore_ok;
}
