// Stand-in for rubikstudio's LuckyWheel item (not served by any registry): a the text, b the icon
// resource, c the segment colour.
package rubikstudio.library.model;

public class LuckyItem {
    public String a;
    public int b;
    public int c;
}
