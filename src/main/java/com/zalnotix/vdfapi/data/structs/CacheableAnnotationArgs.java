/*
 * Immutable pair of a cache key and a cacheable flag, with equality, hashing and string form based
 * on both fields.
 */
package com.zalnotix.vdfapi.data.structs;

public final class CacheableAnnotationArgs {
    public final String mCacheKey;
    public final boolean mCacheable;

    public CacheableAnnotationArgs(final String cacheKey, final boolean cacheable) {
        this.mCacheKey = cacheKey;
        this.mCacheable = cacheable;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CacheableAnnotationArgs)) {
            return false;
        }
        final CacheableAnnotationArgs other = (CacheableAnnotationArgs) o;
        final String cacheKey = this.getCacheKey();
        final String otherCacheKey = other.getCacheKey();
        // Keys compare null-safely: two null keys match, while a null and a non-null key do not.
        if (cacheKey == null ? otherCacheKey != null : !cacheKey.equals(otherCacheKey)) {
            return false;
        }
        return this.isCacheable() == other.isCacheable();
    }

    @Override
    public int hashCode() {
        int result = 1;
        final String cacheKey = this.getCacheKey();
        // The hash starts at 1 and multiplies by 59 before adding each field, with 43 standing in
        // for a null key and 79 or 97 for the flag; a null key with false gives (1*59+43)*59+97 =
        // 6115.
        result = result * 59 + (cacheKey == null ? 43 : cacheKey.hashCode());
        result = result * 59 + (this.isCacheable() ? 79 : 97);
        return result;
    }

    @Override
    public String toString() {
        return "CacheableAnnotationArgs(mCacheKey=" + this.getCacheKey() + ", mCacheable=" + this.isCacheable() + ")";
    }

    public String getCacheKey() {
        return this.mCacheKey;
    }

    public boolean isCacheable() {
        return this.mCacheable;
    }
}
