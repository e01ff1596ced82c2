package com.zalnotix.vdfapi.network.cache;

import com.zalnotix.vdfapi.data.annotations.Cacheable;
import com.zalnotix.vdfapi.data.structs.CacheableAnnotationArgs;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * An abstraction that is used for all {@link Converter} implementations that wish to use the
 * {@link CacheableResponseListener}.
 *
 * @param <T> the data type that the implementation will be exposing to the caching component.
 */
public abstract class CacheableResponseBodyConverter<T> {

    public final CacheableResponseListener mListener;
    public final Class mClsType;
    public final CacheableAnnotationArgs mCacheable;

    /**
     * Constructor
     *
     * @param listener    the {@link CacheableResponseListener} that will be notified of changes
     *                    to the data that has been cached.
     * @param type        the type of the handled object.
     * @param annotations the set of annotations associated with the method that is to be
     *                    responsible for handling a request. The set of annotations will be
     *                    parsed and checked for the cache subscriber flag.
     */
    public CacheableResponseBodyConverter(final CacheableResponseListener listener, final Type type,
                                          final Annotation[] annotations) {
        this.mListener = listener;
        // Resolved once per converter, so an unsupported type fails when the converter is built,
        // not when a response arrives.
        this.mClsType = this.typeToClass(type);
        this.mCacheable = this.isCacheable(annotations);
    }

    /**
     * Responsible for providing the {@link CacheableResponseListener} instance with the relevant
     * data necessary to cache the response object. If the data type is not declared as cacheable
     * or the listener is null, the cache request will be ignored.
     *
     * @param source the source data object that is to be cached.
     */
    public void handleCacheInstructions(final T source) {
        // Skips caching when no listener was given or the method has no Cacheable annotation.
        if (this.mListener == null || !this.mCacheable.isCacheable()) {
            return;
        }

        this.mListener.onCacheableResponse(this.mClsType, source, this.mCacheable.getCacheKey());
    }

    /**
     * Follows the first type argument recursively, so List<Foo> caches as Foo and Map<String, Foo>
     * as String.
     */
    private Class typeToClass(final Type type) {
        try {
            if (type instanceof ParameterizedType) {
                final Type[] typeArgs = ((ParameterizedType) type).getActualTypeArguments();
                if (typeArgs.length > 0) {
                    return this.typeToClass(typeArgs[0]);
                }
            }
            // A type that is neither a Class nor parameterized, such as a wildcard, throws
            // ClassCastException here.
            return Class.forName(((Class) type).getName());
        } catch (ClassNotFoundException | ClassCastException ignored) {
            throw new IllegalStateException(String
                    .format("Could not find class with name %s", type.getClass().getName()));
        }
    }

    private CacheableAnnotationArgs isCacheable(final Annotation[] annotations) {
        // The first Cacheable annotation found decides the key; any later one is not read.
        for (final Annotation annotation : annotations) {
            if (annotation.annotationType().equals(Cacheable.class)) {
                final Cacheable cacheable = (Cacheable) annotation;
                return new CacheableAnnotationArgs(cacheable.key(), true);
            }
        }

        return new CacheableAnnotationArgs(null, false);
    }
}
