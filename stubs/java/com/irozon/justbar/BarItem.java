// Stand-in for JustBar (not served here): one item of the bottom bar.
package com.irozon.justbar;

public class BarItem {
}
