package pt.vodafone.tvnetvoz.helpers;

/**
 * Observer of an {@link pt.vodafone.tvnetvoz.ui.components.ObservableScrollView}. The view keeps
 * one but reports no scroll to it, so it declares nothing.
 */
public interface VerticalScrollObserver {
}
