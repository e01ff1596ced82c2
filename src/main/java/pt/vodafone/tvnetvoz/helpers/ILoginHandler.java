package pt.vodafone.tvnetvoz.helpers;

import pt.vodafone.tvnetvoz.model.Connected;

/**
 * This Interface is used to handle the Webservice login request.
 */
public interface ILoginHandler {

	/**
	 * Handles the result
	 */
	void handleLoginResult(Connected login);
}
