/*
 * Holds one channel card's views and fills them from a channel. bind sets the card's selected
 * state and wraps the channel. When a channel is present, it then sets the badge, logo and name,
 * and adds a click listener if a selection callback exists. On click, the listener reports the
 * channel and then dismisses the modal if a dismiss action exists. The views are looked up once,
 * in the constructor, and reused across binds of recycled holders.
 */
package pt.vodafone.tvnetvoz.section.modal.channels.helpers;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;
import com.squareup.picasso.Picasso;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.modal.IDismissModal;
import pt.vodafone.tvnetvoz.utils.Utils;
import pt.vodafone.tvnetvoz.utils.image.PicassoUtils;

public final class ChannelsModalItemHolder extends RecyclerView.ViewHolder {

    // Members
    public RelativeLayout mContainer;
    public ViewSwitcher mBadgesContainer;
    public ImageView mChannelLogo;
    public TextView mChannelName;
    public Optional<VdfChannel> mChannelData;

    //Constructor
    public ChannelsModalItemHolder(final View v) {
        super(v);
        bindViews(v);
    }

    public void bind(final Optional<IDismissModal> iDismissModalOptional,
                     final Optional<IChannelsModal> iChannelsModalOptional,
                     final VdfChannel channel,
                     final boolean selected) {

        mContainer.setSelected(selected);
        mChannelData = Optional.nullIsNothing(channel);
        bindModelData(iDismissModalOptional, iChannelsModalOptional);
    }


    private void bindModelData(final Optional<IDismissModal> iDismissModalOptional,
                               final Optional<IChannelsModal> iChannelsModal) {

        // A null channel leaves the badge, logo, name and click listener from an earlier bind of
        // this holder in place.
        if (mChannelData.isDefined()) {

            final VdfChannel channel = mChannelData.get();
            setupItemBadges(channel.getLayoutStatus());
            setupChannelLogo(Optional.nullIsNothing(channel.getLogo()));
            setupChannelName(Optional.nullIsNothing(channel.getName()));

            if (iChannelsModal.isDefined()) {

                // The lambda reads the mChannelData field at click time, so it reports the channel
                // bound most recently. Without a callback, no listener is set, and one from an
                // earlier bind stays attached.
                mContainer.setOnClickListener(v -> {
                    iChannelsModal.get().onChannelSelection(mChannelData);

                    if (iDismissModalOptional.isDefined()) iDismissModalOptional.get().dismissModal();
                });
            }
        }
    }

    private void setupChannelName(final Optional<String> name) {
        // A missing name falls back to a fixed placeholder text.
        mChannelName.setText((name.isDefined()) ? name.get() : "Sem informação");
    }

    private void setupChannelLogo(final Optional<String> urlOptional) {

        // A null or empty URL is swapped for a fixed non-empty string before loading, with a
        // transparent placeholder resource.
        final String url = (urlOptional.isDefined() && !urlOptional.get().isEmpty()) ? urlOptional.get() : "invalid";
        PicassoUtils.setImageWithPicassoNoScaling(mChannelLogo.getContext(), url,
                android.R.color.transparent, Picasso.Priority.HIGH, mChannelLogo);
    }

    private void setupItemBadges(int badgeStatus) {

        // The switcher is shown first so that both badge cases display it; the default branch
        // hides it again, e.g. for NO_OVERLAY (0) or any unknown value.
        Utils.toggleViewVisibility(mBadgesContainer, true);

        switch (badgeStatus) {

            // Child 0 of the switcher must be the NO_OTT badge and child 1 the NOT_SUBSCRIBED
            // badge, so the layout's child order has to match these indices.
            case ChannelsBadge.NO_OTT: {
                mBadgesContainer.setDisplayedChild(0);
                break;
            }
            case ChannelsBadge.NOT_SUBSCRIBED: {
                mBadgesContainer.setDisplayedChild(1);
                break;
            }
            default: {
                Utils.toggleViewVisibility(mBadgesContainer, false);

            }
        }
    }

    private void bindViews(View view) {
        mContainer = view.findViewById(R.id.rlChannelsModalCard);
        mBadgesContainer = view.findViewById(R.id.vsChannelBadges);
        mChannelLogo = view.findViewById(R.id.ivChannelLogo);
        mChannelName = view.findViewById(R.id.tvChannelTitle);
    }
}
