package android.arch.lifecycle;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps an object and calls its methods annotated with j by reflection. What it finds per class is
 * built once and kept in the static map a.
 */
class ReflectiveGenericLifecycleObserver implements a_2 {
    private final Object b;
    private final k c;

    ReflectiveGenericLifecycleObserver(Object wrapped) {
        b = wrapped;
        c = a(b.getClass());
    }
        
    @Override
    public final void a(e source, c_2 event) {
        k info = c;
        a((List<l>) info.a.get(event), source, event);
        // Handlers for ON_ANY run on every event, after the ones for the event itself.
        a((List<l>) info.a.get(c_2.ON_ANY), source, event);
    }
        
    private void a(List<l> handlers, e source, c_2 event) {
        if (handlers != null) {
            // Handlers run from the last in the list to the first.
            for (int i = handlers.size() - 1; i >= 0; i--) {
                l h = handlers.get(i);
                try {
                    switch (h.a) {
                        case 0:
                            h.b.invoke(b);
                            break;
                        case 1:
                            h.b.invoke(b, source);
                            break;
                        case 2:
                            h.b.invoke(b, source, event);
                            break;
                    }
                } catch (InvocationTargetException e) {
                    // Rethrows the observer method's own exception as the cause instead of the
                    // reflection wrapper.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
        
    /**
     * Collects handlers from the superclass first, then each interface, then the methods declared
     * here. A method seen again with a different event throws, and each class is cached.
     */
    private static k a(Class klass) {
        k info = a.get(klass);
        if (info != null) {
            return info;
        }
        Class superclass = klass.getSuperclass();
        Map<l, c_2> handlerToEvent = new HashMap<>();
        if (superclass != null) {
            k superInfo = a(superclass);
            if (superInfo != null) {
                handlerToEvent.putAll(superInfo.b);
            }
        }
        Class[] interfaces = klass.getInterfaces();
        for (Class intf : interfaces) {
            for (Map.Entry<l, c_2> entry : ((Map<l, c_2>) a(intf).b).entrySet()) {
                a(handlerToEvent, entry.getKey(), entry.getValue(), klass);
            }
        }

        Method[] methods = klass.getDeclaredMethods();
        for (Method method : methods) {
            j annotation = method.getAnnotation(j.class);
            if (annotation == null) {
                continue;
            }
            // Call type: 0 = no arguments, 1 = owner, 2 = owner and event
            int callType = 0;
            Class[] params = method.getParameterTypes();
            if (params.length > 0) {
                callType = 1;
                // The first parameter must accept an e.
                if (!params[0].isAssignableFrom(e.class)) {
                    throw new IllegalArgumentException(
                            "invalid parameter type. Must be one and instanceof LifecycleOwner");
                }
            }
            c_2 event = annotation.a();
                        
            if (params.length > 1) {
                callType = 2;
                if (!params[1].isAssignableFrom(c_2.class)) {
                    throw new IllegalArgumentException(
                            "invalid parameter type. second arg must be an event");
                }
                // The two-argument form is allowed only for ON_ANY.
                if (event != c_2.ON_ANY) {
                    throw new IllegalArgumentException(
                            "Second arg is supported only for ON_ANY value");
                }
            }
            if (params.length > 2) {
                throw new IllegalArgumentException("cannot have more than 2 params");
            }
            l aMethodWrapper = new l(callType, method);
            a(handlerToEvent, aMethodWrapper, event, klass);
        }
        info = new k(handlerToEvent);
        a.put(klass, info);
        return info;
    }
    /**
     * An equal handler with the same event is ignored and the first entry stays. One with a
     * different event throws.
     */
    private static void a(Map<l, c_2> handlers,
            l newHandler, c_2 newEvent, Class klass) {
        c_2 event = handlers.get(newHandler);
        if (event != null && newEvent != event) {
            Method method = newHandler.b;
            throw new IllegalArgumentException(
                    "Method " + method.getName() + " in " + klass.getName()
                            + " already declared with different @OnLifecycleEvent value: previous"
                            + " value " + event + ", new value " + newEvent);
        } else if (event == null) {
            handlers.put(newHandler, newEvent);
        }
    }
        
    /**
     * Holds entries for every superclass and interface reached by the recursion, not only for
     * wrapped classes.
     */
    static final Map<Class, k> a = new HashMap<>();
}
