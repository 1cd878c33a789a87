/*
 * Checks that SpeakerInfo objects made one right after another each get a different sync id.
 */
package cn.obvolor.butelopensdk.constconfig;

import static org.junit.Assert.assertEquals;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SpeakerInfoTest {

    @Test
    public void speakersGivenTheirSyncIdsInOneLoopGetDifferentOnes() {
        Set<Integer> syncIds = new HashSet<>();
        for (int i = 0; i < 100; i++) {
            syncIds.add(new SpeakerInfo().getSyncId());
        }
        // A HashSet keeps one copy of each id, so a size of 100 means no two of the 100 ids were
        // equal.
        assertEquals(100, syncIds.size());
    }
}
