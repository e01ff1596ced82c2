/*
 * Binds one authentication-screen row into a RecyclerView holder: either a checkable option
 * (content type 1) or a device entry (content type 2). The outer item keeps the row's data, title,
 * type, preselection flag and listener. createViewHolder inflates auth_content_item and builds the
 * inner holder, whose constructor finds the views, attaches click handling and applies the type 2
 * initial state from those same outer fields. setElements then writes the title and icon on each
 * bind, and holder clicks report back through IAuthHolderOptionSelectionListener. Rows of any
 * other type get only the title, and any click on them throws.
 */
package pt.vodafone.tvnetvoz.helpers.holders;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalnotix.vdfapi.vdf.models.responses.authentication.VdfDevice;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.base.interfaces.IAuthHolderOptionSelectionListener;
import pt.vodafone.tvnetvoz.base.interfaces.IGenericRecyclerViewLayout;

public class AuthContentItemView implements IGenericRecyclerViewLayout<AuthContentItemView.AuthContentViewHolder>
{
    // PUBLIC PROPERTIES
    public final String mTitle;
    /**
     * 1 selects the checkable-option behaviour and 2 the device behaviour with a delete switcher;
     * setElements, onClick, reset and setInitialState all branch on this value.
     */
    public final int mContentType;
    public final boolean defaultSelection;
    public final IAuthHolderOptionSelectionListener mListener;
    /**
     * Payload returned by retrieveHolderData; for type 2 rows that are not preselected it must be
     * a VdfDevice, since bindRemovableStatus casts it.
     */
    public final Object mData;

    // PUBLIC METHODS
    public AuthContentItemView(Object data,
                               String title,
                               int contentType,
                               boolean usePreselection,
                               IAuthHolderOptionSelectionListener holderListener)
    {
        this.mData = data;
        this.mTitle = title;
        this.mContentType = contentType;
        this.defaultSelection = usePreselection;
        this.mListener = holderListener;
    }

    @Override
    public AuthContentViewHolder createViewHolder(ViewGroup parent)
    {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);

        // Passing parent with attachToRoot false gives the inflated root the parent's layout
        // params while leaving the attaching to the RecyclerView.
        View view = inflater.inflate(R.layout.auth_content_item, parent, false);

        return new AuthContentViewHolder(view);
    }

    @Override
    public void setElements(AuthContentViewHolder viewHolder)
    {
        // mTitle must be non-null, as isEmpty is called on it; an empty title leaves whatever text
        // the holder already shows in both title views.
        if(!mTitle.isEmpty())
        {
            viewHolder.getTitle().setText(mTitle);
            viewHolder.getDeleteTitle().setText(mTitle);
        }

        if(mContentType == 1)
        {
            // The selected state mirrors the preselection, so a later icon tap in onClick toggles
            // from it.
            viewHolder.getIcon().setSelected(defaultSelection);

            if(defaultSelection)
            {
                viewHolder.getIcon().setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ico_select_on));
                // Every bind of a preselected type 1 row reports it as checked, so the listener
                // learns of the preselection without a tap.
                mListener.onAuthHolderCheckSelected(viewHolder, mTitle, true);
            }
            else
            {
                viewHolder.getIcon().setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ico_select_white));
            }
        }
        else if(mContentType == 2)
        {
            // Type 2 only swaps the icon here; the red title, the removal of the click handler and
            // the removable check are applied once, in setInitialState.
            if(defaultSelection)
            {
                viewHolder.getIcon().setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ico_login_red));
            }
            else
            {
                viewHolder.getIcon().setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ico_delete));
            }
        }
    }

    // ITEM VIEW HOLDER
    public class AuthContentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        // PUBLIC PROPERTIES
        public ViewSwitcher switcher;
        public RelativeLayout deleteOption;
        public ImageView deleteClose;
        public ImageView icon;
        public TextView title;
        public TextView deleteTitle;

        public TextView getTitle()
        {
            return title;
        }

        public TextView getDeleteTitle()
        {
            return deleteTitle;
        }

        public ImageView getIcon()
        {
            return icon;
        }

        public ImageView getDeleteClose()
        {
            return deleteClose;
        }

        public RelativeLayout getDeleteOption()
        {
            return deleteOption;
        }

        public ViewSwitcher getSwitcher()
        {
            return switcher;
        }

        // PUBLIC METHODS
        public AuthContentViewHolder(View itemView)
        {
            super(itemView);
            // Order matters: bindListeners and setInitialState use the views that bindViews finds,
            // and setInitialState may then remove the icon handler that bindListeners just set.
            bindViews(itemView);
            bindListeners();
            setInitialState();
        }

        @Override
        public void onClick(View v)
        {
            int viewId = v.getId();

            // Each view and type pair maps to one listener call, and the delete views answer only
            // on type 2 rows; any other click, such as a type 1 tap on a delete view, throws
            // UnsupportedOperationException.
            if((viewId == deleteClose.getId()) && (mContentType == 2))
            {
                mListener.onAuthHolderDeleteOptionSelected(this);
                // After the listener is told, the switcher returns to its first child; only an
                // icon tap on a type 2 row shows child 1.
                switcher.setDisplayedChild(0);
            }
            else if((viewId == deleteOption.getId()) && (mContentType == 2))
            {
                mListener.onAuthHolderDeleteSelected(this);
                switcher.setDisplayedChild(0);
            }
            else if((viewId == icon.getId()) && (mContentType == 2))
            {
                mListener.onAuthHolderDeleteOptionSelected(this);
                switcher.setDisplayedChild(1);
            }
            else if((viewId == icon.getId()) && (mContentType == 1))
            {
                // Toggles from the current selected state, then reports the state read back from
                // the icon: for example, an unselected icon becomes selected and true is sent.
                onCheckSelection(!icon.isSelected());
                mListener.onAuthHolderCheckSelected(this, mTitle, icon.isSelected());
            }
            else
            {
                throw new UnsupportedOperationException("::Unsupported operation.");
            }
        }

        public Object retrieveHolderData()
        {
            return mData;
        }

        public void reset()
        {
            // Only type 1 rows have a check to clear, so reset leaves type 2 rows unchanged.
            if(mContentType == 1)
            {
                this.onCheckSelection(false);
            }
        }

        public void onCheckSelection(boolean selected)
        {
            icon.setSelected(selected);

            if(icon.isSelected())
            {
                icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_select_on));
            }
            else
            {
                icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_select_off));
            }
        }

        // PRIVATE METHODS
        private void setInitialState()
        {
            // Runs once, from the constructor, so it reflects the item that created this holder. A
            // preselected device gets a red title, loses its icon click handler and is reported as
            // the main device. Any other device gets the delete icon and selector background, and
            // its enabled state comes from the removable flag.
            if(mContentType == 2)
            {
                switcher.setDisplayedChild(0);

                if(defaultSelection)
                {
                    title.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.vod_red));
                    icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_login_red));
                    icon.setOnClickListener(null);
                    mListener.onAuthHolderMainDeviceSelected(this);
                }
                else
                {
                    icon.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.ico_delete));
                    icon.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.notification_delete_selector));
                    bindRemovableStatus();
                }
            }
        }

        private void bindRemovableStatus()
        {
            // A device that cannot be removed keeps its delete icon but is disabled and dimmed to
            // 20% opacity; a removable one is set enabled and fully opaque.
            if(!((VdfDevice)mData).isRemovable())
            {
                icon.setEnabled(false);
                icon.setAlpha(0.2f);
            }
            else
            {
                icon.setEnabled(true);
                icon.setAlpha(1);
            }
        }

        private void bindListeners()
        {
            icon.setOnClickListener(this);
            deleteOption.setOnClickListener(this);
            deleteClose.setOnClickListener(this);

        }

        private void bindViews(View itemView)
        {
            title = itemView.findViewById(R.id.tvAuthItemOptionText);
            icon = itemView.findViewById(R.id.ivAuthItemOptionIcon);
            switcher = itemView.findViewById(R.id.rlAuthItemSwitcher);
            deleteOption = itemView.findViewById(R.id.llAuthItemDeleteOptionContainer);
            deleteClose = itemView.findViewById(R.id.ivAuthItemDeleteOptionIcon);
            deleteTitle = itemView.findViewById(R.id.tvAuthItemDeleteOptionText);
        }
    }
}
