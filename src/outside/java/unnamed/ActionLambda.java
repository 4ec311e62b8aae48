/*
 * A one-argument function that takes a ListenerRegistry and either adds or removes one fixed
 * RegistryEntry, chosen by kind when the function is built, and then returns the Unit value.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ActionLambda extends KotlinLambda implements Function1 {
    public final int kind;

    public final RegistryEntry target;

    public ActionLambda(RegistryEntry target, int kind) {
        super(1);
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object arg) {
        // Only kind 0 adds; every other kind value, not just 1, removes.
        switch(this.kind) {
            case 0: {
                ListenerRegistry.addEntry(((ListenerRegistry)arg), this.target);
                return UnitValue.INSTANCE;
            }
            default: {
                ListenerRegistry.removeEntry(((ListenerRegistry)arg), this.target);
                return UnitValue.INSTANCE;
            }
        }
    }
}
