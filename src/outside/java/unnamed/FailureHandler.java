/*
 * A single shared failure handler that turns the failed value into an exception and throws it; its
 * static block sets up a descriptor at class load.
 */
package unnamed;

public final class FailureHandler implements PairHandler {
    public static final FailureHandler INSTANCE = new FailureHandler();

    static {
        // Nests three property descriptors, tagged 1, 2 and 3 from the inside out, and then
        // finishes the result.
        DescriptorSupport.finish(DescriptorSupport.property(ProtoField.class, DescriptorSupport.tagged(DescriptorSupport.property(ProtoField.class, DescriptorSupport.tagged(DescriptorSupport.property(ProtoField.class, new ProtoTag(1)), 2)), 3)));
    }

    @Override
    public final void onFailure(Object object, Object context) {
        // Always throws, and the context argument is ignored.
        throw ErrorFactory.forValue(object);
    }
}
