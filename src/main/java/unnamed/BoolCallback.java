/*
 * A callback of two values, Kotlin's Function2: context folds call invoke with the sum so far and
 * an element; the purchase query answers onResult with whether it succeeded and its list.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public interface BoolCallback extends Function2<Object, Object, Object>, Callback2 {
    default void onResult(Object first, Object second) {
        invoke(first, second);
    }
}
