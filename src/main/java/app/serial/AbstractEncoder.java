/*
 * Turns every typed write into one call to the abstract encodeValue. A subclass must implement
 * encodeValue and also getSerializersModule, which Encoder declares and this class does not
 * supply. Primitives are boxed before they are forwarded, and enums are written as their Integer
 * index. Structure and inline entry points return this same encoder, so nested values reach
 * encodeValue in call order. The final element writes consult shouldEncodeElement first.
 */
package app.serial;

import serialization.Serializer;

import descriptors.SerialDescriptor;

import encoders.NoOpEncoder;

import kotlin.jvm.internal.Intrinsics;

public abstract class AbstractEncoder implements Encoder, CompositeEncoder {

    /**
     * This default lets every element through. A subclass overrides it to drop elements, because
     * each final element method writes only when this returns true.
     */
    public boolean shouldEncodeElement(SerialDescriptor descriptor, int index) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        return true;
    }

    /**
     * Inline values and structures reuse this encoder rather than opening a new one, so their
     * contents go through the same encodeValue with no extra framing; endStructure likewise does
     * nothing.
     */
    @Override
    public Encoder encodeInline(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        return this;
    }

    @Override
    public CompositeEncoder beginStructure(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        return this;
    }

    @Override
    public CompositeEncoder beginElement(SerialDescriptor descriptor, int index) {
        return Encoder.Helpers.beginStructureAt(this, descriptor, index);
    }

    @Override
    public void encodeBoolean(boolean value) {
        // Every primitive method here follows the same pattern: for example, encodeBoolean(true)
        // reaches encodeValue as a boxed Boolean.
        encodeValue(Boolean.valueOf(value));
    }

    @Override
    public void encodeByte(byte value) {
        encodeValue(Byte.valueOf(value));
    }

    @Override
    public void encodeShort(short value) {
        encodeValue(Short.valueOf(value));
    }

    @Override
    public void encodeInt(int value) {
        encodeValue(Integer.valueOf(value));
    }

    @Override
    public void encodeLong(long value) {
        encodeValue(Long.valueOf(value));
    }

    @Override
    public void encodeFloat(float value) {
        encodeValue(Float.valueOf(value));
    }

    @Override
    public void encodeDouble(double value) {
        encodeValue(Double.valueOf(value));
    }

    @Override
    public void encodeChar(char value) {
        encodeValue(Character.valueOf(value));
    }

    @Override
    public void encodeString(String value) {
        Intrinsics.checkNotNullParameter(value, "value");
        encodeValue(value);
    }

    @Override
    public void encodeEnum(SerialDescriptor enumDescriptor, int index) {
        Intrinsics.checkNotNullParameter(enumDescriptor, "enumDescriptor");
        // The enum is written by its index within enumDescriptor, so index 2 becomes
        // encodeValue(Integer 2); the descriptor itself is only null-checked.
        encodeValue(Integer.valueOf(index));
    }

    /**
     * Hands control to the serializer, which calls back into this encoder for each part of the
     * value. The value itself is not null-checked. This method is not final, so subclasses can
     * intercept whole values.
     */
    public <T> void encodeSerializableValue(Serializer<? super T> serializer, T value) {
        Encoder.Helpers.encodeSerializableDefault(this, serializer, value);
    }

    @Override
    public void endStructure(SerialDescriptor descriptor) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
    }

    @Override
    public final void encodeBooleanElement(SerialDescriptor descriptor, int index, boolean value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeBoolean(value);
        }
    }

    @Override
    public final void encodeByteElement(SerialDescriptor descriptor, int index, byte value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeByte(value);
        }

    }

    @Override
    public final void encodeShortElement(SerialDescriptor descriptor, int index, short value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeShort(value);
        }

    }

    /**
     * Example: encodeIntElement(d, 2, 7) asks shouldEncodeElement(d, 2). When that is true, 7 goes
     * through encodeInt to encodeValue(Integer 7); when it is false, nothing is written.
     */
    @Override
    public final void encodeIntElement(SerialDescriptor descriptor, int index, int value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeInt(value);
        }

    }

    @Override
    public final void encodeLongElement(SerialDescriptor descriptor, int index, long value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeLong(value);
        }

    }

    @Override
    public final void encodeFloatElement(SerialDescriptor descriptor, int index, float value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeFloat(value);
        }

    }

    @Override
    public final void encodeDoubleElement(SerialDescriptor descriptor, int index, double value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeDouble(value);
        }
    }

    @Override
    public final void encodeCharElement(SerialDescriptor descriptor, int index, char value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            encodeChar(value);
        }

    }

    @Override
    public final void encodeStringElement(SerialDescriptor descriptor, int index, String value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(value, "value");
        if (shouldEncodeElement(descriptor, index)) {
            encodeString(value);
        }

    }

    /**
     * A skipped element gets the shared NoOpEncoder instead of null, so the caller always has an
     * Encoder to write to; otherwise the descriptor of the element at index goes to encodeInline.
     */
    @Override
    public final Encoder encodeInlineElement(SerialDescriptor descriptor, int index) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        if (shouldEncodeElement(descriptor, index)) {
            return encodeInline(descriptor.getElementDescriptor(index));
        }
        return NoOpEncoder.INSTANCE;
    }

    @Override
    public final <T> void encodeSerializableElement(SerialDescriptor descriptor, int index, Serializer<? super T> serializer, T value) {
        Intrinsics.checkNotNullParameter(descriptor, "descriptor");
        Intrinsics.checkNotNullParameter(serializer, "serializer");
        // Goes through the overridable encodeSerializableValue, so an override there also covers
        // values written as elements.
        if (shouldEncodeElement(descriptor, index)) {
            encodeSerializableValue(serializer, value);
        }
    }

    /**
     * The sole sink: it receives boxed primitives, strings as passed in and enum indexes as
     * Integer, in the order the serializer writes them.
     */
    public abstract void encodeValue(Object value);
}
