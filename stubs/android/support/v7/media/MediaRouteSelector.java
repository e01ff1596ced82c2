// Stand-in for android.support.v7.media.MediaRouteSelector (mediarouter-v7), not served by Maven Central at a
// version that fits support library 28: the set of control categories a MediaRouteButton offers routes for.
package android.support.v7.media;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable set of media route control categories.
 */
public final class MediaRouteSelector {

    /** The selector without categories: it matches no route. */
    public static final MediaRouteSelector EMPTY = new MediaRouteSelector(Collections.emptyList());

    private final List<String> mControlCategories;

    private MediaRouteSelector(final List<String> categories) {
        mControlCategories = Collections.unmodifiableList(categories);
    }

    /**
     * @return the control categories
     */
    public List<String> getControlCategories() {
        return mControlCategories;
    }

    /**
     * @return whether the selector has no category
     */
    public boolean isEmpty() {
        return mControlCategories.isEmpty();
    }

    @Override
    public boolean equals(final Object o) {
        return o instanceof MediaRouteSelector && mControlCategories.equals(((MediaRouteSelector) o).mControlCategories);
    }

    @Override
    public int hashCode() {
        return mControlCategories.hashCode();
    }

    @Override
    public String toString() {
        return "MediaRouteSelector{controlCategories=" + mControlCategories + "}";
    }

    /**
     * Builds a {@link MediaRouteSelector}.
     */
    public static final class Builder {

        private final List<String> mCategories = new ArrayList<>();

        /**
         * Starts an empty selector.
         */
        public Builder() {
        }

        /**
         * Adds a control category (once).
         *
         * @param category the category
         * @return this builder
         */
        public Builder addControlCategory(final String category) {
            if (category == null) {
                throw new IllegalArgumentException("category must not be null");
            }
            if (!mCategories.contains(category)) {
                mCategories.add(category);
            }
            return this;
        }

        /**
         * @return the selector
         */
        public MediaRouteSelector build() {
            return mCategories.isEmpty() ? EMPTY : new MediaRouteSelector(new ArrayList<>(mCategories));
        }
    }
}
