/*
 * Single-method callback that receives a boolean aborted flag.
 */
package pt.vodafone.tvnetvoz.section.base.helpers;

public interface IActionSelectionAborted {

    void onActionAborted(boolean isAborted);
}
