// Stand-in for MagicIndicator's IPagerIndicator (library not served): a marker type, as this app uses it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/** A view drawn under the selected title. */
public interface IPagerIndicator {
}
