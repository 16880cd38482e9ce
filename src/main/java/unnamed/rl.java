/*
 * Base of the function objects that know their arity (Kotlin's Lambda).
 */
package unnamed;

import kotlin.jvm.internal.Lambda;

public abstract class rl extends Lambda<Object> {
    public rl(int arity) {
        super(arity);
    }
}
