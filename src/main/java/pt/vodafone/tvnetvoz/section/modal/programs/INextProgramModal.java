/*
 * Callback that the next-program modal runs when its watch button is tapped.
 */
package pt.vodafone.tvnetvoz.section.modal.programs;

public interface INextProgramModal
{
    void onSelectNextProgram();
}
