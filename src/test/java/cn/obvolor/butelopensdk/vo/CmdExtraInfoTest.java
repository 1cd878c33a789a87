/*
 * Checks that Cmd.createExtraInfo packs a sync id and a capture size into a string that
 * Cmd.getSyncId and Cmd.getVideoParam read back, and what those readers return for other text.
 */
package cn.obvolor.butelopensdk.vo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CmdExtraInfoTest {

    @Test
    public void extraInfoCarriesSizeAndSyncId() {
        String extraInfo = Cmd.createExtraInfo(7, 1280, 720);

        assertEquals(7, Cmd.getSyncId(extraInfo));
        VideoParameter param = Cmd.getVideoParam(extraInfo);
        assertEquals(1280, param.getCapWidth());
        assertEquals(720, param.getCapHeight());
    }

    @Test
    public void textThatIsNotJsonGivesDefaults() {
        // For the text abcd both readers fall back: the sync id is -1 and the capture size is 640
        // by 480.
        assertEquals(-1, Cmd.getSyncId("abcd"));
        VideoParameter param = Cmd.getVideoParam("abcd");
        assertEquals(640, param.getCapWidth());
        assertEquals(480, param.getCapHeight());
    }
}
