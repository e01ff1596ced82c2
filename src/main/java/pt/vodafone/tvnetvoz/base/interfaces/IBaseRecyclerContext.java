package pt.vodafone.tvnetvoz.base.interfaces;

import java.util.List;

import pt.vodafone.tvnetvoz.base.model.BaseItem;

/**
 * Generic fragment implementation in order to support adding grid view elements to the fragment layout
 */
public interface IBaseRecyclerContext<T extends BaseItem, V>
{
    /**
     * This method is responsible for translating the API model data to the BaseItem model
     *
     * @return - List of BaseItem elements, retrieved from a list of API model elements
     */
    List<T> translateApiModelData(List<V> apiModelItems);

    /**
     * This method will be responsible for configuring the recycler view instance
     */
    void configureRecyclerViewInstance();

    /**
     * This method is responsible for resetting the List cost of data and refresh the current recycler view
     */
    void resetListData();
}
