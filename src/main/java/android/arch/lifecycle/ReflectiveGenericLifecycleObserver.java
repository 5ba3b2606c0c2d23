/*
 * Turns any object into a lifecycle observer: getInfo builds, for the object's class, a map from
 * each annotated handler to its event, and onStateChanged invokes the matching handlers
 * reflectively. getInfo works recursively over superclasses and interfaces, checks each annotated
 * method's parameters and merges the results. Each handler is called with zero, one or two
 * arguments according to its call type.
 */
package android.arch.lifecycle;

import android.arch.lifecycle.ClassesInfoCache.CallbackInfo;
import android.arch.lifecycle.ClassesInfoCache.MethodReference;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Wraps an object and calls its methods annotated with OnLifecycleEvent by reflection. What it
 * finds per class is built once and kept in the static map sInfoCache.
 */
class ReflectiveGenericLifecycleObserver implements GenericLifecycleObserver {
    private final Object mWrapped;
    private final CallbackInfo mInfo;

    /**
     * Construction fails with IllegalArgumentException when an annotated method anywhere in the
     * hierarchy has an unsupported signature or a conflicting event, because getInfo validates
     * eagerly.
     */
    ReflectiveGenericLifecycleObserver(Object wrapped) {
        mWrapped = wrapped;
        mInfo = getInfo(mWrapped.getClass());
    }
        
    @Override
    public final void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Handlers for the specific event run before ON_ANY handlers. ON_ANY handlers still
        // receive the real event, so a two-argument ON_ANY method sees, for example, ON_START
        // rather than ON_ANY.
        invokeMethodsForEvent(mInfo.mEventToHandlers.get(event), source, event);
        invokeMethodsForEvent(mInfo.mEventToHandlers.get(Lifecycle.Event.ON_ANY), source, event);
    }
        
    private void invokeMethodsForEvent(List<MethodReference> handlers, LifecycleOwner source, Lifecycle.Event event) {
        if (handlers != null) {
            // A null list means nothing is registered for this event. The list is walked from its
            // last element to its first.
            for (int i = handlers.size() - 1; i >= 0; i--) {
                MethodReference h = handlers.get(i);
                try {
                    // A call type outside 0 to 2 matches no case, so that handler is skipped
                    // without error.
                    switch (h.mCallType) {
                        case 0:
                            h.mMethod.invoke(mWrapped);
                            break;
                        case 1:
                            h.mMethod.invoke(mWrapped, source);
                            break;
                        case 2:
                            h.mMethod.invoke(mWrapped, source, event);
                            break;
                    }
                } catch (InvocationTargetException e) {
                    // The exception thrown by the observer method itself becomes the cause, not
                    // the reflective wrapper.
                    throw new RuntimeException("Failed to call observer method", e.getCause());
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }
        
    /**
     * Builds the map bottom-up from superclass entries, then interface entries, then the class's
     * own annotated methods, and caches it so each class is scanned once. Recursion caches each
     * ancestor too, so shared ancestors are not rescanned.
     */
    private static CallbackInfo getInfo(Class klass) {
        CallbackInfo info = sInfoCache.get(klass);
        if (info != null) {
            return info;
        }
        Class superclass = klass.getSuperclass();
        Map<MethodReference, Lifecycle.Event> handlerToEvent = new HashMap<>();
        if (superclass != null) {
            CallbackInfo superInfo = getInfo(superclass);
            if (superInfo != null) {
                // Superclass entries are copied without the conflict check; only later entries are
                // compared against them.
                handlerToEvent.putAll(superInfo.mHandlerToEvent);
            }
        }
        Class[] interfaces = klass.getInterfaces();
        for (Class intf : interfaces) {
            for (Map.Entry<MethodReference, Lifecycle.Event> entry : getInfo(intf).mHandlerToEvent.entrySet()) {
                verifyAndPutHandler(handlerToEvent, entry.getKey(), entry.getValue(), klass);
            }
        }

        // Only methods declared directly on this class are scanned; inherited ones arrive through
        // the recursion above.
        Method[] methods = klass.getDeclaredMethods();
        for (Method method : methods) {
            OnLifecycleEvent annotation = method.getAnnotation(OnLifecycleEvent.class);
            if (annotation == null) {
                continue;
            }
            // Call type: 0 = no arguments, 1 = owner, 2 = owner and event
            int callType = 0;
            Class[] params = method.getParameterTypes();
            if (params.length > 0) {
                callType = 1;
                // The first parameter must accept a LifecycleOwner.
                if (!params[0].isAssignableFrom(LifecycleOwner.class)) {
                    // A parameter typed as Object passes this test, while one typed as a concrete
                    // LifecycleOwner implementation fails it.
                    throw new IllegalArgumentException(
                            "invalid parameter type. Must be one and instanceof LifecycleOwner");
                }
            }
            Lifecycle.Event event = annotation.value();
                        
            // For example, f(LifecycleOwner o, Lifecycle.Event e) annotated ON_ANY gets call type
            // 2, while the same method annotated ON_STOP is rejected.
            if (params.length > 1) {
                callType = 2;
                if (!params[1].isAssignableFrom(Lifecycle.Event.class)) {
                    throw new IllegalArgumentException(
                            "invalid parameter type. second arg must be an event");
                }
                if (event != Lifecycle.Event.ON_ANY) {
                    throw new IllegalArgumentException(
                            "Second arg is supported only for ON_ANY value");
                }
            }
            if (params.length > 2) {
                throw new IllegalArgumentException("cannot have more than 2 params");
            }
            MethodReference methodReference = new MethodReference(callType, method);
            verifyAndPutHandler(handlerToEvent, methodReference, event, klass);
        }
        info = new CallbackInfo(handlerToEvent);
        sInfoCache.put(klass, info);
        return info;
    }
    private static void verifyAndPutHandler(Map<MethodReference, Lifecycle.Event> handlers,
            MethodReference newHandler, Lifecycle.Event newEvent, Class klass) {
        // Lookup uses MethodReference equality: an entry with the same event is left unchanged, a
        // different event throws, and an absent handler is added.
        Lifecycle.Event event = handlers.get(newHandler);
        if (event != null && newEvent != event) {
            Method method = newHandler.mMethod;
            throw new IllegalArgumentException(
                    "Method " + method.getName() + " in " + klass.getName()
                            + " already declared with different @OnLifecycleEvent value: previous"
                            + " value " + event + ", new value " + newEvent);
        } else if (event == null) {
            handlers.put(newHandler, newEvent);
        }
    }
        
    /**
     * Shared by every instance and filled by getInfo on first use of each class; nothing here
     * removes entries.
     */
    static final Map<Class, CallbackInfo> sInfoCache = new HashMap<>();
}
