/*
 * Renders one program card in a nested rail. The constructor looks up the child views once, then
 * the adapter calls bind for each position: it wraps the model, shows a shimmer for placeholder
 * items and fills the title, time description, recording badge, progress bar, cover, channel logo
 * and episode-count badge. Holders are reused for other items, so the description, badge and
 * progress steps each set both their shown and their cleared states on every bind.
 */
package pt.vodafone.tvnetvoz.section.mytv.helpers.nested.inner;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.squareup.picasso.Picasso;

import java.util.Date;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;
import pt.vodafone.tvnetvoz.utils.time.DateHelper;

/**
 * Holds a rail program nested model.
 *
 * @see RecyclerView
 * @see MyTvInnerModel
 */
public final class MyTvInnerItemHolder extends RecyclerView.ViewHolder {
    /**
     * Nothing when bind received null. The click lambda reads this field when the click happens,
     * so it reports the model bound at that moment.
     */
    public Optional<MyTvInnerModel> mModel;

    public FrameLayout mContainer;
    public ShimmerFrameLayout mLoadingView;

    public ImageView mCover;

    public ImageView mChannelLogo;

    public TextView mTitle;
    public TextView mDescription;
    public SeekBar mProgress;

    public RelativeLayout mBadgeContainer;
    public RelativeLayout mBadgeIconContainer;
    public TextView mBadgeLabel;
    public ImageView mBadgePlusIcon;

    /**
     * Public constructor.<br/>
     * Creates the {@link View} references from the provided itemView.<br/>
     * This item holder is meant to be used exclusively inside a {@link RecyclerView}.
     *
     * @param itemView The card being used.
     */
    public MyTvInnerItemHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Binds the information into the card.
     *
     * @param model The {@link MyTvInnerModel} to be presented.
     */
    public void bind(Optional<MyTvInnerItemClick> clickListener, final MyTvInnerModel model) {
        // A null model becomes Nothing. isPlaceholder then returns false, so the shimmer is
        // stopped and bindModelData returns before touching any view.
        mModel = Optional.nullIsNothing(model);

        toggleLoading(isPlaceholder());
        bindModelData(clickListener);
    }

    private void bindModelData(Optional<MyTvInnerItemClick> clickListener) {
        if (!mModel.isDefined()) {
            return;
        }

        MyTvInnerModel item = mModel.get();

        setupProgressWidget(item.isLiveProgram(), item.getStartTime(), item.getEndTime(), item.getBookmarkPercentage());
        // The title is built and set before the description, because setupDescriptionText reads
        // the title view's text.
        setupProgramData(buildTitleLabel(), item.isLiveProgram(), item.getBadges(), item.getStartTime(), item.getEndTime());

        setupProgramCover(item.getCover());
        // A SERIES_SCHEDULE badge selects the white-background, black-icon variant of the episode
        // badge.
        setupSeriesEpisodeCounterBadge(item.getEpisodeCount(), item.getBadges().contains("SERIES_SCHEDULE"));
        setupChannelLogo(item.getChannelLogo());

        // A listener is attached only when one was supplied; the click sends the holder's current
        // model Optional to showItemDetail.
        if (clickListener.isDefined()) {
            mContainer.setOnClickListener(view ->
                    clickListener.get().showItemDetail(mModel)
            );
        }
    }

    private String buildTitleLabel() {
        MyTvInnerModel item = mModel.get();
        // A missing title falls back to a fixed string, which setupDescriptionText later matches
        // to show "-" instead of times.
        String titleLabelText = item.getTitle().isDefined() ? item.getTitle().get() : "Sem informa\u00e7\u00e3o";
        // The space is only appended with series data, so "News" with no series data stays "News".
        titleLabelText += item.getSeriesData().isDefined() ? " " + item.getSeriesData().get() : "";

        return titleLabelText;
    }

    private void setupProgramCover(Optional<String> coverUrl) {
        // A missing or empty cover URL is replaced with the literal "invalid", so the helper never
        // receives an empty path; the 4x3 placeholder and high priority are passed either way.
        PicassoUtils.setImageWithPicassoNoScaling(
                mCover.getContext(),
                coverUrl.isDefined() && !coverUrl.get().isEmpty() ?
                        coverUrl.get() :
                        "invalid",
                R.drawable.placeholder_image_4x3,
                Picasso.Priority.HIGH,
                mCover
        );
    }

    private void setupChannelLogo(Optional<String> boxChannelLogoUrl) {
        // Same fallback as the cover, but with a transparent placeholder and normal priority, so
        // the cover is requested ahead of the logo.
        PicassoUtils.setImageWithPicassoNoScaling(
                mChannelLogo.getContext(),
                boxChannelLogoUrl.isDefined() && !boxChannelLogoUrl.get().isEmpty() ?
                        boxChannelLogoUrl.get() :
                        "invalid",
                android.R.color.transparent,
                Picasso.Priority.NORMAL,
                mChannelLogo
        );
    }

    private void setupSeriesEpisodeCounterBadge(int episodeCount, boolean isSeries) {
        // The badge shows a count and takes no input.
        mBadgeContainer.setClickable(false);
        mBadgeContainer.setFocusable(false);
        mBadgeContainer.setEnabled(false);

        mBadgeIconContainer.setBackground(ContextCompat.getDrawable(
                mBadgeIconContainer.getContext(),
                isSeries ?
                        R.drawable.action_white_background :
                        R.drawable.action_red_background)
        );

        mBadgePlusIcon.setColorFilter(isSeries ?
                Color.BLACK :
                Color.WHITE
        );

        // Counts of 100 and above are capped, e.g. 150 shows "+99" while 42 shows "42".
        mBadgeLabel.setText(episodeCount >= 100 ?
                "+99" :
                Integer.toString(episodeCount)
        );

        // Shown only for more than one episode; 0 or 1 hides the badge.
        Utils.toggleViewVisibility(mBadgeContainer, episodeCount > 1);
    }

    private void setupProgramData(String title, boolean isLive, List<String> badges, Optional<Date> startTime, Optional<Date> endTime) {
        mTitle.setText(title);
        setupDescriptionBadge(badges);
        setupDescriptionText(isLive, startTime, endTime);
    }

    private void setupDescriptionText(boolean isLive, Optional<Date> startTime, Optional<Date> endTime) {
        if (!startTime.isDefined() || !endTime.isDefined()) {
            mDescription.setText("");
            return;
        }

        // A card that shows the fallback title gets "-" rather than a time slot, even when both
        // times exist.
        if ("Sem informa\u00e7\u00e3o".compareToIgnoreCase(mTitle.getText().toString()) == 0) {
            mDescription.setText("-");
            return;
        }

        StringBuilder sb = new StringBuilder();
        DateHelper dh = DateHelper.get();

        if (isLive) {
            sb.append("Agora");
            sb.append(", ");

            // Date timestamps are in milliseconds and are divided by 1000 before formatting, e.g.
            // 1500000000000 becomes 1500000000. A live program shows "Agora, start - end"; others
            // show the day and start hour.
            sb.append(dh.formattedHour(startTime.get().getTime() / 1000L));

            sb.append(" - ");

            sb.append(dh.formattedHour(endTime.get().getTime() / 1000L));
        } else {
            sb.append(dh.formattedDay(startTime.get().getTime() / 1000L, 0));

            sb.append(", ");

            sb.append(dh.formattedHour(startTime.get().getTime() / 1000L));
        }

        mDescription.setText(sb.toString());
    }

	private void setupDescriptionBadge(List<String> badges) {
        int drawableId = getRecordingBadge(badges);

        // -1 means no badge, and passing null clears any drawable left from the previous binding.
        mDescription.setCompoundDrawablesWithIntrinsicBounds(
                drawableId == -1 ?
                        null :
                        ContextCompat.getDrawable(
                                mDescription.getContext(),
                                drawableId
                        ),
                null,
                null,
                null
        );
    }

    /**
     * Provides the recording badge drawable according to a common recording state.
     *
     * @param badges Recording badges list.
     * @return The badge drawable, or -1 when there is no recording badge.
     */
    private int getRecordingBadge(List<String> badges) {
        // Series badges win over single-program ones, so a list holding both RECORD and
        // SERIES_RECORD yields the series icon.
        if (badges.contains("SERIES_RECORD") || badges.contains("SERIES_SCHEDULE")) {
            return R.drawable.ico_rec_series_mytv;
        } else if (badges.contains("RECORD") || badges.contains("SCHEDULE") ) {
            return R.drawable.ico_rec_prog_mytv_rail;
        } else {
            return -1;
        }
    }

    private void setupProgressWidget(boolean isLive, Optional<Date> startTime, Optional<Date> endTime, int bookmarkPercentage) {
        // Disabled so the bar only displays progress. It is made visible first, then hidden again
        // by each branch that has nothing to show.
        mProgress.setEnabled(false);
        Utils.toggleViewVisibility(mProgress, true);

        if (!startTime.isDefined() || !endTime.isDefined()) {
            Utils.toggleViewVisibility(mProgress, false);
        } else {
            if (isLive) {
                // Live progress uses the start, end and current clock, all in milliseconds, and
                // switches to the live drawable.
                mProgress.setProgress(
                        Utils.calculateProgress(
                                startTime.get().getTime(),
                                endTime.get().getTime(),
                                System.currentTimeMillis()
                        )
                );

                mProgress.setProgressDrawable(ContextCompat.getDrawable(mProgress.getContext(), R.drawable.mytv_card_progress_live_program));
            } else if (bookmarkPercentage > 0) {
                mProgress.setProgress(
                        bookmarkPercentage
                );

                mProgress.setProgressDrawable(ContextCompat.getDrawable(mProgress.getContext(), R.drawable.mytv_card_progress_recording));
            } else {
                Utils.toggleViewVisibility(mProgress, false);
            }
        }
    }

    /**
     * Starts or stops the shimmer together with its visibility, so a hidden loading view is never
     * left animating.
     */
    private void toggleLoading(boolean state) {
        if (state) {
            mLoadingView.startShimmer();
        } else {
            mLoadingView.stopShimmer();
        }

        Utils.toggleViewVisibility(mLoadingView, state);
    }

    private boolean isPlaceholder() {
        // A placeholder is a defined model whose title is defined but empty; a model with no title
        // at all is not a placeholder.
        return mModel.isDefined() && mModel.get().getTitle().isDefined() && "".compareToIgnoreCase(mModel.get().getTitle().get()) == 0;
    }

    private void bindViews(View itemView) {
        // Each cast assumes the inflated layout declares these ids with these view types; a
        // mismatched type throws ClassCastException here.
        mContainer = (FrameLayout) itemView.findViewById(R.id.flMyTvRailCardContainer);

        mLoadingView = (ShimmerFrameLayout) itemView.findViewById(R.id.sflLoadingView);

        mCover = (ImageView) itemView.findViewById(R.id.ivMyTvRailCardCover);
        mChannelLogo = (ImageView) itemView.findViewById(R.id.ivMyTvRailCardChannelLogo);

        mTitle = (TextView) itemView.findViewById(R.id.tvMyTvRailCardTitle);
        mDescription = (TextView) itemView.findViewById(R.id.tvMyTvRailCardTimeSlot);
        mProgress = (SeekBar) itemView.findViewById(R.id.sbMyTvCardProgramProgress);

        mBadgeContainer = (RelativeLayout) itemView.findViewById(R.id.badgeContainer);
        mBadgeIconContainer = (RelativeLayout) itemView.findViewById(R.id.badgeIconContainer);
        mBadgeLabel = (TextView) itemView.findViewById(R.id.badgeText);
        mBadgePlusIcon = (ImageView) itemView.findViewById(R.id.badgeIconImage);
    }
}
