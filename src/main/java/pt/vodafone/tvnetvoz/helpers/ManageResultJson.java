/*
 * Wraps a JSON reply, either a MainModelJson carrying a status code and message or a BaseResponse
 * play/control result, and answers checks on it. Status code 0 means success. Code 2 is a login
 * error, for which isStatusOK and isPlayResultOk post a LOGIN_ERROR_CODE local broadcast when a
 * Context is held. It can also be built from a ManageResult, converting that result's MainModel
 * into a MainModelJson.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import pt.vodafone.tvnetvoz.model.BaseResponse;
import pt.vodafone.tvnetvoz.model.MainModelJson;

public class ManageResultJson {

    public Context mContext;

    public MainModelJson mMainModel;
    public BaseResponse mPlayResult;

	public Context getMContext() {
		return mContext;
	}

    public MainModelJson getMMainModel() {
        return mMainModel;
    }

    public BaseResponse getMPlayResult() {
        return mPlayResult;
    }


    public ManageResultJson(Context context, MainModelJson mainModel) {
        mContext = context;
        mMainModel = mainModel;
    }

    public ManageResultJson(MainModelJson mainModel) {
        mMainModel = mainModel;
    }

    public ManageResultJson(BaseResponse mainModel) {
        mPlayResult = mainModel;
    }


    public ManageResultJson(Context context, BaseResponse mainModel) {
        mPlayResult = mainModel;
        mContext = context;
    }


    /**
     * The argument must not be null. The play result and context are copied as references, and a
     * non-null MainModel is converted with the MainModelJson constructor; a missing one leaves
     * mMainModel null.
     */
    public ManageResultJson(ManageResult mainModel) {
        if(mainModel.getMPlayResult() != null){
            this.mPlayResult = mainModel.getMPlayResult();
        }
        this.mContext = mainModel.getMContext();
        if(mainModel.getMMainModel() != null) {
            mMainModel = new MainModelJson(mainModel.getMMainModel());
        }
    }

	/**
	 * Keeps the argument only if it is a MainModelJson; any other type leaves both models null.
	 */
	public<T> ManageResultJson(T mainModel) {
		if (mainModel instanceof MainModelJson) {
            this.mMainModel = (MainModelJson) mainModel;
		}
	}

	/**
	 * Code 0 is compared ignoring case. For code 2, the login-error broadcast is sent only if a
	 * status message is also present; the result is false either way.
	 */
	public boolean isStatusOK() {
        if (mMainModel == null) {
			return false;
		}
        if ("0".equalsIgnoreCase(mMainModel.getStatusCode())) {
			return true;
		}
        if (mMainModel.getStatusMessage() != null && "2".equals(mMainModel.getStatusCode())) {
			sendErrorBroadcast();
		}
		return false;
	}



    public boolean hasErrorMessage() {
        // Any non-empty status message counts, whatever the status code, so getErrorMessage can
        // return text for a successful reply too.
        return mMainModel != null && (mMainModel.getStatusMessage() != null && !"".equals(mMainModel.getStatusMessage()));
    }

    public String getErrorMessage() {
        if (hasErrorMessage()) {
            return mMainModel.getStatusMessage();
        }
		return null;
	}
	
	/**
	 * Exact match on the status code string; the isErrorN methods below just pass their number.
	 */
	private boolean isError(String errorCode) {
        return mMainModel != null && mMainModel.getStatusCode() != null && mMainModel.getStatusCode().equals(errorCode);
    }

	public boolean isError2() {
        return isError("2");
    }

	public boolean isError3() {
        return isError("3");
    }

	public boolean isError9() {
        return isError("9");
    }

    public boolean isError12() {
        return isError("12");
    }

    public boolean isError13() {
        return isError("13");
    }
    public boolean isError20() {
        return isError("20");
    }
    public boolean isError21() {
        return isError("21");
    }
    public boolean isError22() {
        return isError("22");
    }
    public boolean isError23() {
        return isError("23");
    }




    public boolean isError37() {
        return isError("37");
    }

	public boolean isError421() {
        return isError("421");
    }
	public boolean isError422() {
        return isError("422");
    }
	public boolean isError423() {
        return isError("423");
    }
	public boolean isError424() {
        return isError("424");
    }
	public boolean isError425() {
        return isError("425");
    }
	public boolean isError426() {
        return isError("426");
    }
	public boolean isError553() {
        return isError("553");
    }
    /**
     * Checks the BaseResponse code, not the MainModelJson status code.
     */
    public boolean isPlayError554() {
        return mPlayResult != null && "554".equals(mPlayResult.getCode());
    }
	public boolean isError554() {
        return isError("554");
    }
	public boolean isError555() {
        return isError("555");
    }

	public boolean isError556() {
        return isError("556");
    }

	public boolean isError558() {
        return isError("558");
    }
	public boolean isError559() {
        return isError("559");
    }
    public boolean isError560() {
        return isError("560");
    }
	public boolean isError561() {
        return isError("561");
    }
	public boolean isError563() {
        return isError("563");
    }
	public boolean isError564() {
        return isError("564");
    }
	public boolean isError565() {
        return isError("565");
    }


    public boolean isPlayError2() {
        return mPlayResult != null && "2".equals(mPlayResult.getCode());
    }

    /**
     * Without a Context nothing is sent; only the Context-taking constructors and the ManageResult
     * copy can set one.
     */
    private void sendErrorBroadcast() {
        if(mContext != null) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(LoginChangeReceiver.LOGIN_ERROR_CODE));
        } else {
            String message = this + " Not sending BroadCast: Context is null";
        }
    }



    public boolean isPlayResultOk() {
        return isPlayResultOk(true);
    }
    public boolean isControlResultOk() {
        return isPlayResultOk(false);
    }
    /**
     * On control, code 2 with the successful flag set and value ok returns true, while on play the
     * same reply broadcasts and returns false; value FALSE in any letter case returns false.
     */
    public boolean isPlayResultOk(boolean isPlay) {

        if(mPlayResult == null){
            return false;
        }

        // on play, code 2 triggers the login error broadcast
        if(isPlay && "2".equals(mPlayResult.getCode())){
            sendErrorBroadcast();
            return false;
        }

        if (mPlayResult.isSuccessful()) {
            String value = mPlayResult.getValue();
            return value != null && !"false".equalsIgnoreCase(value);

        }

        return false;
    }
}
