/*
 * Holds six groups of integer ids and a counter as public static fields. None of them is final, so
 * any caller can reassign an array or change its elements in place.
 */
package app.attr;

public final class AttrIds {
    /**
     * A static int, so it starts at 0 until some caller writes it.
     */
    public static int sequence;
    public static int[] ATTRS_GROUP_A = {16843173, 16843551, 16844359, 2130903089, 2130903796};
    public static int[] ATTRS_GROUP_B = {2130903661, 2130903662, 2130903663, 2130903664, 2130903665, 2130903666, 2130903667,
            2130903668};
    public static int[] ATTRS_GROUP_C = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903659, 2130903669, 2130903670,
            2130903671, 2130904598};
    public static int[] ATTRS_GROUP_D = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051};
    public static int[] ATTRS_GROUP_E = {16843173, 16844052};
    public static int[] ATTRS_GROUP_F = {2130904383};
}
