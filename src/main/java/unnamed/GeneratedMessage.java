/*
 * The base of generated message classes. Each type has one default instance, made once from its
 * no-argument constructor, and answers numbered reflective queries in dynamicMethod; query 3 builds
 * its MessageInfo.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class GeneratedMessage {
    private static final Map<Class<?>, GeneratedMessage> defaultInstances = new ConcurrentHashMap<>();

    public static <T extends GeneratedMessage> T getDefaultInstance(Class<T> type) throws ReflectiveOperationException {
        GeneratedMessage instance = defaultInstances.get(type);
        if (instance == null) {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            defaultInstances.putIfAbsent(type, constructor.newInstance());
            instance = defaultInstances.get(type);
        }
        return type.cast(instance);
    }

    public abstract Object dynamicMethod(int method);
}
