/*
 * A suspending block with a receiver: run(receiver, continuation) runs it. It is Kotlin's Function2,
 * so the Kotlin library can make a coroutine of it.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface SuspendBlock extends Function2 {
    Object run(Object receiver, Object continuation);

    @Override
    default Object invoke(Object receiver, Object continuation) {
        return run(receiver, continuation);
    }
}
