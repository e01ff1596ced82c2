/*
 * Holds the views of one EPG rail item and fills them from a HomeEpgModel. The constructor looks
 * up the four views once, then bind attaches the click action, loads both images through Picasso
 * and sets the title and time-slot text.
 */
package pt.vodafone.tvnetvoz.section.home.helpers.epg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.squareup.picasso.Picasso;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

public final class HomeEpgRailItemHolder extends RecyclerView.ViewHolder {

    public ImageView mChannelLogo, mEpgCover;
    public TextView mEpgTitle, mEpgTimeSlot;

    public HomeEpgRailItemHolder(View itemView) {
        super(itemView);
        bindViews(itemView);
    }

    /**
     * Only the cover image gets the listener, and only when the Optional holds one. The lambda
     * captures this data item, so a click reports the model bound at that time.
     */
    public void bind(Optional<HomeEpgRailItemClick> clickListener, HomeEpgModel data) {
        if (clickListener.isDefined()) {
            mEpgCover.setOnClickListener(view -> clickListener.get().showEpgDetail(data));
        }

        bindModelData(data);
    }

    private void bindModelData(HomeEpgModel data) {
        // The channel logo loads without scaling over a transparent placeholder at normal
        // priority, while the cover is center-cropped over the guide placeholder at high priority.
        PicassoUtils.setImageWithPicassoNoScaling(mChannelLogo.getContext(), data.getChannelLogoUrl(),
                android.R.color.transparent, Picasso.Priority.NORMAL, mChannelLogo);

        PicassoUtils.setImageWithPicassoCenterCrop(mEpgCover.getContext(), data.getCoverUrl(),
                R.drawable.holder_epg_detail_guide, Picasso.Priority.HIGH, mEpgCover);

        mEpgTitle.setText(data.getTitle());
        mEpgTimeSlot.setText(data.getTimeSlot());
    }

    private void bindViews(View itemView) {
        mChannelLogo = (ImageView) itemView.findViewById(R.id.ivHomeEpgRailItemChannelLogo);
        mEpgCover = (ImageView) itemView.findViewById(R.id.ivHomeEpgRailItemCover);
        mEpgTitle = (TextView) itemView.findViewById(R.id.tvHomeEpgRailItemTitle);
        mEpgTimeSlot = (TextView) itemView.findViewById(R.id.tvHomeEpgRailItemTimeSlot);
    }

}
