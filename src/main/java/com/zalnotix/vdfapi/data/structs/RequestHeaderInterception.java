/*
 * Immutable generic triple of a header key, a header value and a replace flag, with equality,
 * hashing and string form based on all three fields. The type parameters leave each field's type
 * to the caller.
 */
package com.zalnotix.vdfapi.data.structs;

public final class RequestHeaderInterception<T, U, V> {
    public final T mHeaderKey;
    public final U mHeaderValue;
    public final V mReplaceHeader;

    public RequestHeaderInterception(final T headerKey, final U headerValue, final V replaceHeader) {
        this.mHeaderKey = headerKey;
        this.mHeaderValue = headerValue;
        this.mReplaceHeader = replaceHeader;
    }

    @Override
    public boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof RequestHeaderInterception)) {
            return false;
        }
        // The cast is raw because type arguments are erased at runtime, so instances with
        // different type arguments but equal field values compare equal.
        final RequestHeaderInterception other = (RequestHeaderInterception) o;
        final T headerKey = this.getHeaderKey();
        final Object otherHeaderKey = other.getHeaderKey();
        // Each field is compared null-safely in order, and the method returns false at the first
        // mismatch.
        if (headerKey == null ? otherHeaderKey != null : !headerKey.equals(otherHeaderKey)) {
            return false;
        }
        final U headerValue = this.getHeaderValue();
        final Object otherHeaderValue = other.getHeaderValue();
        if (headerValue == null ? otherHeaderValue != null : !headerValue.equals(otherHeaderValue)) {
            return false;
        }
        final V replaceHeader = this.getReplaceHeader();
        final Object otherReplaceHeader = other.getReplaceHeader();
        if (replaceHeader == null ? otherReplaceHeader != null : !replaceHeader.equals(otherReplaceHeader)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        final T headerKey = this.getHeaderKey();
        // Each field folds in as result*59 plus its hash, with 43 for null; three null fields give
        // ((1*59+43)*59+43)*59+43 = 357642.
        result = result * 59 + (headerKey == null ? 43 : headerKey.hashCode());
        final U headerValue = this.getHeaderValue();
        result = result * 59 + (headerValue == null ? 43 : headerValue.hashCode());
        final V replaceHeader = this.getReplaceHeader();
        result = result * 59 + (replaceHeader == null ? 43 : replaceHeader.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Fields print through string concatenation, so a null field appears as the text null.
        return "RequestHeaderInterception(mHeaderKey=" + this.getHeaderKey() + ", mHeaderValue=" + this.getHeaderValue()
                + ", mReplaceHeader=" + this.getReplaceHeader() + ")";
    }

    public T getHeaderKey() {
        return this.mHeaderKey;
    }

    public U getHeaderValue() {
        return this.mHeaderValue;
    }

    public V getReplaceHeader() {
        return this.mReplaceHeader;
    }
}
