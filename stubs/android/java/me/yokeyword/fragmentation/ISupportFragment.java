// Stand-in for Fragmentation's ISupportFragment (me.yokeyword.fragmentation), written from the
// app's calls: the type its fragment lookups and switches take.
package me.yokeyword.fragmentation;

public interface ISupportFragment {
    /** The fragment has become the one shown: resumed and not hidden. */
    void onSupportVisible();

    /** The fragment has stopped being the one shown. */
    void onSupportInvisible();
}
