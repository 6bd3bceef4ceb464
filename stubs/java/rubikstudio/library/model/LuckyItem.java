// Stand-in for rubikstudio's LuckyWheel item (not served by any registry): the text, the icon
// resource and the segment colour.
package rubikstudio.library.model;

public class LuckyItem {
    public String topText;
    public int icon;
    public int color;
}
