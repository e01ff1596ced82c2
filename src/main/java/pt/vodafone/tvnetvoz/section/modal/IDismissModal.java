package pt.vodafone.tvnetvoz.section.modal;

/**
 * Lets holders close a modal without depending on its concrete class.
 */
public interface IDismissModal
{
  /**
   * dismiss a modal {@link BaseModal}
   */
  void dismissModal();
}
