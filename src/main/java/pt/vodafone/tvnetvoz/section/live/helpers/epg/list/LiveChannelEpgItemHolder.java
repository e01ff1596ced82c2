/*
 * Renders one channel row of the live EPG list. The constructor looks up the child views once.
 * bind, which the adapter calls for each position, then sets selection, click handling, logo,
 * title, start time, progress and accessibility text from a LiveChannelEpgModel.
 */
package pt.vodafone.tvnetvoz.section.live.helpers.epg.list;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.squareup.picasso.Picasso;

import java.util.Locale;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

/**
 * ViewHolder for the {@link LiveChannelEpgModel} type.
 *
 ****************************************************************************************************
 */

public final class LiveChannelEpgItemHolder extends RecyclerView.ViewHolder {

    public RelativeLayout mContainer;
    public ImageView mChannelEpgLogo;
    public TextView mChannelEpgTitle, mChannelEpgStartTime;
    public ProgressBar mChannelEpgProgress;

    public LiveChannelEpgItemHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    public void bind(Optional<LiveChannelEpgItemClick> clickListener, LiveChannelEpgModel model, boolean isSelected) {
        // A row with an empty title is never shown as selected, even at the selected position.
        this.mContainer.setSelected(isSelected && !model.getTitle().isEmpty());
        // Recycled holders would keep the previous row's handler, so the listener is removed
        // otherwise. The position is read at click time, so it stays correct after items move.
        if(clickListener.isDefined() && model.isClickable()) mContainer.setOnClickListener(p -> clickListener.get().changeChannel(model, getAdapterPosition()));
        else mContainer.setOnClickListener(null);
        bindModelData(model);

        // Start time colour follows isSelected alone, without the empty-title check used for the
        // container.
        if(isSelected) this.mChannelEpgStartTime.setTextColor(ContextCompat.getColor(this.mChannelEpgStartTime.getContext(), android.R.color.white));
        else this.mChannelEpgStartTime.setTextColor(ContextCompat.getColor(this.mChannelEpgStartTime.getContext(), R.color.light_grey));
    }

    private void bindModelData(LiveChannelEpgModel model) {
        // Load logo with Picasso
        PicassoUtils.setImageWithPicassoNoScaling(mChannelEpgLogo.getContext(), model.getChannelLogoUrl(), android.R.color.transparent, Picasso.Priority.HIGH, mChannelEpgLogo);
        mChannelEpgTitle.setText(model.getTitle());
        mChannelEpgStartTime.setText(model.getStartTime());

        // The model default of -1 is passed to toggleViewVisibility as false. Any other value,
        // e.g. 40, is set on the bar and passed as true.
        int epgProgress = model.getProgress();
        mChannelEpgProgress.setProgress(epgProgress);

        Utils.toggleViewVisibility(mChannelEpgProgress, epgProgress != -1);

        // Set item view accessibility description
        mContainer.setContentDescription(String.format(Locale.getDefault(), mContainer.getContext().getString(R.string.ac_live_current_program), model.getChannelName(), model.getTitle()));
    }

    //runtime view binding
    private void bindViews(View rootView) {
        // These ids belong to the view_channelepgitem layout that the adapter inflates; an id
        // absent from that layout leaves its field null.
        mContainer = rootView.findViewById(R.id.rlLiveChannelEpgContainer);
        mChannelEpgLogo = rootView.findViewById(R.id.ivLiveChannelEpgLogo);
        mChannelEpgProgress = rootView.findViewById(R.id.pbLiveChannelEpgProgress);
        mChannelEpgTitle = rootView.findViewById(R.id.tvLiveChannelEpgTitle);
        mChannelEpgStartTime = rootView.findViewById(R.id.tvLiveChannelEpgStartTime);
    }
}
