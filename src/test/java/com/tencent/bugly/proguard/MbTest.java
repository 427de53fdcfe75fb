/*
 * Robolectric tests that drive an mb instance with activities and plain strings, then check three
 * results: log lines under the NativeCrashHandler tag, a private ten-slot String array read by
 * reflection, and the values passed to listeners added to DV. Each test builds a fresh mb.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MbTest {
    public static class LoginActivity extends Activity {
    }

    public static class BattleActivity extends Activity {
    }

    /**
     * Reads the private array Ea by reflection, and the tests index it directly, so renaming that
     * field or changing its type breaks them at run time, not at compile time.
     */
    private static String[] ring(mb stages) throws Exception {
        Field field = mb.class.getDeclaredField("Ea");
        field.setAccessible(true);
        return (String[]) field.get(stages);
    }

    private static List<String> stagesSet() {
        List<String> stages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NativeCrashHandler")) {
            stages.add(item.msg);
        }
        return stages;
    }

    @Test
    public void handlerGetsOnlyTheLatestStageOnceAfterTenSeconds() throws Exception {
        mb stages = new mb();
        stages.DV.add(new hp());
        stages.i(Robolectric.buildActivity(LoginActivity.class).setup().get());
        stages.i(Robolectric.buildActivity(BattleActivity.class).setup().get());
        // These are real sleeps, not looper idling. After 8 s nothing may be logged yet, and by
        // 11.5 s exactly one line naming the later activity must be, so the earlier LoginActivity
        // stage is expected never to be logged.
        Thread.sleep(8000);
        assertEquals(List.of(), stagesSet());
        Thread.sleep(3500);
        assertEquals(List.of("setStage BattleActivity"), stagesSet());
    }

    @Test
    public void ringSkipsARepeatOfTheNewestAndWrapsAfterTen() throws Exception {
        mb stages = new mb();
        // The second "a" repeats the newest entry and is expected to be dropped. The last "a"
        // follows "b" and is kept, giving a, b, a and seven empty strings.
        stages.bl("a");
        stages.bl("a");
        stages.bl("b");
        stages.bl("a");
        assertArrayEquals(new String[] {"a", "b", "a", "", "", "", "", "", "", ""}, ring(stages));
        // Worked wrap: n4 to n10 fill slots 3 to 9, then n11, the eleventh kept entry, lands in
        // slot 0 while slot 1 still holds b.
        for (int i = 4; i <= 11; i++) {
            stages.bl("n" + i);
        }
        assertEquals("n11", ring(stages)[0]);
        assertEquals("b", ring(stages)[1]);
    }

    @Test
    public void explicitStageWinsAndListenersHearOnlyChanges() throws Exception {
        mb stages = new mb();
        List<String> heard = new ArrayList<>();
        stages.DV.add(heard::add);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        stages.i(login);
        // The repeated call with the same activity must not reach the listener a second time.
        stages.i(login);
        // With DZ set, the next call is expected to report boss instead of BattleActivity. Only
        // LoginActivity's full class name is expected in the ring, with slot 1 left empty.
        stages.DZ = "boss";
        stages.i(Robolectric.buildActivity(BattleActivity.class).setup().get());
        stages.hc();
        assertEquals(List.of("LoginActivity", "boss"), heard);
        assertEquals(LoginActivity.class.getName(), ring(stages)[0]);
        assertEquals("", ring(stages)[1]);
    }
}
