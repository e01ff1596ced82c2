/*
 * An immutable holder of API connection settings: base URL, HTTPS flag and connection, read and
 * write timeouts. The constructor is private, so instances come only from the nested
 * ConfigurationBuilder. The builder starts with HTTPS on, a connection timeout of 1 and read and
 * write timeouts of 60; each with/use method overwrites one field and returns the same builder for
 * chaining. equals and hashCode use all five values, while compareTo orders by base URL alone.
 * apply() stores the instance as the VdfApiModule singleton's current configuration.
 */
package com.zalnotix.vdfapi.bootstrap;

public final class VdfApiConfiguration implements Comparable<VdfApiConfiguration> {

    /**
     * The builder stores this exactly as given, with no check for null or empty.
     */
    public final String mBaseApiUrl;
    public final boolean mUsesHttps;
    /**
     * The number is stored as passed, and this class fixes no time unit.
     */
    public final long mConnectionTimeout;
    public final long mReadTimeout;
    public final long mWriteTimeout;

    @Override
    public String toString() {
        return "VdfApiConfiguration(mBaseApiUrl=" + this.getBaseApiUrl() + ", mUsesHttps=" + this.isUsesHttps() + ", mConnectionTimeout=" + this.getConnectionTimeout() + ", mReadTimeout=" + this.getReadTimeout() + ", mWriteTimeout=" + this.getWriteTimeout() + ")";
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        // The instanceof test also returns false for null. Because the class is final, no subclass
        // can make equals asymmetric.
        if (!(o instanceof VdfApiConfiguration)) return false;
        final VdfApiConfiguration other = (VdfApiConfiguration) o;
        final Object this$mBaseApiUrl = this.getBaseApiUrl();
        final Object other$mBaseApiUrl = other.getBaseApiUrl();
        // A null-safe comparison: two null URLs count as equal, and null against a non-null URL
        // does not.
        if (this$mBaseApiUrl == null ? other$mBaseApiUrl != null : !this$mBaseApiUrl.equals(other$mBaseApiUrl)) return false;
        if (this.isUsesHttps() != other.isUsesHttps()) return false;
        if (this.getConnectionTimeout() != other.getConnectionTimeout()) return false;
        if (this.getReadTimeout() != other.getReadTimeout()) return false;
        if (this.getWriteTimeout() != other.getWriteTimeout()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is built from the same five values that equals compares, so equal
        // configurations get equal hashes. It uses 43 for a null URL and 79 or 97 for the HTTPS
        // flag.
        final int PRIME = 59;
        int result = 1;
        final Object $mBaseApiUrl = this.getBaseApiUrl();
        result = result * PRIME + ($mBaseApiUrl == null ? 43 : $mBaseApiUrl.hashCode());
        result = result * PRIME + (this.isUsesHttps() ? 79 : 97);
        final long $mConnectionTimeout = this.getConnectionTimeout();
        // Each long is folded into an int by XOR-ing its high and low 32 bits. For 60 the high
        // half is 0, giving 60. For 1L<<32 it gives 0x1_0000_0001, which casts to 1, so that value
        // hashes the same as 1.
        result = result * PRIME + (int) ($mConnectionTimeout >>> 32 ^ $mConnectionTimeout);
        final long $mReadTimeout = this.getReadTimeout();
        result = result * PRIME + (int) ($mReadTimeout >>> 32 ^ $mReadTimeout);
        final long $mWriteTimeout = this.getWriteTimeout();
        result = result * PRIME + (int) ($mWriteTimeout >>> 32 ^ $mWriteTimeout);
        return result;
    }

    public String getBaseApiUrl() {
        return this.mBaseApiUrl;
    }

    public boolean isUsesHttps() {
        return this.mUsesHttps;
    }

    public long getConnectionTimeout() {
        return this.mConnectionTimeout;
    }

    public long getReadTimeout() {
        return this.mReadTimeout;
    }

    public long getWriteTimeout() {
        return this.mWriteTimeout;
    }

    /**
     * Only the base URL is required and fixed at construction; the other four fields keep their
     * defaults unless a setter is called.
     */
    public static class ConfigurationBuilder {
        public final String mBaseApiUrl;
        public boolean mUsesHttps = true;
        /**
         * These defaults match the fallbacks that VdfApiModule.updateConfiguration passes to
         * bundle.getBoolean and bundle.getLong, so a missing bundle key and an unset builder field
         * give the same result.
         */
        public long mConnectionTimeout = 1;
        public long mReadTimeout = 60;
        public long mWriteTimeout = 60;

        /**
         * There is no validation here. The install path in VdfApiModule rejects a null or empty
         * URL before it reaches this constructor.
         */
        public ConfigurationBuilder(final String baseApiUrl) {
            this.mBaseApiUrl = baseApiUrl;
        }

        public ConfigurationBuilder withConnectionTimeout(final long connectionTimeout) {
            this.mConnectionTimeout = connectionTimeout;
            return this;
        }

        public ConfigurationBuilder withReadTimeout(final long readTimeout) {
            this.mReadTimeout = readTimeout;
            return this;
        }

        public ConfigurationBuilder withWriteTimeout(final long writeTimeout) {
            this.mWriteTimeout = writeTimeout;
            return this;
        }

        public ConfigurationBuilder useHttps(final boolean usesHttps) {
            this.mUsesHttps = usesHttps;
            return this;
        }

        /**
         * Each call builds a new configuration from the builder's current values, so later setter
         * calls do not change configurations already built.
         */
        public VdfApiConfiguration buildConfiguration() {
            return new VdfApiConfiguration(this);
        }
    }

    private VdfApiConfiguration(final ConfigurationBuilder builder) {
        this.mBaseApiUrl = builder.mBaseApiUrl;
        this.mConnectionTimeout = builder.mConnectionTimeout;
        this.mReadTimeout = builder.mReadTimeout;
        this.mWriteTimeout = builder.mWriteTimeout;
        this.mUsesHttps = builder.mUsesHttps;
    }

    @Override
    public int compareTo(final VdfApiConfiguration vdfApiConfiguration) {
        if (this == vdfApiConfiguration) {
            return 0;
        }

        return mBaseApiUrl.compareToIgnoreCase(vdfApiConfiguration.mBaseApiUrl);
    }

    /**
     * getInstance creates the singleton on first use. A later VdfApiModule.install with a valid
     * bundle replaces this configuration.
     */
    public void apply() { VdfApiModule.getInstance().setConfiguration(this); }
}
