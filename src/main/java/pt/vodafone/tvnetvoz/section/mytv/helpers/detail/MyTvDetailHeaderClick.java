package pt.vodafone.tvnetvoz.section.mytv.helpers.detail;

/**
 * Lets the detail list be closed from its header.
 */
public interface MyTvDetailHeaderClick
{
	/**
	 * called when clicking on the header
	 */
	void dismissDetailList();
}
