/*
 * Lets the data delegate return response headers for token refresh.
 */
package pt.vodafone.tvnetvoz.section.players.recordings.delegate.data;

public interface IRecordingsPlayerDataDelegateCallbacks
{

    void refreshAuthenticationProvider(String... tokens);

}
