// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which is not served: a tab
// title told when its page becomes or stops being the selected one.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
