/*
 * Maps each supported value type to a serializer object by reading a static field of a class in
 * package R5. Methods that take a receiver pass it to s_2.e with the label "<this>" and then
 * ignore it, so the argument never changes which object comes back. Receiver-taking methods read
 * field a, except pairSerializer, which reads b; argument-free methods read field c, except
 * rawSerializer, which reads R5.F.a.
 */
package app.mapping;

import C5.b_2;

import R5.A_2;
import R5.B_2;
import R5.X_2;
import R5.Y_2;
import R5.Z_2;
import R5.a0_2;
import R5.b0_2;
import R5.c0_2;
import R5.d0_2;
import R5.d_2;
import R5.e0_2;
import R5.e_2;
import R5.f0_2;
import R5.f_2;
import R5.g0_2;
import R5.g_2;
import R5.h0_2;
import R5.i0_2;
import R5.i_2;
import R5.j0_2;
import R5.j_2;
import R5.l_2;
import R5.m_2;
import R5.n;
import R5.x_2;

import e5.r_2;
import e5.t_2;
import e5.v_2;
import e5.w_2;
import e5.y_2;
import e5.z_2;

import t5.F;
import t5.G_2;
import t5.c_2;
import t5.k_2;
import t5.s_2;
import t5.u_2;

public final class SerializerMappings {

    public static N5.a_2<Long> longSerializer(u_2 receiver) {
        s_2.e(receiver, "<this>");
        return B_2.a;
    }

    public static N5.a_2<Short> shortSerializer(F receiver) {
        s_2.e(receiver, "<this>");
        return Y_2.a;
    }

    public static N5.a_2<String> stringSerializer(G_2 receiver) {
        s_2.e(receiver, "<this>");
        return Z_2.a;
    }

    public static N5.a_2<boolean[]> booleanArraySerializer() {
        return d_2.c;
    }

    public static N5.a_2<byte[]> byteArraySerializer() {
        return f_2.c;
    }

    public static N5.a_2<char[]> charArraySerializer() {
        return i_2.c;
    }

    public static N5.a_2<double[]> doubleArraySerializer() {
        return l_2.c;
    }

    public static N5.a_2<float[]> floatArraySerializer() {
        // Written as R5.s_2 because the simple name s_2 already belongs to the imported t5.s_2
        // used for the receiver checks.
        return R5.s_2.c;
    }

    public static N5.a_2<int[]> intArraySerializer() {
        return x_2.c;
    }

    public static N5.a_2<long[]> longArraySerializer() {
        return A_2.c;
    }

    /**
     * The return type is a raw N5.a_2, so assigning the result to a parameterized N5.a_2 compiles
     * with an unchecked warning instead of a type check.
     */
    public static N5.a_2 rawSerializer() {
        // Qualified as R5.F because the import t5.F already claims the simple name F.
        return R5.F.a;
    }

    public static N5.a_2<short[]> shortArraySerializer() {
        return X_2.c;
    }

    /**
     * The type arguments e5.s_2 here and e5.u_2 below are qualified because t5.s_2 and t5.u_2 are
     * imported under those simple names.
     */
    public static N5.a_2<e5.s_2> fileSerializer() {
        return a0_2.c;
    }

    public static N5.a_2<e5.u_2> urlSerializer() {
        return c0_2.c;
    }

    public static N5.a_2<w_2> uuidSerializer() {
        return e0_2.c;
    }

    public static N5.a_2<z_2> dateSerializer() {
        return g0_2.c;
    }

    public static N5.a_2<B5.a_2> typeSerializer(B5.a_2.a_3 receiver) {
        s_2.e(receiver, "<this>");
        return n.a;
    }

    public static N5.a_2<b_2> idSerializer(b_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return j0_2.a;
    }

    public static N5.a_2<r_2> pointSerializer(r_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return b0_2.a;
    }

    public static N5.a_2<t_2> rectSerializer(t_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return d0_2.a;
    }

    public static N5.a_2<v_2> sizeSerializer(v_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return f0_2.a;
    }

    public static N5.a_2<y_2> colorSerializer(y_2.a_2 receiver) {
        s_2.e(receiver, "<this>");
        return h0_2.a;
    }

    /**
     * Both parameter and type argument are e5.B_2, qualified because the import R5.B_2 owns that
     * simple name.
     */
    public static N5.a_2<e5.B_2> pairSerializer(e5.B_2 receiver) {
        s_2.e(receiver, "<this>");
        return i0_2.b;
    }

    public static N5.a_2<Boolean> booleanSerializer(c_2 receiver) {
        s_2.e(receiver, "<this>");
        return e_2.a;
    }

    /**
     * t5.d_2 here and t5.f_2, t5.l_2 and t5.r_2 below are qualified since R5.d_2, R5.f_2, R5.l_2
     * and e5.r_2 are imported under those names.
     */
    public static N5.a_2<Byte> byteSerializer(t5.d_2 receiver) {
        s_2.e(receiver, "<this>");
        return g_2.a;
    }

    public static N5.a_2<Character> charSerializer(t5.f_2 receiver) {
        s_2.e(receiver, "<this>");
        return j_2.a;
    }

    public static N5.a_2<Double> doubleSerializer(k_2 receiver) {
        s_2.e(receiver, "<this>");
        return m_2.a;
    }

    public static N5.a_2<Float> floatSerializer(t5.l_2 receiver) {
        s_2.e(receiver, "<this>");
        // R5.t_2 here and R5.y_2 below are qualified because e5.t_2 and e5.y_2 are imported.
        return R5.t_2.a;
    }

    public static N5.a_2<Integer> integerSerializer(t5.r_2 receiver) {
        s_2.e(receiver, "<this>");
        return R5.y_2.a;
    }
}
