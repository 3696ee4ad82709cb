/*
 * Checks the area-code picker's index logic: the spelling helper turns a region's Chinese name
 * into the letters that choose its section, the index bar maps a letter to the first row filed
 * under it, and the decoration decides which rows open a section with a title. One four-region
 * list, with its first region also passed as the common list, feeds both the bar and the
 * decoration, so their positions line up row for row.
 */
package org.velreren.android.video.ui.account.areacode;

import com.iqiyi.passportsdk.bean.Region;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The area-code list's index: section letters from region names, where a letter scrolls to, and
 * which rows get a section title.
 */
@RunWith(RobolectricTestRunner.class)
public class AreaCodeIndexTest {

    @Test
    public void chineseNamesAreSpelledAndUnspellableOnesGoUnderHash() {
        assertEquals("FAGUO", CharacterParser.getInstance().getSelling("法国").toUpperCase());
        // A name with no letters to spell is filed under "#".
        assertEquals("#", CharacterParser.getInstance().getSelling("123"));
    }

    @Test
    public void lettersScrollToTheirFirstRegionAndSectionsStartWithATitle() {
        Region common = new Region("China mainland", "86", "ZHONGGUO");
        List<Region> items = Arrays.asList(common, new Region("Brazil", "55", "BAXI"),
                new Region("Belgium", "32", "BILISHI"), new Region("France", "33", "FAGUO"));
        IndexBar bar = new IndexBar(RuntimeEnvironment.getApplication(), null);
        // Rows 1 and 2 both fall under B, so "B" maps to row 1, the first of them, and "*" maps to
        // row 0, where the common region sits.
        bar.setmSourceDatas(items, Arrays.asList(common), Arrays.asList("B", "F"));
        assertEquals(0, bar.getPositionOf("*"));
        assertEquals(1, bar.getPositionOf("B"));
        assertEquals(3, bar.getPositionOf("F"));
        // A letter with no region under it returns -1.
        assertEquals(-1, bar.getPositionOf("Z"));

        SuspensionDecoration decoration = new SuspensionDecoration(RuntimeEnvironment.getApplication(), items,
                Arrays.asList(common), org.velreren.android.video.ui.account.R.drawable.psdk_divide);
        // The common region at row 0 is titled "Common" rather than by a letter.
        assertEquals("Common", decoration.titleAt(0));
        assertEquals("B", decoration.titleAt(1));
        // Row 2 shares letter B with row 1, so it gets no title of its own.
        assertNull(decoration.titleAt(2));
        assertEquals("F", decoration.titleAt(3));
    }
}
