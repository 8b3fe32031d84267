/*
 * Holds attribute resource IDs as static int fields, so other code can refer to each one by field
 * name instead of repeating a literal. There are no methods and no shared state beyond the fields
 * themselves: each value is set when the class is initialised and then read directly, with no
 * lookup or check. All 53 values share the 0x7f03 high half, rise from attr_a to attr_a0 and are
 * distinct, so no two fields name the same attribute.
 */
package app.ids;

/** Resource ID constants. */
public final class AttrIds {

    /**
     * The fields are static but not final, so none is a compile-time constant. None can be used as
     * a switch case label, and an assignment at runtime changes the value that every later reader
     * sees.
     */
    public static int attr_a  = 0x7f030060;
    public static int attr_b  = 0x7f03009b;
    public static int attr_c  = 0x7f03009d;
    public static int attr_d  = 0x7f0300f2;
    public static int attr_e  = 0x7f030146;
    public static int attr_f  = 0x7f030148;
    public static int attr_g  = 0x7f030156;
    public static int attr_h  = 0x7f03015c;
    public static int attr_i  = 0x7f0301a0;
    public static int attr_j  = 0x7f0301f3;
    public static int attr_k  = 0x7f0301f4;
    public static int attr_l  = 0x7f0301f5;
    public static int attr_m  = 0x7f0301f8;
    public static int attr_n  = 0x7f0302cc;
    public static int attr_o  = 0x7f0302cd;
    public static int attr_p  = 0x7f03038a;
    public static int attr_q  = 0x7f03038c;
    public static int attr_r  = 0x7f03038d;
    public static int attr_s  = 0x7f03039b;
    public static int attr_t  = 0x7f0303a3;
    public static int attr_u  = 0x7f0303a6;
    public static int attr_v  = 0x7f0303b0;
    public static int attr_w  = 0x7f0303b7;
    public static int attr_x  = 0x7f0303d4;
    public static int attr_y  = 0x7f0303e2;
    public static int attr_z  = 0x7f0303e5;
    public static int attr_A  = 0x7f0303e6;
    public static int attr_B  = 0x7f0303e8;
    public static int attr_C  = 0x7f0303ea;
    public static int attr_D  = 0x7f0303eb;
    public static int attr_E  = 0x7f0303ec;
    public static int attr_F  = 0x7f0303f0;
    public static int attr_G  = 0x7f0303f1;
    public static int attr_H  = 0x7f0303f2;
    public static int attr_I  = 0x7f0303f4;
    public static int attr_J  = 0x7f030408;
    public static int attr_K  = 0x7f03041a;
    public static int attr_L  = 0x7f030494;
    public static int attr_M  = 0x7f03049f;
    public static int attr_N  = 0x7f0304c2;
    public static int attr_O  = 0x7f03051f;
    public static int attr_P  = 0x7f030520;
    public static int attr_Q  = 0x7f030521;
    public static int attr_R  = 0x7f030522;
    public static int attr_S  = 0x7f030523;
    public static int attr_T  = 0x7f030524;
    public static int attr_U  = 0x7f030525;
    public static int attr_V  = 0x7f03055d;
    public static int attr_W  = 0x7f03056f;
    public static int attr_X  = 0x7f03058a;
    public static int attr_Y  = 0x7f030599;
    public static int attr_Z  = 0x7f0305ac;
    /**
     * attr_a0 follows attr_Z with a suffixed name once both single-letter runs are used up. Its
     * value, 0x7f030632, is the largest in the class.
     */
    public static int attr_a0 = 0x7f030632;
}
