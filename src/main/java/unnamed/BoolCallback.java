/*
 * A callback of two values, Kotlin's Function2: context folds call invoke with the sum so far and
 * an element; the purchase query answers onResult with its success and its list.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function2;

public interface BoolCallback extends Function2<Object, Object, Object> {
    default void onResult(Boolean ok, List list) {
        invoke(ok, list);
    }
}
