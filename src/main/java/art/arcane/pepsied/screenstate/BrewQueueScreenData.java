/*
 * Decodes integer values synced to the brewing screen into a typed snapshot and derives display
 * values from it. fromRawData treats any non-zero int as true and maps ordinals to enums, falling
 * back to IDLE or NONE when out of range. activity() picks one label in priority order, and the
 * scaled methods turn brew time and fuel into gauge lengths.
 */
package art.arcane.pepsied.screenstate;

import art.arcane.pepsied.automation.AutomationState;
import art.arcane.pepsied.automation.PauseReason;

import java.util.Locale;

public record BrewQueueScreenData(
    boolean automationEnabled,
    boolean requiresRedstone,
    AutomationState state,
    int currentStep,
    int activeStepCount,
    PauseReason pauseReason,
    boolean powered,
    int brewTime,
    int fuelUnits,
    boolean exportPending,
    boolean refillPending
) {
    /**
     * Brew progress counts up as brewTime counts down: brewTime 100 with 28 pixels gives (400 -
     * 100) * 28 / 400 = 21.
     */
    private static final int BREW_TIME_TOTAL = 400;
    /**
     * The fuel gauge rounds up and is capped: 18 pixels with 1 unit gives (18 + 19) / 20 = 1, and
     * 20 or more units fill all 18.
     */
    private static final int FUEL_PER_BLAZE_POWDER = 20;

    public enum Activity {
        MANUAL,
        STANDBY,
        BREWING,
        EXPORTING,
        REFILLING,
        BLOCKED;

        /**
         * Locale.ROOT keeps the key the same whatever the default locale's case rules.
         */
        public String translationKey() {
            return this.name().toLowerCase(Locale.ROOT);
        }
    }

    public static BrewQueueScreenData fromRawData(
        int automationEnabled,
        int requiresRedstone,
        int state,
        int currentStep,
        int activeStepCount,
        int pauseReason,
        int powered,
        int brewTime,
        int fuelUnits,
        int exportPending,
        int refillPending
    ) {
        return new BrewQueueScreenData(
            automationEnabled != 0,
            requiresRedstone != 0,
            enumValue(AutomationState.values(), state, AutomationState.IDLE),
            currentStep,
            activeStepCount,
            enumValue(PauseReason.values(), pauseReason, PauseReason.NONE),
            powered != 0,
            brewTime,
            fuelUnits,
            exportPending != 0,
            refillPending != 0
        );
    }

    public boolean automationActive() {
        return automationEnabled && state != AutomationState.IDLE && pauseReason == PauseReason.NONE;
    }

    /**
     * A pause wins over everything, then brewing, exporting and refilling; only when none applies
     * does the automation state choose STANDBY or MANUAL.
     */
    public Activity activity() {
        if (pauseReason != PauseReason.NONE) {
            return Activity.BLOCKED;
        }
        if (brewTime > 0) {
            return Activity.BREWING;
        }
        if (exportPending) {
            return Activity.EXPORTING;
        }
        if (refillPending) {
            return Activity.REFILLING;
        }
        return automationActive() ? Activity.STANDBY : Activity.MANUAL;
    }

    /**
     * Turns the zero-based step into a one-based one capped at the count: step 2 of 5 shows 3,
     * step 7 of 5 shows 5.
     */
    public int displayedStep() {
        if (activeStepCount <= 0) {
            return 0;
        }
        return Math.min(activeStepCount, currentStep + 1);
    }

    public int brewProgressScaled(int pixels) {
        if (pixels <= 0 || brewTime <= 0) {
            return 0;
        }
        int brewed = BREW_TIME_TOTAL - Math.min(BREW_TIME_TOTAL, brewTime);
        if (brewed <= 0) {
            return 0;
        }
        return brewed * pixels / BREW_TIME_TOTAL;
    }

    public int fuelProgressScaled(int pixels) {
        if (pixels <= 0 || fuelUnits <= 0) {
            return 0;
        }
        return Math.min(pixels, (pixels * fuelUnits + FUEL_PER_BLAZE_POWDER - 1) / FUEL_PER_BLAZE_POWDER);
    }

    /**
     * Any index outside the array, including negative, yields the fallback.
     */
    private static <T> T enumValue(T[] values, int index, T fallback) {
        return index >= 0 && index < values.length ? values[index] : fallback;
    }
}
