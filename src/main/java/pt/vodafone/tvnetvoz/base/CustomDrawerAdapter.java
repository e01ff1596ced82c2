/*
 * Binds the drawer's rows from a list of items, keeping a view holder in each row's tag so that
 * recycled rows skip the view lookups. Callers mark rows as disabled by list position through the
 * add and remove methods. getView reads that shared position list on every bind and dims those
 * rows. It also turns the unpair entry red while the user is logged in.
 */
package pt.vodafone.tvnetvoz.base;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import pt.vodafone.tvnetvoz.R;
import pt.vodafone.tvnetvoz.support.storage.AuthenticationManager;
import pt.vodafone.tvnetvoz.utils.Utils;

public class CustomDrawerAdapter extends ArrayAdapter<DrawerItem> {

    //Fields
    public Context context;
    public List<DrawerItem> drawerItemList;
    /**
     * Positions in drawerItemList, kept free of duplicates; a change shows only when rows are next
     * bound, since neither method refreshes the list.
     */
    public List<Integer> greyOutPositions;
    public int layoutResID;

    public CustomDrawerAdapter(Context context, int layoutResourceID,
                               List<DrawerItem> listItems) {
        super(context, layoutResourceID, listItems);
        this.context = context;
        this.drawerItemList = listItems;
        this.layoutResID = layoutResourceID;
        greyOutPositions = new ArrayList<>();
    }

    public void addGreyOutItems(List<Integer> positions){
        for (Integer pos : positions){
            // The contains check keeps each position once, so a single later remove clears it.
            if (!greyOutPositions.contains(pos)){
                greyOutPositions.add(pos);
            }
        }
    }

    public void removeGreyOutItems(List<Integer> positions){
        for (Integer pos : positions){
            // pos is an Integer, so this is List.remove(Object) and removes by value; with an int
            // it would remove by index, so removing 5 from [2, 5] would throw instead of leaving
            // [2].
            greyOutPositions.remove(pos);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View view;
        DrawerItemHolder drawerHolder;

        if (convertView == null) {

            // The adapter's context must be an Activity, or this cast throws.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();

            drawerHolder = new DrawerItemHolder();

            view = inflater.inflate(layoutResID, parent, false);

            drawerHolder.itemName = view.findViewById(R.id.drawer_itemName);
            drawerHolder.icon = view.findViewById(R.id.drawer_icon);
            drawerHolder.greyOut = view.findViewById(R.id.vDrawerItemGreyOut);

            // Storing the holder in the tag lets the else branch reuse the looked-up views of a
            // recycled row.
            view.setTag(drawerHolder);

        } else {

            view = convertView;
            drawerHolder = (DrawerItemHolder) view.getTag();

        }

        DrawerItem drawerItem = drawerItemList.get(position);

        drawerHolder.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), drawerItem.getImgResId()));
        drawerHolder.itemName.setText(drawerItem.getItemName());
        drawerHolder.itemName.setContentDescription(drawerItem.getItemName());
        // Reset to white on every bind so that a recycled row which was shown red does not keep
        // that colour.
        drawerHolder.itemName.setTextColor(ContextCompat.getColor(context, R.color.white));

        // the unpair label is shown in red while the user is logged in
        String unpairTvNetVozLabel = context.getString(R.string.auth_unpair_label);
        // Matched by name, ignoring case, against the unpair label string from resources.
        if(unpairTvNetVozLabel.equalsIgnoreCase(drawerItem.getItemName())
                && AuthenticationManager.getInstance().userIsLoggedInTvNetVoz()){
            drawerHolder.itemName.setTextColor(ContextCompat.getColor(context, R.color.vod_red));
        }

        if (greyOutPositions.contains(position)){
            Utils.toggleViewVisibility(drawerHolder.greyOut, View.VISIBLE);
            drawerHolder.greyOut.setAlpha(0.2f);
            drawerHolder.itemName.setAlpha(0.2f);
            drawerHolder.icon.setAlpha(0.2f);
            drawerHolder.itemName.setSelected(false);
            drawerHolder.icon.setSelected(false);
            drawerHolder.greyOut.setSelected(false);
            drawerHolder.greyOut.setContentDescription(drawerItem.getItemName() + context.getString(R.string.ac_global_disabled_description));
        } else {
            Utils.toggleViewVisibility(drawerHolder.greyOut, View.GONE);
            // Alphas are set back to full because a recycled row may have been dimmed for another
            // position.
            drawerHolder.greyOut.setAlpha(1f);
            drawerHolder.itemName.setAlpha(1f);
            drawerHolder.icon.setAlpha(1f);
        }

        return view;
    }

    public static class DrawerItemHolder {
        public TextView itemName;
        public ImageView icon;
        public View greyOut;

        private DrawerItemHolder() {}
    }
}
