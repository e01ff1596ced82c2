package pt.vodafone.tvnetvoz.helpers;

/**
 * Observer of an {@link pt.vodafone.tvnetvoz.ui.components.ObservableHorizontalScrollView}. The
 * view keeps one but reports no scroll to it, so it declares nothing.
 */
public interface ScrollObserver {
}
