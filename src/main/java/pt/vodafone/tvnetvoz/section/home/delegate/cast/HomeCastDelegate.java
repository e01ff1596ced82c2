/*
 * Decides how a video is cast from the home screen. A viewable rental is cast as a VOD stream.
 * Otherwise a non-empty trailer token casts the trailer, and with neither the VOD detail screen is
 * opened through the callbacks. The constructor stores one activity as both cast sender and
 * callback target, so initCast and sendCastMessage run on the same object that opens details.
 */
package pt.vodafone.tvnetvoz.section.home.delegate.cast;

import com.zalnotix.vdfapi.data.structs.Optional;

import java.util.List;

import pt.vodafone.tvnetvoz.helpers.model.CastObjectItem;
import pt.vodafone.tvnetvoz.model.RentalOption;
import pt.vodafone.tvnetvoz.model.VideoDetail;
import pt.vodafone.tvnetvoz.model.VodRentalStatus;
import pt.vodafone.tvnetvoz.section.home.helpers.vod.HomeVodModel;
import pt.vodafone.tvnetvoz.section.home.views.HomeActivity;

public final class HomeCastDelegate {
	
	public Optional<HomeActivity> mActivity;
	public final IHomeCastCallbacks mCallbacks;

	
	//
	// Construction
	// 
	
	public HomeCastDelegate(final HomeActivity activity) {		
		mActivity = Optional.nullIsNothing(activity);
		mCallbacks = activity;
	}
	
	//
	// Public API
	// 
	
	public void initCast() {
		mActivity.get().initCast();
	}

	public void playCast(final VideoDetail videoDetail) {
		final String linkSS = mActivity.get().getTvNetVoz().getConfiguration().getVodPlayAssetLinkSS();
		String assetType = "";
		// The rental token decides first: an empty string means no option is RENTED_VIEWABLE, so a
		// trailer is only cast when nothing rented can play.
		String token = isVodRentedAndViewable(videoDetail.getVideoDetailData().getRentalOptions());
		String assetId = videoDetail.getVideoDetailData().getAssetId();
		
		if (!"".equals(token)) {
			assetType = "vod";
		} else if(isVodTrailer(videoDetail)) {
			token = videoDetail.getVideoDetailData().getTrailerToken();
			assetId = "videotrailer";
			assetType = "trailer";
		}
		
		if (!"".equals(assetType)) {
			CastObjectItem castObjectItem;
			// The unused fields are sent as empty strings and the tenth argument as "0", while the
			// token chosen above travels last.
			castObjectItem = new CastObjectItem(assetType, linkSS, assetId, "", "", "", "", "", "", String.valueOf(0), videoDetail.getVideoDetailData().getImage(), videoDetail.getVideoDetailData().getTitle(), token);
			mActivity.get().sendCastMessage(castObjectItem);
		} else {
			// The video id must parse as a long, or Long.parseLong throws NumberFormatException.
			mCallbacks.onCastOpenVodDetail(new HomeVodModel(videoDetail.getVideoDetailData().getImage(), videoDetail.getVideoDetailData().getTitle(), "", Long.parseLong(videoDetail.getId())));
		}
	}
	
	//
	// Private API
	// 
	
	private boolean isVodTrailer(final VideoDetail item) {
		return null != item.getVideoDetailData().getTrailerToken() && !"".equals(item.getVideoDetailData().getTrailerToken());
	}
	
	/**
	 * Returns the token of the first RENTED_VIEWABLE option in list order; an empty list or no
	 * match gives "".
	 */
	private String isVodRentedAndViewable(final List<RentalOption> list) {
		for(RentalOption rentalOption : list) {
			if(VodRentalStatus.RENTED_VIEWABLE.equals(rentalOption.getVodRentalStatus())) {
				return rentalOption.getToken();
			}
		}
		
		return "";
	}
}
