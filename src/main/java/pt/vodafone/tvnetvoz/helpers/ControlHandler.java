package pt.vodafone.tvnetvoz.helpers;

import android.os.Handler;
import android.os.Message;

import pt.vodafone.tvnetvoz.model.BaseResponseJson;

/**
 * Custom Handler for handling calls from message in control interface.
 */
public abstract class ControlHandler extends Handler{

	@Override
	public void handleMessage(Message msg) {
		
		// Only what 33 is handled, and its obj must be a BaseResponseJson. Other codes are
		// ignored.
		switch (msg.what) 
		{
			case 33:// cancel streaming
				cancelStream((BaseResponseJson)msg.obj);
				break;
		}
	}
	
	/**
	 * Cancels stream interface.
	 */
	public abstract void cancelStream(BaseResponseJson result);

}
