/*
 * Builds a Facebook feed-dialog URL that shares either a video-on-demand item or a TV guide
 * program, and opens it with an ACTION_VIEW intent from the given activity. One constructor fills
 * the video fields and the other fills the program fields. share then appends the matching asset,
 * image, title and description parameters, strips non-ASCII characters and starts the intent. A
 * launch failure is reported through the optional IOnShareException listener.
 */
package pt.vodafone.tvnetvoz.helpers;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.text.Normalizer;

import pt.vodafone.tvnetvoz.model.ProgramDetail;
import pt.vodafone.tvnetvoz.model.VideoDetail;

public class FacebookShare {
    public Activity mActivity;
    public VideoDetail mVideoDetail;
    public String mAssetId;
    public ProgramDetail mProgramDetail;
    public boolean mIsScheduled;


    public FacebookShare(Activity activity, VideoDetail videoDetail, String assetId) {
        mActivity = activity;
        this.mVideoDetail = videoDetail;
        this.mAssetId = assetId;
    }

    public FacebookShare(Activity activity, ProgramDetail programDetail, boolean isScheduled) {
        mActivity = activity;
        this.mProgramDetail = programDetail;
        this.mIsScheduled = isScheduled;
    }

    public void share(final String FACEBOOK_APP_ID) {

        String shareLink = "https://www.facebook.com/dialog/feed?app_id=" + FACEBOOK_APP_ID + "&link=";

        // The cat value is joined with an encoded %26 so it stays inside the shared link's value,
        // while &picture, &name and &description start separate dialog parameters, e.g.
        // ?VodDetails=A1%26cat=7&picture=...
        String shareData = "https://share.example/sempre-consigo/";
        if (mVideoDetail != null) {
            //AssetId
            shareData = shareData + "?VodDetails=" + mAssetId;
            //CatId
            shareData = shareData + "%26cat=" + mVideoDetail.getVideoDetailData().getCategoryId();
            //Img
            shareData = shareData + "&picture=" + replaceSpaceAndPlus(mVideoDetail.getVideoDetailData().getImage());
            //Title
            shareData = shareData + "&name=" + replaceSpace(mVideoDetail.getVideoDetailData().getTitle());
            //Description
            shareData = shareData + "&description=" + replaceSpace(mVideoDetail.getVideoDetailData().getDescription());
        }

        if (mProgramDetail != null) {
            if (mIsScheduled) {
                // Only scheduled programs carry an EpgDetails value, built as the EPG id and the
                // start time joined by an underscore.
                shareData = shareData + "?EpgDetails=" + mProgramDetail.getProgram().getEpgId() + "_" + mProgramDetail.getProgram().getStartTime();
            }
            //Img
            shareData = shareData + "&picture=" + replaceSpaceAndPlus(mProgramDetail.getProgram().getImage());
            //Title
            shareData = shareData + "&name=" + replaceSpace(mProgramDetail.getProgram().getTitle());
            //Description
            shareData = shareData + "&description=" + replaceSpace(mProgramDetail.getProgram().getDescription());

        }

        //redirect
        shareData = shareData + "&redirect_uri=http://www.facebook.com";

        // strip accents and any other non-ASCII characters
        shareData = Normalizer.normalize(shareData, Normalizer.Form.NFD)
                .replaceAll("[^\\p{ASCII}]", "");

        // After the normalization above, a title containing Sábado reaches the URI as Sabado; the
        // dialog URL and the link data are parsed together as one URI.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(shareLink + shareData));
        try {
            // startActivity throws when no app can handle the view intent; the failure is caught
            // and passed to the listener if one is set, and otherwise goes unreported.
            mActivity.startActivity(i);
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }

            if (onShareException != null)
                onShareException.onError();
        }
    }

    /**
     * Null becomes an empty value. Spaces, "&" and "#" are encoded, so the text stays one dialog
     * parameter; every other character passes through unchanged.
     */
    public String replaceSpace(String message) {

        if (message == null) {
            return "";
        }

        return message.replace(" ", "%20").replace("&", "%26").replace("#", "%23");
    }

    /**
     * Same as replaceSpace but also encodes +, which matters for image URLs, e.g. a b+c.jpg
     * becomes a%20b%2Bc.jpg; null still yields an empty string.
     */
    public String replaceSpaceAndPlus(String message) {
        if (message == null) {
            return "";
        }

        return message.replace(" ", "%20").replace("+", "%2B").replace("&", "%26").replace("#", "%23");
    }

    /**
     * Optional; it stays null unless setOnShareException is called, and while null, share failures
     * go unreported.
     */
    public IOnShareException onShareException;

    public interface IOnShareException {
        void onError();
    }

    /**
     * Returns this, so the listener can be set in the same expression as the constructor before
     * share is called.
     */
    public FacebookShare setOnShareException(IOnShareException onShareException) {
        this.onShareException = onShareException;
        return this;
    }
}
