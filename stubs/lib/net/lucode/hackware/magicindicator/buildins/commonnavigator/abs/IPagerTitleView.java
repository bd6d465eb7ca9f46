// Stand-in for MagicIndicator's IPagerTitleView (library not served): only what its CommonNavigator stand-in calls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** One tab title; told when its page becomes selected or stops being selected. */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
