/*
 * Callback contract with a single method that receives a clicked View.
 */
package pt.vodafone.tvnetvoz.helpers.remote;

import android.view.View;

public interface ICommandClickListener {

    void commandClick(View v);
}
