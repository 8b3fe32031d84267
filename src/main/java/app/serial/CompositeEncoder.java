/*
 * Declares the writes for the elements of an open structure. Each takes the structure's
 * descriptor, the element index and the value, and endStructure closes the structure;
 * AbstractEncoder implements all of them on itself.
 */
package app.serial;

import serialization.Serializer;

import descriptors.SerialDescriptor;

public interface CompositeEncoder {
    void endStructure(SerialDescriptor descriptor);

    void encodeBooleanElement(SerialDescriptor descriptor, int index, boolean value);

    void encodeByteElement(SerialDescriptor descriptor, int index, byte value);

    void encodeShortElement(SerialDescriptor descriptor, int index, short value);

    void encodeIntElement(SerialDescriptor descriptor, int index, int value);

    void encodeLongElement(SerialDescriptor descriptor, int index, long value);

    void encodeFloatElement(SerialDescriptor descriptor, int index, float value);

    void encodeDoubleElement(SerialDescriptor descriptor, int index, double value);

    void encodeCharElement(SerialDescriptor descriptor, int index, char value);

    void encodeStringElement(SerialDescriptor descriptor, int index, String value);

    <T> void encodeSerializableElement(SerialDescriptor descriptor, int index, Serializer<? super T> serializer, T value);

    /**
     * Returns the Encoder that must receive the inline element's value. AbstractEncoder gives back
     * itself or, for a skipped element, a no-op encoder.
     */
    Encoder encodeInlineElement(SerialDescriptor descriptor, int index);
}
