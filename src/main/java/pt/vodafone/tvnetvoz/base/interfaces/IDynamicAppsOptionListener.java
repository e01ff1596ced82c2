package pt.vodafone.tvnetvoz.base.interfaces;

import java.io.Serializable;
import java.util.List;

import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItem;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockItemData;
import pt.vodafone.tvnetvoz.model.DynamicAppsBlockType;

/**
 * This interface will be responsible for notifying any application resource that
 * the user aks for a dynamic app, either to watch it, or to watch more details about the current
 *
 */
public interface IDynamicAppsOptionListener extends Serializable
{
    /**
     * This method will be executed when the user touches the play icon, in order to
     * start the dynamic app
     *
     * @param dynamicItemData - The dynamic bloc item data
     */
    void onItemPlaySelection(DynamicAppsBlockItemData dynamicItemData, String producer);

    /**
     * This method will be executed when the user touches the dynamic app
     * title view, in order to get more details about the current or the producer dynamic
     * block item
     *
     * @param dynamicItemData - The dynamic bloc item data
     */
    void onItemTitleSelection(DynamicAppsBlockItemData dynamicItemData, String producer);

    /**
     * This method will be executed when the user touches the dynamic app
     * cover view, in order to get more details about the current or the producer dynamic
     * block item
     *
     * @param dynamicItemData - The dynamic bloc item data
     */
    void onItemCoverSelection(DynamicAppsBlockItemData dynamicItemData, String producer);

    /**
     * This method will be executed when the user wants to see more info related with a certain movies, tv-shows, or trailers list
     *
     * @param sourceList   - List of data for that category
     * @param optionList   - This listener that will handle all of the recycler view options
     * @param dynamicType  - The item type, regarding to the source Items
     * @param categoryName - The category name
     */
    void onSeeMoreItemCoverSelection(List<DynamicAppsBlockItem> sourceList, IDynamicAppsOptionListener optionList,
                                     DynamicAppsBlockType dynamicType, String categoryName);
}
