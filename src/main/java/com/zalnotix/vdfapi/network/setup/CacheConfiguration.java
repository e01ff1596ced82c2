/*
 * Holds the settings for an on-disk HTTP response cache: a directory, a file name inside it and a
 * size limit. The directory is fixed at construction, while the name and size have chainable
 * setters. RetrofitServiceGenerator.createService joins the directory and name into the cache
 * location and passes the size to OkHttp's Cache. Equality and hashing cover all three values, so
 * two configurations with the same location and size compare equal.
 */
package com.zalnotix.vdfapi.network.setup;

import java.io.File;

public final class CacheConfiguration {
    public final File mCacheDir;
    public String mCacheFileName = "http";
    /**
     * Default limit of 10 MiB (10 × 1024 × 1024), which OkHttp's Cache reads as bytes.
     */
    public int mCacheSize = 10485760;

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof CacheConfiguration)) {
            return false;
        }
        CacheConfiguration cacheConfiguration = (CacheConfiguration) o;
        File cacheDir = getCacheDir();
        File cacheDir2 = cacheConfiguration.getCacheDir();
        // Null-safe comparison: two null directories match, but a null and a non-null one do not.
        if (cacheDir != null ? cacheDir.equals(cacheDir2) : cacheDir2 == null) {
            String cacheFileName = getCacheFileName();
            String cacheFileName2 = cacheConfiguration.getCacheFileName();
            if (cacheFileName != null ? cacheFileName.equals(cacheFileName2) : cacheFileName2 == null) {
                return getCacheSize() == cacheConfiguration.getCacheSize();
            }
            return false;
        }
        return false;
    }

    public int hashCode() {
        File cacheDir = getCacheDir();
        // Each field is folded in with multiplier 59, and 43 is used for a null field; with a null
        // directory this first step gives (43 + 59) × 59 = 6018.
        int hashCode = ((cacheDir == null ? 43 : cacheDir.hashCode()) + 59) * 59;
        String cacheFileName = getCacheFileName();
        return ((hashCode + (cacheFileName != null ? cacheFileName.hashCode() : 43)) * 59) + getCacheSize();
    }

    /**
     * Unlike the two- and three-argument constructors, this setter applies no "http" fallback, so
     * null is stored as given.
     */
    public CacheConfiguration setCacheFileName(String cacheFileName) {
        this.mCacheFileName = cacheFileName;
        return this;
    }

    public CacheConfiguration setCacheSize(int cacheSize) {
        this.mCacheSize = cacheSize;
        return this;
    }

    public String toString() {
        return "CacheConfiguration(mCacheDir=" + getCacheDir() + ", mCacheFileName=" + getCacheFileName() + ", mCacheSize=" + getCacheSize() + ")";
    }

    public File getCacheDir() {
        return this.mCacheDir;
    }

    /**
     * Leaves the file name at "http" and the size at the 10 MiB default.
     */
    public CacheConfiguration(File cacheDir) {
        this.mCacheDir = cacheDir;
    }

    public CacheConfiguration(File cacheDir, String cacheFileName) {
        this.mCacheDir = cacheDir;
        this.mCacheFileName = cacheFileName != null ? cacheFileName : "http";
    }

    public CacheConfiguration(File cacheDir, String cacheFileName, int cacheSize) {
        this.mCacheDir = cacheDir;
        this.mCacheFileName = cacheFileName != null ? cacheFileName : "http";
        this.mCacheSize = cacheSize;
    }

    public String getCacheFileName() {
        return this.mCacheFileName;
    }

    public int getCacheSize() {
        return this.mCacheSize;
    }
}
