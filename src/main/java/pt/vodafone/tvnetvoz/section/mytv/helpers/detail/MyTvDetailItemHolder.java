/*
 * Renders one card of the detail list from a MyTvInnerModel. The adapter calls bind for each
 * position. bind stores the model, turns the shimmer overlay on for placeholder rows, and then
 * fills the progress bar, title and description, cover, episode-count badge and channel logo, in
 * that order. Views are looked up once in the constructor and reused across recycled binds, so the
 * setup steps set visibility, text and drawables on every call instead of relying on earlier
 * state.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.detail;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.mytv.helpers.Badges;
import pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner.MyTvInnerModel;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

public final class MyTvDetailItemHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the currently bound model; it is read during binding and again when the card is
     * clicked.
     */
    public Optional<MyTvInnerModel> mModel;

    public LinearLayout mContainer,mTopGradient,mBottomGradient;
    public ImageView mCover,mChannelLogo,mBadgePlusIcon;
    public ShimmerFrameLayout mLoadingView;
    public RelativeLayout mBadgeContainer,mBadgeIconContainer;
    public TextView mTitle,mDescription,mBadgeLabel;
    public SeekBar mProgress;

    public MyTvDetailItemHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bind(Optional<MyTvDetailItemClick> clickListener, MyTvInnerModel data) {
        mModel = Optional.nullIsNothing(data);

        // This must follow the assignment above, because isPlaceholder reads mModel.
        toggleLoading(isPlaceholder());

        bindModelData(clickListener);
    }

    private void bindModelData(Optional<MyTvDetailItemClick> clickListener) {
        if(mModel.isDefined()) {
            MyTvInnerModel model = mModel.get();

            setupProgressWidget(model.isLiveProgram(),model.getStartTime(),model.getEndTime(),model.getBookmarkPercentage());
            setupProgramData(buildTitleLabel(),model.isLiveProgram(),model.getBadges(),model.getStartTime(),model.getEndTime());
            setupProgramCover(model.getCover());
            setupSeriesEpisodeCounterBadge(model.getEpisodeCount(),model.getBadges().contains(Badges.SERIES_SCHEDULE));
            setupChannelLogo(model.getChannelLogo());

            if(clickListener.isDefined()) {
                // The lambda reads mModel when the click happens, so it passes the model of the
                // latest bind. With no listener defined, no handler is attached here.
                mContainer.setOnClickListener(view -> clickListener.get().showVerticalDetail(mModel));
            }
        }
    }

    private String buildTitleLabel() {
        MyTvInnerModel model = mModel.get();

        // A missing title falls back to "Sem informação"; a defined series label is appended after
        // a space, so title "X" with series label "Y" yields "X Y".
        return (!model.getTitle().isDefined() ? "Sem informação" : model.getTitle().get()) + (model.getSeriesData().isDefined() ? " " + model.getSeriesData().get() : "");
    }

    private void setupProgramCover(Optional<String> coverURI) {
        PicassoUtils.setImageWithPicassoNoScaling(mCover.getContext(),
                (coverURI.isDefined() && !coverURI.get().isEmpty() ? coverURI.get() : "invalid"),
                R.drawable.placeholder_image_4x3,
                Picasso.Priority.HIGH,
                mCover);
    }

    private void setupChannelLogo(Optional<String> imageURI) {
        PicassoUtils.setImageWithPicassoNoScaling(mChannelLogo.getContext(),
                (imageURI.isDefined() && !imageURI.get().isEmpty() ? imageURI.get() : "invalid"),
                android.R.color.transparent,
                Picasso.Priority.NORMAL,
                mChannelLogo);
    }

    private void setupSeriesEpisodeCounterBadge(int episodeCount, boolean isSeries) {
        // The counter badge is display-only, so clicks and focus are turned off and fall through
        // to the card container.
        mBadgeContainer.setClickable(false);
        mBadgeContainer.setFocusable(false);
        mBadgeContainer.setEnabled(false);

        // A SERIES_SCHEDULE badge switches to a white background with a black plus icon; otherwise
        // the background is red and the icon is white.
        mBadgeIconContainer.setBackground(ContextCompat.getDrawable(mBadgeIconContainer.getContext(),(isSeries ? R.drawable.action_white_background : R.drawable.action_red_background)));
        mBadgePlusIcon.setColorFilter((isSeries ? Color.BLACK : Color.WHITE));
        // Counts of 100 or more are capped in the label: 150 and 100 both show "+99", while 99
        // shows "99".
        mBadgeLabel.setText((episodeCount >= 100 ? "+99" : Integer.toString(episodeCount)));

        // The badge and the top gradient are shown or hidden together, and hidden whenever the
        // count is 0 or 1.
        Utils.toggleViewsVisibility(Arrays.asList(mBadgeContainer,mTopGradient), (episodeCount <= 1 ? View.GONE : View.VISIBLE));
    }

    private void setupProgramData(String title, boolean liveProgram, List<String> eventStateBadges, Optional<Date> startDate, Optional<Date> endDate) {
        // The title has to be set first, because setupDescriptionText reads it back from mTitle.
        mTitle.setText(title);

        setupDescriptionBadge(eventStateBadges);
        setupDescriptionText(liveProgram,startDate,endDate);
    }

    private void setupDescriptionText(boolean liveProgram, Optional<Date> startDate, Optional<Date> endDate) {
        if(startDate.isDefined() && endDate.isDefined()) {
            // Matches only when the title fell back to the default text and no series suffix was
            // appended, comparing case-insensitively. Such cards show "-" instead of times.
            if("Sem informação".compareToIgnoreCase(mTitle.getText().toString()) == 0) {
                mDescription.setText("-");
            } else {
                StringBuilder descriptionBuilder = new StringBuilder();
                DateHelper dh = DateHelper.get();

                if(liveProgram) {
                    descriptionBuilder.append("Agora").append(", ");
                    // Date times are in milliseconds and are divided by 1000 before formatting, so
                    // 90,000 ms becomes 90. Live programs read "Agora, <start hour> - <end hour>".
                    descriptionBuilder.append(dh.formattedHour((startDate.get().getTime() / 1000)));
                    descriptionBuilder.append(" - ").append(dh.formattedHour(endDate.get().getTime() / 1000));
                } else {
                    // Programs that are not live show "<start day>, <start hour>", with no end
                    // time.
                    descriptionBuilder.append(dh.formattedDay(startDate.get().getTime() / 1000,0)).append(", ");
                    descriptionBuilder.append(dh.formattedHour(startDate.get().getTime() / 1000));
                }

                mDescription.setText(descriptionBuilder.toString());
            }
        } else {
            mDescription.setText("");
        }
    }

    private void setupDescriptionBadge(List<String> eventStateBadges) {
        int resId = getRecordingBadge(eventStateBadges);

        //noinspection ConstantConditions
        mDescription.setCompoundDrawablesWithIntrinsicBounds((resId == -1 ? null : ContextCompat.getDrawable(mDescription.getContext(),resId)),null,null,null);
    }

    private int getRecordingBadge(List<String> eventStateBadges) {
        // Series badges take precedence: a list with both SERIES_RECORD and RECORD gets the series
        // icon. A list with none of the four badges returns -1, meaning no icon.
        if (eventStateBadges.contains(Badges.SERIES_RECORD) || eventStateBadges.contains(Badges.SERIES_SCHEDULE))
            return R.drawable.ico_rec_series_mytv;

        if(eventStateBadges.contains(Badges.RECORD) || eventStateBadges.contains(Badges.SCHEDULE))
            return R.drawable.ico_rec_prog_mytv;

        return -1;
    }

    private void setupProgressWidget(boolean liveProgram, Optional<Date> startDate, Optional<Date> endDate, int recordingProgress) {
        // Disabled so the seek bar only displays progress and cannot be dragged.
        mProgress.setEnabled(false);
        // Made visible first, because a recycled holder may have hidden it; the branches below
        // hide it again where no progress applies.
        Utils.toggleViewVisibility(mProgress,true);

        if(startDate.isDefined() && endDate.isDefined()) {
            if(liveProgram) {
                // Live progress is computed from the start, end and current times, all in
                // milliseconds, and uses the live-program drawable.
                mProgress.setProgress(Utils.calculateProgress(startDate.get().getTime(),endDate.get().getTime(),System.currentTimeMillis()));
                mProgress.setProgressDrawable(ContextCompat.getDrawable(mProgress.getContext(),R.drawable.mytv_card_progress_live_program));
            } else {
                // The bookmark percentage is used directly as the progress value. Zero or negative
                // values, such as the placeholder's -1, hide the bar.
                if(recordingProgress > 0) {
                    mProgress.setProgress(recordingProgress);
                    mProgress.setProgressDrawable(ContextCompat.getDrawable(mProgress.getContext(),R.drawable.mytv_card_progress_recording));
                } else {
                    Utils.toggleViewVisibility(mProgress,false);
                }
            }
        } else {
            Utils.toggleViewVisibility(mProgress,false);
        }
    }

    private void toggleLoading(boolean isPlaceholder) {
        if(isPlaceholder) {
            // The shimmer animation runs only on placeholder rows and is stopped otherwise, so
            // recycled real rows do not keep animating.
            mLoadingView.startShimmer();
        } else {
            mLoadingView.stopShimmer();
        }

        Utils.toggleViewVisibility(mLoadingView,isPlaceholder);
    }

    private boolean isPlaceholder() {
        // A row counts as a placeholder only when its title is defined and equal to the empty
        // string, as the empty-state generator produces. A missing title does not count.
        return mModel.isDefined() &&
                mModel.get().getTitle().isDefined() &&
                "".compareToIgnoreCase(mModel.get().getTitle().get()) == 0;
    }

    private void bindViews(View itemView) {
        // These ids come from the view_detailitem layout that the adapter inflates for this
        // holder.
        mContainer = (LinearLayout) itemView.findViewById(R.id.flMyTvDetailContainer);
        mLoadingView = (ShimmerFrameLayout) itemView.findViewById(R.id.sflLoadingView);
        mCover = (ImageView) itemView.findViewById(R.id.ivMyTvDetailCardCover);
        mTopGradient = (LinearLayout) itemView.findViewById(R.id.llMyTvDetailCardTopContainer);
        mBottomGradient = (LinearLayout) itemView.findViewById(R.id.llMyTvDetailCardBottomContainer);
        mChannelLogo = (ImageView) itemView.findViewById(R.id.ivMyTvDetailCardChannelLogo);
        mBadgeContainer = (RelativeLayout) itemView.findViewById(R.id.badgeContainer);
        mBadgeIconContainer = (RelativeLayout) itemView.findViewById(R.id.badgeIconContainer);
        mBadgeLabel = (TextView) itemView.findViewById(R.id.badgeLabel);
        mBadgePlusIcon = (ImageView) itemView.findViewById(R.id.badgeIconImage);
        mTitle = (TextView) itemView.findViewById(R.id.tvMyTvDetailTitle);
        mDescription = (TextView) itemView.findViewById(R.id.tvMyTvDetailCardProgramData);
        mProgress = (SeekBar) itemView.findViewById(R.id.sbMyTvDetailCardProgramProgress);
    }
}
