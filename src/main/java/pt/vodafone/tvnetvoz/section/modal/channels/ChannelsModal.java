/*
 * Full-window dialog fragment that shows a grid of channels with a title and a close button. start
 * swaps out any modal already shown under the CHANNEL_LIST tag, stores the model and shows the new
 * instance in one transaction. The lifecycle drives the rest. onCreateView inflates and binds the
 * views, and onCreateDialog builds the window from the attached activity. onStart, through
 * initModalView, sets the title, configures the three-column grid, attaches the adapter and
 * scrolls to the last selected channel. onStop undoes the spacing decoration that each start adds.
 */
package pt.vodafone.tvnetvoz.section.modal.channels;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalnotix.vdfapi.data.structs.Optional;
import com.zalnotix.vdfapi.vdf.models.responses.content.VdfChannel;

import java.util.List;
import java.util.Objects;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.section.base.helpers.GridSpaceItemDecoration;
import pt.vodafone.tvnetvoz.section.modal.BaseModal;
import pt.vodafone.tvnetvoz.section.modal.ModalTag;
import pt.vodafone.tvnetvoz.section.modal.channels.helpers.ChannelsModalAdapter;
import pt.vodafone.tvnetvoz.section.modal.channels.helpers.IChannelsModal;
import pt.vodafone.tvnetvoz.support.helper.ChannelDealer;
import pt.vodafone.tvnetvoz.utils.Utils;

public final class ChannelsModal extends BaseModal<ChannelModalDataModel>
{
  public TextView       mTitle;
  public View           mCloseOption;
  public RecyclerView   mChannelsList;
  public GridSpaceItemDecoration mItemDecoration;

  public static void start(@NonNull FragmentManager fragmentManager,
                           boolean isCancelable,
                           ChannelModalDataModel data){
    // The cast assumes any fragment under CHANNEL_LIST is a ChannelsModal. A null result means no
    // channel modal is currently shown.
    final ChannelsModal previousModal =
        (ChannelsModal) fragmentManager.findFragmentByTag(ModalTag.CHANNEL_LIST);
    final FragmentTransaction
        transaction = fragmentManager.beginTransaction();

    // Removing the old modal in the same transaction that shows the new one makes the swap a
    // single commit, so the two never appear together.
    if (previousModal != null)
      transaction.remove(previousModal);

    // A back-stack entry would make dismiss pop it and bring the removed modal back.
    if (previousModal == null)
      transaction.addToBackStack(null);

    final ChannelsModal modal = new ChannelsModal();
    modal.setCancelable(isCancelable);
    // The model is stored before show, so it is in place when onStart later calls initModalView.
    modal.setModalView(data);

    // show adds the fragment and commits the transaction. An IllegalStateException, which commit
    // throws once the activity's state is saved, is caught, and the call ends with no modal shown.
    try
    {
      modal.show(transaction,
                 ModalTag.CHANNEL_LIST);
    }
    catch (IllegalStateException e)
    {
      e.getMessage();
    }
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
  {
    // Views are bound here because initModalView, run later from onStart, writes into mTitle and
    // mChannelsList and needs them found first.
    mContentView = Optional.just(inflater.inflate(R.layout.fragment_modal_channels, container, false));

    bindModalViews();
    bindModalListeners();

    return mContentView.get();
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    // mBaseActivity is set in onAttach, which the framework runs before onCreateDialog. When it is
    // empty, a plain Dialog on the fragment's context is returned, and requireNonNull throws if
    // that context is null too.
    if (mBaseActivity.isDefined())
    {
      FrameLayout rootView = new FrameLayout(mBaseActivity.get());
      ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                                 ViewGroup.LayoutParams.MATCH_PARENT);

      rootView.setLayoutParams(params);

      Dialog dialog = new Dialog(mBaseActivity.get());

      // The no-title feature must be requested before setContentView, or the window rejects it.
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.setContentView(rootView);

      if (dialog.getWindow() != null)
      {
        Window window = dialog.getWindow();

        // The popup background colour and a MATCH_PARENT window layout make the dialog fill all
        // available width and height instead of the default framed size.
        window.setBackgroundDrawable(
            new ColorDrawable(getResources().getColor(R.color.popup_background)));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                         ViewGroup.LayoutParams.MATCH_PARENT);
      }

      return dialog;
    }

    return new Dialog(Objects.requireNonNull(getContext()));
  }

  @Override
  public void onStop()
  {
    // configureGridScroller adds a new GridSpaceItemDecoration on every start. Removing it here
    // keeps spacing from stacking after each stop and start cycle.
    if (mChannelsList != null)
    {
      mChannelsList.removeItemDecoration(mItemDecoration);
      mItemDecoration = null;
    }

    super.onStop();
  }

  @Override
  public void setModalView(@NonNull ChannelModalDataModel data)
  {
    // The model is only stored here; the views are filled later from onStart.
    mModel = Optional.nullIsNothing(data);
  }

  @Override
  public void initModalView()
  {
    // Without a model, the title and grid are left untouched.
    if (mModel.isDefined())
    {
      // The channel last picked, as kept by ChannelDealer, decides which grid position the list
      // scrolls to.
      final VdfChannel last = ChannelDealer.getInstance().getLastSelectedChannel(getContext());
      final ChannelModalDataModel modalData = mModel.get();

      //initialize title
      mTitle.setText(modalData.getTitle().isDefined()
                     ? modalData.getTitle().get()
                     : getString(R.string.global_warning_title_label));

      //bind list
      configureGridScroller();
      bindChannelsGridAdapter(modalData.getChannels(), modalData.getCallbackAction(), last);
    }
  }

  //region
  //Media
  private void bindChannelsGridAdapter(List<VdfChannel> channels,
                                       Optional<IChannelsModal> callback,
                                       VdfChannel lastSelected)
  {
    ChannelsModalAdapter channelsGridAdapter = new ChannelsModalAdapter(channels,
                                                                        callback,
                                                                        Optional.nullIsNothing(this));

    // The position the adapter reports for the last selected channel is taken before the adapter
    // is attached and used as the scroll target below.
    int startPosition = channelsGridAdapter.processLastSelection(lastSelected);

    // Stable ids must be set before setAdapter, because RecyclerView throws if they change while
    // the adapter has registered observers.
    channelsGridAdapter.setHasStableIds(true);
    mChannelsList.setAdapter(channelsGridAdapter);

    scrollToLastSelectionPosition(startPosition);
  }

  private void scrollToLastSelectionPosition(int startPosition){

    // The cast expects the GridLayoutManager installed by configureGridScroller. The null check
    // covers a list that has no manager.
    GridLayoutManager layoutManager = (GridLayoutManager)mChannelsList.getLayoutManager();

    if(layoutManager == null)
      return;

    // The offset is one item height times the span count. For example, a height resource of 100
    // with the 3 spans set in configureGridScroller gives 300, which is passed through
    // Utils.convertDpToPixel. scrollToPositionWithOffset then places the start item that far from
    // the list's top edge.
    final float scrollOffset = Utils.convertDpToPixel((mChannelsList.getContext().getResources().getInteger(R.integer.modal_channels_grid_item_height))
            * layoutManager.getSpanCount(), mChannelsList.getContext());

    layoutManager.scrollToPositionWithOffset(startPosition,(int)scrollOffset);
  }

  private void configureGridScroller()
  {
    //set the layout manager
    mChannelsList.setLayoutManager(new GridLayoutManager(mChannelsList.getContext(), 3,
                                                         GridLayoutManager.VERTICAL, false));
    // The decoration is kept in a field so onStop can remove this exact instance.
    mItemDecoration = new GridSpaceItemDecoration(4.0F);
    mChannelsList.setHasFixedSize(true);
    // The view cache size comes from a resource. It sets how many off-screen item views are kept
    // without rebinding.
    mChannelsList.setItemViewCacheSize(mChannelsList.getContext().getResources().getInteger(R.integer.modal_channels_grid_view_cache_size));
    mChannelsList.addItemDecoration(mItemDecoration);

  }
  //endregion

  //region
  //Interactions methods
  @Override
  public void bindModalListeners()
  {
    // The close button goes through dismissModal, so it shares that method's state-loss handling.
    mCloseOption.setOnClickListener(v -> dismissModal());
  }

  @Override
  public void bindModalViews()
  {
    if(mContentView.isDefined())
    {
      View view = mContentView.get();

      mTitle = view.findViewById(R.id.tvModalTitle);
      mCloseOption = view.findViewById(R.id.flModalCloseOption);
      mChannelsList = view.findViewById(R.id.rvChannelsModalList);
    }
  }

  @Override
  public void dismissModal()
  {
    // Unlike dismiss, dismissAllowingStateLoss does not throw when called after the activity has
    // saved its state. That dismissal may not be restored if the activity is recreated.
    dismissAllowingStateLoss();
  }
  //endregion
}
