/*
 * Declares single-value writes for primitives, strings and enum indexes, plus entry points for
 * structures, inline values and the serializers module; Helpers supplies the defaults that
 * AbstractEncoder delegates to.
 */
package app.serial;

import serialization.Serializer;

import descriptors.SerialDescriptor;

import modules.SerializersModule;

import kotlin.jvm.internal.Intrinsics;

public interface Encoder {
    SerializersModule getSerializersModule();

    CompositeEncoder beginStructure(SerialDescriptor descriptor);

    void encodeBoolean(boolean value);

    void encodeByte(byte value);

    void encodeShort(short value);

    void encodeInt(int value);

    void encodeLong(long value);

    void encodeFloat(float value);

    void encodeDouble(double value);

    void encodeChar(char value);

    void encodeString(String value);

    void encodeEnum(SerialDescriptor enumDescriptor, int index);

    Encoder encodeInline(SerialDescriptor descriptor);

    CompositeEncoder beginElement(SerialDescriptor descriptor, int index);

    final class Helpers {
        /**
         * Opens the structure on the given encoder with the descriptor alone, so the result
         * depends only on that encoder's beginStructure.
         */
        public static CompositeEncoder beginStructureAt(Encoder encoder, SerialDescriptor encoderFor, int structIndex) {
            Intrinsics.checkNotNullParameter(encoderFor, "descriptor");
            return encoder.beginStructure(encoderFor);
        }

        public static <T> void encodeSerializableDefault(Encoder encoder, Serializer<? super T> serializer, T value) {
            Intrinsics.checkNotNullParameter(serializer, "serializer");
            // The serializer drives the encoding by calling back into encoder, so nested values
            // reach this same encoder.
            serializer.serialize(encoder, value);
        }
    }
}
