/*
 * Holds one channel row's views, which are looked up once when the holder is created. Each time
 * the adapter binds the holder, it fills those views from a PlayerChannelModel: selected state,
 * click handler, then logo, title and progress.
 */
package pt.vodafone.tvnetvoz.section.live.helpers.epg.player;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotix.voplayer.exposure.support.data.structs.Optional;
import com.squareup.picasso.Picasso;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

public final class PlayerChannelItemHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mChannelContainer;
    public ImageView mChannelLogo;
    public TextView mChannelEpgTitle;
    public ProgressBar mChannelEpgProgress;

    public PlayerChannelItemHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bind(Optional<PlayerChannelItemClick> clickListener, PlayerChannelModel model, boolean isCurrentlySelected) {
        mChannelContainer.setSelected(isCurrentlySelected);

        // With no listener, no handler is set here, so one set by an earlier bind stays on a
        // recycled row.
        if (clickListener.isDefined()) {
            // The lambda captures this model, so a tap reports the channel bound last.
            mChannelContainer.setOnClickListener(v -> clickListener.get().onChannelSelection(model));
        }

        bindModelData(model);
    }

    private void bindModelData(PlayerChannelModel model) {
        // A null logo URL is replaced by a fixed placeholder string, so the loader never receives
        // null.
        PicassoUtils.setImageWithPicassoNoScaling(mChannelLogo.getContext(), model.getChannelLogoUrl() != null ? model.getChannelLogoUrl() : "invalid",
                android.R.color.transparent, Picasso.Priority.HIGH, mChannelLogo);
        mChannelEpgTitle.setText(model.getTitle());
        // ProgressBar clamps the value to its range, 0 to max.
        mChannelEpgProgress.setProgress(model.getProgress());
    }

    private void bindViews(View itemView) {
        mChannelContainer = (RelativeLayout) itemView.findViewById(R.id.rlPlayerChannelContainer);
        mChannelLogo = (ImageView) itemView.findViewById(R.id.ivPlayerChannelLogo);
        mChannelEpgTitle = (TextView) itemView.findViewById(R.id.tvPlayerChannelEpgTitle);
        mChannelEpgProgress = (ProgressBar) itemView.findViewById(R.id.pbPlayerChannelEpgProgress);
    }
}
