/*
 * A polymorphic serializer for TimeUnitBase that passes each operation to a SealedTypeSerializer.
 * The SealedTypeSerializer is created lazily on first use and then shared by every call through
 * one static delegate.
 */
package unnamed;

import kotlin.Lazy;

public final class TypedSerializerHolder extends PolymorphicSerializerBase {
    public static final TypedSerializerHolder INSTANCE = new TypedSerializerHolder();
    /**
     * Created by the factory on the first getValue; later calls reuse that value.
     */
    public static final Lazy serializerDelegate = LazyFactory.create(LazyMode.PUBLICATION, InitializerLambdas.unitSerializerFactory);

    @Override
    public final TypeSerializer typedSerializer(StructureDecoder decoder, String typeName) {
        return ((SealedTypeSerializer)TypedSerializerHolder.serializerDelegate.getValue()).typedSerializer(decoder, typeName);
    }

    @Override
    public final TypeSerializer serialize(ValueEncoder encoder, Object value) {
        // The value must be a TimeUnitBase, or the cast throws.
        return ((SealedTypeSerializer)TypedSerializerHolder.serializerDelegate.getValue()).serialize(encoder, ((TimeUnitBase)value));
    }

    @Override
    public final ClassRef getKClass() {
        // Unlike the other methods, this does not touch the lazy delegate, so it does not start
        // its creation.
        return ClassRefs.of(TimeUnitBase.class);
    }

    @Override
    public final TypeDescriptor getDescriptor() {
        return ((SealedTypeSerializer)TypedSerializerHolder.serializerDelegate.getValue()).getDescriptor();
    }
}
