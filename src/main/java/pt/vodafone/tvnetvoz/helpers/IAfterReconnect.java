/*
 * Callback whose single method receives an integer request code.
 */
package pt.vodafone.tvnetvoz.helpers;

public interface IAfterReconnect {
	void handleAfterReconnect(int requestCode);
}
