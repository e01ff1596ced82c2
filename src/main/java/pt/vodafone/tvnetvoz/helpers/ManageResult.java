/*
 * Wraps a server reply, either a MainModel status/error response or a BaseResponse play/control
 * result, and answers yes/no questions about it. Each constructor fills only one of the two, so
 * checks against the other return false. Error code 2 is treated as a login error: isStatusOK and
 * isPlayResultOk then post a LOGIN_ERROR_CODE local broadcast, which happens only when a Context
 * was passed in.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import pt.vodafone.tvnetvoz.model.BaseResponse;
import pt.vodafone.tvnetvoz.model.BaseResponseJson;
import pt.vodafone.tvnetvoz.model.MainModel;

public class ManageResult {

    public Context mContext;

    public MainModel mMainModel;
    public BaseResponse mPlayResult;

	public Context getMContext() {
		return mContext;
	}

    public MainModel getMMainModel() {
        return mMainModel;
    }

    public BaseResponse getMPlayResult() {
        return mPlayResult;
    }


    public ManageResult(Context context, MainModel mainModel) {
        mContext = context;
        mMainModel = mainModel;
    }

    public ManageResult(MainModel mainModel) {
        mMainModel = mainModel;
    }

    public ManageResult(BaseResponse mainModel) {
        mPlayResult = mainModel;
    }

    /**
     * Copies each non-null field of the JSON response into a fresh BaseResponse, leaving the rest
     * at BaseResponse defaults; a null argument leaves mPlayResult null, so every play check
     * returns false.
     */
    public ManageResult(BaseResponseJson mainModel) {
        if(mainModel == null){
            return;
        }
        mPlayResult = new BaseResponse();
        if(mainModel.getId() != null){
            mPlayResult.setId(mainModel.getId());
        }
        if(mainModel.getValue() != null){
            mPlayResult.setValue(mainModel.getValue());
        }
        if(mainModel.getCode() != null){
            mPlayResult.setCode(mainModel.getCode());
        }
        if(mainModel.getStatus() != null){
            mPlayResult.setStatus(mainModel.getStatus());
        }
        if(mainModel.getDetailMessage() != null){
            mPlayResult.setDetailMessage(mainModel.getDetailMessage());
        }
        if(mainModel.getMessage() != null){
            mPlayResult.setMessage(mainModel.getMessage());
        }
        if(mainModel.getError() != null){
            mPlayResult.setError(mainModel.getError());
        }
        mPlayResult.setSuccessful(mainModel.isSuccessful());

    }

    public ManageResult(Context context, BaseResponse mainModel) {
        mPlayResult = mainModel;
        mContext = context;
    }

	/**
	 * Used for argument types that no other constructor matches; only a MainModel instance is
	 * kept, and anything else leaves both models null.
	 */
	public<T> ManageResult(T mainModel) {
		if (mainModel instanceof MainModel) {
            this.mMainModel = (MainModel) mainModel;
		}
	}

	/**
	 * The ok status is matched ignoring case. This is not a pure query: when the status is not ok
	 * and the error code is exactly 2, a login-error broadcast is sent before returning false.
	 */
	public boolean isStatusOK() {
        if (mMainModel == null) {
			return false;
		}
        if ("ok".equalsIgnoreCase(mMainModel.getStatus())) {
			return true;
		}
        if (mMainModel.getError() != null && mMainModel.getError().getCode() != null && "2".equals(mMainModel.getError().getCode())) {
			sendErrorBroadcast();			
		}
		return false;
	}



    public boolean hasErrorMessage() {
        // True only for a non-null, non-empty error message; getErrorMessage returns null in every
        // other case.
        return mMainModel != null && mMainModel.getError() != null && (mMainModel.getError().getMessage() != null && !"".equals(mMainModel.getError().getMessage()));
    }

    public String getErrorMessage() {
        if (hasErrorMessage()) {
            return mMainModel.getError().getMessage();
        }
		return null;
	}
	
	/**
	 * Exact string comparison against the MainModel error code, so 02 does not match 2; the
	 * isErrorN methods below differ only in the code they pass.
	 */
	private boolean isError(String errorCode) {
        return mMainModel != null && mMainModel.getError() != null && (mMainModel.getError().getCode() != null && mMainModel.getError().getCode().equals(errorCode));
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
     * Reads the BaseResponse code rather than the MainModel error, unlike isError554.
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


    public boolean isPlayError790() {
        return mPlayResult != null && "790".equals(mPlayResult.getCode());
    }

    public boolean isPlayError2() {
        return mPlayResult != null && "2".equals(mPlayResult.getCode());
    }

    public boolean isPlayResultOk() {
        return isPlayResultOk(true);
    }
    public boolean isControlResultOk() {
        return isPlayResultOk(false);
    }
    /**
     * A null result gives false. On play, code 2 sends the login-error broadcast and gives false,
     * while on control, code 2 falls through to the checks below. A successful result with value
     * true or an empty string gives true, and with null or FALSE it gives false; an unsuccessful
     * one gives false.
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

    /**
     * Only the constructors that take a Context set mContext, so results built without one never
     * broadcast.
     */
    private void sendErrorBroadcast() {
        if(mContext != null) {
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent(LoginChangeReceiver.LOGIN_ERROR_CODE));
        } else {
            String message = this + " Not sending BroadCast: Context is null";
        }
    }
}
