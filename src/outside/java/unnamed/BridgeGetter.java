/*
 * Wraps a fixed handler and a fixed index, both set once in the constructor and never changed, so
 * an instance always resolves to the same accessor. Each call to invoke runs that accessor again
 * on the stored handler and returns its result as an Object, with nothing cached between calls. No
 * setup or call order is needed beyond construction.
 */
package unnamed;

import com.moengage.react.MoEReactBridgeHandler;

/**
 * Supplier that picks one static accessor of MoEReactBridgeHandler by index and applies it to
 * handler. The mapping is positional, so renumbering or reordering cases changes what existing
 * instances return.
 */
public final class BridgeGetter implements ValueSupplier {
    /**
     * Read on every invoke to choose the switch case; it is final, so an instance can never move
     * to another accessor.
     */
    public final int index;

    /**
     * Stored as given, with no null check here, and passed unchanged as the only argument to
     * whichever accessor the index selects.
     */
    public final MoEReactBridgeHandler handler;

    /**
     * The parameter order is handler then index, the reverse of the field order, so callers must
     * pass the handler first.
     */
    public BridgeGetter(MoEReactBridgeHandler handler, int index) {
        this.index = index;
        this.handler = handler;
    }

    @Override
    public final Object invoke() {
        // Example: new BridgeGetter(h, 3).invoke() skips cases 0 to 2, matches case 3 and returns
        // MoEReactBridgeHandler.a(h). Any exception the chosen accessor throws propagates to the
        // caller unchanged.
        switch(this.index) {
            case 0: {
                return MoEReactBridgeHandler.b(this.handler);
            }
            case 1: {
                return MoEReactBridgeHandler.d(this.handler);
            }
            case 2: {
                return MoEReactBridgeHandler.e0(this.handler);
            }
            case 3: {
                return MoEReactBridgeHandler.a(this.handler);
            }
            case 4: {
                return MoEReactBridgeHandler.p(this.handler);
            }
            case 5: {
                return MoEReactBridgeHandler.W(this.handler);
            }
            case 6: {
                return MoEReactBridgeHandler.s(this.handler);
            }
            case 7: {
                return MoEReactBridgeHandler.E(this.handler);
            }
            case 8: {
                return MoEReactBridgeHandler.B(this.handler);
            }
            case 9: {
                return MoEReactBridgeHandler.i(this.handler);
            }
            case 10: {
                return MoEReactBridgeHandler.y(this.handler);
            }
            case 11: {
                return MoEReactBridgeHandler.N(this.handler);
            }
            case 12: {
                return MoEReactBridgeHandler.C(this.handler);
            }
            case 13: {
                return MoEReactBridgeHandler.z(this.handler);
            }
            case 14: {
                return MoEReactBridgeHandler.w(this.handler);
            }
            case 15: {
                return MoEReactBridgeHandler.v(this.handler);
            }
            case 16: {
                return MoEReactBridgeHandler.A(this.handler);
            }
            case 17: {
                return MoEReactBridgeHandler.Z(this.handler);
            }
            case 18: {
                return MoEReactBridgeHandler.k(this.handler);
            }
            case 19: {
                return MoEReactBridgeHandler.V(this.handler);
            }
            case 20: {
                return MoEReactBridgeHandler.O(this.handler);
            }
            case 21: {
                return MoEReactBridgeHandler.U(this.handler);
            }
            case 22: {
                return MoEReactBridgeHandler.H(this.handler);
            }
            case 23: {
                return MoEReactBridgeHandler.d0(this.handler);
            }
            case 24: {
                return MoEReactBridgeHandler.Q(this.handler);
            }
            case 25: {
                return MoEReactBridgeHandler.M(this.handler);
            }
            case 26: {
                return MoEReactBridgeHandler.h(this.handler);
            }
            // Case 27 is the highest explicit index, so index 28 already reaches the default
            // branch.
            case 27: {
                return MoEReactBridgeHandler.q(this.handler);
            }
            // Any index outside 0 to 27, negatives included, falls through to X, so an
            // out-of-range index never throws here.
            default: {
                return MoEReactBridgeHandler.X(this.handler);
            }
        }
    }
}
