/*
 * Checks how BrewQueueScreenData turns raw integers into what its accessors report: which activity
 * wins when several apply at once, how state and pause values outside their enums fall back, and
 * how step, brew time and fuel scale onto bars of a given width.
 */
package art.arcane.pepsied.screenstate;

import static org.junit.jupiter.api.Assertions.assertEquals;

import art.arcane.pepsied.automation.AutomationState;
import art.arcane.pepsied.automation.PauseReason;

import org.junit.jupiter.api.Test;

class BrewQueueScreenDataTest {
    /**
     * Fixes the second and seventh raw values at zero, so each case varies only the nine values
     * this helper names.
     */
    private static BrewQueueScreenData data(int automation, int state, int step, int steps, int pause, int brewTime, int fuel, int export, int refill) {
        return BrewQueueScreenData.fromRawData(automation, 0, state, step, steps, pause, 0, brewTime, fuel, export, refill);
    }

    @Test
    void activityFollowsPausesBrewingExportAndRefillInThatOrder() {
        int paused = AutomationState.PAUSED.ordinal();
        int brewing = AutomationState.WAITING_FOR_BREW_CONSUME.ordinal();
        // Paused with a missing-fuel reason gives BLOCKED even though brew time, export and refill
        // are all set, so the pause check comes first.
        assertEquals(BrewQueueScreenData.Activity.BLOCKED, data(1, paused, 0, 2, PauseReason.MISSING_FUEL.ordinal(), 200, 0, 1, 1).activity());
        assertEquals(BrewQueueScreenData.Activity.BREWING, data(1, brewing, 0, 2, 0, 200, 5, 1, 1).activity());
        // Each following case clears the value that won the one before it: no brew time lets
        // export decide, then no export lets refill decide, then nothing left gives STANDBY.
        assertEquals(BrewQueueScreenData.Activity.EXPORTING, data(1, brewing, 0, 2, 0, 0, 5, 1, 1).activity());
        assertEquals(BrewQueueScreenData.Activity.REFILLING, data(1, brewing, 0, 2, 0, 0, 5, 0, 1).activity());
        assertEquals(BrewQueueScreenData.Activity.STANDBY, data(1, brewing, 0, 2, 0, 0, 5, 0, 0).activity());
        // An IDLE state or an automation flag of zero gives MANUAL even when the other values
        // would show brewing.
        assertEquals(BrewQueueScreenData.Activity.MANUAL, data(1, AutomationState.IDLE.ordinal(), 0, 2, 0, 0, 5, 0, 0).activity());
        assertEquals(BrewQueueScreenData.Activity.MANUAL, data(0, brewing, 0, 2, 0, 0, 5, 0, 0).activity());

        // State 99 and pause -1 lie outside their enums and fall back to IDLE and NONE instead of
        // throwing.
        BrewQueueScreenData unknown = data(1, 99, 0, 0, -1, 0, 0, 0, 0);
        assertEquals(AutomationState.IDLE, unknown.state());
        assertEquals(PauseReason.NONE, unknown.pauseReason());
    }

    @Test
    void displayedStepAndProgressScaleToTheirBars() {
        // Zero steps shows 0; step 0 of 3 shows 1, so the display is one-based; step 5 of 3 is
        // clamped to 3.
        assertEquals(0, data(1, 0, 0, 0, 0, 0, 0, 0, 0).displayedStep());
        assertEquals(1, data(1, 0, 0, 3, 0, 0, 0, 0, 0).displayedStep());
        assertEquals(3, data(1, 0, 5, 3, 0, 0, 0, 0, 0).displayedStep());

        assertEquals(0, data(1, 0, 0, 0, 0, 0, 0, 0, 0).brewProgressScaled(28));
        // Zero time gives an empty bar; the other values fit 28 × (400 − time) / 400 rounded down:
        // 400 gives 0, 200 gives 14, 1 gives 27.
        assertEquals(0, data(1, 0, 0, 0, 0, 400, 0, 0, 0).brewProgressScaled(28));
        assertEquals(14, data(1, 0, 0, 0, 0, 200, 0, 0, 0).brewProgressScaled(28));
        assertEquals(27, data(1, 0, 0, 0, 0, 1, 0, 0, 0).brewProgressScaled(28));

        assertEquals(0, data(1, 0, 0, 0, 0, 0, 0, 0, 0).fuelProgressScaled(18));
        // One unit of fuel still shows 1 of 18, ten show 9, and forty, past the top, stop at the
        // full 18.
        assertEquals(1, data(1, 0, 0, 0, 0, 0, 1, 0, 0).fuelProgressScaled(18));
        assertEquals(9, data(1, 0, 0, 0, 0, 0, 10, 0, 0).fuelProgressScaled(18));
        assertEquals(18, data(1, 0, 0, 0, 0, 0, 40, 0, 0).fuelProgressScaled(18));
    }
}
